/*
 * Hosts the thermometer screen: it swaps between a connect fragment and a measure fragment in one
 * container, binds to ThermoService, and turns the service's Binder callbacks into alerts and
 * fragment updates. Events reach the XBLEReceiver stub built by initCallBack. That stub moves each
 * event onto the main thread with a Completable, updates eventFlag and
 * MainActivityViewModel.lastTemp, shows a notification dialog through the view model, then
 * forwards the value to mFragment when it is a FragmentMeasure. A local broadcast receiver handles
 * text commands that drive the progress dialog, reconnection and screen changes. initProgress must
 * run before any stopProgress call, and xbleReceiver must exist before binding so the service
 * connection can register it.
 */
package chois.xpointer.xthermo.view.measure

import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import chois.xpointer.core.define.BaseActivity
import chois.xpointer.core.define.EnumEventCode
import chois.xpointer.core.utility.DLog
import chois.xpointer.core.viewModel.ThermoServiceModel
import chois.xpointer.core.viewModel.measure.MainActivityViewModel
import chois.xpointer.xthermo.R
import chois.xpointer.xthermo.provider.bluetooth.ThermoService
import chois.xpointer.xthermo.view.user.UserActivity

import com.garmevia.xmunbluetooth.XBLEBinder
import com.garmevia.xmunbluetooth.XBLEReceiver
import com.garmevia.xmunbluetooth.define.BaseDefine
import com.garmevia.xmunbluetooth.thermosafer.define.Thermosafer

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Action

/**
 * Activity whose viewModel is a MainActivityViewModel. It also receives
 * FragmentSetting.testCallback notifications through chkDestroy, which writes the flag that
 * getCmsValue later reads back.
 */
@Suppress("LocalVariableName")
class MainActivity : BaseActivity<MainActivityViewModel>(), FragmentSetting.testCallback {

    /**
     * Fragment currently placed in R.id.base_layout. The receiver and the service callbacks cast
     * it to FragmentMeasure or FragmentConnect to decide where events go, so every fragment swap
     * must update it, as onCreate and changeFragment do.
     */
    var mFragment: Fragment? = null

    /**
     * Reads the userCms flag kept in the view model, the same field chkDestroy writes when the
     * settings fragment reports its destruction.
     */
    fun getCmsValue() : Boolean {
        val value = viewModel.userCms
        Log.d("DevLogA", " getCmsValue : ${value}")
        return value
    }



    private var myTetsCallback1: FragmentSetting.testCallback? = null

    /**
     * Built once on the first startServiceBind and reused; the MAC extra is rewritten on every
     * bind so the service sees the view model's current address.
     */
    private var serviceIntent: Intent? = null
    /**
     * Progress dialog created by initProgress. Because it is lateinit, stopProgress throws if
     * called before initProgress, so onCreate builds it before adding fragments or binding.
     */
    lateinit var dialog: AlertDialog
    /**
     * True only between onServiceConnected with a non-null binder and either stopServiceBind or
     * onServiceDisconnected; it guards unbindService so that call is skipped while unbound.
     */
    private var flagBoundToThermoService = false
    /**
     * Set by changeTask("changeUser") so the following onPause unbinds from the service; onCreate
     * resets it.
     */
    private var changeUser = false
    /**
     * Remote interface to the service, null until onServiceConnected runs; every caller checks it
     * for null first.
     */
    internal var xbleBinder: XBLEBinder? = null
    internal var xbleReceiver: XBLEReceiver? = null
    /**
     * Last alert state raised by the service callbacks. leftClickListener reads it on dismissal,
     * and the E_BEGIN handler shows the reconnect dialog only when it is E_DISCON or E_END.
     */
    internal var eventFlag = EnumEventCode.E_NORMAL

    /**
     * Suffix appended to "change" when the disconnect broadcast arrives. For example "Device"
     * yields "changeDevice" in changeTask; a value that forms no known flag makes changeTask only
     * hide the progress dialog.
     */
    var toWhere = ""

