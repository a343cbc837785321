/*
 * Turns each incoming Firebase message into a system notification. The data payload's url, title
 * and text keys supply the image address, heading and body. downloadBitmap fetches the image
 * synchronously over HTTP and falls back to a platform icon on IOException. The notification opens
 * MActiv with CLEAR_TOP through a one-shot PendingIntent and always uses id 0, so a new message
 * replaces the previous notification.
 */
package com.bradetro.movies

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.support.v4.app.NotificationCompat
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class FirebMessServ : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d("aaa", "aaaa")

            // A missing key gives a null value here.
            val url = remoteMessage.data.get("url")
            val title = remoteMessage.data.get("title")
            val message = remoteMessage.data.get("text")
            val intent = Intent(this, MActiv::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // FLAG_ONE_SHOT lets this intent be sent only once.
            val pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
            // Blocks until the download finishes or fails.
            val bitmap = downloadBitmap(url)
            val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notification = NotificationCompat.Builder(this)
                    .setSmallIcon(android.R.drawable.ic_menu_send)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(sound)
                    .setLargeIcon(bitmap)
                    .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                    .setContentIntent(pending)
                    .build()

            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.notify(0,notification)
        }


    /**
     * A null url makes the URL constructor throw MalformedURLException, a subclass of IOException,
     * so a missing url also returns the fallback icon.
     */
    fun downloadBitmap(url: String?): Bitmap? {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val inputStream = connection.inputStream
            // use closes the stream afterwards; decodeStream returns null for data it cannot
            // decode, and that null is passed on rather than the fallback.
            return inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            e.printStackTrace()
            return BitmapFactory.decodeResource(resources, android.R.drawable.ic_menu_send)
        }

    }
}
