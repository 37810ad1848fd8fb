/*
 * Raises alarm alerts for device events: setNotiCode records the event code, fills the title and
 * text from string resources and listens for screen-off. playSndVib then reads that event's sound
 * and vibration switches from preferences, vibrates, and starts a SoundPool sound after 200 ms;
 * showNotification posts a high-priority notification while holding a CPU wake lock for 10 s.
 * Screen-off replays playSndVib for most codes. eventCode, cusTitle, cusContent, streamId and
 * notiId are shared by all of these, so setNotiCode must come first. disnote stops the sound,
 * vibration, notification and dialog, and resets eventCode.
 */
package chois.xpointer.core.model

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.media.AudioManager
import android.media.RingtoneManager
import android.media.SoundPool
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import chois.xpointer.core.DismissBR
import chois.xpointer.core.DummyActivity
import chois.xpointer.core.R
import chois.xpointer.core.define.EnumEventCode
import chois.xpointer.core.define.EnumEventCode.*
import chois.xpointer.core.provider.DialogProvider
import chois.xpointer.core.utility.DLog
import chois.xpointer.core.utility.PushWakeLock

/**
 * pref supplies the per-event sound and vibration switches; context is used for system services,
 * resources, receivers and notifications.
 */
class NotifyModel(private val pref: SharedPreferences, private val context: Context) {

