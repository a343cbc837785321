/*
 * These tests check ImaDAct's Download button. With both storage permissions granted, it queues
 * one DownloadManager request for the picture URL, shows a notification on completion and shows a
 * Saving Image toast. Without the permissions, nothing is queued.
 */
package com.bradetro.movies

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ImageDetailTest {

    private val picture = "https://www.media-host.example/p.jpg"

    /** Taps Download 2 s after the screen opens; gives the download manager. */
    private fun tapDownload() = Robolectric.buildActivity(ImaDAct::class.java,
            Intent().putExtra("imgLink", picture).putExtra("doLink", "https://www.media-host.example/p.mp4")).setup().get().let {
        // Waits 2 s, so the screen's wait dialog, timed at 0.4 to 1.9 s in AdsTest, is gone before
        // the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        it.findViewById<View>(R.id.Download).performClick()
        it.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    @Test
    fun downloadEnqueuesThePictureWhenPermitted() {
        // Robolectric grants no permissions unless told to, which the second test relies on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val manager = tapDownload()
        assertEquals(1, shadowOf(manager).requestCount)
        // The shadow's query lists the queued request; its COLUMN_ID is the id that getRequest
        // takes.
        val id = manager.query(DownloadManager.Query()).run { moveToFirst(); getLong(getColumnIndex(DownloadManager.COLUMN_ID)) }
        val request = shadowOf(shadowOf(manager).getRequest(id))
        assertEquals(picture, request.uri.toString())
        // The file name is digits only, for example Download/123.jpg.
        assertTrue(request.destination.toString(), request.destination.toString().matches(Regex(".*/Download/\\d+\\.jpg")))
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.notificationVisibility)
        assertEquals("Saving Image", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun nothingIsEnqueuedWithoutPermission() {
        assertEquals(0, shadowOf(tapDownload()).requestCount)
    }
}
