/*
 * Base bound service for a single BLE device link. It relays client commands from an AIDL binder
 * to a shared XBLEApi object, and receives that object's connection callbacks through
 * XBLEApi.XBLEInterface. onCreate must register this service as the listener via init before any
 * connect call. Retries, delayed timeouts and GATT calls all go through one main-looper handler,
 * so clearing that handler cancels all of them together. Connection changes reach subclasses
 * through the abstract onBle* hooks, and reach other components as local broadcasts.
 */
package com.garmevia.xmunbluetooth.connect

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteCallbackList
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.garmevia.xmunbluetooth.XBLEBinder
import com.garmevia.xmunbluetooth.XBLEReceiver
import com.garmevia.xmunbluetooth.define.BaseDefine
import com.garmevia.xmunbluetooth.utility.DLog

import java.util.UUID

/**
 * Subclasses supply the onBle* hooks and may override the push* methods and the characteristic
 * callbacks to handle device data.
 */
abstract class XBLEService : Service(), XBLEApi.XBLEInterface {
    private var serviceType = BaseDefine.Action.TYPE.SERVICE_DEFAULT
    protected fun getDeviceName():String{
        return xbleApi.deviceName
    }
    /*
      ble 기기 연결에 따른 변수
     */
    protected val xbleApi: XBLEApi by lazy {
        XBLEApi.getXbleApi()
    }
    /**
     * This flag pair records the last reported transition. disconnectAlarm starts true, so
     * disConnRunnable fires onBleDisconnect only after a connect has set it false. connectAlarm is
     * updated but gates nothing here.
     */
    private var connectAlarm = false
    private var disconnectAlarm = true
    /**
     * removeCallbacksAndMessages(null) on this handler drops everything queued on it: reconnect
     * loops, the 5-minute timeout, disConnRunnable and pending discoverServices posts.
     */
    private val handler: Handler by lazy{
        Handler(Looper.getMainLooper())
    }

    /**
     * Counts retries made from STATE_DISCONNECTED events. It resets to 0 on a successful connect
     * and after the tenth retry.
     */
    private var numReconAttempt = 0
    private var macToConnect: String? = null
    /**
     * connect sets this back to false before returning, so it only blocks calls that overlap an
     * xbleApi.connect already in progress.
     */
    private var isConnecting = false
    private var reConnectTime = 0

    /*
    서비스에서 Activity로 콜백을 호출하기 위한 변수
     */
    protected val callBack: RemoteCallbackList<XBLEReceiver> = RemoteCallbackList();


