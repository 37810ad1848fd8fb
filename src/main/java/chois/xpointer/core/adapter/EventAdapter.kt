/*
 * Backs a list view with EventDTO entries, one row per event, reusing a row the list hands back or
 * inflating the layout given at construction. For each row getView builds one line of text from
 * the event's time, its temperature and the unit of its EnumTemperature type. The event's mode
 * picks the icon and the label strings placed before the time and the temperature. Only MOD_MEDI
 * and MOD_OVERTEMP set an icon, so for other modes the icon stays as the inflated or recycled row
 * had it.
 */
package chois.xpointer.core.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import chois.xpointer.core.R
import chois.xpointer.core.define.EnumTemperature
import chois.xpointer.core.define.StaticObj
import chois.xpointer.core.dto.EventDTO

class EventAdapter(
    context: Context,
    private val layout: Int,
    private val eventDTOs: ArrayList<EventDTO>
) : BaseAdapter() {
    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return eventDTOs.size
    }

    override fun getItem(position: Int): EventDTO {
        return eventDTOs[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    private fun getTime(position: Int): String {
        return eventDTOs[position].time
    }

    private fun getTemp(position: Int): String {
        return eventDTOs[position].temp
    }

    private fun getType(position: Int): EnumTemperature {
        return eventDTOs[position].type
    }

    /**
     * Unlike the other getters this one is public, and getView reads the mode through it.
     */
    fun getMode(position: Int): Int {
        return eventDTOs[position].mode
    }

    override fun getView(pos: Int, view: View?, parent: ViewGroup): View {
        var v = view

        if (v == null) {
            v = inflater.inflate(layout, parent, false)
        }

        val txt = v?.findViewById<View>(R.id.txt_measure_date) as TextView
        // The cast is to a nullable ImageView, so every icon call below goes through a null-safe
        // call.
        val img = v.findViewById<View>(R.id.img_mode) as ImageView?

        var timeLabel = ""
        // Labels stay empty for any mode other than MOD_MEDI or MOD_OVERTEMP.
        var tempLabel = ""

        when (getMode(pos)) {
            StaticObj.MOD_MEDI -> {
                img?.setImageResource(R.drawable.img_pill)

                timeLabel = v.context.resources.getString(R.string.txt_medi_time) + " "
                tempLabel =
                    "  " + v.context.resources.getString(R.string.txt_medi_temp) + " "
            }
            StaticObj.MOD_OVERTEMP -> {
                img?.setImageResource(R.drawable.img_alarm)

                timeLabel = v.context.resources.getString(R.string.txt_alarm_time) + " "
                tempLabel =
                    "  " + v.context.resources.getString(R.string.txt_alarm_temp) + " "
            }
        }
        // Example: MOD_MEDI, time "09:00", temp "37.5" gives "<medi_time> 09:00  <medi_temp> 37.5"
        // plus the unit; other modes give "09:0037.5" plus the unit.
        txt.text = "" + timeLabel + "" +
                getTime(pos) + "" + tempLabel + "" +
                getTemp(pos) + "" + getType(pos).unit
        // The view id becomes the position, so a recycled row takes the id of the position it now
        // shows.
        v.id = pos
        return v
    }
}
