package chois.xpointer.core

import android.os.Environment
import chois.xpointer.core.provider.DbProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
        database.writeBytes(byteArrayOf(1, 2, 3))
        try {
            DbProvider(app, "xthermo").exportDB(app)
            val backup = File(sd, "BackupFolder/xthermoTempRecord_thermosafer_7.db")
            assertArrayEquals(byteArrayOf(1, 2, 3), backup.readBytes())
            assertEquals(backup.toString(), ShadowToast.getTextOfLatestToast())
        } finally {
            database.delete()
        }
    }

    @Test
    fun aMissingDatabaseToastsTheError() {
        ShadowEnvironment.setExternalStorageDirectory(folder.newFolder("sdcard").toPath())
        DbProvider(app, "xthermocloud").exportDB(app)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.io.FileNotFoundException"))
    }
}
