/*
 * Turns the GATT traffic of a BLE thermometer into temperature and battery callbacks, on top of
 * XBLEService. When services are discovered, it subscribes to the temperature characteristic,
 * reads the device-information and battery-level characteristics, writes two frames to 0xfff3 and
 * enables notifications on 0xfff4. Notifications arrive in onCharacterChanged, which routes them
 * to getTemp or getBattery. getTemp scales the raw value by the version that was derived from the
 * device name, checks it against the thresholds and starts a battery read whose result returns
 * through onCharacterRead. Alarm callbacks are posted 200 ms later on a main-looper handler, which
 * onMeasureStop and onDestroy empty.
 */
package com.garmevia.xmunbluetooth.thermosafer.connect

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garmevia.xmunbluetooth.connect.XBLEService
import com.garmevia.xmunbluetooth.thermosafer.define.Thermosafer
import com.garmevia.xmunbluetooth.thermosafer.define.ThermosaferControl
import com.garmevia.xmunbluetooth.utility.DLog
import java.nio.charset.Charset
import java.util.Locale
import java.util.UUID
import kotlin.experimental.and
import kotlin.math.pow

open class ThermosaferService : XBLEService() , Thermosafer {

    /**
     * Set from getDeviceName() in init and again on every onBleConnect. It picks the divisor in
     * getTemp, and its ordinal, as a string, is the versionName passed to each temperature and
     * battery callback.
     */
    var version =  Thermosafer.VERSION.__0
        private set
    val deviceDataHead = 15
    val deviceDataTail = 0
    var mytestList =  ArrayList<Byte>()
    val deviceData = "garmevia xst400 01"
    /**
     * Set only when discovery finds 0x2a19 inside service 0x180f. getTemp re-reads it after each
     * temperature and tolerates its absence by catching the NullPointerException thrown by !!.
     */
    private var mBatteryCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * These thresholds are compared inclusively in getTemp and getBattery. They start at the
     * Thermosafer defaults and change only through the set and push methods.
     */
    private var TS_HIGHTEMP =  Thermosafer.DEFAULT_HIGH_TEMP
    private var TS_LOWTEMP =  Thermosafer.DEFAULT_LOW_TEMP
    private var TS_LOWBATTERY =  Thermosafer.DEFAULT_LOW_BATTERY
    /**
     * Bound to the main looper, so delayed alarms and the repeated notify run on the main thread.
     * removeCallbacksAndMessages(null) drops whatever is still pending.
     */
    val nHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Holds the 0xfff3 characteristic once discovery has written to it.
     */
    var fff3 : BluetoothGattCharacteristic? = null

    /**
     * 현재 서비스가 실행된 상태에서 체온계 버전을 확인하기 위해서 문자열 장치명으로 타입을 저장합니다.
     * 최초에 실행되면 init()함수가 호출되면서 버전이 결정됩니다.
     */
    override fun init(service_mode: Int): Boolean {
        super.init(service_mode)
        Log.i("BJY","ThermosaferService init()이 호출되었습니다.")
        // The cast throws ClassCastException if ThermosaferControl.version returns anything other
        // than a Thermosafer.VERSION.
        version = ThermosaferControl.version(getDeviceName()) as Thermosafer.VERSION
        Log.i("yong","xmun thermoservice init version -> $version")
        return true
    }

