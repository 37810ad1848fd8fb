/*
 * Defines the Thermosafer hook and threshold-setter contract, the version families that select a
 * packet layout, the setting identifiers and the default thresholds.
 */
package com.garmevia.xmunbluetooth.thermosafer.define

import com.garmevia.xmunbluetooth.define.device.BaseDevice

interface Thermosafer : BaseDevice {

    fun onTempReceive(did : String,temp: Float)
    fun onTempHigh(did : String,temp: Float)
    fun onTempLow(did : String,temp: Float)
    fun onBatteryReceive(did : String,battery: Int)
    fun onBatteryLow(did : String,battery: Int)
    fun setHighTemp(highTemp: Float)
    fun setLowTemp(lowTemp: Float)
    fun setLowBattery(lowBattery: Int)

    enum class VERSION : BaseDevice.VERSION {
        __0,
        _XXX, // below 300
        _3XXX,// 3000, 3100, ....
        _4XXX,// 4000, ....
        _5XXX,// 5000, ....
        _6XXXX,// 6000, ....
    }

    /**
     * pushFloat and pushInt match on these ordinals, so reordering the entries changes which
     * setting a call updates.
     */
    enum class DataType: BaseDevice.DataType{
        // setting
        SET_HIGH_TEMP,
        SET_LOW_TEMP,
        SET_LOW_BATTERY,
        SET_CMS_CHECK,
    }

    companion object {
        val DEFAULT_HIGH_TEMP = 38f
        val DEFAULT_LOW_TEMP = 34f
        val DEFAULT_LOW_BATTERY = 30
    }
}
