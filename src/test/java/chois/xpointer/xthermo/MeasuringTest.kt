/*
 * Plays measuring scenarios on AppTest's phone: connect, then scripted thermometer commands such
 * as temp, battery, disconnect, reconnect and off, and taps on dialog and screen buttons. Each
 * test checks what the app stores, shows, notifies or vibrates, and delays pass through later on
 * the main looper's clock. The binder's connection state is expected to read 1001 after each
 * successful connect and 1002 after a disconnect or a reconnect that was given up.
 */
package chois.xpointer.xthermo

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.os.Vibrator
import android.widget.TextView
import chois.xpointer.core.define.EnumEventCode
import chois.xpointer.core.define.StaticFunc
import chois.xpointer.core.dto.UserDTO
import chois.xpointer.core.provider.DbProvider
import chois.xpointer.xthermo.view.measure.FragmentConnect
import chois.xpointer.xthermo.view.measure.FragmentMeasure
import chois.xpointer.xthermo.view.measure.MainActivity
import chois.xpointer.xthermo.view.user.UserActivity
import com.garmevia.xmunbluetooth.XBLEReceiver
import host.Phone
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The measuring jobs, from the app's start with the thermometer stand-in. */
@RunWith(RobolectricTestRunner::class)
class MeasuringTest : AppTest() {
    @Test
    fun tappingTheScannedThermometerSavesItAndConnects() {
        connect()
        // Tapping the device stores its address, id and version, and its battery level, in the
        // preferences.
        assertEquals("00:11:22:33:44:55", pref.getString("mac", ""))
        assertEquals("3100", pref.getString("did", ""))
        assertEquals(1, pref.getInt("device_version", 0))
        assertTrue(fragment() is FragmentMeasure)
        assertEquals("3100", text("txt_did"))
        assertEquals(80, pref.getInt("BATTERY", 0))
        assertEquals(1001, (phone.top() as MainActivity).xbleBinder!!.gattConnectionState)
    }

    @Test
    fun readingsAreShownAndTheirAverageStoredEvery30Seconds() {
        connect()
        run("temp 36.6", "temp 37.0")
        // The latest reading shows with two decimals.
        assertEquals("37.00", text("txt_temp"))
        // After 30 s the mean of the two readings, (36.6 + 37.0) / 2 = 36.8, is the newest entry
        // of today's record.
        later(30_000)
        db.getRecordTemps(user, StaticFunc.getNow().substring(0, 10)).use {
            assertTrue(it.moveToLast())
            assertEquals("null,36.8", it.getString(1))
        }
    }

