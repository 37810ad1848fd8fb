/*
 * Shows the measuring screen: temperature, device id, connection icons and a battery icon, with
 * buttons that navigate or act on the Bluetooth binder held by MainActivity. The public methods
 * tempValue, batteryValue, deviceState, highEvent, lowEvent, endEvent and bleCheck take events and
 * redraw views through the binding. Icon changes go through PublishSubjects that onActivityCreated
 * subscribes, and a PublishSubject drops values emitted before it has a subscriber. A main-looper
 * Handler runs a 500 ms battery blink loop, which batteryValue starts and onDestroyView and
 * endEvent remove. Views are reached through binding!!, which throws once onDestroyView has set it
 * to null.
 */
package chois.xpointer.xthermo.view.measure

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import chois.xpointer.core.define.BaseFragment
import chois.xpointer.core.define.EnumEventCode
import chois.xpointer.core.utility.DLog
import chois.xpointer.core.viewModel.measure.FragmentMeasureViewModel
import chois.xpointer.core.viewModel.measure.MainActivityViewModel
import chois.xpointer.xthermo.R
import chois.xpointer.xthermo.databinding.FragmentMeasureBinding
import chois.xpointer.xthermo.view.user.UserActivity

import com.garmevia.xmunbluetooth.define.BaseDefine
import com.garmevia.xmunbluetooth.thermosafer.define.Thermosafer
import com.jakewharton.rxbinding4.view.clicks

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.Locale

class FragmentMeasure : BaseFragment<FragmentMeasureViewModel>(), FragmentSetting.testCallback {
    /**
     * Set in onCreateView and cleared in onDestroyView; each binding!! call throws if it runs
     * outside that window.
     */
    private var binding: FragmentMeasureBinding? = null

    /**
     * Stays null until lowBatteryView runs; btryChk is initialised in that same call, so a null
     * handler also means btryChk must not be read.
     */
    private var batteryHandler: Handler? = null
    private lateinit var btryChk: Runnable
    /**
     * Blink phase of the battery icon: true while the empty-battery image is shown, flipped on
     * each run of btryChk.
     */
    var isBattery: Boolean = false

    /**
     * Icon streams fed by onNext calls in this class; their subscribers in onActivityCreated map
     * the emitted Int to a drawable.
     */
    private val imgBt = PublishSubject.create<Int>()
    private val imgStatus = PublishSubject.create<Int>()
    private val imgCmsMqtt = PublishSubject.create<Int>()
    private val battery_img = PublishSubject.create<Int>()

    var mqttStatus: Boolean = false

