/*
 * Drives the finding and choosing of Bluetooth thermometers for the connect screen. config must
 * run first to create the XBeaconApi scanner and the DeviceAdapter over modelDevices. startScan
 * and stopScan then switch scanning on and off. Each beacon reported through onBeaconData becomes
 * a DeviceDTO and is added once per BluetoothDevice on the main looper. Tapping an item saves its
 * version, MAC and serial to preferences and emits through noUserPublisher whether any user is
 * stored.
 */
package chois.xpointer.core.viewModel.measure

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.widget.AdapterView

import androidx.core.content.edit

import chois.xpointer.core.R
import chois.xpointer.core.adapter.DeviceAdapter
import chois.xpointer.core.define.StaticObj
import chois.xpointer.core.dto.DeviceDTO
import chois.xpointer.core.provider.DbProvider

import com.garmevia.xmunbluetooth.beacon.XBeaconApi
import com.garmevia.xmunbluetooth.thermosafer.define.ThermosaferControl

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.subjects.PublishSubject

class FragmentConnectViewModel(
    val pref : SharedPreferences ,
    private val dbProvider: DbProvider
) : XBeaconApi.XBeaconInterface, StaticObj.ViewModel {
    companion object {
        const val TAG = "FragmentConnectViewModel"
    }
    lateinit var pDevice: DeviceAdapter
    private lateinit var xBeaconApi: XBeaconApi

    // 저장된 사용자가 없는지 여부
    val lastUser by lazy { pref.getInt("user_index", -1) == -1 }
    /**
     * Main-looper handler, so adapter updates and scanner calls posted here run on the UI thread.
     */
    private var handler = Handler(Looper.getMainLooper())

    // 스캔된 기기 목록
    private val modelDevices = ArrayList<DeviceDTO>()
    var mSelectDeviceMac ="" // 선택된 MAC 주소를 저장하는 변수입니다.
    private var flagScanning = false // startScan()이 중복 호출되지 않아야 함

    // 중복 스캔된 기기를 거르기 위한 목록
    private val dongleList = ArrayList<BluetoothDevice>()
    /**
     * PublishSubject reaches only current subscribers, so a tap made before anyone subscribes is
     * lost.
     */
    val noUserPublisher : PublishSubject<Boolean> = PublishSubject.create()
    val noDevicePublisher : PublishSubject<Boolean> = PublishSubject.create()
    // Listener 부분
    val deviceClickListener = AdapterView.OnItemClickListener { _, _, position, id ->
        val clickTime = SystemClock.uptimeMillis()
        // mLastClickTime starts at 0, so the first tap always passes. Taps at 10000 and 10400 ms
        // give a gap of 400, so the second is dropped, yet it still resets the timer.
        val clickGap = clickTime - mLastClickTime
        mLastClickTime = clickTime
        Log.d(
            "QQQQ123", "mac : " + pDevice.getMac(position) + " id :   /// i:" + pDevice.getDid(
                position)
        )
        // 빠른 클릭 방지

        if (clickGap < 600) {
            return@OnItemClickListener
        }
        try {
            val did = pDevice.getDid(position)

            // 기본 기기 버전
            var deviceVersion = 2

            // 숫자형 시리얼이 5000~5999 이거나 4000 미만이면 버전 1
            if (did.matches("-?\\d+(\\.\\d+)?".toRegex())) {
                // Only numeric serials are checked: 5123 or 3999 gives version 1, while 4500 or
                // 6000 stays 2.
                if ((5000 <= Integer.parseInt(did) && 5999 >= Integer.parseInt(did))
                    || Integer.parseInt(did) < 4000
                ) {
                    deviceVersion = 1
                }
            }

            // 선택한 기기의 MAC 주소 저장
            mSelectDeviceMac = pDevice.getMac(position)

            // The KTX edit writes with apply() by default, so all three values are stored together
            // without blocking.
            pref.edit() {
                putInt("device_version", deviceVersion)
                putString("mac", pDevice.getMac(position))
                // 기기 시리얼번호
                putString("did", did)
            }
            // lastUser is lazy, so the value sent here is fixed at its first read.
            Log.i("BJY", "FragmentConnectViewModel : $did 온도계를 선택했습니다. 스캐닝을 중단합니다.")
            // 사용자가 없는지 여부를 전달
            noUserPublisher.onNext(lastUser)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // 중복 클릭 방지를 위한 변수
    var mLastClickTime: Long = 0
    /**
     * Runs only when subscribed. It must finish before startScan, resetList or any beacon callback
     * touches xBeaconApi or pDevice. This view model is passed as the XBeaconInterface that
     * receives onBeaconData.
     */
    fun config(context: Context) : Completable {
        return Completable.fromAction {
            xBeaconApi = XBeaconApi().apply {
                init(context, this@FragmentConnectViewModel)
                device = ThermosaferControl
            }
            pDevice = DeviceAdapter(
                context,
                R.layout.v_device,
                modelDevices,
                pref.getBoolean("debug", false)
            )
        }
    }
    /**
     * 스캔을 시작할 때 기존 데이터를 리셋하는 함수입니다.
     * */
    @Synchronized
    fun resetList() {
        dongleList.clear()
        modelDevices.clear()
        pDevice.notifyDataSetChanged()
    }
    /**
     * 블루투스를 Scanning 하는 함수입니다.
     * */
    fun startScan() {
        // The flag is set before the post, so a second call made before the posted block runs is
        // still ignored.
        if (!flagScanning) {
            flagScanning = true
            Log.i("kyung", "$TAG:: startScan invoked by thread")
            handler.post {
                // Clearing dongleList lets devices seen in an earlier scan be listed again.
                dongleList.clear()
                modelDevices.clear()
                pDevice.notifyDataSetChanged()
                xBeaconApi.scanStart()
            }
        }
    }
    /**
     * 블루투스 Scanning을 중단하는 함수입니다.
     */
    fun stopScan() {
        if (flagScanning) {
            flagScanning = false
            Log.i("BJY", "$TAG: stopScan을 호출합니다")
            handler.post {
                xBeaconApi.scanStop()
            }
        }
    }
    /**
     * Bluetooth 통해 Scanning한 온도계들의 데이터를 처리하는 부분입니다.
     * 각 값들을 modelDevice에 대입하고
     * 온도계를 계속해서 스캔하였을 때 중복된 녀석들을 거르기 위해 dongleList에 넣습니다.
     * */
    override fun onBeaconData(device: BluetoothDevice, data: ByteArray, rssi: Int) {
        // A null name, a name without a space, or data shorter than 26 bytes throws, is printed,
        // and the beacon is skipped.
        try {
            val type = ThermosaferControl.type
            // Devices named exactly the type use byte 25 as their label, signed, so 42 shows "42".
            // Others use the second space-separated word, so "Thermo 1234" gives "1234".
            val name = if(device.name == ThermosaferControl.type){data[25].toString()} else{device.name.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]}
            val address = device.address
            val modelDevice = DeviceDTO(type, name, address, rssi)
            // BluetoothDevice equality compares addresses, so a device already listed in this scan
            // is skipped.
            if(!dongleList.contains(device)){
                // A delay of 0 still queues the add on the main looper, so the list and adapter
                // change only on the UI thread.
                handler.postDelayed({
                    modelDevices.add(modelDevice)
                    dongleList.add(device)
                    noDevicePublisher.onNext(dongleList.size == 0)
                    pDevice.notifyDataSetChanged()
                }, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
