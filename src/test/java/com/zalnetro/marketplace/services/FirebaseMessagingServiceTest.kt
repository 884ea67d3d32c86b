/*
 * Builds the messaging service under Robolectric and hands it a data-only message with a title and
 * a body. It then reads back what was posted through the shadow of the NotificationManager. The
 * notification must use the channel named by the app's default_notification_channel_id string and
 * show the data fields as its title and text.
 */
package com.zalnetro.marketplace.services

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.zalnetro.marketplace.R
import com.zalnetro.marketplace.context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J30: a push message handed to the service is shown as a notification on the app's channel. */
@RunWith(RobolectricTestRunner::class)
class FirebaseMessagingServiceTest {
    @Test
    fun receivedMessageIsShownAsANotification() {
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()

        service.onMessageReceived(
            RemoteMessage.Builder("device").setMessageId("m1")
                .addData("title", "Comandă nouă").addData("body", "Ai primit o comandă de 5 kg mere").build()
        )

        val manager = context().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails if the service posted no notification or more than one for the message.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals(context().getString(R.string.default_notification_channel_id), notification.channelId)
        assertEquals("Ai primit o comandă de 5 kg mere", shadowOf(notification).contentText)
        assertEquals("Comandă nouă", shadowOf(notification).contentTitle)
    }
}
