/*
 * Checks DbProvider's database export to external storage and how a cloud user's password is
 * stored. External storage is a temporary folder, and both export outcomes show in the latest
 * toast: the backup path on success, the exception text on failure.
 */
package chois.xpointer.core

import android.os.Environment
import android.database.sqlite.SQLiteDatabase
import chois.xpointer.core.dto.UserDTO
import chois.xpointer.core.provider.DbProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DbProviderExportTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun copiesTheDatabaseToBackupFolderOnExternalStorage() {
        val sd = folder.newFolder("sdcard")
        ShadowEnvironment.setExternalStorageDirectory(sd.toPath())
        // The phone's own path of the database, under the data directory.
        val database = File(Environment.getDataDirectory(), "/data/chois.xpointer.xthermo/databases/TempRecord_thermosafer_7.db")
        database.parentFile!!.mkdirs()
        // Three known bytes, compared byte for byte with the copy.
        database.writeBytes(byteArrayOf(1, 2, 3))
        try {
            DbProvider(app, "xthermo").exportDB(app)
            // The backup name is the DbProvider mode, "xthermo", followed by the database file
            // name.
            val backup = File(sd, "BackupFolder/xthermoTempRecord_thermosafer_7.db")
            assertArrayEquals(byteArrayOf(1, 2, 3), backup.readBytes())
            assertEquals(backup.toString(), ShadowToast.getTextOfLatestToast())
        } finally {
            // This file lies outside the temporary folder, so it is removed here even when an
            // assertion fails.
            database.delete()
        }
    }

    @Test
    fun aSavedCloudUserKeepsNoPlainPasswordToExport() {
        val db = DbProvider(app, "xthermocloud")
        val id = db.insertMemberInfo(UserDTO("Alice", "1990-05-03", 0, "null", 0, "alice", "secret1", "a@example.org", 1)).toInt()
        assertEquals("alice", db.getUser(id).uid)
        // Reads the raw Login_PW column around DbProvider; only the absence of the plain password
        // is checked, not what is stored instead.
        val stored = SQLiteDatabase.openDatabase(app.getDatabasePath("TempRecord_thermosafer_7.db").path, null, SQLiteDatabase.OPEN_READONLY).use { sql ->
            sql.rawQuery("select Login_PW from USERINFO where _id = ?", arrayOf("$id")).use { it.moveToNext(); it.getString(0) }
        }
        assertFalse(stored.contains("secret1"))
    }

    @Test
    fun aMissingDatabaseToastsTheError() {
        ShadowEnvironment.setExternalStorageDirectory(folder.newFolder("sdcard").toPath())
        // No database file was written at the phone path in this test, so the copy has nothing to
        // read.
        DbProvider(app, "xthermocloud").exportDB(app)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.io.FileNotFoundException"))
    }
}
