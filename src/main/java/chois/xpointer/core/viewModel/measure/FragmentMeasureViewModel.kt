/*
 * Backs a measurement screen: it reads the selected user and device settings from
 * SharedPreferences and the database, fills the user views, and drives a connection-blink loop on
 * the main-thread Handler. config must run first, because it creates the blink Runnable that the
 * start and stop methods post and remove. Device event codes enter through deviceState, which
 * starts the blink on begin and resets it on disconnect or end; firstgetdata records whether a
 * begin event is still open. The medicine dialog stores its result in companion fields so that
 * setMediView can redraw it later, and it writes a row through dbProvider.
 */
package chois.xpointer.core.viewModel.measure

import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import chois.xpointer.core.R
import chois.xpointer.core.define.EnumEventCode
import chois.xpointer.core.define.StaticFunc
import chois.xpointer.core.define.StaticObj
import chois.xpointer.core.dto.UserDTO
import chois.xpointer.core.model.NotifyModel
import chois.xpointer.core.provider.DbProvider
import chois.xpointer.core.provider.DialogProvider
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Date

class FragmentMeasureViewModel(
    private val pref: SharedPreferences,
    private val dbProvider: DbProvider,
    private val notifyModel: NotifyModel
): StaticObj.ViewModel {
    var did: String = ""
    var version = 0
    /**
     * Set to false only by a begin event; every stop or navigation path sets it back to true, and
     * endEvent resets the blink state only while it is false.
     */
    private var firstgetdata: Boolean = true
    private lateinit var runnableGattConnBlinker: Runnable
    private val handlerGattConnBlinking: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * A tick that runs after a stop returns early, so it neither emits nor schedules the next
     * tick.
     */
    private var flagBlinkingStop =false
    /**
     * Used as the blink counter: each tick emits the current value and then increments it, so
     * ticks emit 0, 1, 2 and so on until a disconnect or end event sets it back to 0.
     */
    var btStatus = 0
    var battery = 0
    var temp = 0f
    var appType = "xthermo"
    /**
     * Loaded on first use; an empty UserDTO if no user is stored under the saved index.
     */
    val user: UserDTO by lazy { dbProvider.getUser(pref.getInt("user_index", -1)) }

    private var handlerStatus = -1

    private fun setHandlerStatus(it: Int) {
        // Keeps the value in -2..2 by the sign of the input, for example 7 gives 1 and -4 gives
        // -1.
        handlerStatus = it % 3
    }


    /**
     * Defaults to 38f when no threshold is stored.
     */
    val highTemp: Float
        get() = pref.getFloat("high_temp", 38f)

    val mac: String?
        get() = pref.getString("mac", "")

    // Returns the stored monitoring flag and resets it once it has been read
    fun isMonitoring(): Single<Boolean> {
        // The flag is read and cleared at call time, not on subscription, so a second call returns
        // false.
        if (pref.getBoolean("isMonitoring", false)) {
            pref.edit().putBoolean("isMonitoring", false).apply()
            return Single.just(true)
        }
        return Single.just(false)
    }

    val batteryValue: String
        get() = pref.getInt("BATTERY", 0).toString()

    fun config(
        txt_user: TextView,
        img_user: ImageView,
        imgBt: PublishSubject<Int>,
        imgStatus: PublishSubject<Int>
    ): Single<Boolean> {
        Log.i("yong","FragmentMeasureViewModel config ...")
        runnableGattConnBlinker =
            Runnable {
                if(flagBlinkingStop) return@Runnable
                // The value emitted is btStatus before the increment.
                imgBt.onNext(btStatus++)
                handlerGattConnBlinking.postDelayed(runnableGattConnBlinker,1000L)
            }

        txt_user.text = user.name
        val photopath = user.photopath
        // A decode happens only when the stored path is not the text null in either case;
        // inSampleSize 1 decodes at full resolution.
        if (photopath != "null" && photopath != "NULL") {
            val bitmapOptions = BitmapFactory.Options()
            bitmapOptions.inSampleSize = 1
            img_user.setImageBitmap(BitmapFactory.decodeFile(photopath, bitmapOptions))
        }
        // The version defaults to 1 and did defaults to empty when the keys are absent.
        version = pref.getInt("device_version", 1)
        did = pref.getString("did", "").toString()

        Log.i("BJY", "FragmentMeasureViewModel: config() 연결대상 온도계 did:---> ["+did+"]")
        // Emits true for any server value other than 1.
        return Single.just((user.server != 1))
    }

    fun toggleMedicine(
        txt_lapTemp: TextView,
        txt_lapTime: TextView,
        btn_cap: Button
    ) {
        // The dialog opens only when this model's temp is at least 10.
        if (temp >= 10){
            val provider: DialogProvider = notifyModel.setNotiCode(EnumEventCode.E_MEDI)
                .setDialog(R.layout.dialog_default)
            provider.setLeftClickListener(
                    object: View.OnClickListener{
                        override fun onClick(v: View?) {
                            // Nothing is recorded while lastTemp holds -2000f, the value that
                            // stopCloud and both navigation methods reset it to; the dialog then
                            // stays open after a left click.
                            if (MainActivityViewModel.lastTemp != -2000f) {
                                // The view shows lastTemp, while the database row stores this
                                // model's temp field.
                                mMediTime = SimpleDateFormat("HH:mm:ss")
                                    .format(Date())
                                mMediTemp = MainActivityViewModel.lastTemp

                                // Each confirmed click flips the cap state, which selects one of
                                // two button backgrounds.
                                capState = !capState

                                setMediView(txt_lapTemp, txt_lapTime, btn_cap)

                                if (appType == "xthermo") {
                                    dbProvider.insertMedicineTime(
                                        StaticFunc.getNow(),
                                        temp.toString(),
                                        user.index,
                                        dbProvider.lastRid
                                    )
                                }else{
                                    // This branch dereferences user.uid with !!, so a null uid
                                    // throws here.
                                    dbProvider.insertMedicineTime(
                                        StaticFunc.getNow(),
                                        temp.toString(),
                                        user.index,
                                        dbProvider.lastRid,
                                        user.uid!!,
                                        "",
                                        user.server
                                    )
                                }

                                notifyModel.disnote()
                            }
                        }
                    }
                )
            provider.setRightClickListener(
                    object: View.OnClickListener{
                        override fun onClick(v: View?) {
                            notifyModel.disnote()
                        }
                    }
                )
            provider.show()
        }

    }

    fun setMediView(
        txt_lapTemp: TextView,
        txt_lapTime: TextView,
        btn_cap: Button
    ) {
            // Each label is set only after its companion value has been recorded; the button
            // background is always updated.
            if (mMediTemp != null)
                txt_lapTemp.text = "${MainActivityViewModel.temperature.typeConvert(mMediTemp!!, pref.getInt("device_version", 1))} ${MainActivityViewModel.temperature.unit}"
            if (mMediTime != null)
                txt_lapTime.text = mMediTime
            btn_cap.setBackgroundResource(if (capState) R.drawable.btn_cap1 else R.drawable.btn_cap2)
    }

    fun checkServer(): Boolean {
        // All three must hold: a non-empty uid, server equal to 1, and no server error reported by
        // dbProvider.
        return user.uid != "" && user.server == 1 && !dbProvider.isServerError()
    }

    fun startRunnableGattConnBlinking() {
        Log.i("yong", "FragmentMeasureViewModel startRunnableGattConBlinking ...")
        flagBlinkingStop = false
        // The first tick comes after 150 ms, and each later tick comes 1000 ms after the one
        // before. A run already going is replaced, so one runs at a time.
        handlerGattConnBlinking.removeCallbacks(runnableGattConnBlinker)
        handlerGattConnBlinking.postDelayed(
            runnableGattConnBlinker,
            150L
        )
    }

    fun stopRunnableGattConBlinking() {
        Log.i("yong", "FragmentMeasureViewModel stopRunnableGattConBlinking ...")
        firstgetdata = true
        // Like the start method, this touches the lateinit runnable, so it throws if config has
        // not yet run.
        handlerGattConnBlinking.removeCallbacks(runnableGattConnBlinker)
        flagBlinkingStop = true
    }




    fun clear() {
        stopRunnableGattConBlinking()
        notifyModel.disnote()
        // The stop step clears both the pending tick and the loop flag before the notice is
        // dismissed.
        System.gc()
    }

    fun stopCloud() {
        // Sends the last reading once and then resets it, so a second call sends nothing.
        if (MainActivityViewModel.lastTemp != -2000f) {
            dbProvider.insertTemperatureEventServer(MainActivityViewModel.lastTemp.toString(),9,user.uid!!)
            MainActivityViewModel.lastTemp = -2000f
        }
    }

    // GATT 상태 처리
    fun deviceState(code: Int) : Single<Int> {

        //연결 중
        if (code == EnumEventCode.E_BEGIN.code) {
            Log.i("yong","FragmentMeasureViewModel E_BEGIN.code ...")
            firstgetdata = false
            startRunnableGattConnBlinking()
        }
        //연결 끊김
        else if (code == EnumEventCode.E_DISCON.code) {
            Log.i("yong","FragmentMeasureViewModel E_DISCON.code ...")
            firstgetdata = true
            btStatus = 0
            stopRunnableGattConBlinking()
        }
        else if (code == EnumEventCode.E_END.code)
            // The Completable from endEvent is discarded; its reset happens during the call
            // itself.
            endEvent()

        // Every code, handled or not, is emitted back unchanged.
        return Single.just(code)
    }

    fun endEvent(): Completable{
        try {
            // The blink state is reset only if a begin event has not yet been closed, so repeated
            // end events after a stop do nothing.
            if (!firstgetdata) {
                firstgetdata = true
                btStatus = 0
                stopRunnableGattConBlinking()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The returned Completable does no work; all effects happen before it is built.
        return Completable.fromAction {

        }
    }

    fun emptyEnd(): Completable{
        return Completable.fromAction {

        }

    }

    fun moveToDeviceConnect(): Completable {
        // This clears the last reading without sending it to the server, unlike stopCloud.
        MainActivityViewModel.lastTemp = -2000f

        firstgetdata = true
        stopRunnableGattConBlinking()
        return Completable.complete()
    }

    fun moveToUser(): Completable {
        // lastTemp ends at -2000f either way; the check only skips a write that would not change
        // the value.
        if (MainActivityViewModel.lastTemp != -2000f) {    // 측정중
            MainActivityViewModel.lastTemp = -2000f
        }
        firstgetdata = true
        stopRunnableGattConBlinking()
        return Completable.complete()
    }

    fun getMqttCheck(): Boolean{
        // Both stored flags default to false, and the put methods save them asynchronously with
        // apply.
        return pref.getBoolean("mqtt",false)
    }

    fun putMqttCheck(check: Boolean){
        pref.edit().putBoolean("mqtt",check).apply()
    }

    fun getCmsCheck(): Boolean{
        return pref.getBoolean("cms",false)
    }

    fun putCmsCheck(check: Boolean){
        pref.edit().putBoolean("cms",check).apply()
    }

    companion object {
        /**
         * Held in the companion, so the cap state and last medicine reading are shared by every
         * instance and survive when the view model is recreated.
         */
        internal var capState = false
        internal var mMediTemp : Float? = null
        internal var mMediTime : String? = null
    }
}
