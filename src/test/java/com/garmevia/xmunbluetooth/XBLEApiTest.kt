/*
 * Tests XBLEApi's connection lifecycle on a shadow LE device, using callbacks with empty bodies
 * and driving the main looper by hand. It checks that close() right after connect() leaves the
 * device with no BluetoothGatt. It also checks that a write failing while unconnected leaves
 * nothing scheduled on the looper a second later.
 */
package com.garmevia.xmunbluetooth

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import com.garmevia.xmunbluetooth.connect.XBLEApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class XBLEApiTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun closeCancelsAPendingConnectionAndAFailedWriteIsNotRetriedForever() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE)
        val api = XBLEApi()
        // The callbacks ignore everything; results are read from the api's fields and the shadows
        // instead.
        api.init(app, object : XBLEApi.XBLEInterface {
            override fun onServicesDiscovered(flag: String, services: List<BluetoothGattService>) {}
            override fun onCharacterRead(flag: String, characteristic: BluetoothGattCharacteristic) {}
            override fun onCharacterChanged(flag: String, characteristic: BluetoothGattCharacteristic) {}
            override fun onBleStateCheck(flag: String, state: Int) {}
            override fun onConnectionStateChange(flag: String, state: Int) {}
        })
        val looper = shadowOf(Looper.getMainLooper())

        // connect() reports true for the request before any link exists.
        assertTrue(api.connect(app, device.address, false))
        api.close()
        looper.idle()
        assertEquals(1002, api.gattConnState)
        // close() must leave no BluetoothGatt on the device's shadow.
        assertTrue(shadowOf(device).bluetoothGatts.isEmpty())

        // a write that fails while not connected is not retried
        assertTrue(api.connect(app, device.address, false))
        looper.idle()
        val characteristic = BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE, 0)
        api.writeCharacter(characteristic, byteArrayOf(1))
        // After one second of looper time, nothing may remain scheduled, so the failed write is
        // not posted again.
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(Duration.ZERO, looper.nextScheduledTaskTime)
    }
}
