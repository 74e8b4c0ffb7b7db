/*
 * Feeds RemoteMessages straight into MyFirebaseMessagingService and checks the notifications it
 * posts through the shadow NotificationManager. Images come from the gateway server, so a
 * picture's size proves it was fetched, and a missing path tests the fallback. Notifications are
 * read by id, 2023 plus a running count, on channel 101. Each tap opens MainActivity with a
 * deepLinkUrl extra that depends on the kind of message.
 */
package com.solrelor.user.firebase

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.net.Uri
import com.google.firebase.messaging.RemoteMessage
import com.solrelor.user.MainActivity
import com.solrelor.user.Gateway
import com.solrelor.user.utils.PreferencesHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    /**
     * A 40 by 20 image, so the posted picture's width of 40 and height of 20 can be checked.
     */
    private val image = Gateway.server.url() + "images/40x20.png"
    private val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
    private lateinit var service: MyFirebaseMessagingService

    @Before
    fun boot() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
    }

    /**
     * The pairs become message data; the optional block adds a notification payload, as the
     * plain-notification cases do.
     */
    private fun receive(vararg data: Pair<String, String>, notification: RemoteMessage.Builder.() -> Unit = {}) =
        service.onMessageReceived(RemoteMessage.Builder().apply { data.forEach { addData(it.first, it.second) } }.apply(notification).build())

    /** The service's n-th notification (id 2023 + n; 2023 is the group summary), once posted. */
    private fun posted(n: Int): Notification {
        Gateway.waitUntil { notifications.getNotification(2023 + n) != null }
        // Every posted notification must be on channel 101.
        return notifications.getNotification(2023 + n).also { assertEquals("101", it.channelId) }
    }

    /**
     * The content intent must target MainActivity; its saved intent carries the extras checked
     * below.
     */
    private fun tapIntent(notification: Notification) = shadowOf(notification.contentIntent).savedIntent
        .also { assertEquals(MainActivity::class.java.name, it.component!!.className) }

    @Test
    fun postsEachKindOfMessageWithItsPictureOrTextAndTapIntent() {
        // The deep link travels URL-encoded inside the CTA link and comes back decoded in the tap
        // intent.
        receive("source" to "webengage", "message_data" to offer("https%3A%2F%2Fpay.example%2Foffers"))
        val webEngage = posted(1)
        assertEquals("Cashback", webEngage.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(40, webEngage.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap::class.java)!!.width)

        // A data message with a title: HTML in the message is rendered as styled text, so the big
        // text reads without tags, and the tap gets an empty deepLinkUrl.
        receive("title" to "Bill due", "message" to "Pay <b>today</b>")
        val data = posted(2)
        assertEquals("Pay today", data.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        assertEquals("", tapIntent(data).getStringExtra("deepLinkUrl"))
        assertEquals("https://pay.example/offers", tapIntent(webEngage).getStringExtra("deepLinkUrl"))

        // A notification payload instead of data: its image is loaded as well, and the tap intent
        // has no deepLinkUrl at all.
        receive { setNotification("Offer", "A new offer", Uri.parse(image)) }
        val plain = posted(3)
        assertEquals("A new offer", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(20, plain.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap::class.java)!!.height)
        assertNull(tapIntent(plain).getStringExtra("deepLinkUrl"))

        // a new service instance goes on counting: its notification is posted beside the first
        service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        // Posted as id 2027 after a new service instance, so the count is not per instance;
        // notification 1 is still there with its own link.
        receive("source" to "webengage", "message_data" to offer("https%3A%2F%2Fpay.example%2Fbills"))
        assertEquals("https://pay.example/bills", tapIntent(posted(4)).getStringExtra("deepLinkUrl"))
        assertEquals("https://pay.example/offers", tapIntent(posted(1)).getStringExtra("deepLinkUrl"))
    }

    @Test
    fun postsWithoutAPictureWhenTheImageFailsToLoad() {
        // Nothing is served at this path, so the image fails to load for both the data message and
        // the notification payload, and both are still posted.
        val missing = Gateway.server.url() + "missing.png"
        receive("title" to "Bill due", "message" to "Pay today", "imageURL" to missing)
        receive { setNotification("Offer", "A new offer", Uri.parse(missing)) }
        listOf(posted(1), posted(2)).forEach { assertNull(it.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap::class.java)) }
    }

    /**
     * Builds the message_data for source-tagged messages: a title, a message, the test image and a
     * CTA link whose url parameter is the given encoded link.
     */
    private fun offer(link: String) = JSONObject().put("title", "Cashback").put("message", "You got 50")
        .put("expandableDetails", JSONObject().put("image", image).put("cta1", JSONObject().put("actionLink", "w://open?url=$link")))
        .toString()

    @Test
    fun dropsAWebEngageMessageWithoutItsDeepLinkAndADataMessageWithoutTitle() {
        // message_data without a CTA link, and a data message without a title: neither posts
        // anything.
        receive("source" to "webengage", "message_data" to JSONObject().put("title", "Hi").put("message", "There").toString())
        receive("message" to "No title")
        assertEquals(0, notifications.size())
    }

    @Test
    fun handsANewTokenOnToTheServer() {
        PreferencesHelper.setStringPreference("UserToken", "user-token-8")
        // The new token is cached as fcm_token and then sent to the gateway under the stored
        // UserToken.
        service.onNewToken("new-push-token-8")
        assertEquals("new-push-token-8", PreferencesHelper.getStringPreference("fcm_token"))
        Gateway.waitUntil { Gateway.server.pushToken("user-token-8") == "new-push-token-8" }
    }
}
