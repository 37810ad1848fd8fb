/*
 * Base for app-level tests driven through host.Phone. setUp runs RxJava's io work on the calling
 * thread, grants location and storage permissions, saves one user and marks it current through
 * user_index. Tests script the phone with text commands, each followed by settle, move the main
 * looper's clock with later, and read views, the current fragment and rows of the app's SQLite
 * file.
 */
package chois.xpointer.xthermo

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.os.Vibrator
import android.widget.TextView
import chois.xpointer.core.define.EnumEventCode
import chois.xpointer.core.define.StaticFunc
import chois.xpointer.core.dto.UserDTO
import chois.xpointer.core.provider.DbProvider
import chois.xpointer.xthermo.view.measure.FragmentConnect
import chois.xpointer.xthermo.view.measure.FragmentMeasure
import chois.xpointer.xthermo.view.measure.MainActivity
import chois.xpointer.xthermo.view.user.UserActivity
import host.Phone
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** The app from its start through the phone host, with a saved user and the thermometer stand-in. */
abstract class AppTest {
    protected val app = RuntimeEnvironment.getApplication()
    protected val phone = Phone()
    protected val db by lazy { DbProvider(app, "xthermo") }
    /**
     * A getter, so each read fetches the preferences from the application again.
     */
    protected val pref get() = app.getSharedPreferences("Xthermo", Context.MODE_PRIVATE)
    protected var user = 0

    @Before
    fun setUp() {
        // Trampoline runs io work at once on the calling thread, so its results are in place
        // before the next step.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        user = db.insertMemberInfo(UserDTO("Alice", "", 0, "null")).toInt()
        pref.edit().putInt("user_index", user).commit()
    }

    @After
    fun tearDown() {
        phone.close()
        RxJavaPlugins.reset()
    }

    /**
     * Each line splits into at most three parts, the last keeping any further spaces.
     */
    protected fun run(vararg lines: String) = lines.forEach { phone.command(it.split(" ", limit = 3)); phone.settle() }
    protected fun later(ms: Long) {
        // Runs what the main looper has due within ms of its clock, then lets the phone settle.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)
        phone.settle()
    }
    protected fun text(id: String) = (phone.view(id) as TextView).text.toString()
    /**
     * Valid only while a MainActivity is on top; any other top activity makes the cast throw.
     */
    protected fun fragment() = (phone.top() as MainActivity).mFragment
    /** Rows of a table of the app's database that match the condition. */
    protected fun count(table: String, where: String, vararg args: Any): Int =
        SQLiteDatabase.openDatabase(app.getDatabasePath("TempRecord_thermosafer_7.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("select count(*) from $table where $where", args.map { it.toString() }.toTypedArray()).use { it.moveToNext(); it.getInt(0) }
        }

    protected fun events(code: EnumEventCode) = count("TEMPEVENT", "UINDEX = ? and TEMPEVENTCODE = ?", user, code.code)

    /** The saved user starts measuring: the Bluetooth button, the advertised thermometer tapped. */
    protected fun connect() {
        phone.launch()
        run("tap btn_help", "advertise", "tap btn_bt_check")
        // A second after the scan button for the thermometer to be listed, and another after
        // tapping its row.
        later(1000)
        run("row list_device 0")
        later(1000)
    }
}
