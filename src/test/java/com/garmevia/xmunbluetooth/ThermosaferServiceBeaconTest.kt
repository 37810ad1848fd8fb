/*
 * Tests ThermosaferServiceBeacon, a bindable service, by feeding it one fake scan result from the
 * shadow LE scanner and logging its callbacks in Recorder. advertise() names the device, queues
 * the scan result before the service exists, and binds through the XBLEBinder stub. It then calls
 * init, any pushes and connect in that order, and idles the main looper so the scan result is
 * delivered. Each test compares the ordered list of event strings.
 */
package com.garmevia.xmunbluetooth

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.garmevia.xmunbluetooth.thermosafer.beacon.ThermosaferServiceBeacon
import com.garmevia.xmunbluetooth.thermosafer.define.Thermosafer
import com.garmevia.xmunbluetooth.thermosafer.define.ThermosaferControl
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThermosaferServiceBeaconTest {
    /** A library caller's subclass, as the library expects: it keeps what the callbacks report. */
    class Recorder : ThermosaferServiceBeacon() {
        /**
         * Events are appended as they arrive, so the assertions also check callback order.
         */
        val events = ArrayList<String>()
        /**
         * Only the reading event includes the device id.
         */
        override fun onTempReceive(did: String, temp: Float) { events += "temp $did $temp" }
        override fun onTempHigh(did: String, temp: Float) { events += "high $temp" }
        override fun onTempLow(did: String, temp: Float) { events += "low $temp" }
        override fun onBatteryReceive(did: String, battery: Int) { events += "battery $battery" }
        override fun onBatteryLow(did: String, battery: Int) { events += "battery low $battery" }
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    private val adapter by lazy { (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter }

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(true)
    }

    /** 31 bytes: flags, the 16-bit service 0x1809 and manufacturer data 0xBC0E from index 11 on. */
    private fun record(vararg at: Pair<Int, Int>): ByteArray {
        val bytes = ByteArray(31)
        intArrayOf(0x02, 0x01, 0x06, 0x03, 0x03, 0x09, 0x18, 0x17, 0xFF, 0x0E, 0xBC).forEachIndexed { i, b -> bytes[i] = b.toByte() }
        for ((index, value) in at) bytes[index] = value.toByte()
        return bytes
    }

    private fun advertise(name: String, bytes: ByteArray, pushes: (XBLEBinder) -> Unit = {}): Recorder {
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName(name)
        // The scan result, with RSSI -60 and timestamp 0, is added before the service is created.
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, ScanRecord.parseFromBytes(bytes), -60, 0L))
        val service = Robolectric.buildService(Recorder::class.java).create().get()
        val binder = XBLEBinder.Stub.asInterface(service.onBind(Intent(app.packageName)))
        binder.init(1)
        // Pushes run after init and before connect, so pushed thresholds are set before
        // connecting.
        pushes(binder)
        binder.connect("")
        shadowOf(Looper.getMainLooper()).idle()
        return service
    }

    @Test
    fun version3AdvertisementGivesReadingsAndLowAlarmsAtDefaultThresholds() {
        val service = advertise("Thermosafer 3100", record(25 to 7, 26 to 25, 27 to 0x01, 28 to 0x4F))
        // With no thresholds pushed, the reading is followed by the low alarm and then the
        // low-battery alarm.
        assertEquals(listOf("temp 7 33.5", "battery 25", "low 33.5", "battery low 25"), service.events)
    }

    @Test
    fun version6AdvertisementObeysPushedThresholds() {
        // SET_HIGH_TEMP is pushed as 36.5 and SET_LOW_BATTERY as 10, by their enum ordinals. The
        // 37.12 reading raises the high alarm, and battery 20 raises no low-battery alarm.
        val service = advertise("Thermosafer 6000", record(12 to 1, 13 to 2, 14 to 3, 15 to 4, 16 to 5, 17 to 20, 18 to 0x0E, 19 to 0x80)) {
            it.pushFloat(Thermosafer.DataType.SET_HIGH_TEMP.ordinal, 36.5f)
            it.pushInt(Thermosafer.DataType.SET_LOW_BATTERY.ordinal, 10)
        }
        assertEquals(listOf("temp 12345 37.12", "battery 20", "high 37.12"), service.events)
    }

    @Test
    fun theBareModelNameIsVersionZero() {
        assertEquals(Thermosafer.VERSION.__0, ThermosaferControl.version("Thermosafer"))
    }

    @Test
    fun removingTheTaskOrInitialisingAgainStopsTheScan() {
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        // After onTaskRemoved on the first service, no scan callback may stay registered.
        advertise("Thermosafer 3100", record()).onTaskRemoved(Intent())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, scanner.scanCallbacks.size)
        val service = advertise("Thermosafer 3100", record())
        // Calling init(1) again through a fresh binder must also leave no scan callback
        // registered.
        XBLEBinder.Stub.asInterface(service.onBind(Intent(app.packageName))).init(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, scanner.scanCallbacks.size)
    }

    @Test
    fun advertisementOfAnotherDeviceIsIgnored() {
        // The name does not match, so even these bytes produce no events.
        val service = advertise("Otherthermo 3100", record(25 to 7, 26 to 80, 27 to 100, 28 to 100))
        assertEquals(emptyList<String>(), service.events)
    }
}
