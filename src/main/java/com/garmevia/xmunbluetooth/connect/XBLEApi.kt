/*
 * Wraps a single Android BLE GATT connection behind one process-wide instance and tracks its phase
 * in gattConnState. Callers call init with a context and listener first, then connect with a MAC
 * address. The GATT connect is posted to the main looper, and results come back through
 * mGattCallback, which updates gattConnState and passes connection changes, services, reads and
 * notifications to XBLEInterface with deviceName as the flag. Most GATT actions are posted to the
 * main-thread handler, so close() clearing that handler also cancels pending connects,
 * disconnects, deferred closes and write retries.
 */
package com.garmevia.xmunbluetooth.connect

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.garmevia.xmunbluetooth.define.BaseDefine
import com.garmevia.xmunbluetooth.utility.DLog

import java.util.UUID

class XBLEApi {
    /**
     * Listener supplied through init. onConnectionStateChange is usually delivered on the main
     * looper through handler. The other four methods are called straight from the GATT callback
     * thread, so implementations must not assume they run on the UI thread.
     */
    interface XBLEInterface {
        fun onServicesDiscovered(flag : String, services: List<BluetoothGattService>)

        fun onCharacterRead(flag : String, characteristic: BluetoothGattCharacteristic)

        fun onCharacterChanged(flag : String, characteristic: BluetoothGattCharacteristic)

        fun onBleStateCheck(flag : String, state: Int)

        fun onConnectionStateChange(flag : String, state: Int)
    }

    /**
     * Set only by init. The lazy bluetoothManager and the broadcasts in mGattCallback read it, so
     * using the instance before init throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Written from the synchronized public methods, from the GATT callback thread and from blocks
     * posted to the main looper, so both accessors lock the instance.
     */
    @get:Synchronized
    @set:Synchronized
    var gattConnState = BaseDefine.STATE_DISCONNECTED
    private var device: BluetoothDevice? = null
    private val bluetoothManager: BluetoothManager by lazy {
        this.context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }

    private val mBluetoothAdapter: BluetoothAdapter by lazy {
        bluetoothManager.adapter
    }

    /**
     * Remembered after a successful connect attempt and used whenever connect receives a null
     * address.
     */
    private var address: String = ""
    var deviceName: String = ""
        private set
    lateinit var xbleInterface: XBLEInterface
    /**
     * Main-looper handler that serialises GATT calls and deferred listener calls. close() empties
     * its queue.
     */
    internal val handler: Handler by lazy{ Handler(Looper.getMainLooper()) }
    /**
     * Read only when a connecting attempt fails, where it suppresses the hide-progress-and-ask
     * broadcast. It is separate from connect's isReconnect parameter, which only decides the
     * show-progress broadcast.
     */
    var isReConnect = false
    /**
     * First assigned inside the block that connect posts, then replaced by the callback's gatt on
     * a successful connection. Calling read, write, notify or supportedGattServices before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var connected_gatt: BluetoothGatt

    /**
     * The holder object is initialised by the JVM on first access, so getXbleApi creates one
     * XBLEApi lazily and returns the same one on every call.
     */
    private object Singleton {
        val xbleApi = XBLEApi()
    }

    companion object {
        @Synchronized
        fun getXbleApi(): XBLEApi {
            return Singleton.xbleApi
        }
    }

    @Synchronized
    fun init(_context: Context, xbleInterface: XBLEInterface) {
        this.context = _context
        this.xbleInterface = xbleInterface
    }

