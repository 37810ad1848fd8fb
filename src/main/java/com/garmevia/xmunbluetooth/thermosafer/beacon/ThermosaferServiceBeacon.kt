/*
 * Turns Thermosafer beacon advertisements into a device id, a battery value and a temperature,
 * then passes them to overridable hooks and threshold alerts. init must run first, because it
 * registers ThermosaferControl through setDevice. onBeaconData force-unwraps xBeaconApi.device and
 * uses its version result for the device name to choose a byte layout. Thresholds start at the
 * Thermosafer defaults and change through the setters or pushFloat and pushInt. Every hook here is
 * empty, so a subclass must override them to act on readings.
 */
package com.garmevia.xmunbluetooth.thermosafer.beacon

import android.bluetooth.BluetoothDevice
import android.util.Log
import com.garmevia.xmunbluetooth.beacon.XBeaconService
import com.garmevia.xmunbluetooth.thermosafer.define.Thermosafer
import com.garmevia.xmunbluetooth.thermosafer.define.ThermosaferControl

open class ThermosaferServiceBeacon : XBeaconService(), Thermosafer {

    override fun init(service_mode: Int):Boolean {
        super.init(service_mode)
        setDevice(ThermosaferControl)
        return true
    }
    private var TS_HIGHTEMP = Thermosafer.DEFAULT_HIGH_TEMP
    private var TS_LOWTEMP = Thermosafer.DEFAULT_LOW_TEMP
    private var TS_LOWBATTERY = Thermosafer.DEFAULT_LOW_BATTERY

    protected open fun onRawData(device: BluetoothDevice,did : String,temp: Float, battery: Int){}

    override fun onTempReceive(did : String,temp: Float) {}
    override fun onTempHigh(did : String,temp: Float) {}
    override fun onTempLow(did : String,temp: Float) {}
    override fun onBatteryReceive(did : String,battery: Int) {}
    override fun onBatteryLow(did : String,battery: Int) {}

    override fun onBeaconData(device : BluetoothDevice,data: ByteArray,rssi: Int) {
        var temp = 0f
        var did = ""
        var batt = 0
        Log.d("BJyBATTERY"," onBeaconDate :" + data)

        when (xBeaconApi.device!!.version.invoke(device.name)) {
            (Thermosafer.VERSION.__0),
            (Thermosafer.VERSION._XXX),
            (Thermosafer.VERSION._3XXX),
            (Thermosafer.VERSION._4XXX),
            (Thermosafer.VERSION._5XXX) -> {// 3000

                // This layout reads up to index 28, so a packet under 29 bytes returns without
                // calling any hook.
                if (data.size < 29) return

                val byteArr = ByteArray(16)
                System.arraycopy(data,9,byteArr,0,16)

                // Id and battery are signed bytes: 0x05 gives "5" and 5, while 0xFF gives "-1" and
                // -1.
                did = data[25].toString()
                batt = data[26].toInt()
                // Big-endian tenths: bytes 0x01,0x64 give (1*256 + 100) / 10 = 35.6.
                temp = (((data[27].toInt() and 0xFF) * 256 + (data[28].toInt() and 0xFF)) / 10f)
            }
            Thermosafer.VERSION._6XXXX -> {// 6000

                if (data.size < 20) return
                did = ""
                try {
                    // Joins five signed byte values as decimal text with no separator; for
                    // example, 1,2,3,4,5 gives "12345".
                    did = "" + data[12].toInt() + data[13] + data[14] + data[15] + data[16]

                } catch (e: Exception) {
                    println(e)
                }
                batt = data[17].toInt()
                // The value is big-endian hundredths with only the low byte masked, so the high
                // byte keeps its sign: 0x0E,0x10 gives 3600/100 = 36.0, and 0xFF,0x9C gives
                // -100/100 = -1.0.
                temp = ((data[18] * 256 + (data[19].toInt() and 0xFF)) / 100f)

            }
            else -> {
                // Any other version uses the same layout as _6XXXX.
                if (data.size < 20) return
                did = ""
                try {
                    did = "" + data[12].toInt() + data[13] + data[14] + data[15] + data[16]

                } catch (e: Exception) {
                    println(e)
                }
                batt = data[17].toInt()
                temp = ((data[18] * 256 + (data[19].toInt() and 0xFF)) / 100f)

            }
        }

        onRawData(device,did,temp,batt)
            onTempReceive(did,temp)
        onBatteryReceive(did,batt)

            // The comparisons are inclusive. With the defaults, 36.0 fires neither temperature
            // alert and 38.0 fires onTempHigh. Both alerts fire if the low threshold is set at or
            // above the high one.
            if (temp >= TS_HIGHTEMP) onTempHigh(did,temp)
            if (temp <= TS_LOWTEMP) onTempLow(did,temp)
            if (batt <= TS_LOWBATTERY) onBatteryLow(did,batt)
    }
    override fun setHighTemp(highTemp: Float) { TS_HIGHTEMP = highTemp }
    override fun setLowTemp(lowTemp: Float) { TS_LOWTEMP = lowTemp }
    override fun setLowBattery(lowBattery: Int) { TS_LOWBATTERY = lowBattery }

    /**
     * Only ordinals 0 (SET_HIGH_TEMP) and 1 (SET_LOW_TEMP) take effect; any other value is
     * ignored.
     */
    protected override fun pushFloat(dataType: Int, value: Float) {
            when(dataType) {
                Thermosafer.DataType.SET_HIGH_TEMP.ordinal -> { setHighTemp(value)}
                Thermosafer.DataType.SET_LOW_TEMP.ordinal -> { setLowTemp(value)}
            }
    }

    /**
     * Only ordinal 2 (SET_LOW_BATTERY) takes effect; SET_CMS_CHECK does nothing here.
     */
    protected override fun pushInt(dataType: Int, value: Int){
        when(dataType) {
            Thermosafer.DataType.SET_LOW_BATTERY.ordinal -> { setLowBattery(value) }
        }
    }

}
