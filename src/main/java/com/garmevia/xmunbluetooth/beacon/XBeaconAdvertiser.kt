/*
 * Broadcasts a non-connectable BLE advertisement that carries caller-supplied bytes as service
 * data under a fixed UUID. The advertiser is taken from the adapter once, at construction. One
 * lazily created callback is shared by start and stop, and stopAdvertising uses it to identify
 * which advertisement to end. Results are only printed.
 */
package com.garmevia.xmunbluetooth.beacon

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.content.Context
import android.os.ParcelUuid

class XBeaconAdvertiser (context: Context) {
    private var bluetoothLeAdvertiser: BluetoothLeAdvertiser?
    private val advertiseCallback: AdvertiseCallback by lazy {
        object : AdvertiseCallback() {
            override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
                super.onStartSuccess(settingsInEffect)
                println(settingsInEffect)
            }

            override fun onStartFailure(errorCode: Int) {
                super.onStartFailure(errorCode)
                println("error:$errorCode")
            }
        }
    }

    init {
        val bluetoothManager: BluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter: BluetoothAdapter = bluetoothManager.adapter
        println(bluetoothAdapter.isMultipleAdvertisementSupported)
        // This is null while Bluetooth is off; starting and stopping then do nothing.
        bluetoothLeAdvertiser = bluetoothAdapter.bluetoothLeAdvertiser
    }

    fun startAdvertising(arg: ByteArray) {
        val uuidNumber = "00000000-0000-1000-8000-00805F9B34FB"
        val uuid = ParcelUuid.fromString(uuidNumber)
        val setting = AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_LOW)
                .setConnectable(false)
                .build()
        val dataBuilder = AdvertiseData.Builder()
        // The UUID appears both as the service-data key and in the service UUID list. If these
        // plus arg exceed the advertisement size, the failure arrives as an error code in
        // onStartFailure, not as an exception.
        dataBuilder.addServiceData(uuid, arg)
        dataBuilder.addServiceUuid(uuid)
        // Leaving out the power level and device name keeps more room in the packet for arg.
        dataBuilder.setIncludeTxPowerLevel(false)
        dataBuilder.setIncludeDeviceName(false)
        // Starting again with the same callback while already advertising is reported through
        // onStartFailure.
        bluetoothLeAdvertiser?.startAdvertising(setting, dataBuilder.build(), advertiseCallback)
    }

    fun stopAdvertising() {
        bluetoothLeAdvertiser?.stopAdvertising(advertiseCallback)
    }
}
