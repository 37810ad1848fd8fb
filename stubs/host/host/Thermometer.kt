/*
 * Stand-in for the Bluetooth body thermometer (a device), on Robolectric's Bluetooth shadows; not
 * the app's code. It advertises as ThermosaferControl expects (service 0x1809 and its maker bytes),
 * accepts the app's GATT connection with the services ThermosaferService looks for (0x1809 with
 * the temperature 0x2a1e, 0x180f with the battery 0x2a19, 0x180a with the maker's name 0x2a29, 0xfff0
 * with fff3 / fff4), and on command
 * sends a temperature encoded as its version reads it, a battery level, the device-off reading, or
 * loses and regains the link. The start (Start.kt) and the tests drive it the same way.
 */
package host

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.SystemClock
import com.garmevia.xmunbluetooth.thermosafer.define.Thermosafer
import com.garmevia.xmunbluetooth.thermosafer.define.ThermosaferControl
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import kotlin.math.roundToLong

class Thermometer(context: Context, private val address: String = "00:11:22:33:44:55") {
    private val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    private val device: BluetoothDevice = adapter.getRemoteDevice(address)
    private var name = "Thermosafer 3100"
    private var inRange = false
    private var link: BluetoothGatt? = null
    private val discovered = HashSet<BluetoothGatt>()
    private var connectedAt = 0L

    private val temperature = characteristic(0x2a1e, BluetoothGattCharacteristic.PROPERTY_NOTIFY, true)
    private val battery = characteristic(0x2a19, BluetoothGattCharacteristic.PROPERTY_READ, false)
    private val commands = characteristic(0xfff3, BluetoothGattCharacteristic.PROPERTY_WRITE, false)
    private val notices = characteristic(0xfff4, BluetoothGattCharacteristic.PROPERTY_NOTIFY, true)
    private val maker = characteristic(0x2a29, BluetoothGattCharacteristic.PROPERTY_READ, false).apply { value = "Thermosafer".toByteArray() }
    private val services = listOf(service(0x1809, temperature), service(0x180f, battery), service(0x180a, maker), service(0xfff0, commands, notices))

    /** Switched on: it advertises, and the app's scan sees it. */
    fun advertise(name: String = this.name) {
        this.name = name
        inRange = true
        shadowOf(device).setName(name)
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE)
        // flags; the 16-bit service 0x1809; maker data 0xBC0E with zeros
        val record = ByteArray(31)
        intArrayOf(0x02, 0x01, 0x06, 0x03, 0x03, 0x09, 0x18, 0x17, 0xFF, 0x0E, 0xBC).forEachIndexed { i, b -> record[i] = b.toByte() }
        val result = ScanResult(device, ScanRecord.parseFromBytes(record), -50, SystemClock.elapsedRealtimeNanos())
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        scanner.addScanResult(result)
        scanner.scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
    }

    /**
     * Answers the app, called once the app has settled: a connection attempt while in range is
     * accepted, and the service discovery is answered from DISCOVERY_MS after connecting, as a
     * device answers it some time later. True when it did something.
     */
    fun poll(): Boolean {
        link?.let { if (shadowOf(it).isClosed || !shadowOf(it).isConnected) link = null }
        link?.let { gatt ->
            if (gatt in discovered || SystemClock.uptimeMillis() < connectedAt + DISCOVERY_MS) return false
            discovered.add(gatt)
            services.forEach { shadowOf(gatt).addDiscoverableService(it) }
            gatt.discoverServices()
            return true
        }
        val waiting = shadowOf(device).bluetoothGatts.lastOrNull { !shadowOf(it).isClosed && shadowOf(it).gattCallback != null }
        if (!inRange || waiting == null) return false
        link = waiting
        connectedAt = SystemClock.uptimeMillis()
        shadowOf(waiting).allowCharacteristicNotification(temperature)
        shadowOf(waiting).allowCharacteristicNotification(notices)
        shadowOf(waiting).notifyConnection(address)
        return true
    }

    /** A reading in degrees Celsius: flags, then a UINT32 in tenths, or hundredths for the models read so. */
    fun temperature(celsius: Double) {
        val scale = if (ThermosaferControl.version(name) == Thermosafer.VERSION._6XXXX) 100 else 10
        notify(temperature, ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN).put(0).putInt((celsius * scale).roundToLong().toInt()).array())
    }

    /** The battery level: what the app reads from 0x2a19 and a notice on fff4. */
    fun battery(level: Int) {
        battery.value = byteArrayOf(level.toByte())
        notify(notices, byteArrayOf(0, level.toByte()))
    }

    /** Switched off: the reading the device sends then (100 degrees or more). */
    fun off() {
        temperature(100.0)
        inRange = false
    }

    /** The link is lost (out of range) until reconnect(). */
    fun disconnect() {
        inRange = false
        val gatt = link ?: return
        link = null
        shadowOf(gatt).gattCallback.onConnectionStateChange(gatt, 8, BluetoothProfile.STATE_DISCONNECTED)
    }

    /** Back in range: the next connection attempt succeeds. */
    fun reconnect() {
        inRange = true
    }

    /** The start's commands for it; false when the words are not one of them. */
    fun command(words: List<String>): Boolean {
        when (words[0]) {
            "advertise" -> advertise(words.drop(1).joinToString(" ").ifEmpty { name })
            "temp" -> temperature(words[1].toDouble())
            "battery" -> battery(words[1].toInt())
            "disconnect" -> disconnect()
            "reconnect" -> reconnect()
            "off" -> off()
            else -> return false
        }
        return true
    }

    private fun notify(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        val gatt = link ?: return
        characteristic.value = value
        @Suppress("DEPRECATION")
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, characteristic)
    }

    private fun uuid(short: Int) = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", short))

    private fun characteristic(short: Int, property: Int, notifies: Boolean) =
        BluetoothGattCharacteristic(uuid(short), property, BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
            if (notifies) addDescriptor(BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE))
            value = byteArrayOf(80)
        }

    private fun service(short: Int, vararg characteristics: BluetoothGattCharacteristic) =
        BluetoothGattService(uuid(short), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { characteristics.forEach { addCharacteristic(it) } }

    companion object {
        const val DISCOVERY_MS = 1000L
    }
}
