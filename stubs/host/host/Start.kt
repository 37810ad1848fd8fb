/*
 * The start: the host's part of running the app under Robolectric, not the app's code. It makes
 * ThermoApp from the manifest and launches the launcher activity with the main looper running,
 * starts the activities the app starts, creates ThermoService when it is bound (as Android would),
 * answers the system's requests (Bluetooth on, permissions) as a user who allows them, and reads a
 * user's commands on standard input. After each command it prints the screen.
 *
 *   tap ID               tap the view with this id name (a shown dialog first)
 *   row ID POSITION      tap row POSITION of the list or grid ID
 *   type ID TEXT         put TEXT into the view ID
 *   seek ID PROGRESS     set the seek bar ID
 *   drag ID PIXELS       drag the view ID up (negative) or down
 *   picture FILE         the picture that the gallery and the crop app hand back
 *   back                 press back
 *   wait MS              let MS milliseconds pass
 *   show                 print the screen
 *   png FILE             save the screen as a PNG
 *   advertise [NAME]     the thermometer (Thermometer.kt) is on and advertising
 *   temp CELSIUS         it sends a temperature
 *   battery LEVEL        it sends its battery level
 *   disconnect           its link is lost ...
 *   reconnect            ... and comes back
 *   off                  it sends the device-off reading
 *   quit
 */
package host

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.graphics.Canvas
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import chois.xpointer.core.utility.wheel.WheelView
import chois.xpointer.xthermo.provider.bluetooth.ThermoService
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

