/*
 * Turns incoming FCM messages into grouped system notifications and passes new push tokens on.
 * onMessageReceived picks one of three payload shapes (WebEngage data carrying a JSON
 * "message_data", other data payloads with flat keys, or a notification payload), loads any image
 * with Glide, and posts from the load callback through sendDataNotification or sendNotification.
 * Both posting methods raise the persisted notificationCount, post the item under NOTIFICATION_ID
 * plus that count, and repost one group summary under NOTIFICATION_ID itself. onNewToken registers
 * the token with the analytics SDKs and, only when it differs from the stored one, saves it and
 * queues SendFCMToSeverWorker to upload it.
 */
package com.solrelor.user.firebase

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build
import android.text.Html
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.solrelor.user.MainActivity
import com.solrelor.user.R
import com.solrelor.user.fcm.worker.SendFCMToSeverWorker
import com.solrelor.user.utils.LogUtils
import com.solrelor.user.utils.PreferencesHelper
import com.webengage.sdk.android.WebEngage
import java.net.URLDecoder
import org.json.JSONException
import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Every posted notification and its summary carry this key, so the system bundles them under
     * one summary.
     */
    private val GROUP_KEY_SOLRELOR = "com.solrelor.user.SOLRELOR"
    /**
     * The summary always uses this id and each item uses this plus the current count, e.g. count 5
     * gives 2028, so an item never takes the summary's id while the count is positive.
     */
    private val NOTIFICATION_ID = 2023
    private var CHANNEL_ID = "Channel"

    /**
     * Counts notifications posted by this service. It is kept in the app's preferences, so it goes
     * on counting when the instance is recreated and a new notification does not replace an older.
     */
    private var notificationCount: Int
        get() = getSharedPreferences("notifications", MODE_PRIVATE).getInt("value", 0)
        set(count) = getSharedPreferences("notifications", MODE_PRIVATE).edit().putInt("value", count).apply()

    var mview: String? = ""


    /**
     * Decodes %XX escapes as UTF-8 and turns '+' into a space, e.g. "a%20b+c" becomes "a b c".
     */
    fun decodeURL(encodedUrl: String): String {
        return URLDecoder.decode(encodedUrl, "UTF-8")
    }

    /**
     * A data payload takes precedence; the notification payload is read only when the data map is
     * empty.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.data.isNotEmpty()) {
            val data = remoteMessage.data
            if (data.containsKey("source") && "webengage" == data["source"]) {
                try {
                    // Malformed JSON, or a missing expandableDetails, cta1 or actionLink
                    // (getJSONObject and getString throw rather than return defaults), raises
                    // JSONException, and the message is then dropped with no notification.
                    val messageDataJSON = JSONObject(data["message_data"])
                    val  title  = messageDataJSON.optString("title", "")
                    val  message  = messageDataJSON.optString("message", "")
                    var deepLinkUrl: String? = null
                    val actionLink = messageDataJSON.getJSONObject("expandableDetails")
                        .getJSONObject("cta1")
                        .getString("actionLink")
                    // Everything before the first "https" is cut off and only the rest is decoded,
                    // so a link wrapped inside another string yields its https target; with no
                    // "https" the deep link stays null.
                    val index = actionLink.indexOf("https")
                    if (index != -1) {
                        deepLinkUrl = decodeURL(actionLink.substring(index))
                    }
                    var imageUrl = ""
                    // The top-level "image" is tried first; a missing key or a non-string value
                    // throws, and the empty catch leaves imageUrl as "".
                    try {
                        imageUrl = messageDataJSON["image"] as String
                    } catch (e: Exception) {
                    }
                    try {
                        // Falls back to expandableDetails.image; optString yields "" when the key
                        // is absent, so imageUrl is never null here.
                        if (imageUrl.isEmpty()) {
                            imageUrl = messageDataJSON.optJSONObject("expandableDetails")
                                ?.optString("image", "") ?: ""
                        }
                    } catch (e: Exception) {
                    }


                    // The image loads asynchronously, and the notification is posted from the
                    // callback once the bitmap is ready, or without a picture if it fails to load.
                    if (!imageUrl.isBlank()) {
                        // The notification is posted from this target's callbacks instead of after
                        // this call returns, so onMessageReceived returns before anything is
                        // shown.
                        Glide.with(this).asBitmap().load(imageUrl)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    // title, message and deepLinkUrl are captured from the
                                    // enclosing scope at the time the callback runs.
                                    sendDataNotification(resource, title, message, deepLinkUrl)
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    sendDataNotification(null, title, message, deepLinkUrl)
                                }

                                // Posts nothing, so a load that is cleared without succeeding or
                                // failing produces no notification.
                                override fun onLoadCleared(placeholder: Drawable?) {
                                    // Handle cleared state if needed
                                }
                            })
                    } else {
                        sendDataNotification(null, title, message, deepLinkUrl)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                // A non-WebEngage data payload: the notification uses its title, message and
                // imageURL.
                val title = data["title"]
                val message = data["message"]
                val imageUrl = data["imageURL"]
                // A missing or blank imageURL skips Glide; the deep link is passed as "", so the
                // tap intent takes the branch without FLAG_ACTIVITY_NEW_TASK.
                if (imageUrl != null && imageUrl.isNotBlank()) {
                    Glide.with(this).asBitmap().load(imageUrl)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                // Send notification with the loaded image
                                sendDataNotification(resource, title, message, "")
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                sendDataNotification(null, title, message, "")
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                // Handle cleared state if needed
                            }
                        })
                } else {
                    // Send notification without an image
                    sendDataNotification(null, title, message, "")
                }
            }
        } else {
            // When the data map is empty and there is no notification payload either, the message
            // is ignored.
            val notificationData = remoteMessage.notification
            if (notificationData != null) {
                val imageUrl = notificationData.imageUrl
                // imageUrl is a Uri here; only null skips Glide, unlike the data branches, which
                // also skip a blank string.
                if (imageUrl != null) {
                    Glide.with(this).asBitmap().load(imageUrl)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                // Send notification with the loaded image
                                sendNotification(resource, notificationData)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                sendNotification(null, notificationData)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                // Handle cleared state if needed
                            }
                        })
                } else {
                    // Send notification without an image
                    sendNotification(null, notificationData)
                }
            }
        }
    }

    /**
     * The analytics SDKs get every token, while the server upload below happens only when the
     * token changed.
     */
    override fun onNewToken(fcmToken: String) {
        LogUtils.logD("PushNotToken", fcmToken)
        //WebEngage Analytics code for push notification token.
        WebEngage.get().setRegistrationID(fcmToken)
        //AppsFlyer - uninstall tracking
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, fcmToken)
        // Comparing with the stored token keeps a repeated identical token from queuing another
        // upload; the stored value is updated before the worker runs, whatever the upload's
        // outcome.
        if (PreferencesHelper.getStringPreference(
                "fcm_token"
            ) != fcmToken
        ) {
            PreferencesHelper.setStringPreference("fcm_token", fcmToken)
            sendFCMTokenToServer(fcmToken)
        }
    }

    /**
     * Wraps the token under "fcm_token", the key the upload worker reads, and enqueues that worker
     * to run once a network connection is available.
     */
    fun sendFCMTokenToServer(fcmToken: String?) {
        val data = Data.Builder()
        LogUtils.logD("PushNotToken", fcmToken)
        data.putString("fcm_token", fcmToken)
        // Each call enqueues a separate one-time request with no unique name, so two calls queue
        // two uploads.
        WorkManager.getInstance().enqueue(
            OneTimeWorkRequest.Builder(SendFCMToSeverWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setInputData(data.build()).build()
        )
    }


    /**
     * Builds an item from a notification payload: a null title or body becomes "", both are
     * rendered as HTML, and tapping opens MainActivity with no deep-link extra.
     */
    fun sendNotification(bitmap: Bitmap?, notification: RemoteMessage.Notification?) {

       // The property setter writes the value back to preferences, so this reads the stored count,
       // adds one and saves it before the id below uses it.
       notificationCount++

        val notificationBigPictureStyle = NotificationCompat.BigPictureStyle()
        val notificationBigTextStyle = NotificationCompat.BigTextStyle()
        val largeIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_notification)
        // The same bitmap later also replaces the default large icon, so a loaded image shows both
        // collapsed and expanded.
        bitmap?.apply { notificationBigPictureStyle.bigPicture(this) }
        val title = notification?.title ?: ""
        notificationBigTextStyle.setBigContentTitle(Html.fromHtml(title))
        val message = notification?.body ?: ""
        notificationBigTextStyle.bigText(Html.fromHtml(message))
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val intent = Intent(applicationContext, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Every item from this method uses request code 0 and the same intent, so they all share
        // one PendingIntent.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                applicationContext, 0, intent,
                PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                applicationContext, 0, intent,
                0
            )
        }

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val importance = NotificationManager.IMPORTANCE_HIGH //Set the importance level
        // Recreating a channel whose id "101" already exists keeps the importance, lights and
        // vibration it was first created with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel("101", "Notification", importance)
            notificationChannel.description = "App Notifications"
            notificationChannel.enableLights(true)
            // Waits 0 ms, vibrates 1000 ms, pauses 500 ms, then vibrates 1000 ms.
            notificationChannel.vibrationPattern = longArrayOf(0, 1000, 500, 1000)
            notificationChannel.enableVibration(true)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // setPriority governs only below Android O; from O on, the channel's importance decides
        // how the item alerts.
        val builder = NotificationCompat.Builder(this, "101")
            .setSmallIcon(R.drawable.ic_notification)
            .setLargeIcon(largeIcon)
            .setContentTitle(Html.fromHtml(title))
            .setAutoCancel(true)
            .setSound(soundUri)
            .setContentText(Html.fromHtml(message))
            .setContentIntent(pendingIntent)
            .setWhen(System.currentTimeMillis())
            .setPriority(Notification.PRIORITY_MAX)
            .setGroup(GROUP_KEY_SOLRELOR)

        bitmap?.let {
            builder.setLargeIcon(it)
            builder.setStyle(notificationBigPictureStyle)
        } ?: run {
            builder.setStyle(notificationBigTextStyle)
        }

        // Reposted on every call under the same id, so it replaces itself; GROUP_ALERT_CHILDREN
        // keeps the summary silent while the items alert.
        val notificationSummary = NotificationCompat.Builder(this, "101")
            .setSmallIcon(R.drawable.ic_notification)  // Set the appropriate icon
            .setStyle(NotificationCompat.InboxStyle())
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setGroup(GROUP_KEY_SOLRELOR)
            .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
            .setGroupSummary(true)
            .build()


        // The item goes first so the group already has a child when its summary is posted.
        notificationManager.notify(NOTIFICATION_ID + notificationCount, builder.build())
        notificationManager.notify(NOTIFICATION_ID, notificationSummary)
    }


    /**
     * Posts nothing and leaves the count unchanged unless both title and message are non-empty;
     * deepLinkUrl travels to MainActivity as the "deepLinkUrl" extra.
     */
    fun sendDataNotification(bitmap: Bitmap?, title: String?, message: String?,deepLinkUrl:String?) {
        if (!title.isNullOrEmpty() && !message.isNullOrEmpty()) {

            notificationCount++
            val notificationBigPictureStyle = NotificationCompat.BigPictureStyle()
            val notificationBigTextStyle = NotificationCompat.BigTextStyle()
            val largeIcon =
                BitmapFactory.decodeResource(resources, R.drawable.ic_notification)
            bitmap?.apply { notificationBigPictureStyle.bigPicture(this) }
            notificationBigTextStyle.setBigContentTitle(Html.fromHtml(title))
            notificationBigTextStyle.bigText(Html.fromHtml(message))
            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val intent = Intent(applicationContext, MainActivity::class.java)
            // The extra is always put, even when the link is null or "", so the receiving activity
            // must check it for empty.
            intent.putExtra("deepLinkUrl", deepLinkUrl)

            // With a deep link, NEW_TASK is added along with CLEAR_TOP and SINGLE_TOP; without
            // one, setFlags replaces any flags the intent had with CLEAR_TOP and SINGLE_TOP only.
            if ( !deepLinkUrl.isNullOrEmpty()) {
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_NEW_TASK
                )
            }else{
                intent.setFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)

            }

            val pendingIntent: PendingIntent
            // From M on, the request code is this item's id, e.g. count 3 gives 2026, so each item
            // keeps its own PendingIntent and deep-link extra, and FLAG_UPDATE_CURRENT refreshes
            // the extras if a code repeats; below M every item uses code 0.
            pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(
                    applicationContext, NOTIFICATION_ID + notificationCount, intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                PendingIntent.getActivity(
                    applicationContext, 0, intent,
                    0
                )
            }


            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val importance = NotificationManager.IMPORTANCE_HIGH //Set the importance level
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel =
                    NotificationChannel("101", "Notification", importance)
                notificationChannel.description = "App Notifications"
                notificationChannel.enableLights(true)
                notificationChannel.vibrationPattern =
                    longArrayOf(0, 1000, 500, 1000)
                notificationChannel.enableVibration(true)
                notificationManager.createNotificationChannel(notificationChannel)
            }

            val builder = NotificationCompat.Builder(this, "101")
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(largeIcon)
                .setContentTitle(Html.fromHtml(title))
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentText(Html.fromHtml(message))
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX)
                // Set a group key for all notifications
                .setGroup(GROUP_KEY_SOLRELOR)

            // A loaded picture becomes both the large icon and the expanded big picture; without
            // one, the expanded view shows the full message text.
            if (bitmap != null) {
                builder.setLargeIcon(bitmap)
                builder.setStyle(notificationBigPictureStyle)
            } else {
                builder.setStyle(notificationBigTextStyle)
            }

            // Create a summary notification
            val notificationSummary = NotificationCompat.Builder(this, "101")
                .setSmallIcon(R.drawable.ic_notification)  // Set the appropriate icon
                .setStyle(NotificationCompat.InboxStyle())
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setGroup(GROUP_KEY_SOLRELOR)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
                .setGroupSummary(true)
                .build()


            // Same id scheme as sendNotification: items are spread from NOTIFICATION_ID + 1 upward
            // and the summary sits at NOTIFICATION_ID.
            notificationManager.notify(NOTIFICATION_ID + notificationCount, builder.build())
            notificationManager.notify(NOTIFICATION_ID, notificationSummary)
        }

    }
}

/**
 * Empty singletons with no members or state; they add no behavior.
 */
internal object MyFirebaseMessagingServiceExternalSyntheticApiModelOutline0
internal object MyFirebaseMessagingServiceExternalSyntheticApiModelOutline1
internal object MyFirebaseMessagingServiceExternalSyntheticApiModelOutline2
