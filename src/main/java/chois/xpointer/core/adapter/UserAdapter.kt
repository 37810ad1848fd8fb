/*
 * Backs a list view with UserDTO entries, showing each user's name, a profile photo read from a
 * file path, a cloud icon and a logout button. The server field picks the cloud icon,
 * img_cloud_yes only for 1, and the value -1 hides the controls. The adapter is itself the click
 * listener for every logout button. getView stores the row position in the button tag, and onClick
 * hands that position to the callback given at construction.
 */
package chois.xpointer.core.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import chois.xpointer.core.R
import chois.xpointer.core.dto.UserDTO
import java.io.File

class UserAdapter(
    context: Context,
    private val layout: Int,
    private val userDTOs: ArrayList<UserDTO>,  // 데이터
    private val listBtnClickListener: (Int) -> Unit
) : BaseAdapter(), View.OnClickListener {
    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


    override fun getCount(): Int {
        return userDTOs.size
    }

    override fun getItem(position: Int): UserDTO {
        return userDTOs[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun getName(position: Int): String {
        return userDTOs[position].name
    }

    /**
     * Returns the DTO's index field, not the position passed in.
     */
    fun getId(position: Int): Int {
        return userDTOs[position].index
    }

    fun getUid(position: Int): String? {
        return userDTOs[position].uid
    }

    fun getPhotopath(position: Int): String {
        return userDTOs[position].photopath
    }


    override fun getView(pos: Int, view: View?, parent: ViewGroup): View {
        var v = view

        if (v == null) {
            v = inflater.inflate(layout, parent, false)
        }

        val imgCloud = v?.findViewById<View>(R.id.img_user_cloud) as ImageView
        imgCloud.setImageResource(if (userDTOs[pos].server == 1) R.drawable.img_cloud_yes else R.drawable.img_cloud_no)

        val btnLogout = v.findViewById<View>(R.id.btn_logout) as Button
        // The tag is rewritten on every bind, so a recycled button reports the position it now
        // shows.
        btnLogout.tag = pos
        btnLogout.setOnClickListener(this)

        // server == -1 hides the logout button, its image and the cloud icon; any other value
        // shows them again on a recycled row.
        val imgLogout = v.findViewById<View>(R.id.img_logout) as View
        val shown = if (userDTOs[pos].server == -1) View.GONE else View.VISIBLE
        btnLogout.visibility = shown
        imgCloud.visibility = shown
        imgLogout.visibility = shown

        val txtName = v.findViewById<View>(R.id.txt_user_name) as TextView
        txtName.text = getName(pos)

        val imgProfile = v.findViewById<View>(R.id.img_user_profile) as ImageView
        val photopath = getPhotopath(pos)

        // A photopath equal to the text "null" and a path whose file does not exist both fall back
        // to the img_nulluser placeholder.
        if (photopath == "null") {
            imgProfile.setImageResource(R.drawable.img_nulluser)
        } else {
            if (File(photopath).exists()) {
                val options = BitmapFactory.Options()
                // A sample size of 1 decodes the photo at full resolution, with no downscaling.
                options.inSampleSize = 1
                imgProfile.setImageBitmap(
                    BitmapFactory.decodeFile(
                        photopath,
                        options
                    )
                )
            } else {
                imgProfile.setImageResource(R.drawable.img_nulluser)
            }
        }
        v.id = pos
        return v
    }

    override fun onClick(v: View) {
        // The tag holds the position stored in getView, so the callback receives a list position
        // and not the user's index field.
        listBtnClickListener(v.tag as Int)
    }
}
