/*
 * These tests drive FirebMessServ with a messaging-event Intent that carries url, title and text.
 * They check the posted notification with id 0: its title and text, the auto-cancel flag, MActiv
 * as the tap target, and the big picture. The picture is fetched from the url through
 * BackendServer, and when the fetch fails the send icon is used in its place.
 */
package com.bradetro.movies

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    /** Delivers a message with this picture url; gives its notification's picture. */
    private fun push(url: String): Bitmap {
        val app = RuntimeEnvironment.getApplication()
        // create followed by startCommand runs the service's start path with this Intent.
        Robolectric.buildService(FirebMessServ::class.java, Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("url", url).putExtra("title", "New film").putExtra("text", "Watch it now"))
                .create().startCommand(0, 1)
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The notification is posted only after the picture fetch is handed back to the main
        // looper, so the test polls for it.
        waitFor { manager.getNotification(0) != null }
        val notification = manager.getNotification(0)
        assertEquals("New film", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Watch it now", notification.extras.getString(Notification.EXTRA_TEXT))
        assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
        assertEquals(MActiv::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        return notification.extras.getParcelable(Notification.EXTRA_PICTURE)!!
    }

    @Test
    fun messageBecomesANotificationWithItsPicture() {
        // Serves the project's holder.png; a width of 16 shows that the fetched bytes were used.
        backend("film.png" to File("../src/main/res/drawable/holder.png").readBytes())
        val picture = push("https://www.api-host.example/film.png")
        assertEquals(16, picture.width)
    }

    @Test
    fun pictureThatFailsFallsBackToTheSendIcon() {
        // An empty folder makes every request 404, so the fetch fails.
        backend()
        val picture = push("https://www.api-host.example/missing.png")
        val send = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().resources, android.R.drawable.ic_menu_send)
        assertEquals(send.width to send.height, picture.width to picture.height)
    }
}
