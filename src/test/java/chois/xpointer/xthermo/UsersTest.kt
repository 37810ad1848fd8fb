/*
 * Tests UserActivity directly with Robolectric, without the host Phone. Each helper idles the main
 * looper after an action, so posted work finishes before the assertions run. What the screens
 * saved is read straight from the "xthermo" database and the "Xthermo" preferences. Requests for a
 * result, such as the birthday picker, gallery and crop, are taken from the activity's shadow
 * queue and answered by calling onActivityResult by hand. Dialog contents are read from
 * ShadowDialog's latest dialog.
 */
package chois.xpointer.xthermo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import chois.xpointer.core.dto.UserDTO
import chois.xpointer.core.provider.DbProvider
import chois.xpointer.core.utility.popUp.PopUpBirthdayPicker
import chois.xpointer.xthermo.view.measure.MainActivity
import chois.xpointer.xthermo.view.user.FragmentRegist
import chois.xpointer.xthermo.view.user.UserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UsersTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Opened only when a test first uses the database.
     */
    private val db by lazy { DbProvider(app, "xthermo") }
    /**
     * A getter, so each use fetches the preferences from the application again.
     */
    private val pref get() = app.getSharedPreferences("Xthermo", Context.MODE_PRIVATE)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun open(): UserActivity = Robolectric.buildActivity(UserActivity::class.java).setup().get().also { idle() }
    /**
     * The !! fails with a NullPointerException when the id is not in the current layout.
     */
    private fun Activity.tap(id: Int) = findViewById<View>(id)!!.performClick().also { idle() }
    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun Activity.grid() = findViewById<GridView>(R.id.layout_grid_user)!!
    /**
     * The click passes a null view and id 0, so the grid's listener gets only the position.
     */
    private fun Activity.pick(position: Int) = grid().performItemClick(null, position, 0).also { idle() }
    /**
     * The returned Long row id is narrowed to the Int the tests use as a user index.
     */
    private fun addUser(name: String) = db.insertMemberInfo(UserDTO(name, "", 0, "null")).toInt()
    /** The gallery's or the crop app's answer to the request of this action. */
    private fun answer(activity: Activity, action: String, result: Intent) {
        // generateSequence stops at the first null, so first() throws if no queued request has
        // this action. Requests ahead of the match are removed from the queue and not answered.
        val request = generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.intent.action == action }
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, result)
        idle()
    }
    private fun dialogTitle() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title)!!.text.toString()
    private fun tapDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<Button>(id)!!.performClick().also { idle() }

    @Test
    fun tapSelectsAndDoubleTapOpensMeasuring() {
        val alice = addUser("Alice")
        addUser("Bob")
        val users = open()
        assertEquals(2, users.grid().count)
        assertEquals(View.GONE, users.findViewById<View>(R.id.layout_null_user)!!.visibility)
        // The first pick only selects: it fills txt_name and shows btn_update.
        users.pick(0)
        assertEquals("Alice", users.text(R.id.txt_name))
        assertEquals(View.VISIBLE, users.findViewById<View>(R.id.btn_update)!!.visibility)
        // A second pick on the selected cell stores its index, starts MainActivity and finishes
        // the screen.
        users.pick(0)
        assertEquals(alice, pref.getInt("user_index", -1))
        assertEquals(MainActivity::class.java.name, shadowOf(users).nextStartedActivity.component!!.className)
        assertTrue(users.isFinishing)
    }

    @Test
    fun registerWithBirthdayAndPhotoAfterAnEmptyName() {
        val users = open()
        users.tap(R.id.btn_main_user_add)
        assertEquals("reg", users.supportFragmentManager.fragments.last { it is FragmentRegist }.requireArguments().getString("mode"))

        // An empty name must bring up the alert_essen dialog and save no user.
        users.tap(R.id.regist_ok_btn)
        assertEquals(app.getString(R.string.alert_essen), dialogTitle())
        assertEquals(0, db.getAllUser().use { it.count })
        tapDialog(R.id.bt_left)

        users.findViewById<EditText>(R.id.edit_name)!!.setText("Alice")
        // picked twice, as a user who changes their mind
        repeat(2) {
            // Each round, the edit_age tap starts PopUpBirthdayPicker for a result. The picker is
            // built from that same intent, and its result code is passed back with no data.
            users.tap(R.id.edit_age)
            val request = shadowOf(users).nextStartedActivityForResult
            val picker = Robolectric.buildActivity(PopUpBirthdayPicker::class.java, request.intent).setup().get()
            picker.tap(R.id.temp_picker_ok)
            shadowOf(users).callOnActivityResult(request.requestCode, shadowOf(picker).resultCode, null)
        }
        val birthday = users.text(R.id.edit_age)
        // The shown birthday has tabs and spaces around its dashes. The stored age is the same
        // text with all whitespace removed.
        assertTrue(birthday, birthday.matches(Regex("\\d{4}\t-\t\\d\\d -   \\d\\d")))

        users.tap(R.id.btn_add_image2)
        // The gallery answers with a media content URI, and the crop step answers with a bitmap
        // under the "data" extra. The image view must then show that same bitmap.
        answer(users, Intent.ACTION_PICK, Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")))
        val photo = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
        answer(users, "com.android.camera.action.CROP", Intent().putExtra("data", photo))
        assertEquals(photo, (users.findViewById<ImageView>(R.id.btn_add_image)!!.drawable as BitmapDrawable).bitmap)

        users.tap(R.id.regist_ok_btn)
        // In the empty table the first inserted user gets row id 1.
        val saved = db.getUser(1)
        assertEquals("Alice", saved.name)
        assertEquals(birthday.replace(Regex("\\s"), ""), saved.age)
        assertTrue(File(saved.photopath).isFile)
        assertEquals(1, users.grid().count)
        // the birthday receiver goes with the screen
        assertEquals(0, shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction("com.xthermo.RESULT") })
    }

    @Test
    fun updateThenDeleteTheUserAndItsRecords() {
        val alice = addUser("Alice")
        // A record-info row for the user lets the test check that deleting the user also removes
        // its records.
        db.insertRecordInfo("2026-12-17 10:00:00", alice)
        // commit() writes synchronously, so the activity reads this index when it opens.
        pref.edit().putInt("user_index", alice).commit()
        val users = open()
        users.pick(0)
        users.tap(R.id.btn_update)
        assertEquals("Alice", users.text(R.id.edit_name))
        users.findViewById<EditText>(R.id.edit_name)!!.setText("Alicia")
        users.tap(R.id.regist_ok_btn)
        assertEquals("Alicia", db.getUser(alice).name)
        // A fresh row view from the adapter shows the renamed user.
        assertEquals("Alicia", users.grid().adapter.getView(0, null, users.grid()).findViewById<TextView>(R.id.txt_user_name)!!.text)

        users.pick(0)
        users.tap(R.id.btn_update)
        users.tap(R.id.btn_delete)
        assertEquals(app.getString(R.string.btn_delete), ShadowDialog.getLatestDialog().findViewById<Button>(R.id.bt_left)!!.text)
        tapDialog(R.id.bt_left)
        assertEquals(0, db.getAllUser().use { it.count })
        assertEquals(0, db.getRecords(alice).use { it.count })
        // The default passed here is 0, so the -1 must have been written when the current user was
        // deleted.
        assertEquals(-1, pref.getInt("user_index", 0))
        assertNotEquals(View.GONE, users.findViewById<View>(R.id.layout_null_user)!!.visibility)
    }
}