    @Synchronized
    internal fun connect(context:Context, _address: String?, isReconnect: Boolean): Boolean {
        // A null argument reuses the last address that passed this method.
        val address = _address ?: this.address

        // STATE_DISCONNECTED is the only state that allows a new attempt. connect() moves it to
        // STATE_CONNECTING, a successful callback to STATE_CONNECTED, stop() to
        // STATE_DISCONNECTING, and close() or a disconnect back to STATE_DISCONNECTED.
        if (gattConnState != BaseDefine.STATE_DISCONNECTED) {
            Log.i("XLOG", "XBLEApi:: connect -----> DISCONNECTED 상황에서만 연결을 시도함. 연결시도 반려")
            Log.d("XLOG", " connect Log : " + gattConnState)
            return false
        }

        try {
            // If both the remembered address and the argument are empty, both tests are false, the
            // else branch logs and false is returned. A first call with a non-empty argument
            // passes because it differs from the empty remembered value.
            if (!this.address.isEmpty() || address != this.address) {
                Log.i("XLOG", "XBLEApi connect()가 " + address
                        + "를 가진 디바이스객체 생성을 시도합니다")
                // getRemoteDevice throws IllegalArgumentException for a malformed MAC string,
                // which the catch below turns into a false return without changing gattConnState.
                val bluetoothDevice: BluetoothDevice = mBluetoothAdapter.getRemoteDevice(address)
                if (bluetoothDevice == null) {
                    Log.e("XLOG", "XBLEApi connect(), 올바른 MAC주소(" + address
                            + ")가 아니어서 디바이스객체 생성실패했습니다.")
                    return false
                } else if (bluetoothDevice.type == BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
                    Log.e("XLOG", "XBLEApi connect(), DEVICE_TYPE_UNKNOWN. 스캐닝부터 다시해야 합니다.")
                    return false
                } else {
                    device = bluetoothDevice
                    deviceName = bluetoothDevice.name ?: ""
                    this.address = address
                    Log.i("XLOG", "XBLEApi connect(), 디바이스의 GATT 서버에 연결을 시도합니다. 결과는 콜백을 통해 받습니다. Thread: "
                            + Thread.currentThread().name)

                    //연결시도 동작
                    gattConnState = BaseDefine.STATE_CONNECTING

                    // Only a reconnect tells the main screen to show progress. A failure in the
                    // connecting phase later sends hide-progress-and-ask unless the isReConnect
                    // field is set.
                    if (isReconnect)
                    {
                        val localIntent = Intent("LocalBroadcastToMainActivity")
                        localIntent.putExtra("msg1", "show-progress")
                        LocalBroadcastManager.getInstance(context)
                                .sendBroadcast(localIntent)
                    }

                    // autoConnect is false, so Android makes one direct attempt. On API 23 and
                    // later TRANSPORT_LE forces the LE link for dual-mode devices. A true return
                    // only means the attempt was queued, and the outcome arrives in
                    // onConnectionStateChange.
                    handler.post        {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            connected_gatt = bluetoothDevice.connectGatt(context, false, mGattCallback,
                                    BluetoothDevice.TRANSPORT_LE)
                        }
                        else
                        {
                            connected_gatt = bluetoothDevice.connectGatt(context, false,
                                    mGattCallback)
                        }
                    }

                    return true
                }
            } else {
                Log.e("XLOG", "dev, 연결할 온도계의 MAC주소가 있어야 하는데, 없습니다")
                return false
            }
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Reading mBluetoothAdapter builds the lazy manager, so init must have run first.
     */
    fun bluetoothOnCheck() : Boolean {
        //블루투스의 켜짐/꺼짐 상태를 자가 검사해야 함.
        return mBluetoothAdapter.isEnabled
    }

    @Synchronized
    fun stop(closeFlag: Boolean): Boolean {
        try {
            Log.i("XLOG", "XBLEApi, stop() 호출되었습니다. close 시행여부: " + closeFlag)
            // In any other state, nothing is posted and true is still returned. closeFlag only
            // appears in the log.
            if (gattConnState == BaseDefine.STATE_CONNECTED || gattConnState == BaseDefine.STATE_CONNECTING) {
                Log.i("XLOG", "XBLEApi, stop() -- gatt.disconnect()를 실행합니다.")
                // The state changes to STATE_DISCONNECTING only when the disconnect is actually issued, so the
                // callback treats the resulting error as an expected stop.
                handler.post {
                    gattConnState = BaseDefine.STATE_DISCONNECTING

                    connected_gatt.disconnect()
                }
                return true
            }
            return true
        } catch (e: IllegalStateException) {
            Log.e("XLOG", "XBLEApi, stop() IllegalStateException.")
            return false
        } catch (e: Exception) {
            Log.e("XLOG", "XBLEApi, stop() Exception")
            return false
        }

    }

    @Synchronized
    fun close(): Boolean {
        try {
            // The guard lets close run before any connect. Clearing the handler drops pending
            // connects, disconnects, deferred closes and write retries. Resetting the state lets
            // connect start again, and because every exception is swallowed the method always
            // returns true.
            if (::connected_gatt.isInitialized) connected_gatt.close()
            handler.removeCallbacksAndMessages(null)
            gattConnState = BaseDefine.STATE_DISCONNECTED
        } catch (e: Exception) { }
        return true
    }

    private val mGattCallback = object : BluetoothGattCallback() {
        // Runs on the Bluetooth binder thread, so shared state is changed here while listener
        // calls and gatt.close() are posted to the main looper.
        override fun onConnectionStateChange(_gatt: BluetoothGatt, status: Int, _newState: Int) {

            // Any non-zero status lands in the error branch, whatever _newState says, and the
            // state is then reset only when _newState is STATE_DISCONNECTED.
            if (status == BluetoothGatt.GATT_SUCCESS) { //0:GATT SUCCESS   133:GATT ERROR
                Log.i("X.LOG", "XBLEApi, mGattCallback: GATT_SUCCESS")
                if (_newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.i("XLOG", "XBLEApi, mGattCallback: STATE_DISCONNECTED")
                    // The state becomes STATE_DISCONNECTED right away, but the close runs later on the main
                    // looper.
                    gattConnState = BaseDefine.STATE_DISCONNECTED
                    // The disconnect is reported as GATT_CON_CLOSED_WITH_SUCCESS, not as the raw
                    // profile state.
                    handler.post {
                        connected_gatt.close()
                        xbleInterface.onConnectionStateChange(deviceName, BaseDefine.GATT_CON_CLOSED_WITH_SUCCESS)
                    }
                } else if (_newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.i("X.LOG", "XBLEApi, mGattCallback: STATE_CONNECTED")
                    gattConnState = BaseDefine.STATE_CONNECTED
                    // The gatt from the callback replaces the one assigned in connect, so later
                    // operations use the object that actually connected.
                    connected_gatt = _gatt
                    // Passes the raw BluetoothProfile.STATE_CONNECTED value, whereas closures are
                    // reported with BaseDefine codes.
                    handler.post { xbleInterface.onConnectionStateChange(deviceName, _newState) }
                } else {
                    Log.i("X.LOG", "XBLEApi: mGattCallback: 신경쓰지 않아도 되는 상황")
                }
            } else {
                // Called directly on the callback thread before the phase handling below. For
                // example, status 133 while connecting first gives onBleStateCheck(deviceName,
                // 133), then the STATE_CONNECTING branch closes the gatt, may broadcast, and
                // resets the state if _newState is STATE_DISCONNECTED.
                if (status == 8 || status == 133) { //8:GATT_CONN_TIMEOUT    133:UNKNOWN ERROR
                    //연결이 끊어졌을 때, 연결에 문제가 있을 때
                    xbleInterface.onBleStateCheck(deviceName, status)
                }
                Log.i("XLOG", "XBLEApi, mGattCallback: GATT ERROR가 발생: status: " + status + " state: " + _newState)
                Log.i("X.LOG", "XBLEApi $gattConnState")
                // A failure is handled according to the phase it interrupted: while connected the
                // app is told with GATT_CON_DISCONNECTED, while connecting it gets a broadcast, and after stop()
                // the gatt is only closed.
                when (gattConnState) {
                    BaseDefine.STATE_CONNECTED -> {
                        handler.post {
                            _gatt.close()
                            xbleInterface.onConnectionStateChange(deviceName, BaseDefine.GATT_CON_DISCONNECTED)
                        }
                        // If a failure does not report a disconnected state, gattConnState stays
                        // STATE_CONNECTED and connect keeps refusing until close() runs.
                        if (_newState == BluetoothProfile.STATE_DISCONNECTED) {
                            gattConnState = BaseDefine.STATE_DISCONNECTED
                        }
                    }
                    BaseDefine.STATE_CONNECTING -> {
                        handler.post{ _gatt.close() }
                        if (!isReConnect) {
                            val localIntent = Intent("LocalBroadcastToMainActivity")
                            localIntent.putExtra("msg1", "hide-progress-and-ask")
                            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent)
                        }

                        if (_newState != BluetoothProfile.STATE_DISCONNECTED) {
                            Log.i("XLOG", "-----------------<<<<<<<<<<<<<<<<<<<< 이상한 상태 >>>>>>>>>>>>>>>>>>>>>>>----------------- _newState: " + _newState)
                        } else {
                            gattConnState = BaseDefine.STATE_DISCONNECTED
                        }
                    }
                    // Reached after stop() has posted its disconnect. No listener call is made
                    // here, so the caller learns of the stop only through onBleStateCheck for
                    // statuses 8 and 133.
                    BaseDefine.STATE_DISCONNECTING -> {
                        handler.post{_gatt.close()}
                        if (_newState == BluetoothProfile.STATE_DISCONNECTED) {
                            gattConnState = BaseDefine.STATE_DISCONNECTED
                        }
                    }
                }
            }
        } //onConnectionStateChange

        // A failed discovery is only logged, and the listener is not called.
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            Log.i("XLOG", "XBLEApi, mGattCallback: onServicesDiscovered 호출되었습니다. thread: " + Thread.currentThread().name)
            if (status != BluetoothGatt.GATT_SUCCESS) {
                DLog.i(javaClass.name, "onServicesDiscovered received: $status")
                return
            }
            // The list comes from connected_gatt, not from the gatt argument.
            val services = supportedGattServices ?: return
            xbleInterface.onServicesDiscovered(deviceName, services)
        }

