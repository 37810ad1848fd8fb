/*
 * A full-screen translucent dialog that inflates a layout chosen by the caller, fills in its title
 * and content text, and wires up optional left and right buttons. The setters only store values
 * and onCreate reads them, so they must be called before the dialog is first shown. setTemp
 * updates a temperature label afterwards, and only when the layout is dialog_high.
 */
package chois.xpointer.core.provider

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import chois.xpointer.core.R

class DialogProvider(
    private val layout: Int,
    context: Context,
    private val title: CharSequence?,
    private val content: CharSequence?
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    private var leftText: Int? = null
    private var leftClickListener: View.OnClickListener? = null
    private var rightClickListener: View.OnClickListener? = null

    fun setLeftText(leftText: Int?) { this.leftText = leftText }
    fun setLeftClickListener(listener: View.OnClickListener?) { leftClickListener = listener }
    fun setRightClickListener(listener: View.OnClickListener?) { rightClickListener = listener }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val mLayoutParams = WindowManager.LayoutParams()
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND

        // 뒷 배경을 어둡게 하는 정도, 0 : 없음 - 1 : 완전히 어둡게
        mLayoutParams.dimAmount = 0.8f

        // Replaces the window attributes with a fresh LayoutParams that carries only the dim flag
        // and the dim amount.
        window?.attributes = mLayoutParams

        setContentView(layout)

        findViewById<TextView>(R.id.tv_title)?.text = title
        findViewById<TextView>(R.id.tv_content)?.text = content

        // A null or empty title hides the whole title block instead of leaving a blank row.
        if (title == null || title.isEmpty()) {
            findViewById<LinearLayout>(R.id.title_template)?.visibility = View.GONE
        }

        findViewById<Button>(R.id.bt_left)?.run {
            // The left button keeps the text from its layout unless a listener is set; then it
            // shows leftText, or btn_ok when leftText is null.
            if (leftClickListener != null) {
                text = context.getString(leftText ?: R.string.btn_ok)
                setOnClickListener(leftClickListener)
            }
        }

        findViewById<Button>(R.id.bt_right)?.run {
            if (rightClickListener != null) {
                setOnClickListener(rightClickListener)
                visibility = View.VISIBLE
            }
        }
    }

    fun setTemp(temp: String) {
        try {
            if (this.layout == R.layout.dialog_high) {
                findViewById<TextView>(R.id.tv_temp)?.run {
                    text = temp
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
