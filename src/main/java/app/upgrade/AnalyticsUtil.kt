/*
 * Posts and cancels a single notification under one fixed id. reportDownloaded posts it and
 * reportInstall removes it; because both use the same id, a second post replaces the first instead
 * of stacking. Posting first creates the channel on Android 8 and later, then builds a broadcast
 * PendingIntent aimed at AppUpgradeReceiver.
 */
package app.upgrade

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.ids.R
import splits.splitstraining.dothesplits.splitsin30days.upgrade.AppUpgradeReceiver

/**
 * The "update downloaded, tap to install" notification. A tap sends UPGRADE_APP to
 * AppUpgradeReceiver, which completes the install; installing removes the notification.
 */
object AnalyticsUtil {
    const val ACTION_UPGRADE_APP = "splits.splitstraining.dothesplits.splitsin30days.upgrade.UPGRADE_APP"
    private const val CHANNEL_ID = "upgrade_channel"
    /**
     * Shared by notify, cancel and the PendingIntent request code, so all three refer to the same
     * entry.
     */
    private const val NOTIFICATION_ID = 0x5550

    // The update finished downloading: offer the install.
    fun reportDownloaded(context: Context) = notifyReadyToInstall(context)

    // The install started: the offer is no longer needed.
    fun reportInstall(context: Context) {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
    }

    fun notifyReadyToInstall(context: Context) {
        val manager = NotificationManagerCompat.from(context)
        // Without the notification permission nothing is posted.
        if (!manager.areNotificationsEnabled()) return
        // Channels exist only from Android O. Creating a channel again with an existing id does
        // not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.upgrade_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val intent = Intent(context, AppUpgradeReceiver::class.java).setAction(ACTION_UPGRADE_APP)
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for this request code and replaces its
        // extras. FLAG_IMMUTABLE keeps its holder from changing the intent, and Android 12 and
        // later require a mutability flag.
        val pendingIntent = PendingIntent.getBroadcast(
            context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(context.getString(R.string.upgrade_ready_title))
            .setContentText(context.getString(R.string.upgrade_ready_content))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        // notify can still throw SecurityException after the enabled check; the error is logged
        // and no notification is shown.
        try {
            manager.notify(NOTIFICATION_ID, notification)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }
}
