package chois.xpointer.core.utility

import android.content.Context

import chois.xpointer.core.define.EnumUrl
import chois.xpointer.core.define.StaticFunc
import chois.xpointer.core.dto.BufferDTO
import chois.xpointer.core.provider.DbProvider
import chois.xpointer.core.provider.HttpProvider

import java.util.ArrayList
import java.util.TimeZone

class Buffer(private val dbCloudProvider: DbProvider, private val ctx: Context) {
    private val buffers = ArrayList<BufferDTO>()

    var isServer_error = false // Buffer사용중 서버 오류 체크
        private set
    private var isSendRinfo = false // rinfo 전송 중 다른 url 사용 못하게 하는 락.

    var rid = -1 // rinfo 전송 응답으로 받은 rid
        private set

    var uid = ""

    fun addList(buffer: BufferDTO):Buffer {
        buffers.add(buffer)
        return this
    }


    /**
     * This removes the head entry, the one just sent. On an empty list the exception is swallowed.
     */
    private fun rmLastList() {
        try {
            buffers.removeAt(0)
        } catch (e: Exception) {
        }
    }

    fun apply() {

        if (StaticFunc.chkNetStatus(ctx) == "noNetwork"
                || isSendRinfo)
            return

        while (buffers.size != 0) {
            var tempField = ""
            when (buffers[0].url) {
                EnumUrl.TE_INSERT, EnumUrl.ME_INSERT -> tempField = "event_temp_data"
                EnumUrl.RT_INSERT -> tempField = "record_temp_data"
                else -> tempField = "tempsdf"
            }

            val sent = buffers[0]
            val httpProvider = HttpProvider(sent.url) { url: EnumUrl, res: String ->
                // A failed event goes back into the queue, so the next apply() sends it again.
                if (url != EnumUrl.RI_INSERT && StaticFunc.checkErrorCode(res) != null) buffers.add(sent)
                onComplete(url, res)
            }
            // Until a rinfo response arrives, rid is -1 and is sent as "-1".
            httpProvider.execute(mapOf(Pair("user_id", uid),
                    Pair("device", "Android"),
                    Pair("rid", rid.toString()),
                    Pair("gmt_time", buffers[0].time),
                    Pair(tempField, buffers[0].temp),
                    Pair("real_temp", buffers[0].realtemp),
                    Pair("temp_event_code", buffers[0].ecode.toString()),
                    Pair("time_zone", TimeZone.getDefault().id),
                    Pair("uuid", StaticFunc.getDeviceUUID(ctx))))

            // The RI_INSERT entry stays at the head and blocks further sends until onComplete
            // removes it. If that send fails, the next apply() sends it again.
            if (buffers[0].url == EnumUrl.RI_INSERT) {
                isSendRinfo = true
                break
            } else {
                // Event entries leave the queue once the request is started; a failed one is put
                // back when its response arrives.
                rmLastList()
            }
        }
    }

    private val onComplete = { url: EnumUrl, res: String ->

        when (url) {
            EnumUrl.RI_INSERT -> {
                if (StaticFunc.checkErrorCode(res) != null) { // rinfo 전송 실패
                    DLog.i(this.javaClass.name, "Errorcode:" + StaticFunc.checkErrorCode(res))
                    isServer_error = true // 서버 에러 플래그 설정
                    isSendRinfo = false // 이벤트 전송 재 활성화
                } else {    // rinfo 전송 성공

                    try {
                        rid = Integer.parseInt(res) //rid 설정
                        rmLastList() // 전송한 rinfo 제거
                        isServer_error = false // 서버 에러 상태 해제
                        isSendRinfo = false // 이벤트 전송 재 활성화
                        dbCloudProvider.updateRid() // rid를 디비에 저장

                        // Resumes draining the queue, so events queued behind the rinfo go out
                        // with the new rid.
                        apply() // rinfo 전송 성공시 이벤트 전송 재개
                    } catch (e: NumberFormatException) {
                        isSendRinfo = false // 이벤트 전송 재 활성화
                        e.printStackTrace()
                    }

                }
            }
            else -> try {
                if (StaticFunc.checkErrorCode(res) != null) { // 이벤트 전송 실패
                    DLog.i(this.javaClass.name, "Errorcode:" + StaticFunc.checkErrorCode(res))
                    isServer_error = true
                } else if (res == "1") { // 이벤트 전송 성공
                    isServer_error = false // 서버 에러 플래그 해제
                }

                isSendRinfo = false // 이벤트 전송 재 활성화
            } catch (e: Exception) {
                isServer_error = true // 서버 에러 플래그 설정
                isSendRinfo = false // 이벤트 전송 재 활성화
                e.printStackTrace()
            }

        }
    }

}
