/*
 * These Robolectric tests check the timed wait dialog and ad steps on the list and detail screens,
 * moving time by idling the main looper for set durations. On a resumed book list, a "Please
 * Wait!!!" dialog is showing at 15.1 s and gone by 16.2 s, and the StartAppAd log entry follows
 * within 100 ms. A paused list shows neither. A failed banner must clear the list's bottom
 * padding, and each screen must close its dialog when it is left while the dialog shows.
 */
package com.bradetro.movies

import android.app.ProgressDialog
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import com.appnext.banners.BannerAdRequest
import com.appnext.banners.BannerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /**
     * Runs the main-looper tasks that fall due within millis; the timings in each test add up from
     * setup.
     */
    private fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun resumedListShowsTheWaitDialogThenFallsBackToStartApp() {
        Robolectric.buildActivity(BooksActiv::class.java).setup()
        advance(15100)
        val wait = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(wait.isShowing)
        assertEquals("Please Wait!!!", shadowOf(wait).message)
        // At 16.2 s in total, the dialog has closed but the ad step has not run yet; by 16.3 s it
        // has logged exactly once.
        advance(1100)
        assertFalse(wait.isShowing)
        assertTrue(ShadowLog.getLogsForTag("StartAppAd").isEmpty())
        advance(100)
        assertEquals("showAd BooksActiv", ShadowLog.getLogsForTag("StartAppAd").single().msg)
    }

    @Test
    fun pausedListShowsNoDialogAndNoAd() {
        val books = Robolectric.buildActivity(BooksActiv::class.java).setup()
        val before = ShadowDialog.getLatestDialog()
        books.pause()
        advance(17000)
        // assertSame shows that no new dialog was created while the screen was paused.
        assertSame(before, ShadowDialog.getLatestDialog())
        assertTrue(ShadowLog.getLogsForTag("StartAppAd").isEmpty())
    }

    @Test
    fun bannerErrorClearsTheListPadding() {
        val videos = Robolectric.buildActivity(BluevideosListActivity::class.java).setup().get()
        val list = videos.findViewById<RecyclerView>(R.id.list)
        list.setPadding(0, 0, 0, 77)
        // The load is expected to fail here, so the banner's error handler runs once the looper
        // idles.
        videos.findViewById<BannerView>(R.id.banner).loadAd(BannerAdRequest())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, list.paddingBottom)
    }

    @Test
    fun everyScreenClosesItsWaitDialogWhenLeftWhileItShowsAndRunsItsSteps() {
        val intent = Intent().putExtra("titl", "t").putExtra("bId", "1")
                .putExtra("imgLink", "https://www.media-host.example/1.png").putExtra("doLink", "https://www.media-host.example/1.mp4")
        // Each triple gives a screen, the time its dialog is showing, and the time it would have
        // closed by. For example, BooDetAct shows at 1.1 s and the test then waits another 1.1 s.
        for ((screen, shown, closed) in listOf(Triple(BooksActiv::class.java, 15100L, 16200L),
                Triple(BooDetAct::class.java, 1100L, 2200L), Triple(BluevideosListActivity::class.java, 10100L, 12100L),
                Triple(BluDetailAct::class.java, 1100L, 2200L), Triple(ImageslistActivity::class.java, 15000L, 17000L),
                Triple(ImaDAct::class.java, 400L, 1900L))) {
            // Each screen runs twice: once paused and then resumed, and once paused and destroyed
            // before the wait.
            for (destroyed in listOf(false, true)) {
                val controller = Robolectric.buildActivity(screen, intent).setup()
                advance(shown)
                val wait = ShadowDialog.getLatestDialog() as ProgressDialog
                assertTrue(wait.isShowing)
                controller.pause()
                if (destroyed) controller.stop().destroy()
                advance(closed - shown)
                if (!destroyed) controller.resume()
                assertFalse(screen.simpleName, wait.isShowing)
                // The extra 20 s lets the screen's later timed steps run after it was left.
                advance(20000)
                // Ends the resumed screen's lifecycle before the next pass builds a new one.
                if (!destroyed) controller.pause().stop().destroy()
            }
        }
    }
}
