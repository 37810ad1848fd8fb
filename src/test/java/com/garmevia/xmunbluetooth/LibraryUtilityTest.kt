/*
 * Checks three helpers of the Bluetooth library on a plain Application: the beacon advertiser's
 * outgoing service data, the notification builder's fields and actions, and the byte-to-text
 * formatters.
 */
package com.garmevia.xmunbluetooth

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.ParcelUuid
import org.robolectric.RuntimeEnvironment
import com.garmevia.xmunbluetooth.beacon.XBeaconAdvertiser
import com.garmevia.xmunbluetooth.utility.BaseUtil
import com.garmevia.xmunbluetooth.utility.NotiControl
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LibraryUtilityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun advertiserSendsTheBytesAsServiceData() {
        // Permissions and an enabled shadow adapter are set up before the advertiser is made.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val advertiser = XBeaconAdvertiser(app)
        val bytes = byteArrayOf(1, 2, 3)
        advertiser.startAdvertising(bytes)
        val shadow = shadowOf(adapter.bluetoothLeAdvertiser)
        // The bytes must appear unchanged as service data under this service UUID.
        assertArrayEquals(bytes, shadow.lastAdvertisingData.serviceData[ParcelUuid.fromString("00000000-0000-1000-8000-00805F9B34FB")])
        // One advertisement request is active while advertising, and none remain after
        // stopAdvertising.
        assertEquals(1, shadow.advertisementRequestCount)
        advertiser.stopAdvertising()
        assertEquals(0, shadow.advertisementRequestCount)
    }

    @Test
    fun notificationCarriesTitleContentAndActions() {
        val intent = PendingIntent.getActivity(app, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        val control = NotiControl(app).setTitle("Thermo").setContent("measuring")
        control.addAction(0, "stop", intent)
        val noti = control.getNoti()
        assertEquals("Thermo", noti.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("measuring", noti.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("stop", noti.actions.single().title)
        // The notification's small icon is the library's R.drawable.sample.
        assertEquals(R.drawable.sample, noti.smallIcon.resId)
    }

    @Test
    fun rawAndHexStrings() {
        val bytes = byteArrayOf(1, -1, 0x2a)
        // printRawData writes each byte as signed decimal after a space: 1, 0xFF as -1, and 0x2a
        // as 42. bytesToHex writes two lowercase hex digits per byte, taking each byte as
        // unsigned.
        assertEquals(" 1 -1 42", BaseUtil.printRawData(bytes))
        assertEquals("01ff2a", BaseUtil.bytesToHex(bytes))
    }
}
