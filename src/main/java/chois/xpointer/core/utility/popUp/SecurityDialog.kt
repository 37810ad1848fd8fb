/*
 * Shows a light Holo alert with the security title and message and an OK button that only closes
 * the dialog.
 */
package chois.xpointer.core.utility.popUp

import android.app.AlertDialog
import android.content.Context
import chois.xpointer.core.R

class SecurityDialog(context: Context) {
    var context: Context? = context

    fun showSecurityDialog() {
        val warnDialog = AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
        warnDialog.setTitle(R.string.title_sec).setMessage(R.string.body_sec)
                .setPositiveButton(R.string.btn_ok) { dialog, which -> }

        val alert = warnDialog.create()
        alert.show()
    }

}
