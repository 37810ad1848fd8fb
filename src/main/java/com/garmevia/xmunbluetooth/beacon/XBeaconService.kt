/*
 * Abstract Android service that runs beacon scanning through XBeaconApi and exposes it to other
 * processes through an XBLEBinder stub. Each start command reads the service type and BLE mode
 * from intent extras and runs init. Init picks the shared or a private XBeaconApi and registers
 * this service as its listener. Binder calls are forwarded to the protected methods below.
 * Subclasses receive onBeaconData, configure filtering with setMac and setDevice, and override the
 * push methods. onTaskRemoved and the stop action end scanning and stop the service.
 */
package com.garmevia.xmunbluetooth.beacon

import android.app.Service
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.IBinder
import android.os.RemoteCallbackList

import com.garmevia.xmunbluetooth.XBLEBinder
import com.garmevia.xmunbluetooth.XBLEReceiver
import com.garmevia.xmunbluetooth.define.BaseDefine
import com.garmevia.xmunbluetooth.define.DevicesControl
import com.garmevia.xmunbluetooth.utility.DLog
import com.garmevia.xmunbluetooth.utility.NotiControl

abstract class XBeaconService : Service(), XBeaconApi.XBeaconInterface {
    /**
     * Updated on every start command and read later by onTaskRemoved to decide whether the service
     * survives task removal.
     */
    private var serviceType = BaseDefine.Action.TYPE.SERVICE_DEFAULT

    /**
     * Holds the remote receivers registered through the binder; subclasses can broadcast beacon
     * data to them.
     */
    protected val callBacks = RemoteCallbackList<XBLEReceiver>()
    /**
     * Assigned only by init; connect, stop, setMac and setDevice throw if they are called before
     * the first init.
     */
    protected lateinit var xBeaconApi : XBeaconApi

    override fun onBind(intent: Intent): IBinder? {
        DLog.d(this::class.java.name, "onBind..")

        // Binding succeeds only when the intent action equals the app's package name; any other
        // action gets null, so that bind is refused.
        return if(intent.action == packageName){
            mBinder
        }else{
            null
        }
    }

    override fun onUnbind(intent: Intent): Boolean {
        DLog.d(this::class.java.name, "onUnbind..")
        return super.onUnbind(intent)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // Missing extras fall back to SERVICE_DEFAULT and BLE_SINGLE.
        serviceType = intent.getIntExtra("service_type", BaseDefine.Action.TYPE.SERVICE_DEFAULT)

        val servicemode = intent.getIntExtra("ble_type", BaseDefine.Bluetooth.BLE_SINGLE)
        // Init runs on every start command. With BLE_MULTI, each start or redelivery replaces
        // xBeaconApi with a new instance.
        init(servicemode)

        // a foreground service type runs in the foreground
        if(serviceType == BaseDefine.Action.TYPE.SERVICE_FOREGROUND)
        {
            // The stop action is handled only for a foreground service. For other types, a stop intent
            // just runs init again.
            startForeground(1, NotiControl(this).getNoti())

            try {
                if(intent.action == "service_stop") {
                    try {
                        serviceStop()
                    } catch (e: Exception) {
                        println("onStartCommand-not connect")
                        serviceStop()
                    }
                }
            }catch (e:Exception) {
                println("no intent")
            }
        }

        // If the process is killed, the system restarts the service and redelivers the last
        // intent, which runs init again with the same extras.
        return START_REDELIVER_INTENT
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        DLog.d(this::class.java.name, "onTaskRemoved")
        // A foreground service keeps running after its task is swiped away.
        if(serviceType != BaseDefine.Action.TYPE.SERVICE_FOREGROUND) {
           serviceStop()
        }
    }

    private fun serviceStop() {
        // The guard skips scanStop when no init has happened, which would otherwise throw on the
        // lateinit field.
        if (::xBeaconApi.isInitialized) stop()
        // Passing true also removes the notification posted by startForeground.
        stopForeground(true)
        stopSelf()
    }

    private val mBinder = object : XBLEBinder.Stub() {
        override fun registerCallback(callback: XBLEReceiver?): Boolean {
            // A null callback returns false without touching the list; otherwise the result of
            // RemoteCallbackList.register is returned.
            return callback?.let { callBacks.register(it) }?:false
        }

        override fun unregisterCallback(callback: XBLEReceiver?): Boolean {
            return callback?.let { callBacks.unregister(it) }?:false
        }

        override fun init(service_mode : Int): Boolean {
            return this@XBeaconService.init(service_mode)
        }

        override fun connect(address: String): Boolean {
            return this@XBeaconService.connect(address)
        }

        override fun getGattConnectionState(): Int {
            return this@XBeaconService.getGattConnectionState()
        }

        override fun stop(): Boolean {
            return this@XBeaconService.stop()
        }

        override fun pushFloat(dataType: Int, value: Float) {
            this@XBeaconService.pushFloat(dataType, value)
        }

        override fun pushInt(dataType: Int, value: Int) {
            this@XBeaconService.pushInt(dataType, value)
        }

        override fun pushString(dataType: Int, value: String) {
            this@XBeaconService.pushString(dataType, value)
        }
    }

    // BLE_SINGLE uses the shared instance, BLE_MULTI a private one
    protected open fun init(service_mode : Int) : Boolean {
        // Unknown modes fall back to the shared instance. On that instance, mac, device and the
        // listener are shared, so the last init's listener wins. A private instance's scan stops
        // before it is replaced.
        if (::xBeaconApi.isInitialized && xBeaconApi !== XBeaconApi.singleton) stop()
        xBeaconApi = when(service_mode) {
            BaseDefine.Bluetooth.BLE_SINGLE -> { XBeaconApi.singleton }
            BaseDefine.Bluetooth.BLE_MULTI -> { XBeaconApi() }
            else -> XBeaconApi.singleton
        }
        return xBeaconApi.init(this, this)
    }

    /**
     * Starts the filtered scan and always returns true; matches arrive later through onBeaconData.
     */
    protected fun connect(address: String) : Boolean {
        xBeaconApi.scanStart()
        return true
    }

    protected fun stop(): Boolean {
        xBeaconApi.scanStop()
        return true
    }

    /**
     * Writes to whichever instance init chose; on the shared instance this filter also applies to
     * every other user of it.
     */
    protected fun setMac(mac: String)
    {
        xBeaconApi.mac = mac
    }

    protected fun setDevice(device: DevicesControl)
    {
        xBeaconApi.device = device
    }

    /**
     * The default only logs; binder push calls end here unless a subclass overrides it.
     */
    protected open fun pushFloat(dataType: Int, value: Float) {
        DLog.i(this::class.java.name, "pushFloat dataType : $dataType, BaseDefine : $value\n" + "You should override 'protected void pushFloat(int dataType, float value)'")
    }

    protected open fun pushInt(dataType: Int, value: Int) {
        DLog.i(this::class.java.name, "pushInt dataType : $dataType, BaseDefine : $value\n" + "You should override 'protected void pushInt(int dataType, int value)'")
    }

    protected open fun pushString(dataType: Int, value: String) {
        DLog.i(this::class.java.name, "pushString dataType : $dataType, BaseDefine : $value\n" + "You should override 'protected void pushString(int dataType, String value)'")
    }

    /**
     * Always reports STATE_DISCONNECTED, whatever the scan state.
     */
    protected fun getGattConnectionState(): Int {
        return BluetoothProfile.STATE_DISCONNECTED
    }
}
