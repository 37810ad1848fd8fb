/*
 * Backs a list view with DeviceDTO entries, one row per device, reusing a row the list hands back
 * or inflating the layout given at construction. getView reads each entry's name, did, mac and
 * rssi through the position getters, then fills the row's name text and signal icon. The mode
 * flag, fixed at construction, decides whether the MAC address appears under the name.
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
import chois.xpointer.core.dto.DeviceDTO
import com.garmevia.xmunbluetooth.thermosafer.define.ThermosaferControl

class DeviceAdapter(
    context: Context,
    private val layout: Int,
    private val deviceDTOs: ArrayList<DeviceDTO>,
    private val mode: Boolean = false
) : BaseAdapter() {
    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return deviceDTOs.size
    }

    override fun getItem(position: Int): DeviceDTO {
        return deviceDTOs[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun getName(position: Int): String {
        return deviceDTOs[position].name
    }

    fun getDid(position: Int): String {
        return deviceDTOs[position].did
    }

    fun getMac(position: Int): String {
        return deviceDTOs[position].mac
    }

    fun getRssi(position: Int): Int {
        return deviceDTOs[position].rssi
    }

    /**
     * Names equal to ThermosaferControl.type always show the did and ignore mode; any other name
     * shows the MAC on a second line only when mode is true.
     */
    override fun getView(pos: Int, view: View?, parent: ViewGroup): View {
        var v = view

        if (v == null) {
            v = inflater.inflate(layout, parent, false)
        }

        val name = getName(pos)

        val txt = v?.findViewById<View>(R.id.devicename_text) as TextView
        val img = v.findViewById<View>(R.id.imageViewDevice) as ImageView

        if (name == ThermosaferControl.type)
            txt.text = name + " " + getDid(pos)
        else if (mode)
            txt.text = name + " \n(" + getMac(pos) + ")"
        else
            txt.text = name

        // strong signal gets a different icon
        if (getRssi(pos) > -45)
            // Example: rssi -40 is above -45 and gets img_thermometer, while -45 itself and -60
            // get img_thermometer2.
            img.setBackgroundResource(R.drawable.img_thermometer)
        else
            img.setBackgroundResource(R.drawable.img_thermometer2)

        // The view id becomes the position, so a recycled row takes the id of the position it now
        // shows.
        v.id = pos
        return v
    }
}
