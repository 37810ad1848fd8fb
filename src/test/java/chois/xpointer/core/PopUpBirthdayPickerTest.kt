/*
 * Drives PopUpBirthdayPicker's year, month and day wheels with touch events and reads the birthday
 * it broadcasts on OK. The date extra and the result use the same spacing of tabs, dashes and
 * spaces, and the wheels hold zero-based indexes: year minus 1915, month minus 1, day minus 1.
 */
package chois.xpointer.core

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import chois.xpointer.core.define.StaticFunc
import chois.xpointer.core.utility.popUp.PopUpBirthdayPicker
import chois.xpointer.core.utility.wheel.WheelView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PopUpBirthdayPickerTest {
    /**
     * Down, one move and up: WheelView turns dy into whole item steps on the single move, and a
     * negative dy drags up to later items.
     */
    private fun drag(wheel: WheelView, dy: Float) {
        val t = SystemClock.uptimeMillis()
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 500f, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10f, 500f + dy, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10f, 500f + dy, 0))
    }

    @Test
    fun showsTheGivenDateSnapsFutureDatesToTodayAndBroadcastsThePick() {
        val picker = Robolectric.buildActivity(PopUpBirthdayPicker::class.java,
            Intent(RuntimeEnvironment.getApplication(), PopUpBirthdayPicker::class.java).putExtra("date", "1990\t-\t05 -   03")).setup().get()
        val year = picker.findViewById<WheelView>(R.id.year)!!
        val mon = picker.findViewById<WheelView>(R.id.mon)!!
        val day = picker.findViewById<WheelView>(R.id.day)!!
        // 1990 is item 75, May item 4 and the 3rd item 2.
        assertEquals(listOf(1990 - 1915, 4, 2), listOf(year.currentItem, mon.currentItem, day.currentItem))

        // Dragging up moves to later items: the last year, December, the 31st.
        drag(year, -100000f)
        drag(mon, -100000f)
        drag(day, -100000f)
        val today = Calendar.getInstance()
        // The dragged date lies after today, so the picker pulls the wheels back and the expected
        // indexes are today's.
        assertEquals(listOf(today.get(Calendar.YEAR) - 1915, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) - 1),
            listOf(year.currentItem, mon.currentItem, day.currentItem))

        picker.findViewById<android.view.View>(R.id.temp_picker_ok)!!.performClick()
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last()
        assertEquals("com.xthermo.RESULT", sent.action)
        assertEquals("${today.get(Calendar.YEAR)}\t-\t${StaticFunc.add0((today.get(Calendar.MONTH) + 1).toString())} -   " +
            StaticFunc.add0(today.get(Calendar.DAY_OF_MONTH).toString()), sent.getStringExtra("birthday"))
        // Sending the pick also finishes the picker.
        assert(picker.isFinishing)
    }

    @Test
    fun aDayPastTheEndOfTheMonthMovesToItsLastDay() {
        val picker = Robolectric.buildActivity(PopUpBirthdayPicker::class.java,
            Intent(RuntimeEnvironment.getApplication(), PopUpBirthdayPicker::class.java).putExtra("date", "1990\t-\t02 -   03")).setup().get()
        // The day wheel is dragged to its end; 1990 is not a leap year, so the broadcast carries
        // February's 28th.
        drag(picker.findViewById(R.id.day)!!, -100000f)
        picker.findViewById<android.view.View>(R.id.temp_picker_ok)!!.performClick()
        assertEquals("1990\t-\t02 -   28", shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last().getStringExtra("birthday"))
    }
}