        // Failed reads are dropped without notice, so a caller waiting for onCharacterRead gets
        // nothing.
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic,
                                          status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                xbleInterface.onCharacterRead(deviceName, characteristic)
            }
        }

        // Notifications are forwarded at once on the callback thread, and the listener reads the
        // new value from characteristic.
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            xbleInterface.onCharacterChanged(deviceName, characteristic)
        }//onCharacteristicChanged

    }

    /**
     * Each read queries connected_gatt again and throws if no connection has been assigned yet.
     */
    internal val supportedGattServices: List<BluetoothGattService>?
        get() = connected_gatt.services

    internal fun writeCharacter(characteristic: BluetoothGattCharacteristic?, data: ByteArray) {
        Log.d("devuser", " writeCharacter In !!!!  And Character : " + characteristic)
        if (characteristic != null) {

            // Every attempt, including retries, starts 300 ms after it is scheduled. If both write
            // properties are present the acknowledged type wins. If neither is present, writeType
            // keeps its previous value.
            handler.postDelayed({
                characteristic.value = data

                if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE != 0) {
                    characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                } else if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE != 0) {
                    characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                }

                // While writeCharacteristic returns false, the write is retried every 300 ms as long
                // as the connection stands; close() drops a pending retry.
                if (connected_gatt.writeCharacteristic(characteristic))
                    kotlin.io.println("write Success")
                else if (gattConnState == BaseDefine.STATE_CONNECTED)
                    // The retry schedules a new delayed attempt rather than looping. For example,
                    // two refused attempts followed by success issue the write about 900 ms after
                    // the first call. If the state has left STATE_CONNECTED, the data is dropped
                    // silently.
                    writeCharacter(characteristic, data)
            }, 300)
        }
    }

    /**
     * Runs on the caller's thread, and the boolean result is ignored. The value arrives later
     * through onCharacteristicRead, and only when that read succeeds.
     */
    internal fun readCharacter(characteristic: BluetoothGattCharacteristic) {
        Log.d("XLOG", "readCharacter !!!")
        connected_gatt.readCharacteristic(characteristic)
    }

    internal fun notifyCharacter(serviceUuid: UUID, characteristicUuid: UUID, enable: Boolean) {
        Log.d("XLOG", "notifyCharacter !!!")
        try {
            // A missing service, characteristic or descriptor produces a null that is
            // dereferenced. The resulting NullPointerException is caught below, so nothing is
            // enabled and nothing reports it.
            val characteristic = connected_gatt.getService(serviceUuid).getCharacteristic(characteristicUuid)
            connected_gatt.setCharacteristicNotification(characteristic, enable)

            val descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
            // Disabling writes two zero bytes, and enabling uses the platform's
            // notification-enable value. setCharacteristicNotification above only changes local
            // delivery.
            descriptor.value = if (enable) BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE else byteArrayOf(0x00, 0x00)
            connected_gatt.writeDescriptor(descriptor)
        } catch (e: NullPointerException) {
            Log.d("XLOG", "XBLEApi: notifyCharacter, NPE. 그러나 문제없음")
        } //이런 에러가 나도 되는데! 가끔 발생하는 에러입니다.

    }


    //Batter
    internal fun batterNotifyCharacter(serviceUuid: UUID, characteristic: BluetoothGattCharacteristic, enable: Boolean) {
        // Unlike notifyCharacter, this uses a characteristic object the caller already holds, so
        // serviceUuid is not used for a lookup. Any exception, including a missing descriptor, is
        // only logged.
        try {
            Log.d("batterNotifyCharacter", " batterNotifyCharacter !!!!")
            connected_gatt.setCharacteristicNotification(characteristic, true)

            val descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            connected_gatt.writeDescriptor(descriptor)
        } catch (e: Exception) {
            Log.e("XLOG", " XBLEApi: notifyCharacter")
        }

    }
}//class
