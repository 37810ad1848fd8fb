/*
 * Shows a bottom-anchored, title-less popup with year, month and day wheels for picking a
 * birthday, and broadcasts the result. onCreate records today's date before timermain runs,
 * because timermain falls back to it and the listeners compare against it. The wheels start from
 * the "date" extra when it parses, otherwise from today. The three listeners keep the shared
 * yValue, mValue and dValue strings in step with the wheels, and they pull a future or nonexistent
 * date back. The OK button sends those strings as a "birthday" extra on a "com.xthermo.RESULT"
 * broadcast and closes the activity.
 */
package chois.xpointer.core.utility.popUp

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import chois.xpointer.core.R
import chois.xpointer.core.databinding.PopupBirthPickerBinding
import chois.xpointer.core.define.StaticFunc
import chois.xpointer.core.utility.DLog
import chois.xpointer.core.utility.wheel.NumericWheelAdapter
import chois.xpointer.core.utility.wheel.OnWheelChangedListener
import chois.xpointer.core.utility.wheel.OnWheelScrollListener
import chois.xpointer.core.utility.wheel.WheelView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class PopUpBirthdayPicker : Activity() {
    private lateinit var binding: PopupBirthPickerBinding

    /**
     * Today's parts as ints, filled in onCreate and used as the upper bound for every selection.
     */
    internal var todayYear: Int = 0
    internal var todayMon: Int = 0
    internal var todayDay: Int = 0

    /**
     * Written only when scrolling finishes, as ints for the date comparisons there.
     */
    internal var pickerYear: Int = 0
    internal var pickerMon: Int = 0
    internal var pickerDay: Int = 0

    private var mBasedTime: String? = null

    private var date =""

    /**
     * Current selection as strings; "0" means nothing has been chosen yet, which mOnClick checks
     * before sending.
     */
    internal var yValue = "0"
    internal var mValue = "0"
    internal var dValue = "0"


    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        binding = PopupBirthPickerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window.setGravity(Gravity.BOTTOM)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        //오늘날짜 받는부분.
        val todayDate = SimpleDateFormat("yyyy-MM-dd")
        val ToDate = Date()
        val sToDate = todayDate.format(ToDate)
        // Fixed offsets into the yyyy-MM-dd text: characters 0-3 are the year, 5-6 the month and
        // 8-9 the day.
        todayYear = sToDate.substring(0, 4).toInt()
        todayMon = sToDate.substring(5, 7).toInt()
        todayDay = sToDate.substring(8, 10).toInt()
        mBasedTime = sToDate

        this.timermain()
    }

    fun mOnClick(v: View) {
        when (v.id) {
            R.id.temp_picker_ok -> {
                // Sends only if at least one part has been set away from its "0" default.
                if (yValue != "0" || mValue != "0" || dValue != "0") {
                    // Month and day go through StaticFunc.add0. The tab and space padding around
                    // the dashes is removed again by the regex in timermain, so this string can be
                    // passed back in as the "date" extra.
                    date = yValue + "\t-\t" + StaticFunc.add0(mValue) + " -   " + StaticFunc.add0(dValue)

                    val myFilteredResponse = Intent("com.xthermo.RESULT")
                    myFilteredResponse.putExtra("birthday", date)
                    sendBroadcast(myFilteredResponse)
                    finish()
                }
            }

            else -> {
            }
        }
    }

    private fun timermain() {
        // Wheel index i stands for year 1915 + i, up to the current calendar year.
        binding.year.adapter = NumericWheelAdapter(1915, Calendar.getInstance().get(Calendar.YEAR))
        binding.mon.adapter = NumericWheelAdapter(1, 12)
        // Always offers 31 days; the scroll listener clamps the day to the real month length.
        binding.day.adapter = NumericWheelAdapter(1, 31)

        binding.year.label = "    -"
        binding.mon.label = "   -"
        binding.day.label = ""

        binding.year.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                wheel.label = "   -"
                // Converts the index back to a year and stores it only if it is not after today's
                // year.
                if (todayYear >= newValue + 1915)
                    yValue = (newValue + 1915).toString()
            }
        })

        binding.mon.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                wheel.label = "   -"
                // Compares against today's month whatever year is selected; the scroll-finished
                // listener later re-reads all three wheels anyway.
                if (todayMon >= newValue + 1)
                    mValue = (newValue + 1).toString()
            }
        })

        binding.day.addChangingListener(object : OnWheelChangedListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                wheel.label = ""
                if (todayDay >= newValue + 1)
                    dValue = (newValue + 1).toString()
            }
        })

        val get_intent = intent.getStringExtra("date")


        if (get_intent != null)
            DLog.i(this.javaClass.name, get_intent)


        try {
            // A missing extra throws here and drops to the catch, which seeds today.
            var s = intent.getStringExtra("date")!!
            // Keeps only digits and dashes, so text such as "1990 - 05 - 09" becomes "1990-05-09".
            s = s.replace("[^\\d\\-]".toRegex(), "")
            // Fewer than three parts makes the indexing below throw, which also falls back to
            // today.
            val year_month_date = s.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            yValue = year_month_date[0]
            mValue = year_month_date[1]
            dValue = year_month_date[2]
        } catch (e: Exception) {
            yValue = todayYear.toString()
            mValue = todayMon.toString()
            dValue = todayDay.toString()
        }


        // Inverse of the adapter ranges: year − 1915, month − 1 and day − 1 give the wheel
        // indices.
        binding.year.setCurrentItem(yValue.toInt() - 1915)
        binding.mon.setCurrentItem(mValue.toInt() - 1)
        binding.day.setCurrentItem(dValue.toInt() - 1)

        // Reads the picked date and snaps the wheels back to today if it lies in the future
        val listener = object : OnWheelScrollListener {
            override fun onScrollingStarted(wheel: WheelView) {

            }

            override fun onScrollingFinished(wheel: WheelView) {
                // Whichever wheel stopped, all three values are re-read from the adapters.
                yValue = binding.year.adapter!!.getItem(binding.year.currentItem)
                mValue = binding.mon.adapter!!.getItem(binding.mon.currentItem)
                dValue = binding.day.adapter!!.getItem(binding.day.currentItem)

                pickerYear = yValue.toInt()
                pickerMon = mValue.toInt()
                pickerDay = dValue.toInt()

                // A day past the end of the picked month moves back to the month's last day.
                val lastDay = GregorianCalendar(pickerYear, pickerMon - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
                if (pickerDay > lastDay) {
                    binding.day.setCurrentItem(lastDay - 1)
                    pickerDay = lastDay
                    dValue = lastDay.toString()
                }

                // A year after today resets all three wheels to today and re-reads their values.
                if (pickerYear > todayYear) {
                    binding.year.setCurrentItem(todayYear - 1915)
                    binding.mon.setCurrentItem(todayMon - 1)
                    binding.day.setCurrentItem(todayDay - 1)

                    yValue = binding.year.adapter!!.getItem(binding.year.currentItem)
                    mValue = binding.mon.adapter!!.getItem(binding.mon.currentItem)
                    dValue = binding.day.adapter!!.getItem(binding.day.currentItem)
                } else if (pickerYear == todayYear && pickerMon > todayMon) {
                    binding.year.setCurrentItem(todayYear - 1915)
                    binding.mon.setCurrentItem(todayMon - 1)
                    binding.day.setCurrentItem(todayDay - 1)

                    yValue = binding.year.adapter!!.getItem(binding.year.currentItem)
                    mValue = binding.mon.adapter!!.getItem(binding.mon.currentItem)
                    dValue = binding.day.adapter!!.getItem(binding.day.currentItem)
                } else if (pickerYear == todayYear && pickerMon == todayMon && pickerDay > todayDay) {
                    binding.year.setCurrentItem(todayYear - 1915)
                    binding.mon.setCurrentItem(todayMon - 1)
                    binding.day.setCurrentItem(todayDay - 1)

                    yValue = binding.year.adapter!!.getItem(binding.year.currentItem)
                    mValue = binding.mon.adapter!!.getItem(binding.mon.currentItem)
                    dValue = binding.day.adapter!!.getItem(binding.day.currentItem)
                }
            }
        }

        // A single listener instance serves all three wheels.
        binding.year.addScrollingListener(listener)
        binding.mon.addScrollingListener(listener)
        binding.day.addScrollingListener(listener)

    }
}
