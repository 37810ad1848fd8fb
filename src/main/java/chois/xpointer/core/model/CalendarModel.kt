/*
 * Lays out one month as a grid of day cells for an Android adapter: leading days from the previous
 * month, every day of the month, then next-month days up to a full week. The init block fills
 * dateList and colorList in parallel, one entry per cell, each date written as year, month and day
 * joined by dashes. getView turns a cell into a Button that shows the day field and is tagged with
 * the full date. The Button is highlighted and clickable only when that date is in recordDates and
 * belongs to the displayed month. Builder collects the arguments, and Listener is told after each
 * cell is drawn.
 */
package chois.xpointer.core.model

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import chois.xpointer.core.R
import chois.xpointer.core.define.EnumColor
import chois.xpointer.core.define.StaticFunc
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class CalendarModel(private val context: Context

                    , month : Int , year  : Int

                    , val onClick : View.OnClickListener

                    , private val listener : Listener?  , private val recordDates: ArrayList<String>): BaseAdapter()
{
    /**
     * Set to day 1 of the displayed month in init, and read only for its year and month in
     * getView.
     */
    private var calendar: Calendar = Calendar.getInstance(Locale.getDefault())

    /**
     * The spaces around the dash are stripped in getView, so the result can match the first seven
     * characters of a stored date.
     */
    private val dateTemplate = "yyyy - MM"
    private val dateList = mutableListOf<String>()
    private val colorList = mutableListOf<EnumColor>()

    /**
     * February is listed as 28 days; init adds the leap day.
     */
    private val listMonthDays = intArrayOf(31,28,31,30,31,30,31,31,30,31,30,31)

    override fun getItem(position: Int): String {
        return dateList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ViewHolder")
    override fun getView(pos : Int , view  : View? , parent: ViewGroup): View {

        val mView = view ?: context.getSystemService(Context.LAYOUT_INFLATER_SERVICE).
        let {
            (it as LayoutInflater).inflate(R.layout.calendar_day , parent , false).
            findViewById<View>(R.id.calendar_day_gridcell)
        }

        (mView as Button).setOnClickListener(onClick)

        // Splits on dashes and drops trailing empty fields, so for a year-month-day string ymd[2]
        // is the day text.
        val ymd = dateList[pos].split("-".toRegex()).
        let { it.take(it.indexOfLast {word -> word.isNotEmpty()} + 1) }.toTypedArray()

        mView.text = ymd[2]

        mView.tag = dateList[pos]
        mView.isClickable = false
        // A recycled cell loses the recorded-day background; the loop below sets it again.
        mView.setBackgroundResource(0)

        mView.setTextColor(colorList[pos].argb)

        for(date in recordDates)
        {
            try {

                if(dateList[pos] == date)
                {
                    // Matches only dates in the displayed month, so a recorded date shown in a
                    // leading or trailing cell from a neighbouring month stays plain and
                    // unclickable. A record string shorter than seven characters makes substring
                    // throw, and the catch skips it.
                    if(DateFormat.format(dateTemplate , calendar.time).toString().

                            replace(" ", "") == date.substring(0 ,7))
                    {
                        mView.setBackgroundResource(R.drawable.calendar_tile_ck)
                        mView.isClickable = true
                        break
                    }
                }
            }catch (e : IndexOutOfBoundsException)
            {
            }
        }

        // Fires once for every cell drawn, including redraws, not once per grid.
        listener?.onLoaded()

        return mView
    }

    init {
        // Day 1, so today's day cannot roll a shorter month over into the next.
        calendar.set(year , month - 1 , 1)

        val cal = GregorianCalendar(year , month - 1 , 1)

        // (year of previous month, year of next month, index of previous month, index of next month)
        val dayValue = when(month) {

            1 -> arrayOf(year - 1 , year , 11 , 1)

            12 -> arrayOf(year ,year + 1 , month - 2 , 0)

            else -> arrayOf(year , year , month - 2 , month)
        }

        var maxP  = listMonthDays[month - 1]
        var cMonth = listMonthDays[dayValue[2]]
        // The weekday of day 1, with Sunday as 1, so firstP - 1 leading cells come before it.
        val firstP = cal.get(Calendar.DAY_OF_WEEK)

        if(cal.isLeapYear(cal.get(Calendar.YEAR)))
        {
            if(month == 2)
            {
                ++maxP
            }
            else if(month == 3)
            {
                ++cMonth
            }
        }

        // Example: day 1 on a Wednesday gives firstP 4, so three leading cells; with a 31-day
        // previous month they get days 31-4+0+2=29, then 30 and 31.
        for(i in 0 until  firstP - 1)
        {
            colorList.add(EnumColor.Alto)
            dateList.add("${dayValue[0]}-${StaticFunc.add0((dayValue[2] + 1).toString())}-${StaticFunc.add0((cMonth - firstP + i + 2).toString())}")
        }

        for(i in 1 .. maxP)
        {
            colorList.add(EnumColor.Black)
            dateList.add("$year-${StaticFunc.add0(month.toString())}-${StaticFunc.add0(i.toString())}")
        }
        // Pads to a multiple of seven: 33 cells give (7-5)%7 = 2 more, while 35 cells give 0
        // rather than a whole extra week.
        for(i in 0 until  (7 - dateList.size % 7) % 7)
        {
            colorList.add(EnumColor.Alto)
            dateList.add("${dayValue[1]}-${StaticFunc.add0((dayValue[3] + 1).toString())}-${StaticFunc.add0((i + 1).toString())}")

        }
    }

    override fun getCount(): Int {
        return dateList.size
    }

    /**
     * month must be set to 1 through 12 before build, since init indexes listMonthDays with month
     * - 1.
     */
    class Builder(val context : Context)
    {
        var month : Int = 0
        var year : Int = 0
        var onClick = View.OnClickListener {
            print("You should Initialize your calendar touch listener")
        }
        var listener: Listener? = null
        var recordDates: ArrayList<String> = ArrayList()
        fun build() = CalendarModel(context , month , year , onClick, listener, recordDates)
    }

    interface Listener{
        fun onLoaded()
    }
}
