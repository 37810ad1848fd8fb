/*
 * Wraps PowerManager for the alarm path: isWakeup reports whether the screen is interactive, and
 * acquireCpuWakeLock and releaseCpuLock take and drop one shared partial wake lock kept in
 * cpuWakeLock.
 */
package chois.xpointer.core.utility

import android.content.Context
import android.os.PowerManager

/**
 * Keeps the CPU awake while an alarm is posted with the screen off.
 */
object PushWakeLock {
    private var cpuWakeLock: PowerManager.WakeLock? = null

    fun isWakeup(context: Context): Boolean {
        return (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive
    }

    fun acquireCpuWakeLock(context: Context) {
        // A second acquire before a release keeps the first lock, so one release drops it.
        if (cpuWakeLock != null) return
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        cpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "xthermo:alarm")
        cpuWakeLock?.acquire()
    }

    fun releaseCpuLock() {
        cpuWakeLock?.let { if (it.isHeld) it.release() }
        cpuWakeLock = null
    }
}
