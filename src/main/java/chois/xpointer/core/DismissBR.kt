package chois.xpointer.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Vibrator
import chois.xpointer.core.utility.DLog

/**
 * Receives the delete intent of the alarm notification: the user swiped the alarm away, so its
 * vibration stops.
 */
class DismissBR : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        DLog.i(javaClass.name, "alarm notification dismissed")
        (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).cancel()
    }
}
