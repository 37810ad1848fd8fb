/*
 * Feeds FragmentMonitoringViewModel real-time replies through onComplete with REAL_DT and checks
 * the temperatures it publishes, the alarm dialog it shows and the event time it saves. The model
 * and its NotifyModel share one "Xthermo" preferences file, and replies start only after config
 * has completed.
 */
package chois.xpointer.core

import android.app.Activity
import android.content.Context
import android.widget.TextView
import chois.xpointer.core.define.EnumEventCode
import chois.xpointer.core.define.EnumUrl
import chois.xpointer.core.model.NotifyModel
import chois.xpointer.core.provider.DbProvider
import chois.xpointer.core.viewModel.measure.FragmentMonitoringViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FragmentMonitoringViewModelTest {
    @Test
    fun realTimeReplyPublishesTheTemperatureAndShowsANewerHigherEventOnceAfterAShortRecord() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pref = activity.getSharedPreferences("Xthermo", Context.MODE_PRIVATE)
        val model = FragmentMonitoringViewModel(pref, DbProvider(activity, "xthermo"), NotifyModel(pref, activity))
        val temps = model.tempPublisher.test()
        model.config {}.blockingAwait()

        // temperature / battery / event temperature / event time / event code; the event present
        // when monitoring starts is taken as shown, and a short record changes nothing
        model.onComplete(EnumUrl.REAL_DT, "36.5/80/36.5/2026-12-17 09:00:00/${EnumEventCode.E_HIGH.code}")
        model.onComplete(EnumUrl.REAL_DT, "36.6/80")
        val reply = "38.4/80/38.6/2026-12-17 10:00:00/${EnumEventCode.E_HIGH.code}"
        model.onComplete(EnumUrl.REAL_DT, reply)
        model.onComplete(EnumUrl.REAL_DT, reply)

        // After the initial 0 come the two readings, then 38.4 and 38.6, the temperature and event
        // temperature of the two equal replies taken together.
        temps.assertValues(0f, 36.5f, 36.6f, 38.4f, 38.6f)
        val shown = ShadowDialog.getShownDialogs()
        // One dialog for the higher event although its reply came twice.
        assertEquals(1, shown.size)
        assertEquals(activity.getString(R.string.alert_high_client), shown[0].findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // The saved time is the later event's.
        assertEquals("2026-12-17 10:00:00", pref.getString("last_event_time", null))
    }
}