    // **EVENT: NOTIFY
    // 체온 특성 값을 버전별 배율로 변환하여 체온 이벤트를 전달합니다.
    private fun getTemp(characteristic: BluetoothGattCharacteristic) {
        // Keeps only the first dash-separated group of the lowercase UUID, e.g.
        // 00002a1e-0000-1000-8000-00805f9b34fb becomes 00002a1e. Both SIG temperature
        // characteristics match: 0x2a1c Temperature Measurement and 0x2a1e Intermediate
        // Temperature.
        val uuid = characteristic.uuid.toString().lowercase(Locale.US).split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        when (uuid) {
            "00002a1c", "00002a1e" -> {
                // Skips the first byte and reads the next four as a little-endian unsigned 32-bit
                // integer.
                var value = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 1).toLong()
                Log.d("BJY"," value : $value")

                var tVal = 0f
                // Only _6XXXX reports hundredths; every other version reports tenths. For example,
                // raw 365 gives 36.5 on __0, and raw 3650 gives 36.5 on _6XXXX.
                when (version) {
                    Thermosafer.VERSION.__0 -> tVal = value / 10.0f
                    Thermosafer.VERSION._XXX-> tVal = value / 10.0f
                    Thermosafer.VERSION._3XXX-> tVal = value / 10.0f
                    Thermosafer.VERSION._4XXX-> tVal = value / 10.0f
                    Thermosafer.VERSION._5XXX-> tVal = value / 10.0f
                    Thermosafer.VERSION._6XXXX-> tVal = value / 100f
                }

                // Every temperature starts a battery read. Its result arrives in onCharacterRead
                // and reaches getBattery with -1.
                try {
                    readCharacter(mBatteryCharacteristic!!)
                } catch (e: NullPointerException) {
                    DLog.i(javaClass.name, "배터리 측정 불가 펌웨어")
                }

                // A rejected reading raises no event at all, not even onTempReceive.
                if (returnTempCheck(tVal)) {
                    try {
                        // The order matters: 100 or more always shuts down and never raises a high
                        // alarm. With TS_HIGHTEMP 37.5, a reading of 38.0 posts onTempHigh, while
                        // 36.0 (above the low threshold) raises no alarm.
                        when {
                            // After deviceOff, onMeasureDeviceOff and stopReConnectProc, execution
                            // still continues to onTempReceive, so the shutdown reading is
                            // reported too.
                            tVal >= 100f -> {
                                deviceOff()
                                onMeasureDeviceOff()
                                stopReConnectProc()
                            }
                            // Because alarms are posted 200 ms later, onTempReceive runs first,
                            // and a stop or destroy within that window cancels them.
                            tVal >= TS_HIGHTEMP -> nHandler.postDelayed( { onTempHigh(version.ordinal.toString(), tVal)}, 200)
                            tVal <= TS_LOWTEMP -> nHandler.postDelayed( { onTempLow(version.ordinal.toString(), tVal)}, 200)
                        }
                    } catch (e: Exception) {
                    }
                    //EVENT
                    onTempReceive(version.ordinal.toString(), tVal)
                }
            }
        }
    }

    /**
     * Reads the byte as a signed 8-bit value through unsignedToSigned, e.g. 0xF0 becomes 240, then
     * -16.
     */
    open fun signedByteToInt(b: Byte): Int {
        return unsignedToSigned(unsignedByteToInt(b),8)
    }

    open fun sumTest(a: Int,b: Int): Float {

        // Joins the two integers as text around a dot: (36, 5) gives "36.5", which is 36.5f. (36,
        // 50) also gives 36.5f. A negative b produces text like "36.-5", which throws
        // NumberFormatException.
        return a.toString().plus(".").plus(b.toString()).toFloat()
    }



    open fun getTest2(byteArray: ByteArray): Int {
        // Byte.and with 0xFF.toByte() (which is -1) leaves the first byte unchanged, so the high
        // byte keeps its sign while the low byte is lifted into 0..255. For example, [0x01, 0x2C]
        // gives 256 + 44 = 300, and [0xFF, 0x00] gives -256.
        return ((byteArray[0].and(0xFF.toByte())) * 256) + (if (byteArray[1] < 0) byteArray[1] + 256 else byteArray[1].toInt())
    }

    /**
     * Masks to the low eight bits, so a negative byte maps into 0..255, e.g. -1 becomes 255.
     */
    open fun unsignedByteToInt(b: Byte) = b.toInt() and 0xFF

    /** 2's complement */
    private fun unsignedToSigned(unsigned: Int, size: Int): Int {
        var unsigned = unsigned
        // In `1 shl size - 1` the shift count is size - 1, because infix shl binds looser than
        // minus. When the top bit is set, the result is -(2^(size-1) - low bits). For size 8 and
        // input 240: sign is 128, mask is 127, 128 - 112 = 16, so the result is -16.
        val sign: Int = unsigned and (1 shl size - 1)
        if (sign != 0) {
            val mask = (1 shl size - 1) - 1
            unsigned = (1 shl size - 1) - (unsigned and mask)
            unsigned = unsigned * -1
        }
        return unsigned
    }

    private fun bytesToFloat(b0: Byte, b1: Byte, b2: Byte, b3: Byte):Float {
        // Builds a 24-bit signed mantissa with b2 as the high byte, b0 as the middle byte and b1
        // as the low byte. b3 is a signed decimal exponent. For example, b0 0x01, b1 0x6D, b2
        // 0x00, b3 -1 gives 365 × 10^-1 = 36.5.
        val mantissa: Long = unsignedToSigned(
            unsignedByteToInt(b1) + unsignedByteToInt(b0).shl(8) + unsignedByteToInt(b2).shl(16), 24
        ).toLong()


        val exponent: Int = b3.toInt()

        return (mantissa * 10.0.pow(exponent.toDouble())).toFloat()
    }

    private fun bytesToFloat2(b0: Byte, b1: Byte):Float {
        // A big-endian 16-bit signed value with b0 high and an exponent fixed at zero. For
        // example, 0x01, 0x6D gives 365.0, and 0xFF, 0xFF gives -1.0.
        val mantissa: Long = unsignedToSigned(
            unsignedByteToInt(b0).shl(8) + unsignedByteToInt(b1), 16
        ).toLong()


        val exponent: Int = 0

        return (mantissa * 10.0.pow(exponent)).toFloat()
    }

    open fun ordBytesToFloat(b0: Byte, b1: Byte):Float {
        // The signed 12-bit mantissa uses b0 as its low byte and the low nibble of b1 as its top
        // four bits.
        val mantissa: Long = unsignedToSigned(
            unsignedByteToInt(b0) + (unsignedByteToInt(b1) and 0xf).shl(8), 12
        ).toLong()

        // The high nibble of b1 is a signed 4-bit exponent. For example, b0 0x6D and b1 0xF1 give
        // mantissa 0x16D = 365 and exponent 0xF = -1, so the result is 36.5.
        val exponent: Int =
            unsignedToSigned(unsignedByteToInt(b1).shr(4), 4)

        return (mantissa * 10.0.pow(exponent.toDouble())).toFloat()
    }


    fun byteToFloat(byteArray: List<Byte>, devideValue : Float): Float {
        try {
            ordBytesToFloat(byteArray[0], byteArray[1])


            // Computes the two leading bytes the same way as getTest2, then divides by
            // devideValue: [0x01, 0x6D] with 10f gives 36.5. A NumberFormatException returns
            // 1000f. A list shorter than two throws IndexOutOfBoundsException, which is not
            // caught.
            return ((byteArray[0].and(0xFF.toByte())) * 256 + (if (byteArray[1] < 0) byteArray[1] + 256 else byteArray[1].toInt())) / devideValue
        } catch (e: NumberFormatException) {
            println("NumberFormatException 작동됨")

            return 1000f
        }
    }

    private fun getBattery(characteristic: BluetoothGattCharacteristic , value:Int) {
        // A negative value, as onCharacterRead sends with -1, means the level comes from the first
        // byte of the characteristic, read as a signed Byte. Any other value is a level already
        // decoded by onCharacterChanged.
        if (value < 0) {
            val batteryVal = characteristic.value[0]
            // Inclusive comparison: with TS_LOWBATTERY at 20, a level of 20 posts onBatteryLow
            // after 200 ms. onBatteryReceive still fires immediately for every reading.
            if (batteryVal <= TS_LOWBATTERY) {
                //EVENT
                try {
                    nHandler.postDelayed( { onBatteryLow(version.ordinal.toString(), batteryVal.toInt())}, 200)
                } catch (e: Exception) {
                }
            }
            //EVENT
            onBatteryReceive(version.ordinal.toString(), batteryVal.toInt())
        } else {
            if (value <= TS_LOWBATTERY) {
                //EVENT
                try {
                    nHandler.postDelayed( { onBatteryLow(version.ordinal.toString(), value)}, 200)
                } catch (e: Exception) {
                }
            }

            //EVENT
            onBatteryReceive(version.ordinal.toString(), value)
        }
    }




    // *******************************************//
    //                  GATT EVENT HANDLER        //
    // ******************************************//
    /**  system collback
     * 부모 서비스의 기능을 이용하여 연결을 수행하고
     * 추가적으로 서비스를 이용하기 위해서 notify해야하는 특성 UUID를 추가해줍니다.
     */
    override fun onServicesDiscovered(flag: String, serviceList: List<BluetoothGattService>) {
        Log.i("BJY","ThermosaferService onServicesDiscovered ")

        Log.i("BJY","LocalBroadcastToMainActivity success_gatt_connection를 발송합니다.")
        val intent = Intent("LocalBroadcastToMainActivity")
        intent.putExtra("msg1" , "hide-progress")
        // The broadcast is sent before the flag check, so it goes out on every discovery, matching
        // or not.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        // Services are examined only when matchType accepts flag; otherwise nothing is subscribed,
        // read or written.
        if (ThermosaferControl.matchType(flag)) {
            if (serviceList != null) {
                for (gattService in serviceList) {
                    val serviceUuid =
                        gattService.uuid.toString().lowercase(Locale.US).split("-".toRegex())
                            .dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                    // Matches the 16-bit SIG numbers 0x1809 Health Thermometer, 0x180a Device
                    // Information and 0x180f Battery; 0xfff0 is matched the same way.
                    when (serviceUuid) {
                        "00001809" -> {
                            for (gattCharacteristic in gattService.characteristics) {
                                Log.d("BJY","It is notifyTemp !! : service uuid1 : "+ gattService.uuid)
                                val characterUuid =
                                    gattCharacteristic.uuid.toString().lowercase(Locale.US)
                                // 0x2a1e is subscribed through notifyUntilTemp, which enables it a
                                // second time one second later.
                                if (characterUuid.startsWith("00002a1e")) {
                                    Log.d("BJY","service uuid1 : "+ gattService.uuid)
                                    Log.d("BJYBATTERY", " value 2: "+gattService.uuid+" and  next value = "+ gattCharacteristic.uuid.toString())
                                    notifyUntilTemp(gattService.uuid, gattCharacteristic.uuid)
                                }
                            }
                        }
                        "0000180a" -> {
                            for (gattCharacteristic in gattService.characteristics) {

                                Log.d("BJY","service uuid2 : "+ gattService.uuid)
                                val characterUuid =
                                    gattCharacteristic.uuid.toString().lowercase(Locale.US)
                                // 0x2a29 is the Manufacturer Name String. It is read once, and
                                // this class's onCharacterRead takes no action of its own on the
                                // result.
                                if (characterUuid.startsWith("00002a29")) {
                                    Log.d("BJY","service uuid2 : "+ gattService.uuid)
                                    Log.d("BJYBATTERY", " value 3: "+gattService.uuid+" and  next value = "+ gattCharacteristic.uuid.toString())
                                    readCharacter(gattCharacteristic)
                                }
                            }
                        }
                        "0000180f" -> {
                            for (gattCharacteristic in gattService.characteristics) {

                                Log.d("hyun5","service uuid3 : "+ gattService.uuid)
                                val characterUuid =
                                    gattCharacteristic.uuid.toString().lowercase(Locale.US)
                                if (characterUuid.startsWith("00002a19")) {
                                    // Stored so getTemp can re-read the level after each
                                    // temperature; the immediate read delivers the first level
                                    // through onCharacterRead.
                                    mBatteryCharacteristic = gattCharacteristic
                                    Log.d("hyun6","service uuid3 : "+ gattService.uuid)
                                    Log.d("BJyBATTERY", " value 4: "+gattService.uuid+" and  next value = "+ gattCharacteristic.uuid.toString())
                                    readCharacter(gattCharacteristic)
                                }
                            }
                        }

                        "0000fff0" -> {
                            for (gattCharacteristic in gattService.characteristics) {

                                Log.d("hyun7","service uuid5 : "+ gattService.uuid)
                                val characterUuid =
                                    gattCharacteristic.uuid.toString().lowercase(Locale.US)
                                if (characterUuid.startsWith("0000fff3")) {
                                // The list is cleared so that repeated discovery does not keep
                                // appending. The payload is the deviceDataHead byte, then the bytes
                                // of deviceData, then the deviceDataTail byte. With deviceData as
                                // shown, that is 1 + 18 + 1 = 20 bytes.
                                if (mytestList.size > 1) {
                                    mytestList.clear()
                                }
                                val deviceDateBytes:ByteArray = deviceData.toByteArray(Charset.defaultCharset())

                                mytestList.add(deviceDataHead.toByte())

                                for (k in deviceDateBytes.indices){
                                    mytestList.add(deviceDateBytes[k])
                                }
                                mytestList.add(deviceDataTail.toByte())

                                    writeCharacter(gattCharacteristic,mytestList.toByteArray())
                                fff3 = gattCharacteristic

                                    // A second 20-byte frame, 0x01 followed by nineteen zeros, is
                                    // written to 0xfff3 right after the device-data payload.
                                    val test = byteArrayOf(0x01,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                                        0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00)
                                    Log.d("384920761","Wrtie get Battery !!!")
                                    writeCharacter(gattCharacteristic , test)


                                }else if (characterUuid.startsWith("0000fff4")) {
                                    // 0xfff4 notifications reach onCharacterChanged, which sends
                                    // them down the battery path.
                                    batterNotify(gattCharacteristic.uuid, gattCharacteristic)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCharacterRead(flag: String, characteristic: BluetoothGattCharacteristic) {
        super.onCharacterRead(flag, characteristic)
        val uuid = characteristic.uuid.toString().lowercase(Locale.US)
        if (uuid.startsWith("0000fff4")) {
            // For a 0xfff4 read this only logs the unsigned byte at offset 1; no battery event
            // comes from it.
            Log.d("384920761"," value 1: "+ characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1))
        }
            // A 0x2a19 battery level read on a matching flag is passed to getBattery with -1, so
            // the first byte of the value is used.
            if (ThermosaferControl.matchType(flag) && uuid.startsWith("00002a19")) {
                getBattery(characteristic , -1)
            }
    }



    /**
     * 등록된 노티파이 특성이 발신되면 체온 수신으로 해석되며, 그 외에는 배터리 값으로 처리합니다.
     */
    override fun onCharacterChanged(flag: String, characteristic: BluetoothGattCharacteristic) {
        super.onCharacterChanged(flag, characteristic)
        // Only a matching flag with a UUID other than 0xfff4 counts as a temperature. Everything
        // else falls through to the battery path, including any characteristic under a
        // non-matching flag.
        if (ThermosaferControl.matchType(flag)) {
            val uuid = characteristic.uuid.toString().lowercase(Locale.US)
            if (!uuid.startsWith("0000fff4")) {
                getTemp(characteristic)
                return
            }
        }
        // The level is the unsigned byte at offset 1, e.g. [x, 0x55] gives 85.
        val batteryVal = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1)
        getBattery(characteristic , batteryVal)
    }

    /**
     * 블루투스 연결 상태 변경을 수신합니다.
     */
    override fun onBleConnect() {
        Log.d("BJY","onBleConnect !!!")
        // The version is re-derived on each connect, so it follows the connected device's name
        // before onMeasureStart runs.
        version = ThermosaferControl.version(getDeviceName()) as Thermosafer.VERSION

        onMeasureStart()
    }
    override fun onBleWTFStop() {
        Log.d("BJY","onBleWTFStop !!!")
        onMeasureStop()
    }
    override fun onBleDisconnect() {
        // In this class onMeasureDisconnect only logs, so handler callbacks that are still pending
        // survive a disconnect, unlike with onMeasureStop.
        onMeasureDisconnect()
        Log.i("BJY","onBleDisconnect !!!!")
    }
    override fun onBleStateCheck() {
        onBleCheck()
    }
    override fun onBleStop() {
        Log.i("BJY","onBle Stop !!!!")
        onMeasureStop()
    }


    override fun onDestroy() {
        super.onDestroy()
        Log.i("BJY", "ThermosaferService: onDestroy 호출되었습니다.")
        nHandler.removeCallbacksAndMessages(null) // 핸들러 콜백 클리어
    }

    override fun pushFloat(dataType: Int, value: Float) {
        // dataType is compared against DataType ordinals, and unmatched values are ignored.
        // SET_LOW_BATTERY arrives through pushInt instead.
        if (dataType == Thermosafer.DataType.SET_HIGH_TEMP.ordinal) {
            setHighTemp(value)
        } else if (dataType == Thermosafer.DataType.SET_LOW_TEMP.ordinal) {
            setLowTemp(value)
        }
    }

    override fun pushInt(dataType:Int, value: Int) {
        if (dataType == Thermosafer.DataType.SET_LOW_BATTERY.ordinal) {
            setLowBattery(value)
        }
    }

    override fun setHighTemp(highTemp: Float) {
        TS_HIGHTEMP = highTemp
    }

    override fun setLowTemp(lowTemp: Float) {
        TS_LOWTEMP = lowTemp
    }

    override fun setLowBattery(lowBattery: Int) {
        TS_LOWBATTERY = lowBattery
    }

    //*** MeasureDeviceOff
    open fun onMeasureDeviceOff() {
        // Reached only from the 100-degree branch of getTemp, after deviceOff.
        DLog.i(javaClass.name, "MeasureDeviceOff")
    }
    //*** MeasureDisconnect
    //onBleDisconnect
    open fun onMeasureDisconnect() {
        DLog.i(javaClass.name, "MeasureDisconnect")
    }
    //*** MeasureStart
    //onBleConnect()
    open fun onMeasureStart() {
        // Runs from onBleConnect after the version has been refreshed.
        DLog.i(javaClass.name, "MeasureStart")
    }

    open fun onBleCheck() {
        DLog.i(javaClass.name, "Ble Status Change")
    }
    //*** MeasureStop
    //onBleWtfStop()
    //onBleStop()
    open fun onMeasureStop() {
        DLog.i(javaClass.name, "MeasureStop")
        Log.i("BJY","ThermosaferService: onMeasureStop이 호출되었습니다. nHandler 콜백도 클리어합니다.")
        // Cancels pending alarm posts and the delayed second notify. onBleWTFStop and onBleStop
        // both come here, so subclasses that override this need super to keep the cancellation.
        nHandler.removeCallbacksAndMessages(null)
    }

    //*** TempReceive
    override fun onTempReceive(versionName: String, temp: Float) {
        // Receives every accepted temperature, including readings that also triggered an alarm or
        // the shutdown branch.
        DLog.i(javaClass.name, "onTempReceive")
    }

    //*** TempHigh
    override fun onTempHigh(versionName: String, temp: Float) {
        DLog.i(javaClass.name, "onTempHigh")
    }


    //*** TempLow
    override fun onTempLow(versionName: String, temp: Float) {
        DLog.i(javaClass.name, "onTempLow")
    }

    //onBatteryReceive
    override fun onBatteryReceive(versionName: String, battery: Int) {
        DLog.i(javaClass.name, "onBatteryReceive")
    }

    //onBatteryLow
    override fun onBatteryLow(versionName: String, battery: Int) {
        DLog.i(javaClass.name, "onBatteryLow")
    }

    fun notifyUntilTemp(service : UUID , character : UUID) {

        notifyCharacter(service , character,true)
        // 1초 뒤 notify를 한 번 더 설정합니다.
        nHandler.postDelayed({
            // This re-enable runs on nHandler, so onMeasureStop or onDestroy within the first
            // second cancels it.
            notifyCharacter(service, character, true)
        }, 1000L)
    }

    fun  batterNotify(service: UUID, character: BluetoothGattCharacteristic) {
        batterNotifyCharacter(service , character,true)
    }

    private fun returnTempCheck(temp: Float): Boolean {
        // An exact float comparison: only 0.2f is rejected, which comes from raw 2 on tenths
        // versions (2 / 10.0f) or raw 20 on _6XXXX.
        if (temp != 0.2f) {
            return true
        }
        return false
    }



}
