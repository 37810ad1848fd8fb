/*
 * Scans for Bluetooth LE advertisements that carry one fixed service UUID and passes the accepted
 * ones to a single listener. init must run first, because the adapter and scanner are resolved
 * lazily from the stored context. scanStart and scanStop post work to the main looper. Each result
 * goes through deviceScanData, which drops it unless the device has a name, matches mac when one
 * is set, and is accepted by device.pattern.
 */
package com.garmevia.xmunbluetooth.beacon

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid

import com.garmevia.xmunbluetooth.define.DevicesControl

import java.util.UUID

class XBeaconApi {

    companion object {
        /**
         * Created on first access and shared process-wide, so mac, device and the listener set
         * through it are seen by every caller using it.
         */
        val singleton: XBeaconApi by lazy { XBeaconApi() }
    }

    private lateinit var context: Context

    /**
     * Resolved on first use from context, so calling bluetoothOnCheck or scanStart before init
     * throws an uninitialized lateinit exception.
     */
    private val bluetoothAdapter: BluetoothAdapter by lazy {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        manager.adapter
    }

    private val bleScanner: BluetoothLeScanner by lazy {
        bluetoothAdapter.bluetoothLeScanner
    }

    var xBeaconInterface : XBeaconInterface? = null
    private val scanSettings : ScanSettings by lazy { ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build() }
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Null lets any address through; when set, only an exact string match with the device address
     * is forwarded.
     */
    var mac : String? = null
    /**
     * While null, no scan result reaches the listener.
     */
    var device : DevicesControl? = null

    private var missingCount = 0
    /**
     * This same object is passed to both startScan and stopScan, and stopScan finds the running
     * scan by it.
     */
    private val mLeScanCallback: ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            missingCount = 0
            // Results without a scan record or raw record bytes are dropped here.
            if(result?.scanRecord != null) {
                val data = result.scanRecord!!.bytes
                if (data != null) {
                    deviceScanData(result.device, result.rssi, data)
                }
            }
        }
    }

    interface XBeaconInterface {
        abstract fun onBeaconData(device: BluetoothDevice, data:ByteArray, rssi:Int)
    }

    /**
     * Always returns true and does not check whether Bluetooth is available.
     */
    fun init(context: Context, xBeaconInterface: XBeaconInterface) : Boolean
    {
        this.xBeaconInterface = xBeaconInterface
        this.context = context
        return true
    }

    fun bluetoothOnCheck(): Boolean {
        return bluetoothAdapter.isEnabled
    }

    fun scanStart() {
        val SERVICE_MFS = UUID.fromString("00001809-0000-1000-8000-00805f9b34fb")
        val list: MutableList<ScanFilter> = ArrayList()
        val uuids = arrayOf(SERVICE_MFS)
        for (uuid in uuids) {
            val filter = ScanFilter.Builder()
                .setServiceUuid(ParcelUuid(uuid))
                .build()
            list.add(filter)
        }
        // Both start and stop go through the main-looper handler, so they run in the order they
        // were posted.
        handler.post { bleScanner.startScan(list, scanSettings, mLeScanCallback) }
    }

    fun scanStop()
    {
        handler.post { bleScanner.stopScan(mLeScanCallback) }
    }

    private fun deviceScanData(btDevice: BluetoothDevice, rssi: Int, scanRecord: ByteArray) {
        if (btDevice.name == null)
            return

        if(mac != null && btDevice.address != mac)
        {
            return
        }

        if(device != null)
        {
            // The advertised name and the full raw record decide acceptance; the listener then
            // gets the same bytes and RSSI.
            if(device!!.pattern(btDevice.name?:"", scanRecord))
            {
                if(xBeaconInterface != null)
                {
                    xBeaconInterface!!.onBeaconData(btDevice, scanRecord, rssi)
                }
            }
        }
    }
}
