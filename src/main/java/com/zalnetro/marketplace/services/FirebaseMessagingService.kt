/*
 * Turns each incoming message into a notification. onMessageReceived picks the title and text,
 * makes sure the channel exists, builds a notification that reopens MainActivity and posts it.
 */
package com.zalnetro.marketplace.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import com.zalnetro.marketplace.MainActivity
import com.zalnetro.marketplace.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * Receives push messages and shows each as a notification that opens the app. Delivery itself is
 * Firebase's part.
 */
@AndroidEntryPoint(com.google.firebase.messaging.FirebaseMessagingService::class)
class FirebaseMessagingService : Hilt_FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // The title falls back from the notification payload to the data key title and then to the
        // app name, so it is never null.
        val title = message.notification?.title ?: message.data["title"] ?: getString(R.string.app_name)
        // The body is taken from the notification, then from data body, then from data message; if
        // none exists, the method returns and nothing is shown.
        val body = message.notification?.body ?: message.data["body"] ?: message.data["message"] ?: return
        val channelId = getString(R.string.default_notification_channel_id)
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O on. Re-creating an existing channel id leaves the
        // user's settings for it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // Request code 0 with the same intent makes every notification share one PendingIntent.
        // Android 12 and later require a mutability flag.
        val openApp = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(this, R.color.notification_color))
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(openApp)
            .build()
        // The id is the hash of the message id, so the same message delivered twice replaces its
        // notification. Without a message id, the current time in milliseconds cut to Int is used.
        manager.notify(message.messageId?.hashCode() ?: System.currentTimeMillis().toInt(), notification)
    }

    override fun onNewToken(token: String) {
        // No backend endpoint takes the device token, so it is only kept by Firebase.
    }
}
