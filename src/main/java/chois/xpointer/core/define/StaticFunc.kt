/*
 * Holds standalone Android helpers: a device UUID derived from the Android ID, current-time
 * strings in local and UTC time, mapping of exception text to EnumEventCode, a network-type label,
 * and a growing text log on external storage. The functions do not depend on each other and need
 * no call order. The only shared state is the public dateFormat pattern that getNow reads and the
 * fixed UTC zone that gmtTime uses.
 */
package chois.xpointer.core.define

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.provider.Settings
import android.util.Log

import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.UUID

/**
 * Silences the deprecation warnings raised by getRunningTasks, getNetworkInfo and
 * getExternalStorageDirectory below.
 */
@Suppress("DEPRECATION")
object StaticFunc {
    /**
     * Public and mutable, so replacing it changes what getNow returns everywhere; it formats in
     * the device's default time zone.
     */
    var dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val UTCtz = TimeZone.getTimeZone("UTC")

    fun getDeviceUUID(context: Context): String {
        val uuid: UUID
        try {
            val androidId = Settings.Secure.getString(
                context.contentResolver, Settings.Secure.ANDROID_ID
            )
            // A name-based UUID is derived from the UTF-8 bytes of the Android ID, so the same ID
            // always yields the same string; the checked encoding exception is rethrown unchecked.
            uuid = UUID.nameUUIDFromBytes(androidId.toByteArray(charset("utf8")))
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException(e)
        }
        return uuid.toString()
    }

    /**
     * Pads a one-character day or month to two digits: "5" becomes "05", while "12" or an empty
     * string come back unchanged.
     */
    fun add0(day: String): String {
        return if (day.length == 1) "0$day" else day
    }

    fun getNow(): String {
        return dateFormat.format(Date())
    }

    /**
     * Formats the current instant with a fresh formatter pinned to UTC, so the result depends
     * neither on the device zone nor on dateFormat.
     */
    val gmtTime: String
        get() {
            val tzcal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            val dst = tzcal.timeInMillis
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            sdf.setTimeZone(UTCtz)
            return sdf.format(Date(dst))
        }

    /**
     * Tests the text against each exception class name in order and returns the code for the first
     * match, or null when none matches; for example "java.net.ConnectException: refused" gives
     * ERR_CONNECT.
     */
    fun checkErrorCode(error: String): EnumEventCode? {
        var key: EnumEventCode? = null
        if (error.matches(".*?java\\.net\\.SocketTimeoutException.*?".toRegex())) {
            key = EnumEventCode.ERR_TIME_OUT
        } else if (error
                .matches(".*?java\\.io\\.FileNotFoundException.*?".toRegex())
        ) {
            key = EnumEventCode.ERR_NO_FILE
        } else if (error.matches(".*?java\\.net\\.ConnectException.*?".toRegex())) {
            key = EnumEventCode.ERR_CONNECT
        } else if (error.matches(".*?java\\.io\\.EOFException.*?".toRegex())) {
            key = EnumEventCode.ERR_EOF
        } else if (error
                .matches(".*?java\\.net\\.UnknownHostException.*?".toRegex())
        ) {
            key = EnumEventCode.ERR_UNKNOWN
        }
        return key
    }

    /**
     * Scans up to 30 running tasks and brings any task whose top activity has the fixed package
     * name to the front along with the home task; a null entry ends the scan and any exception is
     * swallowed.
     */
    private fun screenOn(ctx: Context) {
        try {
            val activityManager = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val info = activityManager.getRunningTasks(30)
            if (info.isNotEmpty()) {
                for (i in info.indices) {
                    if (info[i] == null) return
                    val topActivity = info[i].topActivity
                    if (topActivity?.packageName == "chois.xpointer.xthermocloud") {
                        // 메인 액티비티가 제일 위에 뜬다.
                        activityManager.moveTaskToFront(info[i].id, ActivityManager.MOVE_TASK_WITH_HOME)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns "wifi", "mobileData" or "noNetwork"; Wi-Fi is checked first, so with both connected
     * the result is "wifi".
     */
    fun chkNetStatus(context: Context): String {
        var connected = "noNetwork"

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A device without Wi-Fi or a mobile radio has no info for it.
        var networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (networkInfo?.isConnected == true) {
            connected = "wifi"
        } else {
            networkInfo =
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            if (networkInfo?.isConnected == true) {
                connected = "mobileData"
            }
        }
        return connected
    }

    //로그 저장
    fun LogSave(ctx: Context, event: String, sUpdateLog: String) {
        // Uses a single file, btLog.txt, at the root of external storage, creating the directory
        // if it is missing.
        val dir = Environment.getExternalStorageDirectory().absolutePath
        val path = File(dir)
        if (!path.exists()) {
            path.mkdirs()
            Log.d("BJY", "log file mkDir !!!")
        } else {
            Log.d("BJY", " log file exists!!")
        }
        val file = File("$dir/btLog.txt")
        val text = StringBuffer()
        // Records whether the device is in Doze; before Android M there is no idle mode to query,
        // so ACTIVE is reported.
        val powerMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val powerManager =
                ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (powerManager.isDeviceIdleMode) {
                "DOZE"
            } else {
                "ACTIVE"
            }
        } else {
            "ACTIVE"
        }
        try {
            // keep the existing log, if any, and append the new line
            if (file.exists()) {
                BufferedReader(FileReader(file)).use { brLog ->
                while (true) {
                    val line = brLog.readLine() ?: break
                    text.append(line + "\n")
                }
                }
            }
            // Each entry has the form "time: event ==> message==> mode", where hh gives a 12-hour
            // hour.
            text.append(
                SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                    .format(Date(System.currentTimeMillis())) + ": " + event + " ==> " + sUpdateLog + "==> " + powerMode + "\n"
            )
            // Opening without append truncates the file, which is why the old lines were read into
            // memory first; each call therefore costs time in proportion to the log's size.
            FileOutputStream(file).use { fos ->
            fos.write(text.toString().toByteArray())
            }
        } catch (e: IOException) {
            // An I/O failure only writes a debug message; the entry is lost and nothing is thrown.
            Log.d("BJY", " Log Saver Exception !!!")
        }
    }
}
