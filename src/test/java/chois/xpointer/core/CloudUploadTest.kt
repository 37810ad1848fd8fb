/*
 * Drives the cloud upload queue behind DbProvider against the HTTP server named by the
 * xthermo.server system property. Each test inserts through a DbProvider in the "xthermocloud"
 * mode, then polls the app's SQLite file for the REQID the server sent back, or polls
 * isServerError, since replies land later on the main looper. setUp starts a CloudServer only when
 * no address was given, and tearDown restores the property either way.
 */
package chois.xpointer.core

import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import chois.xpointer.core.define.EnumEventCode
import chois.xpointer.core.define.StaticFunc
import chois.xpointer.core.provider.DbProvider
import host.CloudServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.ServerSocket
import java.net.URL

/**
 * The cloud upload queue against the server stand-in: its own, or one started alone as the README
 * says and given as -Dxthermo.server.
 */
@RunWith(RobolectricTestRunner::class)
class CloudUploadTest {
    private val app = RuntimeEnvironment.getApplication()
    private val given: String? = System.getProperty("xthermo.server")
    /**
     * Set only when this class started the server; tests that read its uploads or stop it need it.
     */
    private var own: CloudServer? = null

    @Before
    fun setUp() {
        // Every phone has this id; the uploads send a UUID made from it.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        if (given == null) own = CloudServer().start().also { System.setProperty("xthermo.server", it.url) }
    }

    @After
    fun tearDown() {
        own?.stop()
        // A given address is written back, since one test points the property at a closed port.
        if (given == null) System.clearProperty("xthermo.server") else System.setProperty("xthermo.server", given)
    }

    /** The uploads run on AsyncTask threads and answer on the main looper. */
    private fun until(condition: () -> Boolean) {
        // Up to 200 polls 50 ms apart, about 10 s, draining the main looper before each check so
        // posted replies are handled.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out")
    }

    /**
     * Reads one row's REQID straight from the database file, bypassing DbProvider.
     */
    private fun reqid(table: String, id: Long) =
        SQLiteDatabase.openDatabase(app.getDatabasePath("TempRecord_thermosafer_7.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("select REQID from $table where _id = ?", arrayOf("$id")).use { it.moveToNext(); it.getString(0) }
        }

    @Test
    fun theEventCarriesTheRidTheServerGaveForTheRecord() {
        val db = DbProvider(app, "xthermocloud")
        val record = db.insertRecordInfo(StaticFunc.getNow(), 1, "user1", "-1", 1)
        // Inserted with REQID "-1", so a different value means the server's id was stored.
        until { reqid("RECORDINFO", record) != "-1" }
        val rid = reqid("RECORDINFO", record)

        db.insertTemperatureEvent(StaticFunc.getNow(), "38.5", 1, record, EnumEventCode.E_HIGH.code, "user1", "", 1)
        // Checked at once with no wait: the event row gets the record's id when it is inserted.
        assertEquals(rid, reqid("TEMPEVENT", 1))
        own?.let { server ->
            assertEquals("1", rid)
            until { server.uploads.isNotEmpty() }
            assertEquals("tempEventInsert", server.uploads[0].endpoint)
            assertEquals(listOf("1", "38.5", "user1"), server.uploads[0].fields.let { listOf(it["rid"], it["event_temp_data"], it["user_id"]) })
        }
        until { !db.isServerError() }
        assertNotEquals("-1", rid)
    }

    @Test
    fun anEventThatFailsIsSentAgainWhenTheServerIsBack() {
        // Returns without checks unless this class owns a server it can stop and restart.
        val server = own ?: return
        val db = DbProvider(app, "xthermocloud")
        val record = db.insertRecordInfo(StaticFunc.getNow(), 1, "user1", "-1", 1)
        until { reqid("RECORDINFO", record) != "-1" }
        server.stop()
        db.insertTemperatureEvent(StaticFunc.getNow(), "38.5", 1, record, EnumEventCode.E_HIGH.code, "user1", "", 1)
        until { db.isServerError() }
        // Same port as the stopped server, so the address in the property still reaches it.
        val back = CloudServer(URL(server.url).port).start()
        try {
            db.insertTemperatureEvent(StaticFunc.getNow(), "38.6", 1, record, EnumEventCode.E_HIGH.code, "user1", "", 1)
            // Two uploads means the failed event was sent again with the new one; compared as a
            // set, so their order does not matter.
            until { back.uploads.size == 2 }
            assertEquals(setOf("38.5", "38.6"), back.uploads.map { it.fields["event_temp_data"] }.toSet())
        } finally {
            back.stop()
        }
    }

    @Test
    fun withNoWifiAndNoMobileRadioNothingIsSent() {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null)
        val record = DbProvider(app, "xthermocloud").insertRecordInfo(StaticFunc.getNow(), 1, "user1", "-1", 1)
        // A single idle, with no polling: the REQID must still be the "-1" it was inserted with.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("-1", reqid("RECORDINFO", record))
    }

    @Test
    fun aServerThatCannotBeReachedMarksTheServerError() {
        // Binds a free port and closes it at once, so a connection there is most likely refused.
        val closed = ServerSocket(0).use { it.localPort }
        System.setProperty("xthermo.server", "http://127.0.0.1:$closed/medical/")
        val db = DbProvider(app, "xthermocloud")
        // The flag starts clear, so the wait below sees a change caused by this insert.
        assertFalse(db.isServerError())
        db.insertRecordInfo(StaticFunc.getNow(), 1, "user1", "-1", 1)
        until { db.isServerError() }
    }
}
