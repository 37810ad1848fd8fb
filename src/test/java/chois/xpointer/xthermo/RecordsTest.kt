/*
 * Drives the app's settings screen, records calendar and day graph through command strings such as
 * "tap ID", "seek ID PROGRESS" and "row ID POSITION", the forms Phone.command accepts. It then
 * checks screen texts, saved preferences, database rows and the achartengine chart's series. Each
 * test starts either from connect() or from records inserted straight into the database followed
 * by phone.launch(). Waits through later() come before any check that depends on a measurement
 * having been handled.
 */
package chois.xpointer.xthermo

import android.os.Environment
import android.os.Vibrator
import android.widget.GridView
import android.widget.LinearLayout
import chois.xpointer.xthermo.view.measure.FragmentGraph
import org.achartengine.GraphicalView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Calendar

/** Settings, the records calendar and the day graph, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class RecordsTest : AppTest() {
    /**
     * Every date check compares against this one instance, formatted with %tF as yyyy-MM-dd.
     */
    private val today = Calendar.getInstance()

    @Test
    fun settingsChangeTheThresholdUnitAlarmsAndCms() {
        connect()
        // Phone sets the seek bar's progress to 500, and the label must then read 37.5℃.
        run("tap btn_setting", "seek seekBar_maxvalue 500")
        assertEquals("37.5℃", text("txt_maxval"))
        run("tap btn_f", "tap sw_hi_vb", "tap sw_cm_cms", "tap btn_setting_ok")
        // The threshold stays stored in Celsius after btn_f switches the display to Fahrenheit.
        assertEquals(37.5f, pref.getFloat("high_temp", 0f))
        assertFalse(pref.getBoolean("hi_vb", true))
        assertEquals(1, db.getUser(user).cms)

        // The service now alarms from 37.5, shown in Fahrenheit, and the high alarm does not vibrate.
        run("temp 37.0", "temp 37.6")
        later(300)
        // 37.6℃ × 9/5 + 32 = 99.68, shown rounded as 99.7℉.
        assertEquals("99.7℉", text("tv_temp"))
        assertEquals("℉", text("txt_unit"))
        assertFalse(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
    }

    @Test
    fun calendarMarksRecordedDaysPagesMonthsAndSavesTheLog() {
        connect()
        run("tap btn_rec")
        // Calendar.MONTH is zero-based, so month index 2 appears as 3 in the title.
        val title = "${today.get(Calendar.YEAR)} - ${today.get(Calendar.MONTH) + 1}"
        assertEquals(title, text("currentMonth"))
        val grid = phone.view("calendar") as GridView
        // first() throws NoSuchElementException if no cell's item equals today's yyyy-MM-dd
        // string.
        val day = (0 until grid.count).first { grid.adapter.getItem(it) == String.format("%tF", today) }
        // Today's cell, the day connect() recorded, must be the only clickable cell.
        assertEquals(listOf(day), (0 until grid.count).filter { grid.getChildAt(it).isClickable })

        // For month index 11 one tap reaches January of the next year; for index 0 it takes twelve
        // taps. The same count of prevMonth taps then returns to the start.
        repeat(12 - today.get(Calendar.MONTH)) { run("tap nextMonth") }
        assertEquals("${today.get(Calendar.YEAR) + 1} - 1", text("currentMonth"))
        repeat(12 - today.get(Calendar.MONTH)) { run("tap prevMonth") }
        assertEquals(title, text("currentMonth"))

        run("tap calendar_img")
        // Tapping calendar_img must leave a btLog.txt in external storage that contains UpdateLog.
        assertTrue(File(Environment.getExternalStorageDirectory(), "btLog.txt").readText().contains("UpdateLog"))

        // The day cell is clickable, so Phone touches it directly instead of calling the grid's
        // item click.
        run("row calendar $day")
        assertTrue(fragment() is FragmentGraph)
        assertEquals(String.format("%tF", today), text("txt_select_date"))
    }

    @Test
    fun theGraphBridgesAShortGapBetweenMeasurementsInTheShownUnit() {
        // two measurements three minutes apart, at 37.0 and 37.2
        val day = String.format("%tF", today)
        for ((time, temps) in listOf("10:00:00" to "null,37.0", "10:03:00" to "null,37.2")) {
            // insertRecordInfo returns the id passed to insertRecord, which links each reading to
            // its own record-info row.
            db.insertRecord("$day $time", temps, db.insertRecordInfo("$day $time", user), user)
        }
        // The app is launched only after the inserts, so it starts with both records already
        // present.
        phone.launch()
        run("tap btn_help", "tap btn_setting", "tap btn_f", "tap btn_setting_ok", "tap btn_rec")
        val grid = phone.view("calendar") as GridView
        run("row calendar ${(0 until grid.count).first { grid.adapter.getItem(it) == day }}")
        later(100)

        // 37.0℃ is 98.6℉ and 37.2℃ is 98.96℉, so every point on series 5 must lie within
        // 98.6..99.0.
        val bridge = ((phone.view("layout_graph") as LinearLayout).getChildAt(0) as GraphicalView).dataset.series[5].points
        assertTrue(bridge.isNotEmpty())
        // The points' text is the assertion message, so a failure prints them.
        assertTrue(bridge.toString(), bridge.all { it.second in 98.6..99.0 })
    }

    @Test
    fun graphDrawsTheDayAndItsEventsAndMovesToATappedEvent() {
        connect()
        run("temp 37.0", "temp 38.6")
        later(300)
        run("tap bt_left", "temp 37.0", "tap btn_cap", "tap bt_left")
        later(30_000)
        run("tap btn_rec")
        val grid = phone.view("calendar") as GridView
        run("row calendar ${(0 until grid.count).first { grid.adapter.getItem(it) == String.format("%tF", today) }}")
        later(100)

        val chart = (phone.view("layout_graph") as LinearLayout).getChildAt(0) as GraphicalView
        assertTrue(chart.dataset.series[0].points.any { it.second == 37.5 })
        assertTrue(chart.dataset.series[4].points.all { it.second == 38.0 })
        // Before any filter is tapped, the date line starts with the txt_medi_time label.
        assertTrue(text("txt_measure_date").startsWith(app.getString(R.string.txt_medi_time)))

        run("tap btn_selected_alarm")
        assertTrue(text("txt_measure_date").startsWith(app.getString(R.string.txt_alarm_time)))
        run("row list_event 0")
        // Tapping the first event row must leave exactly one point in series 2.
        assertEquals(1, chart.dataset.series[2].points.size)
    }
}