    @Test
    fun aHighReadingRaisesTheAlarmDialogNotificationAndEvent() {
        connect()
        // a second client bound to the service hears the alarm too
        val heard = ArrayList<Float>()
        (phone.top() as MainActivity).xbleBinder!!.registerCallback(object : XBLEReceiver.Stub() {
            override fun putFloat(type: Int, value: Float) { if (type == EnumEventCode.E_HIGH.code) heard += value }
            override fun putInt(type: Int, value: Int) {}
            override fun putString(type: Int, value: String) {}
            override fun putIntMap(type: Int, index: Int, value: Int) {}
            override fun putFloatMap(type: Int, index: Int, value: Float) {}
            override fun putStringMap(type: Int, index: Int, value: String) {}
        })
        run("temp 37.0", "temp 38.5")
        // 300 ms of looper time let the delayed alarm work run.
        later(300)
        // Only the 38.5 reading came back as E_HIGH; 37.0 did not.
        assertEquals(listOf(38.5f), heard)
        assertEquals(app.getString(R.string.alert_high_client), text("tv_title"))
        assertEquals("38.5℃", text("tv_temp"))
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        assertEquals("Thermosafer Notify Channel", notification.channelId)
        assertTrue(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
        assertEquals(1, events(EnumEventCode.E_HIGH))
        // The dialog's left button closes it.
        run("tap bt_left")
        assertEquals(null, phone.dialog())
    }

    @Test
    fun aLostLinkAlarmsThenReconnectsAndASwipedAlarmStopsVibrating() {
        connect()
        run("temp 37.0", "disconnect")
        assertEquals(app.getString(R.string.alert_disconnect_cloud), text("tv_title"))
        assertEquals(1, events(EnumEventCode.E_DISCON))
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        assertTrue(vibrator.isVibrating)
        // Sending the delete intent, as a swipe would, reaches DismissBR once the looper runs, and
        // it cancels the vibration.
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last().deleteIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(vibrator.isVibrating)

        run("reconnect")
        assertEquals(app.getString(R.string.alert_reconnect_cloud), text("tv_title"))
        // The reconnect shows its own alert and restores the connection state.
        assertEquals(1001, (phone.top() as MainActivity).xbleBinder!!.gattConnectionState)
    }

    @Test
    fun reconnectingGivesUpAfterFiveMinutesAndRecommendsARescan() {
        connect()
        run("disconnect", "tap bt_left")
        // Five minutes pass with no reconnect.
        later(5 * 60 * 1000L)
        assertEquals(app.getString(R.string.info_measure_recommend_rescan), text("help_measure1"))
        run("reconnect")
        later(3000)
        // A reconnect after giving up leaves the state at 1002, as after the disconnect.
        assertEquals(1002, (phone.top() as MainActivity).xbleBinder!!.gattConnectionState)
    }

    @Test
    fun medicineTimeIsConfirmedStoredAndShown() {
        connect()
        run("temp 37.0", "tap btn_cap")
        assertEquals(app.getString(R.string.content_cap_cloud), text("tv_content"))
        run("tap bt_left")
        // One medicine row for the user, and the lap temperature shows the last reading.
        assertEquals(1, db.getMedicine(user).use { it.count })
        assertEquals("37.0 ℃", text("txt_lapTemp"))
    }

    @Test
    fun bluetoothAndUserButtonsDisconnectBeforeSwitching() {
        connect()
        val main = phone.top() as MainActivity
        // The Bluetooth button disconnects before opening FragmentConnect.
        run("tap btn_bt_check")
        assertTrue(main.mFragment is FragmentConnect)
        assertEquals(1002, main.xbleBinder!!.gattConnectionState)
        // A scan starts at least 7 s after the previous one.
        later(1000)
        // One second in, the list is still empty; six more seconds pass the 7 s mark and the
        // thermometer is listed.
        assertEquals(0, (phone.view("list_device") as android.widget.ListView).count)
        later(6000)
        run("row list_device 0")
        later(1000)
        assertEquals(1001, main.xbleBinder!!.gattConnectionState)
        // The user button also disconnects before UserActivity opens.
        run("tap img_measure_user2")
        assertEquals(1002, main.xbleBinder!!.gattConnectionState)
        assertTrue(phone.top() is UserActivity)
    }

    @Test
    fun leavingTheConnectScreenBeforeItsDelayedScanCancelsTheScan() {
        connect()
        run("tap btn_bt_check", "back")
        // Seven seconds after going back, the pending scan has not pulled the connect screen back.
        later(7000)
        assertTrue(fragment() is FragmentMeasure)
    }

    @Test
    fun lowBatteryBlinksOnceASecondAgainAfterAReconnectAndStopsWhenMeasuringEnds() {
        connect()
        val measure = fragment() as FragmentMeasure
        run("battery 25")
        later(300)
        // Closes the first battery alarm, loses and regains the link, then reports low battery
        // again, so blinking must restart after the reconnect.
        run("tap bt_left", "disconnect", "tap bt_left", "reconnect", "battery 25")
        later(300)
        assertEquals(app.getString(R.string.alert_battery_cloud), text("tv_title"))
        val shown = measure.isBattery
        // Half a second flips isBattery, one on-off cycle per second.
        later(500)
        assertEquals(!shown, measure.isBattery)
        run("off")
        val ended = measure.isBattery
        later(1000)
        assertEquals(ended, measure.isBattery)
    }

    @Test
    fun backOnceShowsTheToastAndTwiceLeaves() {
        phone.launch()
        // Help opens MainActivity at once because setUp saved a user; the first back only toasts.
        run("tap btn_help", "back")
        val main = phone.top() as MainActivity
        assertEquals(app.getString(R.string.back_pressed_toast), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // A second back right after the first finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
