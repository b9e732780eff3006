/*
 * Creates and clears the app's notifications on one silent, low-importance channel.
 * createNotificationChannel must run before anything is posted on notifyChannelID on Android 8.0
 * and later; on older versions it does nothing, because channels do not exist there.
 */
package vellavio.ru.relaxfm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build

class NotificationHelper {

    companion object
    {
        const val notifyChannelID = "Autoradio"

        fun createNotificationChannel(ctx: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = "Autoradio"
                val descriptionText = "Autoradio"
                // Low importance together with a null sound and disabled lights and vibration
                // keeps the channel silent.
                val importance = NotificationManager.IMPORTANCE_LOW
                val mChannel = NotificationChannel(notifyChannelID, name, importance)
                mChannel.description = descriptionText
                mChannel.description = "no sound"
                mChannel.setSound(null, null)
                mChannel.enableLights(false)
                mChannel.lightColor = Color.BLUE
                mChannel.enableVibration(false)
                val notificationManager = ctx.getSystemService(NotificationManager::class.java)!!
                notificationManager.createNotificationChannel(mChannel)
            }
        }

        fun cancelNotification(ctx: Context) {

                val ns = Context.NOTIFICATION_SERVICE
                val nMgr =
                    ctx.applicationContext.getSystemService(ns) as NotificationManager
                // cancelAll removes every notification this app has shown, not only those on this
                // channel.
                nMgr.cancelAll()


        }

        fun setNotification(ctx: Context, artist: String, track: String, isPlaying: Boolean) {
        }
    }
}
