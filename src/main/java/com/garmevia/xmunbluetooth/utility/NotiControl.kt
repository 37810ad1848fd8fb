/*
 * Builds an ongoing notification from settings held in fields. The setters return this so calls
 * can be chained, and addAction collects buttons. getNoti copies the current values into a new
 * NotificationCompat builder on channel "MY_CH_ID". Apply all settings before calling getNoti,
 * because it reads them only at that moment.
 */
package com.garmevia.xmunbluetooth.utility

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.garmevia.xmunbluetooth.R

class NotiControl(private val context: Context) {
    private var title = "XmunBluetooth"
    private var content = "make sure your notification"
    private var smallIcon = R.drawable.sample
    /**
     * Stays null until setClick is called, and then the notification has no tap action.
     */
    private var contentIntent: PendingIntent? = null
    private var rView: RemoteViews? = null
    /**
     * Actions only accumulate here, so each getNoti includes every action added so far.
     */
    private val actions = ArrayList<NotificationCompat.Action>()

    fun getNoti(): Notification {
        val builder =
            NotificationCompat.Builder(context, "MY_CH_ID").setContentTitle(title).setSmallIcon(
                smallIcon
            ).setContentText(content)
        for (action in actions) {
            builder.addAction(action)
        }
        // An ongoing notification cannot be swiped away by the user.
        builder.setOngoing(true).setContentIntent(contentIntent)
        return builder.build()
    }

    fun addAction(img: Int, title: String, pendingIntent: PendingIntent): Boolean {
        return actions.add(NotificationCompat.Action(img, title, pendingIntent))

    }

    fun setTitle(title: String): NotiControl {
        this.title = title
        return this
    }

    fun setContent(content: String): NotiControl {
        this.content = content
        return this
    }

    fun setSmallIcon(smallIcon: Int): NotiControl {
        this.smallIcon = smallIcon
        return this
    }

    fun setClick(pendingIntent: PendingIntent): NotiControl {
        this.contentIntent = pendingIntent
        return this
    }
}