    var mqttStart = System.currentTimeMillis()
    var mqttEnd = System.currentTimeMillis()
    var mqttHandler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        binding = FragmentMeasureBinding.inflate(inflater,container,false)
        return binding!!.root
    }

    /**
     * removeCallbacks is reached through a safe call, so when batteryHandler is null its argument
     * is never evaluated and the uninitialised lateinit btryChk is not touched.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        mqttHandler.removeMessages(0)

        batteryHandler?.removeCallbacks(btryChk)

        viewModel.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * The also block runs at call time, not on subscribe: the text is reset at once and the
     * returned Completable only signals completion.
     */
    fun changeTempTxtInfo() = Completable.complete().also {
        Log.i("traceA", "FragmentMeasure: changeTempTxtInfo")
        binding!!.txtTemp.text = "-"
        binding!!.txtTempState.text = ""
    }

    @SuppressLint("CheckResult")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as MainActivity).mFragment = this

        // A true CMS value shows the MQTT dot in green; otherwise the dot is removed from the
        // layout.
        if ((activity as MainActivity).getCmsValue()) {
            binding!!.imgMqtt.background =
                ContextCompat.getDrawable(activity as MainActivity, R.drawable.img_dot_yes_green)
        }else{
            binding!!.imgMqtt.visibility = View.GONE
        }

        done(binding!!.btnCap.clicks()
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe {
                viewModel.toggleMedicine(binding!!.txtLapTemp,binding!!.txtLapTime, binding!!.btnCap)
            })

        // Clears the shown reading before leaving so stale text does not remain; the subscription
        // to moveToDeviceConnect is not passed to done.
        done(binding!!.btnBtCheck.clicks()
            .subscribe {
                val thread = Thread.currentThread()
                Log.i("traceA", "(((((( btnBtCheck button )))))) 클릭을 수행하는 thread: ${thread.name}")

                binding!!.txtTemp.text = "-"
                binding!!.txtTempState.text = ""

                viewModel.moveToDeviceConnect().subscribe{
                    val gattConnectionState = (activity as MainActivity).xbleBinder?.gattConnectionState
                    // STATE_CONNECTED records the destination and then disconnects.
                    // STATE_DISCONNECTED switches task directly. Any other state first broadcasts
                    // stop_reconnection to the service and then switches.
                    when (gattConnectionState){
                        BaseDefine.STATE_CONNECTED -> {
                            (activity as MainActivity).toWhere = "Device"
                            (activity as MainActivity).disconnectGattConnection()
                        }
                        BaseDefine.STATE_DISCONNECTED -> {
                            (activity as MainActivity).changeTask("changeDevice")
                        }
                        else -> {
                            Log.i("traceB", "FragmentMeasure send msg to Thermoservice")
                            val reconnectIntent = Intent()
                            reconnectIntent.action = "LocalBrocadcastToService"
                            reconnectIntent.putExtra("msg1", "stop_reconnection")
                            LocalBroadcastManager.getInstance(activity as MainActivity).sendBroadcast(reconnectIntent)
                            Log.i("traceA", "FragmentMeasure: btnBtCheck. GATT 상태가 오류입니다. 상태: $gattConnectionState" + "재연결 과정을 다 끊습니다. -> 화면 전환"
                            )
                            Log.i("traceB", "FragmentMeasure: btnBtCheck. GATT 상태가 오류입니다. 상태: $gattConnectionState" + "재연결 과정을 다 끊습니다. -> 화면 전환"
                            )

                            (activity as MainActivity).changeTask("changeDevice")
                        }
                    }
                }

            })

        // Both buttons map to a new fragment instance and share one subscriber that asks
        // MainActivity to swap to it with an empty Bundle.
        done(
            Observable
                .merge(binding!!.btnRec.clicks().map { FragmentCalendar() },
                    binding!!.btnSetting.clicks().map { FragmentSetting() })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { (activity as MainActivity).changeFragment(it, Bundle()) }
        )

        done(binding!!.imgMeasureUser2.clicks()
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe{
                Log.i("traceA", "FragmentMeasure:: 사용자 버튼을 눌렀습니다.")

                // Same branching as the device button, except that any other GATT state only logs
                // and does not navigate.
                viewModel.moveToUser().subscribe{
                    val gattConnectionState = (activity as MainActivity).xbleBinder?.gattConnectionState
                    when (gattConnectionState){
                        BaseDefine.STATE_CONNECTED -> {
                            (activity as MainActivity).toWhere = "User"
                            (activity as MainActivity).disconnectGattConnection()
                        }
                        BaseDefine.STATE_DISCONNECTED -> {
                            (activity as MainActivity).changeTask("changeUser")
                        }
                        else -> {
                            Log.i("traceA", "FragmentMeasure: imgMeasureUser2. GATT 상태가 오류입니다. 상태: $gattConnectionState"
                            )
                        }
                    }
                }
            })

        // Values above 10 mean disconnected: the 20 emitted on disconnect shows img_bluetooth_no,
        // while 10 or less shows img_bluetooth_yes.
        done(imgBt.subscribe{
            binding!!.imgBt?.setImageResource(
                if(it>10) {
                    R.drawable.img_bluetooth_no
                } else {
                    R.drawable.img_bluetooth_yes
                }
            )
        })

        imgCmsMqtt.subscribe{

        }

        // Levels 4, 3, 2 and 1 pick their own image; any other value, such as 0 or 5, falls back
        // to img_bettery_2.
        done(battery_img.subscribe({
            binding!!.batteryImg?.setImageResource(
                when (it){
                    4 ->{
                        R.drawable.img_bettery_full
                    }3 ->{
                        R.drawable.img_bettery_3
                    }2 ->{
                        R.drawable.img_bettery_2
                    }1 ->{
                        R.drawable.img_bettery_1
                    }else ->{
                        R.drawable.img_bettery_2
                    }
                }
            )
        }))

        // Kotlin's % keeps the sign of the dividend, so -1 % 2 is -1, which is neither 0 nor 1,
        // and gives the "no" icon; 1 % 2 is 1, as is 20 % 2 = 0, and both give the "yes" icon.
        done(imgStatus.subscribe{
            binding!!.imgStatus?.setImageResource(
                if(it % 2 != 0 && it % 2 != 1) {
                    R.drawable.img_bluetooth_no
                }else{
                    R.drawable.img_bluetooth_yes
                }
            )
        })

        // popBackStack queues one pop per call, so calling it once for each entry counted here
        // empties the whole back stack once the manager runs the queued pops.
        val fm: FragmentManager = requireActivity().supportFragmentManager
        val count: Int = fm.backStackEntryCount
        for (i in 1 .. count){
            fm.popBackStack()
        }

        if( binding!!.txtUser == null ){
            (activity as UserActivity)
        }

        // config fills the user views and is given the two icon subjects; the subscriber then
        // picks one of three screen states.
        done(viewModel.config(
            binding!!.txtUser,
            binding!!.imgUser,
            imgBt,
            imgStatus)
            .subscribe{
                // An empty user name ends MainActivity rather than showing a measuring screen
                // without a user.
                if(binding!!.txtUser.text.toString().equals("")) {
                    (activity as MainActivity).finish()
                }
                binding!!.txtUnit.text = MainActivityViewModel.temperature.unit

                // -2000f is the value the code treats as no stored reading; any other value is
                // redrawn and a reconnect to viewModel.mac is started.
                if( MainActivityViewModel.lastTemp != -2000f){
                    tempValue(MainActivityViewModel.lastTemp)
                    viewModel.setMediView(binding!!.txtLapTemp,binding!!.txtLapTime, binding!!.btnCap)
                    (activity as MainActivity).xbleBinder?.connect(viewModel.mac)
                }
                else {
                    // requireArguments throws if the fragment was created without arguments; a
                    // missing key yields the string "null", which fails the "connect" test.
                    if (requireArguments().getString("connecting_complete", "null").equals("connect")) {
                        Log.i("traceC", "FragmentMeasure: point 2")
                        DLog.i(this::class.java.name, "connected")
                    } else if (viewModel.did.equals("")) {
                        Log.i("traceC", "FragmentMeasure: point 3")
                        binding!!.txtDid.text = ""
                        binding!!.helpMeasure1.text =
                            getString(R.string.info_measure_no_device)
                        binding!!.helpMeasure2.visibility = View.GONE
                    } else {
                        Log.i("traceC", "FragmentMeasure: point 4")
                        binding!!.helpMeasure1.text =
                            getString(R.string.info_measure_recover_connection)
                        (activity as MainActivity).xbleBinder?.connect(viewModel.mac)
                    }
                }


            })


        viewModel.putMqttCheck(false);

        // On returning while connecting, E_BEGIN is replayed to redraw the device id and status.
        if((activity as MainActivity).xbleBinder?.gattConnectionState == BaseDefine.STATE_CONNECTING) {
            Log.i("traceB", "FragmentMeasure comeback, gattConnectionState -> ${(activity as MainActivity).xbleBinder?.gattConnectionState}")
                deviceState(EnumEventCode.E_BEGIN.code)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()

        // STATE_CONNECTED sets the status icon to connected, using 1 because it is odd and
        // non-negative.
        if ((activity as MainActivity).xbleBinder?.gattConnectionState == BaseDefine.STATE_CONNECTED) {
            imgStatus.onNext(1)
        }

        Log.d("traceC", "FragmentMeasure AND Battery Value : ${viewModel.battery}")
        // The low-battery check runs on every resume, so the blink loop is set up again after
        // returning if the stored level is still below the threshold.
        if(viewModel.battery < Thermosafer.DEFAULT_LOW_BATTERY){
            lowBatteryView()
        }
        Log.d("traceC", "Fragment onResume !!!!")
    }





    fun showRecommendRescanning(){
        Log.i("traceA", "리스캔 권고 메시지를 출력합니다.")
        binding!!.helpMeasure1.text = getString(R.string.info_measure_recommend_rescan)
    }

    /**
     * doOnSubscribe stores temp in the view model before the subscriber body runs, so
     * viewModel.temp is set by the time the views are drawn.
     */
    fun tempValue(temp: Float) {
        done(
            Single.just(temp)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    viewModel.temp = temp
                }
                .subscribe { t ->
                    binding!!.txtDid.text = viewModel.did
                    binding!!.layoutNotConnected.visibility = View.GONE
                    viewModel.btStatus = 0
                    // A reading of 0f is drawn but not kept as lastTemp, so the stored value
                    // survives it.
                    if(t != 0f) {
                        MainActivityViewModel.lastTemp = t
                    }
                    // The LOW and HIGH bounds test the raw t, not the converted value shown: t =
                    // 33.5 gives LOW, 36.5 gives no label, and 42.0 gives HIGH.
                    if( MainActivityViewModel.lastTemp != -2000f) {
                        binding!!.txtTemp.text = String.format(Locale.ENGLISH, "%.2f",
                            MainActivityViewModel.temperature.typeConvert(t, viewModel.version))

                        Log.i("traceB", "FragmentMeasure temp: ${MainActivityViewModel.temperature.typeConvert(t, viewModel.version)}")
                        binding!!.txtTempState.text =
                            if (t <= 34.0f) {
                                "LOW"
                            } else if (t >= 42.0f) {
                                "HIGH"
                            } else ""
                    }

                    // The button colour is set even when the text block above is skipped; t at or
                    // above viewModel.highTemp turns it red.
                    binding!!.btnMeasure.setBackgroundResource(
                        if(t >= viewModel.highTemp) {
                            R.drawable.img_measure_red
                        } else {
                            R.drawable.img_measure_blue
                        })
                })
    }

    /**
     * lowBatteryView creates the loop only once; removing before posting keeps a single copy of
     * btryChk queued, so repeated reports do not speed up the blink. The loop is posted on every
     * report, whatever the level.
     */
    fun batteryValue(battery: Int) {
        viewModel.battery = battery
        lowBatteryView()
        batteryHandler?.removeCallbacks(btryChk)
        batteryHandler?.post(btryChk)
    }

    /**
     * Only E_BEGIN, E_DISCON and ERR_BLESTATUS change the screen; any other code emitted by the
     * view model is ignored.
     */
    fun deviceState(code: Int) {
        done(
            viewModel.deviceState(code).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when(it){
                        EnumEventCode.E_BEGIN.code -> {
                            Log.i("traceB", "FragmentMeasure E_BEGIN.code ...")
                            binding!!.txtDid.text = viewModel.did
                            imgStatus.onNext(1)
                            binding!!.layoutNotConnected.visibility = View.GONE
                        }

                        EnumEventCode.E_DISCON.code -> {
                            Log.i("traceB", "FragmentMeasure E_DISCON.code ...")
                            binding!!.txtTempState.text = ""
                            binding!!.layoutNotConnected.visibility = View.VISIBLE

                            // 20 exceeds the threshold of 10 in the imgBt subscriber, and -1 gives
                            // the disconnected status icon.
                            imgBt.onNext(20)
                            imgStatus.onNext(-1)

                            binding!!.imgMqtt.background =
                                ContextCompat.getDrawable(activity as MainActivity, R.drawable.img_dot_no)

                        }

                        // Unlike E_DISCON, this only resets the two icons and leaves the layout,
                        // state text and MQTT dot unchanged.
                        EnumEventCode.ERR_BLESTATUS.code -> {
                            Log.i("traceC", "FragmentMeasure E ERR_BLESTATUS.code ...")

                            imgBt.onNext(20)
                            imgStatus.onNext(-1)

                        }
                    }
                })

    }


    @SuppressLint("CheckResult")
    @kotlin.jvm.Synchronized
    fun highEvent(temp: Float) {
        done(
            Observable.just(R.drawable.img_measure_red)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { binding!!.btnMeasure.setBackgroundResource(it) })
    }

    @SuppressLint("CheckResult")
    @kotlin.jvm.Synchronized
    fun lowEvent(temp: Float) {
        done(
            Observable.just(R.drawable.img_measure_blue)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { binding!!.btnMeasure.setBackgroundResource(it) })
    }

    /**
     * The view model's endEvent decides when the reset runs; the subscriber stops the battery
     * blink and puts the screen in the not-connected state with the rescan hint.
     */
    @SuppressLint("CheckResult")
    @kotlin.jvm.Synchronized
    fun endEvent() {

        done(
            viewModel.endEvent()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe{
                    Log.i("traceB", "fragmentmeasure endevent ->")
                    // 상태를 모두 변경 해 준다.

                    Log.i("traceA", "FragmentMeasure Endevent ->")
                    // Only the pending blink is removed, so the battery icon keeps whichever frame
                    // was last drawn.
                    batteryHandler?.removeCallbacks(btryChk)
                    binding!!.txtDid.text = ""
                    binding!!.layoutNotConnected.visibility = View.VISIBLE
                    binding!!.helpMeasure1.text = getString(R.string.info_measure_recommend_rescan)

                    imgBt.onNext(20)
                    imgStatus.onNext(-1)

                    binding!!.imgMqtt.background =
                        ContextCompat.getDrawable(activity as MainActivity, R.drawable.img_dot_no)

                }
        )
    }

    /**
     * Resets only the connection icons and the MQTT dot once emptyEnd emits; the text and layout
     * are left as they were.
     */
    @SuppressLint("CheckResult")
    fun bleCheck() {
        done(
            viewModel.emptyEnd()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    imgBt.onNext(20)
                    imgStatus.onNext(-1) // -1(연결끊김), 1(연결됨)
                    binding!!.imgMqtt.background =
                        ContextCompat.getDrawable(activity as MainActivity, R.drawable.img_dot_no)

                }
        )
    }
    /**
     * Callback from FragmentSetting.testCallback; here it only logs the cms flag.
     */
    override fun chkDestroy(cms: Boolean) {
        Log.d("traceC", " FragmentMeasure is FragmentSetting is Destroy !!!//  cms : value : " + cms)
    }


    /**
     * Both fields are made on the first call and kept, so one loop runs and removing it ends it;
     * nothing is posted here; batteryValue posts it.
     */
    fun lowBatteryView(){
        // A non-null handler means the loop already exists, which keeps a second runnable from
        // ever being created.
        if (batteryHandler != null) return
        batteryHandler = Handler(Looper.getMainLooper())
        // Each run swaps between no image (resource 0) and empty_battery, so the icon changes
        // every 500 ms and a full on/off cycle takes 1000 ms.
        btryChk = Runnable{
            if(isBattery) {
                isBattery = false
                binding!!.batteryImg?.setImageResource(0)
            }else{
                isBattery = true
                binding!!.batteryImg?.setImageResource(R.drawable.empty_battery)
            }
            // Reposts itself, so the loop runs until removeCallbacks is called with the same
            // btryChk.
            batteryHandler!!.postDelayed(btryChk, 500)}
    }
}
