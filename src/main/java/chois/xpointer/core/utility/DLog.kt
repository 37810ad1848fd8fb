package chois.xpointer.core.utility

import android.util.Log

/**
 * The core's log: each call goes to android.util.Log under the given tag.
 */
object DLog {
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