    /**
     * Left-button handler shared by every alert dialog. For a low or high-temperature alert it
     * first stores a time value in ThermoServiceModel.check10, then resets the state to normal and
     * closes the notification.
     */
    val leftClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (eventFlag) {
                EnumEventCode.E_LOW, EnumEventCode.E_HIGH_CN -> {
                    // E_HIGH alerts store E_HIGH_CN in eventFlag, so this branch covers
                    // high-temperature dismissals as well.
                    ThermoServiceModel.check10 = System.currentTimeMillis().toInt() / 1000 / 60
                }
                else -> {
                }
            }
            // Reset for every alert type, so after any dismissal the next E_BEGIN no longer counts
            // as a reconnection.
            eventFlag = EnumEventCode.E_NORMAL
            viewModel.dismissNoti()
        }
    }
    /**
     * Channel id, visible name and importance, used once by createNotificationChannel.
     */
    private val CHANNEL_ID = "Thermosafer Notify Channel"
    private val channelName = "Thermosafer Notification Channel"    // User visible Channel Name
    private val importance = NotificationManager.IMPORTANCE_HIGH    // Importance applicable to all the notifications in this Channel

    /**
     * Time of the last back press that showed the exit toast; FINISH_INTERVAL_TIME is the window
     * in milliseconds for the confirming second press.
     */
    private var backPressedTime: Long = 0
    private var FINISH_INTERVAL_TIME: Long = 2000




    /**
     * Sets up the screen, the notification channel and the local receiver, picks the first
     * fragment from the launching intent, and starts binding to the service.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        createNotificationChannel()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        Log.d("DevLogA"," MainActivity onCreate: ${viewModel.getUserIndex()}")
        // Listens for "LocalBroadcastToMainActivity" commands; unregistered in onDestroy and in
        // changeTask when switching user.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mMessageReceiver, IntentFilter("LocalBroadcastToMainActivity"))

        // Must precede anything that can call stopProgress, since dialog is lateinit.
        initProgress()


        val transaction = supportFragmentManager.beginTransaction()
        val bundle = Bundle()
        // A missing extra defaults to true, so a plain launch opens FragmentMeasure; only an
        // explicit false opens FragmentConnect.
        if (intent.getBooleanExtra("isStarted", true)) {

            Log.i("DevLogA","FragmentMeasure started: ${intent.getStringExtra("connecting_complete")}")
            Log.d("DevLogA","intent isStarted !!")
            bundle.putString("connecting_complete", intent.getStringExtra("connecting_complete"))
            mFragment = FragmentMeasure().also { it.arguments = bundle }
            // Added without a back stack entry, so this first fragment stays as the base that the
            // double-press exit check applies to.
            transaction.add(R.id.base_layout, mFragment!!,"${mFragment.toString()}")
        } else {
            Log.d("DevLogA","else intent isStarted !!")
            bundle.putBoolean("isStarted", false)
            mFragment = FragmentConnect().also { it.arguments = bundle }
            transaction.add(R.id.base_layout, mFragment!!,"${mFragment.toString()}")
        }
        transaction.commit()


        // Rebuilds xbleReceiver once the view model's config completes. startServiceBind below
        // also creates one if it is still null, so binding does not wait for this.
        viewModel.config().subscribe(Action {
            initCallBack()
        })

        changeUser = false
        startServiceBind()

    }

    /**
     * On the root fragment, the first back press shows a toast, and a second press within
     * FINISH_INTERVAL_TIME finishes the task and kills the process. With fragments on the back
     * stack, back pops normally.
     */
    override fun onBackPressed() {
        // With no user index in the view model, the process is ended at once.
        if (viewModel.getUserIndex() == null) {
            moveTaskToBack(true)
            finish()
            android.os.Process.killProcess(android.os.Process.myPid())
        }
        if (supportFragmentManager.getBackStackEntryCount() == 0) {
            val tempTime = System.currentTimeMillis()
            val intervalTime = tempTime - backPressedTime

            // Example: with backPressedTime 0, a press at t=10000 gives 10000 > 2000, so the toast
            // shows and t is stored. A press at t=11500 then gives 1500 and exits. A negative
            // interval, from a clock moved backwards, counts as a first press.
            if (0 > intervalTime || FINISH_INTERVAL_TIME < intervalTime) {
                backPressedTime = tempTime
                Toast.makeText(this, R.string.back_pressed_toast, Toast.LENGTH_SHORT).show()
                return
            }
            moveTaskToBack(true)
            finish()
            android.os.Process.killProcess(android.os.Process.myPid())
        }
        super.onBackPressed()
    }

    /**
     * Binds again on every resume, so a binding dropped in onPause after a user change is restored
     * on return.
     */
    override fun onResume() {
        super.onResume()
        Log.d("DevLogA","MainActivity onResume !!")
        startServiceBind()

    }


    override fun onPause() {
        super.onPause()
        // Only a pending user change drops the binding; ordinary pauses keep the service bound and
        // its callbacks registered.
        if (changeUser) {
            stopServiceBind("")
        }

        Log.d("DevLogA","MainActivity onPause!!")

    }

    /**
     * Unregisters the local receiver, then finishes and kills the process, so the process does not
     * outlive this activity.
     */
    override fun onDestroy() {
        Log.i("DevLogB", "MainActivity onDestroy ...")
        Log.d("DevLogA","MainActivity onDestroy !!")

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
        moveTaskToBack(true)
        finish()
        android.os.Process.killProcess(android.os.Process.myPid())
        super.onDestroy()
    }


    /**
     * Created lazily on first use in onCreate, so the same instance is later passed to
     * unregisterReceiver. Each broadcast carries its command in the "msg1" extra; intents without
     * it are ignored and unknown commands are only logged.
     */
    private val mMessageReceiver: BroadcastReceiver by lazy{
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {

                val msg = intent.getStringExtra("msg1")

                if (msg != null) {

                    when (msg) {
                        "change-to-fragmentConnect-or-user" -> {
                            Log.i("DevLogA", "MainActivity: change-to-fragmentConnect-or-user")
                            runOnUiThread {
                                Log.i("DevLogB", "MainActivity MSG DISCON")
                                (mFragment as FragmentMeasure).deviceState(EnumEventCode.E_DISCON.code)
                                Log.i("DevLogB", "MainActivity: change" + toWhere)
                                // Reports the disconnect to FragmentMeasure, then changes screen
                                // using the suffix held in toWhere.
                                changeTask("change" + toWhere)
                            }
                        }
                        "hide-progress-and-ask" -> {
                            Log.i("DevLogA", "MainActivity: hide-progress-and-ask")
                            runOnUiThread {
                                stopProgress()
                                // After hiding progress, asks the service to reconnect to the
                                // stored MAC if the binder is available.
                                if (xbleBinder != null)
                                    xbleBinder!!.connect(viewModel.getMac())
                            }
                        }
                        "give-up-reconnection" -> {
                            Log.i("DevLogA", "MainActivity: show-recommend-rescan.")
                            runOnUiThread {
                                (mFragment as? FragmentMeasure)?.showRecommendRescanning()

                            }
                        }
                        "show-progress" -> {
                            Log.i("DevLogA", "MainActivity: show-progress")
                            runOnUiThread { showProgress() }
                        }
                        "stop_service_connect" -> {
                            Log.i("DevLogB", "MainActivity stopped measure(stop)")
                            // Closes the progress dialog without touching the connection or the
                            // fragment.
                            stopProgress()
                        }
                        "hide-progress" -> {
                            Log.i("DevLogA", "MainActivity: GATT conneciton succeeded")
                            // A GATT connection succeeded. This rebinds and clears any alert. On
                            // the measure screen it moves the fragment to its begin state; on the
                            // connect screen it returns to the previous fragment.
                            startServiceBind()
                            viewModel.dismissNoti()

                            if (mFragment is FragmentMeasure) {
                                runOnUiThread {
                                    viewModel.dismissNoti()
                                    stopProgress()
                                    Log.i(
                                        "DevLogB",
                                        "MainActivity MSG CON and :" + mFragment.toString()
                                    )
                                    (mFragment as FragmentMeasure).deviceState(EnumEventCode.E_BEGIN.code)
                                }
                            } else if (mFragment is FragmentConnect) {
                                if((mFragment as FragmentConnect).isVisible)
                                    // Pops the connect screen after 300 ms, only if it is visible,
                                    // returning to the fragment that changeFragment pushed it
                                    // over.
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        (mFragment as FragmentConnect).parentFragmentManager.popBackStack()
                                    }, 300)
                            }
                        }
                        "img_ble_change_disconnect" -> runOnUiThread {
                            (mFragment as? FragmentMeasure)?.deviceState(EnumEventCode.ERR_BLESTATUS.code)
                            // Only marks the Bluetooth status error on FragmentMeasure; unlike the
                            // disconnect command, no screen change follows.
                            Log.i("DevLogB", "MainActivity MSG DISCON")
                            Log.i("DevLogB", "MainActivity: change" + toWhere)
                        }
                        else -> Log.e("DevLogA", "MainActivity: ERROR msg: $msg")
                    }
                }
            }
        }
    }

    /**
     * Creates the channel used for alert notifications on API 26 and later; older versions need no
     * channel.
     */
    private  fun  createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            val channel = NotificationChannel(CHANNEL_ID, channelName, importance)
            channel.description = "This is Thermosafer Notification Channel"
            channel.enableVibration(true)
            // A null sound makes the channel silent while vibration stays enabled.
            channel.setSound(null, null)
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Called from FragmentSetting when it is destroyed; stores its cms flag in the view model for
     * getCmsValue.
     */
    override fun chkDestroy(cms : Boolean) {
        viewModel.userCms = cms
        Log.d("DevLogA"," MainActivity is FragmentSetting is Destroy !!!//  cms : value : ${cms}")
    }


    /**
     * Builds the Binder callback object the service calls with events. putInt handles connection,
     * battery and device-state codes, and putFloat handles temperatures; the map and string
     * variants ignore their input. Always returns true, which startServiceBind uses as the signal
     * to retry binding.
     */
    private fun initCallBack(): Boolean {
        this.xbleReceiver = object: XBLEReceiver.Stub() {
            // Each branch moves its work onto the main thread through a Completable subscribed on
            // AndroidSchedulers.mainThread(), since dialogs and fragments must be touched there.
            override fun putInt(type: Int, value: Int) {
                DLog.i(javaClass.name,"type value : "+type)
                if (type == EnumEventCode.E_BATTERY.code) {
                    // Records the battery alert state before showing the sound, notification and
                    // dialog. The level itself is forwarded to FragmentMeasure right away, not
                    // through the Completable.
                    Completable.fromAction {
                        eventFlag = EnumEventCode.E_BATTERY
                    }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(Action {
                            viewModel.dismissNoti()
                            viewModel.getNotiCtrl(EnumEventCode.E_BATTERY)
                                .playSndVib()
                                .showNotification(R.drawable.ic_launcher)
                                .setDialog(R.layout.dialog_default)
                                .also {
                                    it.setLeftClickListener(leftClickListener)
                                }
                                .show()
                        })
                    (mFragment as? FragmentMeasure)?.batteryValue(value)
                } else if (type ==  EnumEventCode.E_BEGIN.code) {
                    DLog.i(javaClass.name,"-STATE_CONNECTED->")
                    // The empty action exists only so the completion runs on the main thread.
                    Completable.fromAction{
                    }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(Action{

                            viewModel.dismissNoti()
                            // A reconnect after a disconnect or device-off shows the begin dialog.
                            // The delayed check closes it after 3000 ms only if no other event
                            // replaced E_BEGIN in the meantime.
                            if (eventFlag == EnumEventCode.E_DISCON || eventFlag == EnumEventCode.E_END) {
                                viewModel.dismissNoti()
                                eventFlag = EnumEventCode.E_BEGIN
                                viewModel.getNotiCtrl(EnumEventCode.E_BEGIN)
                                    .setDialog(R.layout.dialog_default)
                                    .also {
                                        it.setLeftClickListener(leftClickListener)
                                    }
                                    .show()

                                Handler().postDelayed(Runnable {
                                    if (eventFlag == EnumEventCode.E_BEGIN) {
                                    viewModel.dismissNoti()
                                    }
                                }, 3000)
                            }

                            if (  mFragment  is FragmentMeasure ) {
                                Log.i("DevLogB", "MainActivity callback CON")
                                Log.d("DevLogA", "MainActivity callback CON")
                                ((mFragment as FragmentMeasure)).deviceState(type)
                            } else if ( mFragment is FragmentConnect) {
                                // On the connect screen, a connection replaces it with
                                // FragmentMeasure marked "connect"; startMeasure then delivers the
                                // event after the swap.
                                val fragment = FragmentMeasure()
                                val bundle = Bundle()

                                bundle.putString("connecting_complete", "connect")

                                Log.d("DevLogA", "MainActivity connecting_complete connect")
                                changeFragment(fragment, bundle)//type실행전에 실행 필요.

                                // Exceptions while hiding progress or scheduling delivery are only
                                // printed.
                                try {
                                    stopProgress()
                                    startMeasure(type)

                                } catch (e: Exception) { e.printStackTrace()}
                            }

                        })

                } else if (type == EnumEventCode.E_DISCON.code) {
                    DLog.i(javaClass.name,"-STATE_DISCONNECTED->")

                    // Disconnects reset lastTemp to the -2000.0f sentinel, so temperature dialogs
                    // skip setDialogTemp until a real reading arrives.
                    Completable.fromAction {  MainActivityViewModel.lastTemp = -2000.0f }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(Action {
                            viewModel.dismissNoti()
                            eventFlag = EnumEventCode.E_DISCON
                            viewModel.getNotiCtrl(EnumEventCode.E_DISCON)
                                .playSndVib()
                                .showNotification(R.drawable.ic_launcher)
                                .setDialog(R.layout.dialog_discon)
                                .also {
                                    it.setLeftClickListener(leftClickListener)
                                }
                                .show()

                        })
                    Log.i("DevLogB", "MainActivity callback DISCON")
                    (mFragment as? FragmentMeasure)?.deviceState(type)

                } else if ( type ==EnumEventCode.E_END.code) {
                    DLog.i(javaClass.name,"-STATE_DEVICE_OFF->")
                    // Device off also clears lastTemp, raises the E_END alert with the disconnect
                    // layout, and tells FragmentMeasure through endEvent.
                    Completable.fromAction{ MainActivityViewModel.lastTemp = -2000.0f }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(Action {
                            eventFlag = EnumEventCode.E_END
                            viewModel.dismissNoti()
                            viewModel.getNotiCtrl(EnumEventCode.E_END)
                                .playSndVib()
                                .showNotification(R.drawable.ic_launcher)
                                .setDialog(R.layout.dialog_discon)
                                .also{
                                    it.setLeftClickListener(leftClickListener)
                                }
                                .show()

                        })
                    (mFragment as? FragmentMeasure)?.endEvent()

                }
                else if ( type == EnumEventCode.ERR_BLESTATUS.code) {
                    Log.d("DevLogC"," Please !!!! ")
                    DLog.i(javaClass.name,"-STATE_DEVICE_OFF->")
                    // A Bluetooth status error clears lastTemp but shows no dialog; the completion
                    // is empty and only FragmentMeasure.bleCheck reacts.
                    Completable.fromAction{ MainActivityViewModel.lastTemp = -2000.0f }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(Action {

                        })
                    //Fragment에 Method연동
                    (mFragment as? FragmentMeasure)?.bleCheck()

                }
            }


            override fun putIntMap(type: Int, index: Int, value: Int) {}

            // Temperature callbacks: E_NORMAL carries a regular reading, while E_HIGH and E_LOW
            // carry an out-of-range one that raises an alert.
            override fun putFloat(type: Int, value: Float) {
                DLog.i(javaClass.name,"type value : "+type)
                if (type == EnumEventCode.E_NORMAL.code) {
                   Completable.fromAction{
                        DLog.i(javaClass.name,"tempValue : " + value)


                        // Closes an open high or low alert once a reading falls within 34.0
                        // inclusive up to the high threshold exclusive. Example: with a threshold
                        // of 38.0, a reading of 36.5 closes it, while 38.0 or 33.9 does not.
                        // eventFlag itself keeps its alert value.
                        if ((eventFlag == EnumEventCode.E_HIGH_CN || eventFlag == EnumEventCode.E_LOW) &&
                            value < viewModel.getHighTemp() && value >= 34.0f
                        ) {
                           viewModel.dismissNoti()
                        }
                        // lastTemp therefore keeps the previous non-zero reading, or the sentinel.
                        if (value != 0.0f) {// its not real value
                            MainActivityViewModel.lastTemp = value
                        }

                    }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(Action {
                            try{
                                // Updates the open dialog's temperature only after a real reading
                                // has replaced the sentinel. Failures are printed, and
                                // FragmentMeasure still gets the value.
                                if(MainActivityViewModel.lastTemp != (-2000.0f)){
                                    viewModel.setDialogTemp()
                                }
                            }catch (e:Exception){e.printStackTrace()}
                            //Fragment에 Method연동
                            (mFragment as? FragmentMeasure)?.tempValue(value)

                        })

                } else if (type == EnumEventCode.E_HIGH.code) {
                   Completable.fromAction {
                        // High alerts are tracked as E_HIGH_CN, the value that leftClickListener
                        // and the in-range check above look for.
                        eventFlag = EnumEventCode.E_HIGH_CN
                    }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(Action {
                            viewModel.dismissNoti()
                            viewModel.getNotiCtrl(EnumEventCode.E_HIGH)
                                .playSndVib()
                                .showNotification(R.drawable.ic_launcher)
                                .setDialog(R.layout.dialog_high)
                                .also {
                                    it.setLeftClickListener(leftClickListener)
                                }
                                .show()
                            try{
                                if(MainActivityViewModel.lastTemp != (-2000.0f)){
                                    viewModel.setDialogTemp()
                                }
                            }catch (e: Exception )
                            {e.printStackTrace()}
                            //Fragment에 Method연동
                            ( mFragment as? FragmentMeasure)?.highEvent( value )

                        })

                } else if ( type == EnumEventCode.E_LOW.code) {
                    Completable.fromAction {
                        // Low alerts use the default dialog layout and, unlike high ones, do not
                        // refresh the dialog temperature.
                        eventFlag = EnumEventCode.E_LOW
                    }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(Action {
                            viewModel.dismissNoti()
                            viewModel.getNotiCtrl(EnumEventCode.E_LOW)
                                .playSndVib()
                                .showNotification(R.drawable.ic_launcher)
                                .setDialog(R.layout.dialog_default)
                                .also {
                                    it.setLeftClickListener(leftClickListener)
                                }
                                .show()

                            //Fragment에 Method연동
                            ( mFragment as? FragmentMeasure)?.lowEvent(value)
                        })

                }
            }

            override fun putString(type: Int, value: String) {}

            override fun putFloatMap(type: Int, index: Int, value: Float) {}

            override fun putStringMap(type: Int, index: Int, value: String) {}
        }
        return true
    }

    /**
     * FragmentMeasure가 준비될 때까지 100ms 간격으로 재시도하며 연결 이벤트를 전달한다.
     *
     * @param type 연결 이벤트
     */
    fun startMeasure(type: Int) {
        // changeFragment assigns mFragment at once but commits asynchronously, so the 100 ms delay
        // gives the pending transaction time to run before deviceState is called. The
        // self-rescheduling has no retry limit.
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                if (mFragment as? FragmentMeasure != null)
                    (mFragment as FragmentMeasure).deviceState(type)
                else
                    startMeasure(type)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }, 100)
    }

    /**
     * Sends the alarm threshold to the service under the SET_HIGH_TEMP data type's ordinal. It
     * does nothing before the service connects, and errors are swallowed.
     */
    fun setHighTemp(highTemp: Float) {
        try {
            if (xbleBinder != null)
                xbleBinder!!.pushFloat(Thermosafer.DataType.SET_HIGH_TEMP.ordinal, highTemp)
        } catch (e: Exception) {
        }

    }


    /**
     * Dismisses only when the dialog is showing, so repeated calls do nothing.
     */
    fun stopProgress() {
        if(dialog.isShowing){
            dialog.dismiss()
        }
    }

    fun showProgress() {
    }


    /**
     * Builds, but does not show, the loading dialog: a horizontal row of an indeterminate spinner
     * and white loading text, with a cancel button that only closes it.
     */
    fun initProgress() {
        val context = this@MainActivity
        // 기본 속성 세팅
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(30, 30, 30, 30)
            gravity = Gravity.CENTER
        }.also {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            it.layoutParams = params

            // 원형 프로그레스바 세팅
            ProgressBar(context).apply {
                isIndeterminate = true
                setPadding(0, 0, 30, 0)
                layoutParams = params
            }.also { pro ->
                // 텍스트 세팅
                val textParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                textParams.gravity = Gravity.CENTER
                TextView(context).apply {
                    text = getString(R.string.alert_loading)
                    setTextColor(Color.parseColor("#ffffffff"))
                    textSize = 20f
                    layoutParams = textParams
                }.also { tv ->
                    // 전체 레이아웃 구성 (프로그레스바, 텍스트)
                    it.addView(pro)
                    it.addView(tv)
                }
            }
        }

        // 얼럿 빌더에 대입 및 옵션 세팅
        AlertDialog.Builder(context).apply {
            setView(layout)
            setNegativeButton(R.string.btn_cancel) { _, _ ->
            }
        }.also { builder ->
            builder.setCancelable(true)
            // Back while the dialog is open asks the service, through the
            // "LocalBrocadcastToService" action, to stop connecting. Returning true consumes the
            // key, so the dialog itself stays open.
            builder.setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(arg0: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Log.i("DevLogB", "MainActivity send msg to service")
                        val intent = Intent("LocalBrocadcastToService")
                        intent.putExtra("msg1", "stop_service_connect")
                        LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(intent)
                        return true
                    }
                    return false
                }
            })
            dialog = builder.create().apply {
                if (window != null) {
                    // Copies the window's attributes and sets both sizes to wrap content, so the
                    // dialog shrinks to fit its spinner and text.
                    WindowManager.LayoutParams().run {
                        copyFrom(window!!.attributes)
                        width = WindowManager.LayoutParams.WRAP_CONTENT
                        height = WindowManager.LayoutParams.WRAP_CONTENT
                        window!!.attributes = this
                    }
                }
            }

        }
    }

    /**
     * Asks whether to reconnect. OK reconnects to the stored MAC through the binder if bound;
     * Cancel shows FragmentMeasure's rescan hint.
     */
    fun showChoiceDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.ask_reconnect)
            .setPositiveButton(R.string.btn_ok) { dialog, _ ->
                dialog.dismiss()
                if (xbleBinder != null) {
                    xbleBinder!!.connect(viewModel.getMac())
                }
            }
            .setNegativeButton(R.string.btn_cancel) { dialog, _ ->
                dialog.dismiss()

                (mFragment as? FragmentMeasure)?.showRecommendRescanning()
            }
            .create()
            .run { this.show() }
    }

    /**
     * 화면전환을 수행하는 메서드.
     *
     * @param frag   전환할 프레그먼트
     * @param bundle 프레그먼트에 전달할 정보
     */
    fun changeFragment(frag: Fragment, bundle: Bundle) {
        // mFragment is updated before the commit, so the receiver sees the new fragment type at
        // once. Replacing with addToBackStack lets back return to the previous screen and keeps
        // onBackPressed's exit check inactive until the stack empties.
        Log.d("DevLogA", "Fragment name : " + frag.toString());
        mFragment = frag.also { it.arguments = bundle }
        supportFragmentManager.beginTransaction()
            .replace(R.id.base_layout, mFragment!!, "${frag.toString()}")
            .addToBackStack(null)
            .commit()
        // Hides the keyboard if a view holds focus, so it does not remain over the new screen.
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                currentFocus!!.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }

    }

    /**
     * Binding needs xbleReceiver so onServiceConnected can register it. If it is null, it is built
     * and this method calls itself again; a failing bindService rebuilds it and retries the same
     * way.
     */
    fun startServiceBind(){
        val thread = Thread.currentThread()
        Log.i("DevLogA","MainActivity : startServiceBind() 호출되었습니다. thread: ${thread.name}")

        if(serviceIntent == null){
                    serviceIntent = Intent(this, ThermoService::class.java).setAction(packageName)
        }


        // Set before every bind, so the service gets the view model's current MAC, which may be
        // null.
        serviceIntent!!.putExtra("macToConnect", viewModel.getMac())
        if (xbleReceiver != null) {
            Log.i("DevLogA","MainActivity : xbleReceiver는 null이 아닙니다 ")
            try {
 Log.i("DevLogA","MainActivity: bindService의 결과는 ${bindService(serviceIntent!!, mConnection, Context.BIND_AUTO_CREATE)}")
            }
            catch (e: Exception) {
                e.printStackTrace();
                if(this.initCallBack()){
                    this.startServiceBind()
                }
            }
        }
        else{
            Log.i("DevLogA","MainActivity : xbleReceiver가 null이므로 초기화합니다 ")
            if(this.initCallBack()){this.startServiceBind() }
        }
    }


    /**
     * Handles a screen change named by flag. "changeUser" stops local commands and opens
     * UserActivity in a new task, "changeDevice" pushes FragmentConnect, and the two device-off
     * flags only log. The progress dialog is hidden at the end for every flag.
     */
    fun changeTask(flag: String) {
        showProgress()
        when (flag) {
            "changeUser" -> {
                // Makes the coming onPause unbind from the service.
                changeUser = true
                LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)

                    val intent = Intent(this, UserActivity::class.java).putExtra("toFinish", true)
                    startActivity(
                        intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                       ))
            }
            "changeDevice" -> {
                DLog.i(javaClass.name,"Change Device is called")
                Log.i("DevLogA", "MainActivity changeTask : 화면을 온도계 선택으로 전환합니다")
                val bundle = Bundle()
                // Passes isStarted=true to FragmentConnect here, whereas onCreate passes false
                // when it opens that fragment first.
                bundle.putBoolean("isStarted", true)
                Log.d("DevLogA","MainActivity changeTask")
                this.changeFragment(FragmentConnect(), bundle)
            }
            "deviceDiscon" -> Log.d("DevLogA","Device Off2")
            "deviceOff" -> Log.d("DevLogA","Device Off")
        }
        stopProgress()
    }

    /**
     * Asks the service to stop the Bluetooth connection; does nothing before binding.
     */
    fun disconnectGattConnection() {
        if (xbleBinder != null) {
            xbleBinder!!.stop()
        }
    }

    /**
     * Unbinds only while bound and clears the flag, so repeated calls do not unbind twice; always
     * returns true.
     */
    fun stopServiceBind(flag: String): Boolean {


            if (flagBoundToThermoService) {
                unbindService(mConnection)
                flagBoundToThermoService = false

            Log.i("DevLogA", "MainActivity stopServiceBind complete ...")
        }
        return true
    }

    /**
     * Connection callbacks for the ThermoService binding. On connect, it wraps the binder,
     * registers xbleReceiver, selects single-device mode and connects to the stored MAC. On
     * disconnect, it unregisters the receiver.
     */
    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder?) {
            val thread = Thread.currentThread()
            Log.i("DevLogA","MainActivity:mConnection onServiceConnected가 호출됨. thread: ${thread.name}")
            if (service != null) {
                flagBoundToThermoService = true
                xbleBinder = XBLEBinder.Stub.asInterface(service).also { binder ->
                    try {
                        binder.registerCallback(xbleReceiver)
                        binder.init(BaseDefine.Bluetooth.BLE_SINGLE)
                        val macAddress = viewModel.getMac()
                        if (macAddress != null) {
                            // A rejected connect request leaves nothing to wait for, so the
                            // progress dialog is closed; a null MAC skips connecting.
                            if (!binder.connect(macAddress)) {
                                stopProgress()
                            }
                        }
                    } catch (e: RemoteException) {
                        DLog.i(binder.javaClass.name,"Unable to initialize Bluetooth")
                    }
                }

            }
        }

        override fun onServiceDisconnected(className: ComponentName) {
            // xbleBinder keeps the old interface after the service drops; only the next
            // onServiceConnected replaces it.
            flagBoundToThermoService = false
            if (xbleBinder != null) {
                try {
                    Log.i("DevLogA","MainActivity, onServiceDisconnected()가 호출되었습니다.")
                    xbleBinder!!.unregisterCallback(xbleReceiver)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }
    }

}