fun main() {
    val result = JUnitCore.runClasses(Start::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun run() {
        val phone = Phone()
        phone.launch()
        phone.print()
        val input = System.`in`.bufferedReader()
        while (true) {
            val line = input.readLine() ?: break
            val words = line.trim().split(Regex("\\s+"), limit = 3)
            if (words[0].isEmpty() || words[0].startsWith("#")) continue
            println("> ${line.trim()}")
            try {
                if (!phone.command(words)) break
            } catch (e: Exception) {
                println("! ${e.javaClass.simpleName}: ${e.message}")
            }
            // A frame passes before the user looks, so a new dialog is drawn.
            phone.pass(17)
            if (words[0] != "show" && words[0] != "png") phone.print()
        }
    }
}

/** The phone: the host's part around the app, driven by a user's commands. */
class Phone {
    private val app = RuntimeEnvironment.getApplication()
    private val activities = ArrayList<ActivityController<out Activity>>()
    private var service: ServiceController<ThermoService>? = null
    private var toasts = 0
    private var picture: File? = null
    private val resultTo = HashMap<Activity, Pair<Activity, Int>>()
    val thermometer by lazy { Thermometer(app) }

    /** Hands the binder of a ThermoService that is created when the app first uses it. */
    private val serviceBinder = object : Binder() {
        override fun queryLocalInterface(descriptor: String) = thermoService().queryLocalInterface(descriptor)
    }
    private var thermoBinder: IBinder? = null

    private fun thermoService(): IBinder = thermoBinder ?: run {
        val intent = Intent(app, ThermoService::class.java).setAction(app.packageName)
        service = Robolectric.buildService(ThermoService::class.java, intent).create()
        service!!.get().onBind(intent)!!.also { thermoBinder = it }
    }

    /** Starts the app as the launcher does: ThermoApp is already made from the manifest. */
    fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!) {
        // What Android grants at install for this target SDK, and Bluetooth as the phone has it.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ThermoService::class.java), serviceBinder)
        start(intent)
        settle()
    }

    /** The app's process ends: its activities and service are destroyed. */
    fun close() {
        activities.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        activities.clear()
        service?.destroy()
        service = null
        thermoBinder = null
    }

    fun command(words: List<String>): Boolean {
        when (words[0]) {
            "tap" -> touch(view(words[1]), 0f)
            "row" -> {
                // A row that is a button itself takes the finger; any other row is the list's item click.
                val list = view(words[1]) as AdapterView<*>
                val position = words[2].toInt()
                val row = list.getChildAt(position - list.firstVisiblePosition) ?: error("row $position is not on the screen")
                if (row.isClickable) touch(row, 0f) else list.performItemClick(row, position, list.adapter.getItemId(position))
            }
            "type" -> (view(words[1]) as TextView).text = words.getOrElse(2) { "" }
            "seek" -> (view(words[1]) as SeekBar).progress = words[2].toInt()
            "drag" -> touch(view(words[1]), words[2].toFloat())
            "picture" -> picture = File(words[1]).absoluteFile.also { require(it.isFile) { "no file $it" } }
            "back" -> dialog()?.onBackPressed() ?: top().onBackPressed()
            "wait" -> pass(words[1].toLong())
            "show" -> print()
            "png" -> png(File(words[1]))
            "quit" -> return false
            else -> if (!thermometer.command(words)) println("! unknown command ${words[0]}")
        }
        return true
    }

    /** A finger on the middle of the view, moved by dy (0 for a tap) and lifted. */
    private fun touch(view: View, dy: Float) {
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        if (dy != 0f) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0))
    }

    fun top(): Activity = activities.last().get()

    fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    private fun root(): View = dialog()?.window?.decorView ?: top().window.decorView

    fun view(name: String): View {
        val id = app.resources.getIdentifier(name, "id", app.packageName).takeIf { it != 0 }
            ?: app.resources.getIdentifier(name, "id", "android")
        require(id != 0) { "no id $name" }
        val view: View? = root().findViewById(id) ?: top().window.decorView.findViewById(id)
        return view?.takeIf { it.isShown } ?: error("$name is not on the screen")
    }

    /** Lets time pass as it does on a phone: the main looper's clock and the app's threads. */
    fun pass(ms: Long) {
        var left = ms
        while (left > 0) {
            val step = minOf(left, 50L)
            Thread.sleep(step)
            shadowOf(Looper.getMainLooper()).idleFor(step, TimeUnit.MILLISECONDS)
            settle()
            left -= step
        }
    }

    /** Runs what the main looper holds, then the host's part: activities started or finished. */
    fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            var changed = false
            while (true) {
                val started = shadowOf(app).nextStartedActivity ?: break
                // Requests to the system come with no component; they are answered below.
                if (started.component != null) start(started)
                changed = true
            }
            // One queue holds every activity's requests for a result.
            while (true) {
                val request = shadowOf(top()).nextStartedActivityForResult ?: break
                changed = true
                if (request.intent.component == null) answer(top(), request.intent, request.requestCode)
                else activities.indexOfLast { it.get().intent.filterEquals(request.intent) }.takeIf { it > 0 }?.let {
                    resultTo[activities[it].get()] = activities[it - 1].get() to request.requestCode
                }
            }
            for (controller in activities.toList()) {
                val activity = controller.get()
                if (activity.isFinishing && !activity.isDestroyed) {
                    val wasTop = controller == activities.last()
                    controller.pause().stop().destroy()
                    activities.remove(controller)
                    // As Android does, the caller gets the result of what it started for one.
                    resultTo.remove(activity)?.let { (caller, code) ->
                        shadowOf(caller).callOnActivityResult(code, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
                    }
                    if (wasTop && activities.isNotEmpty()) activities.last().restart().resume()
                    changed = true
                }
            }
            if (thermometer.poll()) changed = true
            if (thermoBinder != null && shadowOf(app).boundServiceConnections.isEmpty()) {
                // The last connection is gone, so Android ends the service.
                service!!.unbind().destroy()
                service = null
                thermoBinder = null
                changed = true
            }
            if (!changed) return
        }
    }

    private fun start(intent: Intent) {
        val name = intent.component!!.className
        if (activities.isNotEmpty()) activities.last().pause()
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(name) as Class<Activity>
        activities.add(Robolectric.buildActivity(cls, intent).setup())
    }

    /** The system's answers to what the app asks of it, given as a user who allows them. */
    private fun answer(activity: Activity, intent: Intent, requestCode: Int) {
        when (intent.action) {
            BluetoothAdapter.ACTION_REQUEST_ENABLE -> {
                println("system: Bluetooth on? yes")
            }
            PackageManager.ACTION_REQUEST_PERMISSIONS -> {
                val names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
                println("system: allow ${names.joinToString()}? yes")
                shadowOf(app).grantPermissions(*names)
                activity.onRequestPermissionsResult(requestCode, names, IntArray(names.size) { PackageManager.PERMISSION_GRANTED })
            }
            // The gallery and the crop app, as the user uses them with the picture named by 'picture'.
            Intent.ACTION_PICK, "com.android.camera.action.CROP" -> {
                val file = picture ?: return println("system: no picture chosen for $intent")
                // The gallery hands a media content URI; the crop app reads the picture behind it.
                val result = if (intent.action == Intent.ACTION_PICK) Intent().setData(Uri.parse("content://media/external/images/media/1"))
                else Intent().putExtra("data", Bitmap.createScaledBitmap(BitmapFactory.decodeFile(file.path),
                    intent.getIntExtra("outputX", 256), intent.getIntExtra("outputY", 256), true))
                println("system: ${intent.action} gives ${file.name}")
                shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, result)
            }
            else -> println("system: nothing answers $intent")
        }
    }

    fun print() {
        val activity = top()
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filter { it.isVisible }?.joinToString { it.javaClass.simpleName }.orEmpty()
        println("== ${activity.javaClass.simpleName}" + if (fragments.isNotEmpty()) " / $fragments" else "")
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            println("toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        dialog()?.let {
            println("dialog: ${it.javaClass.simpleName}")
            texts(it.window!!.decorView, "  ")
            println("under the dialog:")
        }
        texts(activity.window.decorView, "  ")
        System.out.flush()
    }

    private fun texts(view: View, indent: String) {
        if (!view.isShown) return
        val name = if ((view.id ushr 24) in 1..0x7f) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val label = when (view) {
            is CompoundButton -> "\"${view.text}\" ${if (view.isChecked) "[on]" else "[off]"}"
            is TextView -> if (view.text.isNotEmpty() || name != null) "\"${view.text}\"" else null
            is SeekBar -> "${view.progress} of ${view.max}"
            is ImageView -> if (name != null) "[picture]" else null
            is WheelView -> view.adapter?.getItem(view.currentItem)?.let { "$it${view.label.orEmpty()}" }
            else -> if (view.javaClass.simpleName == "SwitchButton") "[${if ((view as android.widget.Checkable).isChecked) "on" else "off"}]" else null
        }
        if (label != null) println("$indent${name ?: view.javaClass.simpleName}: $label")
        if (view is AdapterView<*>) println("$indent${name}: ${view.count} rows")
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), indent)
    }

    private fun png(file: File) {
        val root = root()
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        top().window.decorView.draw(Canvas(bitmap))
        if (dialog() != null) root.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.path} (${bitmap.width}x${bitmap.height})")
    }
}
