/*
 * Starts IntroActivity and checks that it asks to enable Bluetooth and shows its help layout only
 * after three seconds. The help tap is expected to open UserActivity with no saved user, or
 * MainActivity once user_index is set. io work runs on the calling thread and computation timers
 * on a TestScheduler, so time passes only when the test advances it.
 */
package chois.xpointer.xthermo

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import chois.xpointer.xthermo.view.IntroActivity
import chois.xpointer.xthermo.view.measure.MainActivity
import chois.xpointer.xthermo.view.user.UserActivity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val clock = TestScheduler()

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun startAndTapHelp(): IntroActivity {
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        // The first activity started for a result is the Bluetooth enable request.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(intro).nextStartedActivityForResult.intent.action)
        val help = intro.findViewById<View>(R.id.layout_help)!!
        shadowOf(Looper.getMainLooper()).idle()
        // Still hidden after the looper drains, since the test clock has not moved.
        assertEquals(View.GONE, help.visibility)
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        // Three seconds on the test clock fire the delay; idling the looper then runs any
        // main-thread work it queued.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, help.visibility)
        // The help image is help_eng under the test's default locale.
        assertEquals(R.drawable.help_eng, shadowOf(intro.findViewById<View>(R.id.img_help)!!.background).createdFromResId)
        intro.findViewById<View>(R.id.btn_help)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return intro
    }

    @Test
    fun withNoSavedUserHelpOpensTheEmptyUserScreen() {
        val next = shadowOf(startAndTapHelp()).nextStartedActivity
        assertEquals(UserActivity::class.java.name, next.component!!.className)
        // The started intent goes to a real UserActivity, whose empty-user layout must show.
        val users = Robolectric.buildActivity(UserActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, users.findViewById<LinearLayout>(R.id.layout_null_user)!!.visibility)
    }

    @Test
    fun withASavedUserHelpOpensMeasuring() {
        // A saved index of 1 is enough; no user row is written.
        app.getSharedPreferences("Xthermo", Context.MODE_PRIVATE).edit().putInt("user_index", 1).commit()
        val next = shadowOf(startAndTapHelp()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
    }
}