    override fun onBind(intent: Intent): IBinder? {

        Log.i("BJY", "XBLEService: onBind, intent action is " + intent.action);
        // A bind is accepted only when the intent action equals this app's package name. Any other
        // action gets null and no binder.
        if(intent.action == packageName){
            DLog.d(javaClass.name, "onBind.." + packageName)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                reConnectTime =1000
            }else{
                reConnectTime = 300
            }
            return mBinder
        }else{
            return null
        }
    }


    override fun onUnbind(intent: Intent): Boolean {
        //언바인드되면 연결을 중지한다.
        DLog.d(javaClass.name, "onUnbind..")
        Log.i("BJY", "XBLEService: onUnbind, stop()을 호출하여 BluetoothGatt connection을 중지합니다.")
        // stop runs onBleStop and then xbleApi.stop(false) before isfinish is set. After that,
        // disConnRunnable and deviceOff do nothing.
        stop()
        isfinish = true
        return super.onUnbind(intent)
    }
    override fun onTaskRemoved(rootIntent: Intent) {
        // serviceType is never changed from SERVICE_DEFAULT in this class, so removing the task always leaves
        // the foreground state.
        if(serviceType != BaseDefine.Action.TYPE.SERVICE_FOREGROUND )   {
            DLog.d(javaClass.name, "onTaskRemoved")
            serviceStop()
        }
    }
    private fun serviceStop() {
        // stopForeground(true) removes the notification but does not stop the service itself.
        stopForeground(true)
    }


    /*
   * 초기화
   * */
    override fun onCreate() {
        super.onCreate()
        Log.i("BJY", "XBLEService: onCreate(). init(BLE_SINGLE)를 수행합니다")
        // Running init here means xbleApi already has this service as its listener before any
        // client can bind and call connect.
        init(BaseDefine.Bluetooth.BLE_SINGLE)
    }

    override fun onDestroy() {
        DLog.d(javaClass.name, "Service is onDestroy..")
        // The link is closed before the handler is cleared, so no queued retry can reopen it after
        // destruction.
        xbleApi.close()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy();
    }

    /**
     * Binder calls come from client processes and delegate to the service methods. A null callback
     * is rejected with false. RemoteCallbackList.register also returns false for a callback that
     * is already registered.
     */
    private val mBinder: XBLEBinder.Stub = object : XBLEBinder.Stub() {
        override fun registerCallback(callback: XBLEReceiver?): Boolean {
            var rc = false
            if (callback != null) {
                rc = callBack.register(callback)
            }
            return rc
        }

        override fun unregisterCallback(callback: XBLEReceiver?): Boolean {
            var rc = false
            if (callback != null) {
                rc = callBack.unregister(callback)
            }
            return rc
        }

        override fun init(service_mode: Int): Boolean {
            return this@XBLEService.init(service_mode)
        }

        override fun connect(address: String): Boolean {
            Log.i("yong","XBLEService connect? ...")
            // Client-initiated connects pass true, while internal retries from reConnectProc and
            // STATE_DISCONNECTED pass false.
            return this@XBLEService.connect(address,true)
        }

        override fun stop(): Boolean {
            return this@XBLEService.stop()
        }

        override fun getGattConnectionState():Int{
            return this@XBLEService.getGattConnectionState();
        }

        override fun pushFloat(dataType: Int, value: Float) {
            this@XBLEService.pushFloat(dataType, value)
        }

        override fun pushInt(dataType: Int, value: Int) {
            this@XBLEService.pushInt(dataType, value)
        }

        override fun pushString(dataType: Int, value: String) {
            this@XBLEService.pushString(dataType, value)
        }
    }

    /*
    XBLEApi를 초기화한다
     */
    protected open fun init(service_mode: Int): Boolean {
        Log.i("BJY", "XBLEService init()이 호출되었습니다")
        xbleApi.init(this@XBLEService, this@XBLEService)
        return true
    }



    /**
     * Returns the result of xbleApi.connect. If it fails and Bluetooth is off, the system enable
     * dialog opens. NEW_TASK is needed because the activity starts from a service context.
     */
    protected fun connect(address: String, isReconnect: Boolean): Boolean {
        Log.i("yong","XBLEService entered connect")
        if (isConnecting) {
            return false;
        }
        isConnecting = true;
        Log.i("BJY", "XBLEService: 저장된 mac주소 [" + address + "]에 연결을 시도합니다.");
        // The address is saved before the attempt, so later retries reuse it even when this
        // attempt fails.
        addressForReconnect = address
        val rc = xbleApi.connect(this, address, isReconnect)
        if (rc) {
            Log.i("yong","Connect with " + xbleApi.deviceName)
            DLog.i(javaClass.name, "Connect with " + xbleApi.deviceName)
        } else {
            if (!xbleApi.bluetoothOnCheck()) {
                startActivity(
                    Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                );
            }
        }
        isConnecting = false;
        return rc;
    }

    protected fun getGattConnectionState(): Int {
        return xbleApi.gattConnState
    }

    protected fun stop(): Boolean {
        Log.i("BJY", "XBLEService stop() 호출되었습니다")
        onBleStop()
        return xbleApi.stop(false)
    }

    private var isfinish = false
    private var addressForReconnect: String = ""


    /**
     * Posted on GATT_CON_DISCONNECTED. It reports a disconnect to the subclass at most once per
     * connection, because it sets disconnectAlarm until the next STATE_CONNECTED clears it.
     */
    private var disConnRunnable: Runnable = object : Runnable {
        override fun run() {
            //서비스가 언바인드된 후에는 실행하지 않는다.
            if(isfinish) return
            if (!disconnectAlarm) {
                disconnectAlarm = true
                connectAlarm = false
                onBleDisconnect()
            }
        }
    }

    /**
     * Moves the flags to the disconnected state without calling onBleDisconnect, so a later
     * disConnRunnable stays silent.
     */
    protected fun deviceOff(){
        if(isfinish) return
        if(!disconnectAlarm){
            connectAlarm = false;
            disconnectAlarm = true;
        }
    }


    /**
     * Each run tries connect() and then posts itself again after 3000 ms, so retries go on every 3
     * s. Only a STATE_CONNECTED event or stopReConnectProc() ends them, because both clear
     * every callback on handler.
     */
    @Synchronized
    private fun reConnectProc() {
        // Set before every attempt so xbleApi can tell loop retries from fresh connects.
        xbleApi.isReConnect = true
        Log.i("yong","XBLEService reconnect")
        connect(addressForReconnect, false)
        handler.postDelayed(object : Runnable {
            override fun run() {
                reConnectProc()
            }
        }, 3000)



    }


    fun stopReConnectProc() {
        // The link closes first, and then the loop, any pending timeout and queued posts are
        // cancelled.
        xbleApi.close()
        handler.removeCallbacksAndMessages(null) //토큰이 null이므로 모든 콜백 및 메시지를 삭제
        xbleApi.isReConnect = false
    }

    //XBLEInterface

    //연결에 따른 state를 구분
    override fun onConnectionStateChange(flag: String, state: Int) {
        Log.i("BJY", "XBLEService onConnectionStateChange state: " + state)

        when (state) {
            // 연결됨
            BluetoothProfile.STATE_CONNECTED ->{
                Log.d("CHJ", "BluetoothProfile.STATE_CONNECTED")
                // This clears the reconnect loop and the 5-minute timeout first, so neither runs
                // after the link is back.
                handler.removeCallbacksAndMessages(null)
                Log.i("yong","xbleservice state connected")
                Log.i("BJY", "XBLEService: onConnectionStateChange, 연결에 성공하였습니다.")
                numReconAttempt = 0

                // discoverServices is posted to the main thread rather than called inside this
                // callback.
                handler.post { xbleApi.connected_gatt.discoverServices() }
                Log.i(
                    "BJY",
                    "XBLEService:: onConnectionStateChange, discoverServices를 호출했습니다. "
                )


                if (!connectAlarm) {
                    connectAlarm = true
                    disconnectAlarm = false
                }
                // onBleConnect runs on every STATE_CONNECTED event, whatever the state of
                // connectAlarm.
                onBleConnect()
            }

            // GATT 연결이 정상적으로 닫힘
            BaseDefine.GATT_CON_CLOSED_WITH_SUCCESS ->{
                Log.d("CHJ", "BluetoothProfile.GATT_CON_CLOSED_WITH_SUCCESS")
                Log.i("BJY", "LocalBroadcastToMainActivity change-to-fragconnect-or-user를 발송합니다.")
                // Receivers must register this exact action string and read the extra under
                // "msg1".
                val intent = Intent("LocalBroadcastToMainActivity")
                intent.putExtra("msg1", "change-to-fragmentConnect-or-user")
                LocalBroadcastManager.getInstance(this@XBLEService).sendBroadcast(intent)

            }

            // GATT 연결이 끊김: 재연결을 반복하고 5분 후 서비스에 중지를 알린다
            BaseDefine.GATT_CON_DISCONNECTED ->{
                Log.d("CHJ", "BluetoothProfile.GATT_CON_DISCONNECTED")

                // The order here is: the subclass hook, the queued disconnect notice, an immediate
                // retry that then repeats every 3 s, and finally the timeout.
                onBleWTFStop()
                handler.post(disConnRunnable)
                Log.i("BJY", "XBLEService, onConnectionStateChange, GATT_CON_DISCONNECTED")
                reConnectProc()
                // 5*1000*60 = 300000 ms, or 5 minutes. Clearing the handler on STATE_CONNECTED also
                // cancels this timeout, so the stop message goes out only if no connection comes
                // back in time. Each GATT_CON_DISCONNECTED event posts another timeout.
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        Log.i("yong","XBLEService stop reconnect: time out")
                        Log.i("yong","XBLEService send msg to Thermoservice")
                        // This action string differs from the MainActivity broadcasts, so a
                        // receiver must register it exactly as written.
                        val intent = Intent("LocalBrocadcastToService")
                        intent.putExtra("msg1", "stop_service_connect")
                        LocalBroadcastManager.getInstance(this@XBLEService).sendBroadcast(intent)

                    }
                }, (5*1000*60).toLong())
            }

            // 중지
            BaseDefine.STATE_STOP ->{
                // onBleStop runs only when xbleApi.close reports true.
                if (xbleApi.close()) {
                    Log.d("CHJ", "BluetoothProfile.STATE_STOP")
                    onBleStop()
                }

            }
            // 연결 끊김: 최대 10회까지 재연결을 시도한다
            BluetoothProfile.STATE_DISCONNECTED ->{
                Log.d("CHJ", "BluetoothProfile.STATE_DISCONNECTED")
                // Pre-increment counts this attempt. Events 1 to 10 each call connect. The 11th
                // resets the count to 0 without connecting, so the next disconnect starts a fresh
                // run of ten.
                if (++numReconAttempt <= 10) {
                    Log.i("BJY", "재연결을 시도합니다. 회수: " + numReconAttempt)
                    connect(addressForReconnect, false)
                } else {
                    Log.i("BJY", "연결을 포기합니다.--------------------->")
                    numReconAttempt = 0
                }
            }
        }
    }


    /**
     * Ignores flag and state and only posts a broadcast to the main screen. The abstract
     * no-argument onBleStateCheck is a separate method that is not called here.
     */
    override fun onBleStateCheck(flag: String, state: Int) {
        Log.d("BJY","here?")

        handler.post(object: Runnable{
            override fun run() {
                Log.i("BJY","XBLEService disconnect error 8 || 133")
                val intent =  Intent("LocalBroadcastToMainActivity")
                intent.putExtra("msg1", "img_ble_change_disconnect")
                LocalBroadcastManager.getInstance(this@XBLEService).sendBroadcast(intent)
            }
        })
    }

    /**
     * These hooks run on the thread that delivers onConnectionStateChange, except onBleStop, which
     * also runs from stop.
     */
    protected abstract fun onBleConnect()
    protected abstract fun onBleDisconnect()
    protected abstract fun onBleStateCheck()
    protected abstract fun onBleStop()
    protected abstract fun onBleWTFStop()

    /**
     * These overrides stay open, so a subclass can override them to handle read results and
     * notifications.
     */
    override fun onCharacterRead(flag: String, characteristic: BluetoothGattCharacteristic) {
    }

    override fun onCharacterChanged(flag: String, characteristic: BluetoothGattCharacteristic) {
    }

    protected fun readCharacter(characteristic: BluetoothGattCharacteristic) {
        xbleApi.readCharacter(characteristic)
    }

    protected fun writeCharacter(characteristic: BluetoothGattCharacteristic, data: ByteArray) {
        xbleApi.writeCharacter(characteristic, data)
    }

    protected fun notifyCharacter(
        serviceUuid: UUID,
        characteristicUuid: UUID,
        enable: Boolean
    ) {
        xbleApi.notifyCharacter(serviceUuid, characteristicUuid, enable)
    }

    /**
     * Binder pushFloat, pushInt and pushString calls end up here, and these defaults only log, so
     * a subclass must override them to act on the values.
     */
    protected open fun pushFloat(dataType: Int, value: Float){
        DLog.i(javaClass.name, "pushFloat dataType : " + dataType + ", BaseDefine : " + value +
                "\nYou should override 'protected void pushFloat(int dataType, float value)'")
    }

    protected open fun pushInt(dataType: Int, value: Int){
        DLog.i(javaClass.name, "pushInt dataType : " + dataType + ", BaseDefine : " + value +
                "\nYou should override 'protected void pushInt(int dataType, int value)'")
    }

    protected open fun pushString(dataType: Int, value: String){
        DLog.i(javaClass.name, "pushString dataType : " + dataType + ", BaseDefine : " + value +
                "\nYou should override 'protected void pushString(int dataType, String value)'")
    }

    /**
     * This passes the characteristic object, whereas notifyCharacter takes a characteristic UUID.
     */
    protected fun batterNotifyCharacter(serviceUuid: UUID, characteristic: BluetoothGattCharacteristic, enable: Boolean) {
        xbleApi.batterNotifyCharacter(serviceUuid, characteristic, enable)
    }
}