    //Screen Off Receiver
    private val snVReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if(intent.action == Intent.ACTION_SCREEN_OFF) {
                // E_BEGIN, E_LOW, E_LOW_CN and E_END are not replayed on screen-off; E_END_CN and
                // every other code are.
                if (eventCode != E_BEGIN &&
                    eventCode != E_LOW &&
                    eventCode != E_LOW_CN &&
                    eventCode != E_END) {
                    playSndVib()
                }
            }
        }
    }

    /**
     * Filled by setNotiCode and read by setDialog and showNotification; empty until a code with
     * title and content resources is set.
     */
    private var cusTitle : CharSequence = ""
    private var cusContent : CharSequence = ""
    private var dialogProvider: DialogProvider? = null
    /**
     * Id returned by the last sound.play, kept so disnote can stop that stream.
     */
    private var streamId = 0
    /** Starts the alarm sounds 200 ms late; disnote drops what is still waiting. */
    private val soundHandler = Handler(Looper.getMainLooper())
    /** The id the last alert notification was posted under, for disnote to cancel. */
    private var notiId = 1
    /**
     * E_BEGIN falls into the else branch of playSndVib, so nothing plays until setNotiCode sets a
     * real code.
     */
    private var eventCode : EnumEventCode = E_BEGIN

    //Vibration
    private val vibe : Vibrator by lazy {
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    //Audio Manager
    private val mAm : AudioManager by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private val notificationManager : NotificationManager by lazy{
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * A pool of one stream on the alarm stream type.
     */
    private val sound = SoundPool(1, AudioManager.STREAM_ALARM, 0)
    /**
     * Index 0 serves the high, disconnect, battery, append, error and end alerts; index 1 serves
     * only the low alerts.
     */
    private val soundId : IntArray = intArrayOf(sound.load(context,R.raw.aaa, 1),sound.load(context,R.raw.rrr, 1))
    private val alarmSound : Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
    private val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
    /**
     * Preference keys indexed by event code; codes 0 to 9 use vibePM and sndPM, while the client
     * arrays are indexed by code minus 10.
     */
    private val vibePM = Array<String?>(10) { null }
    private val sndPM = Array<String?>(10) { null }
    private val vibeClientPM = Array<String?>(10) { null }
    private val sndClientPM = Array<String?>(10) { null }


    private val CHANNEL_ID = "Thermosafer Notify Channel"
    private val NOTIFY_GROUP_KEY = "chois.xpointer.xthermo"

    /**
     * Slots not set here stay null. E_DISCON, E_END and E_APPEND share the same ck keys, so one
     * switch controls all three.
     */
    init {
        vibePM[EnumEventCode.E_HIGH.code] = "hi_vb"
        vibePM[EnumEventCode.E_LOW.code] = "lw_vb"
        vibePM[EnumEventCode.E_DISCON.code] = "ck_vb"
        vibePM[EnumEventCode.E_BATTERY.code] = "bt_vb"
        vibePM[EnumEventCode.E_END.code] = "ck_vb"
        vibePM[EnumEventCode.E_APPEND.code] = "ck_vb"
        sndPM[EnumEventCode.E_HIGH.code] = "hi_snd"
        sndPM[EnumEventCode.E_LOW.code] = "lw_snd"
        sndPM[EnumEventCode.E_DISCON.code] = "ck_snd"
        sndPM[EnumEventCode.E_BATTERY.code] = "bt_snd"
        sndPM[EnumEventCode.E_END.code] = "ck_snd"
        sndPM[EnumEventCode.E_APPEND.code] = "ck_snd"
        vibeClientPM[EnumEventCode.E_HIGH.code] = "hi_client_vb"
        vibeClientPM[EnumEventCode.E_LOW.code] = "lw_client_vb"
        vibeClientPM[EnumEventCode.E_DISCON.code] = "ck_client_vb"
        vibeClientPM[EnumEventCode.E_BATTERY.code] = "bt_client_vb"
        vibeClientPM[EnumEventCode.E_END.code] = "ck_client_vb"
        vibeClientPM[EnumEventCode.E_APPEND.code] = "ck_client_vb"
        sndClientPM[EnumEventCode.E_HIGH.code] = "hi_client_snd"
        sndClientPM[EnumEventCode.E_LOW.code] = "lw_client_snd"
        sndClientPM[EnumEventCode.E_DISCON.code] = "ck_client_snd"
        sndClientPM[EnumEventCode.E_BATTERY.code] = "bt_client_snd"
        sndClientPM[EnumEventCode.E_END.code] = "ck_client_snd"
        sndClientPM[EnumEventCode.E_APPEND.code] = "ck_client_snd"
    }

    /**
     * Reads the class name of the top activity of the first running task; if that list is empty,
     * taskInfo[0] throws.
     */
    private fun className(context : Context) :String?{
        val am : ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val taskInfo = am.getRunningTasks(1)
        val n :ComponentName? = taskInfo[0].topActivity
        return n?.className
    }

    /**
     * Any shown dialog is dismissed before a new one is built from the current title and content,
     * so only one is kept at a time.
     */
    fun setDialog(layout : Int) :DialogProvider{
        dialogProvider?.dismiss()
        dialogProvider = DialogProvider(layout,context, cusTitle, cusContent)
        return dialogProvider!!
    }

    /**
     * Does nothing when no dialog exists.
     */
    fun setDialogTemp(temp: String) {
        dialogProvider?.setTemp(temp)
    }

    fun playSndVib(): NotifyModel {
        var sndSet : Boolean
        var vibSet : Boolean
        try {
            // Lookup runs in three steps: a code from 0 to 9 reads sndPM and vibePM; a code of 10
            // or more overflows them and reads the client arrays at code minus 10, so code 12
            // reads index 2; a code of 20 or more, or a negative one, falls back to the E_DISCON
            // keys. An absent preference counts as on.
            sndSet = pref.getBoolean(sndPM[eventCode.code],true)
            vibSet = pref.getBoolean(vibePM[eventCode.code],true)
        } catch (e : ArrayIndexOutOfBoundsException){
            try {
                sndSet = pref.getBoolean(sndClientPM[eventCode.code-10],true)
                vibSet = pref.getBoolean(vibeClientPM[eventCode.code-10],true)
            } catch (e : ArrayIndexOutOfBoundsException){
                sndSet = pref.getBoolean(sndPM[EnumEventCode.E_DISCON.code],true)
                vibSet = pref.getBoolean(vibePM[EnumEventCode.E_DISCON.code],true)
            }
        }

        // Ratio of the ring volume, used as the playback volume
        val v = mAm.getStreamVolume(AudioManager.STREAM_RING).toFloat() / mAm.getStreamMaxVolume(AudioManager.STREAM_RING)
        // Playback volume is the ring stream level over its maximum, e.g. ring level 9 of 15 gives
        // 9 / 15 = 0.6 for both channels.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the vibration is a one-shot effect at amplitude 100 of 255.
            when (eventCode) {
                // Alarm group: 5 s of vibration and sound 0 looping without end (loop -1) until
                // disnote stops it.
                E_HIGH, E_HIGH_CN, E_DISCON, E_DISCON_CN, E_BATTERY, E_BATTERY_CN, E_APPEND, ERR_NO_FILE, ERR_TIME_OUT, ERR_CONNECT -> {
                    val effect = VibrationEffect.createOneShot(5000, 100)
                    if (vibSet) vibe.vibrate(effect)

                    if (sndSet) {
                        soundHandler.postDelayed({
                            streamId = sound.play(soundId[0], v, v, 0, -1, 1F)

                        }, 200)
                    }
                }
                // Low alerts: 3.5 s of vibration and sound 1 played once (loop 0).
                E_LOW, E_LOW_CN -> {
                    val effect = VibrationEffect.createOneShot(3500, 100)
                    if (vibSet) vibe.vibrate(effect)

                    if (sndSet) {
                        soundHandler.postDelayed({
                            streamId = sound.play(soundId[1], v, v, 0, 0, 1F)

                        }, 200)
                    }
                }

                // End alerts: 1.5 s of vibration and sound 0 played three times (loop 2 repeats
                // twice).
                E_END, E_END_CN -> {
                    val effect = VibrationEffect.createOneShot(1500, 100)
                    if (vibSet) vibe.vibrate(effect)

                    if (sndSet) {
                        soundHandler.postDelayed({
                            streamId = sound.play(soundId[0], v, v, 0, 2, 1F)

                        }, 200)
                    }
                }
                else -> {
                }
            }
        } else {
            // Below API 26, the same durations use vibrate(long), which takes no amplitude.
            when (eventCode) {
                E_HIGH, E_HIGH_CN,E_DISCON,E_DISCON_CN,E_BATTERY,E_BATTERY_CN,E_APPEND, ERR_NO_FILE, ERR_TIME_OUT, ERR_CONNECT -> {
                    if(vibSet) vibe.vibrate(5000)

                    if (sndSet) {
                        soundHandler.postDelayed({
                            streamId = sound.play(soundId[0], v, v, 0, -1, 1F)

                        }, 200)
                    }
                }
                E_LOW, E_LOW_CN-> {
                    if(vibSet) vibe.vibrate(3500)

                    if (sndSet) {
                        soundHandler.postDelayed({
                            streamId = sound.play(soundId[1], v, v, 0, 0, 1F)

                        }, 200)
                    }
                }

                E_END, E_END_CN-> {
                    if(vibSet) vibe.vibrate(1500)

                    if (sndSet) {
                        soundHandler.postDelayed({
                            streamId = sound.play(soundId[0], v, v, 0, 2, 1F)

                        }, 200)
                    }
                }
                else -> {}
            }
        }

        // Returns itself so calls can be chained after setNotiCode.
        return this
    }

    fun showNotification(smallIcon : Int) :NotifyModel {
        // The CPU wake lock is taken only when the screen is not already awake; it is released 10
        // s later by the handler below.
        if(!PushWakeLock.isWakeup(context))
            PushWakeLock.acquireCpuWakeLock(context)

        val dismiss = Intent(context, DismissBR::class.java)
        val intent = Intent(context, DummyActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        dismiss.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses and updates one
        // PendingIntent for DummyActivity.
        val pIntent = PendingIntent.getActivity(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT)
        // The delete intent sends a broadcast to DismissBR when the user clears the notification.
        val dismissPIntent = PendingIntent.getBroadcast(context.applicationContext, 1, dismiss,
            PendingIntent.FLAG_UPDATE_CURRENT)

        val notify = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(cusTitle)
            .setContentText(cusContent)
            .setSmallIcon(smallIcon)
            .setContentIntent(pIntent)
            .setDeleteIntent(dismissPIntent)
            .setStyle(NotificationCompat.BigTextStyle()
                .bigText(cusContent))
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_HIGH)
            .setGroup(NOTIFY_GROUP_KEY)
            .build()

        // A local manager that shadows the lazy notificationManager field, which disnote uses.
        val notificationManager = NotificationManagerCompat.from(context)

        // unique int for each separate notification
        notiId = (System.currentTimeMillis() / 1000).toInt()
        // The id is whole seconds since the epoch, so two posts within one second, such as at
        // 12,345,678 ms and 12,345,999 ms, both get 12,345 and the second replaces the first.
        // Earlier ids are not kept, so disnote cancels only the last one.
        notificationManager.notify(notiId, notify)

        // The time is read again here, so the logged value can differ from notiId if a second
        // boundary passes between the two reads.
        DLog.i(this.javaClass.name, "this is noti ID : ${System.currentTimeMillis()/1000}")

        // Releases the lock even when this call did not acquire it.
        Handler(Looper.getMainLooper()).postDelayed({
            PushWakeLock.releaseCpuLock()
        },10000)
        return this
    }

    fun setNotiCode(code: EnumEventCode): NotifyModel {
        // The receiver is registered on every call, E_ERROR included.
        context.registerReceiver(snVReceiver,filter)

        // E_ERROR leaves the title, content and eventCode of the previous code unchanged.
        if(code == EnumEventCode.E_ERROR) return this
        // A code without a title or content resource gives an empty string.
        cusTitle = code.title?.let { context.getString(it) } ?: ""
        cusContent = code.content?.let { context.getString(it) } ?: ""
        eventCode = code
        return this
    }

    fun disnote() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // swallowed, so disnote can be called more than once.
        try {
            context.unregisterReceiver(snVReceiver)
        }catch (e : Exception){}
        // A sound still waiting for its 200 ms start is dropped too.
        soundHandler.removeCallbacksAndMessages(null)
        sound.stop(streamId)
        vibe.cancel()
        // Cancels only the id of the last notification posted.
        notificationManager.cancel(notiId)
        dialogProvider?.dismiss()
        dialogProvider = null
        // Returning to E_BEGIN makes a later playSndVib do nothing until a new code is set.
        eventCode = E_BEGIN
    }
}
