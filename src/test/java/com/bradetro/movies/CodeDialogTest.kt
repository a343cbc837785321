/*
 * These tests cover the CheckCodeDialog on the videos list, the images list and the video detail
 * screen. answer types into the dialog's field and can tap its button. pick builds a list screen,
 * answers the dialog, waits for the list to load from the storage folder, taps the only cell and
 * returns the Intent that was started. Between them, the tests check which JSON object a code
 * selects, which detail screen and links a tap passes on, and when the detail button's dialog
 * stays open, closes, or opens a chooser.
 */
package com.bradetro.movies

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CodeDialogTest {

    /**
     * Null once no CheckCodeDialog fragment is attached, which is how the tests see that the
     * dialog was dismissed.
     */
    private fun codeDialog(host: AppCompatActivity): Dialog? =
            (host.supportFragmentManager.findFragmentByTag(CheckCodeDialog.TAG) as CheckCodeDialog?)?.dialog

    /** Types the text into the open code dialog, then taps its button when asked. */
    private fun answer(host: AppCompatActivity, text: String, tap: Boolean) {
        val dialog = codeDialog(host)!!
        dialog.findViewById<EditText>(R.id.et).setText(text)
        if (tap) dialog.findViewById<View>(R.id.update).performClick()
        // Idling lets the text handling run; with tap false, the tests rely on the text alone
        // taking effect.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Answers the list screen's code dialog, waits for its one item with this title, taps it: gives what it starts. */
    private fun pick(screen: Class<out AppCompatActivity>, code: String, tap: Boolean, title: String): Intent {
        val host = Robolectric.buildActivity(screen).setup().get()
        answer(host, code, tap)
        val list = host.findViewById<RecyclerView>(R.id.list)
        waitFor { titles(list) == listOf(title) }
        cell(list, 0).performClick()
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun videosListLoadsNondataForAValidCodeAndHdmoviesOtherwise() {
        storage("nondata.json" to items("n"), "hdmovies.json" to items("h"))
        // abcd with a tap loads nondata.json; the escaped code, without a tap, loads hdmovies.json
        // instead.
        pick(BluevideosListActivity::class.java, "abcd", tap = true, title = "n")
        val intent = pick(BluevideosListActivity::class.java, "\u1000", tap = false, title = "h")
        assertEquals(BluDetailAct::class.java.name, intent.component!!.className)
        assertEquals("https://www.media-host.example/h.mp4", intent.getStringExtra("doLink"))
    }

    @Test
    fun imagesListLoadsImagesForAnInvalidCodeAndOpensTheImage() {
        storage("images.json" to items("i"), "nondata.json" to items("n"))
        // Only images.json has title i, so this code on the images screen does not read
        // nondata.json.
        val intent = pick(ImageslistActivity::class.java, "\u1000", tap = false, title = "i")
        assertEquals(ImaDAct::class.java.name, intent.component!!.className)
        assertEquals("https://www.media-host.example/i.png", intent.getStringExtra("imgLink"))
        assertEquals("https://www.media-host.example/i.mp4", intent.getStringExtra("doLink"))
    }

    @Test
    fun videoDetailFollowsTheCodeRules() {
        val link = "https://www.media-host.example/v.mp4"
        val detail = Robolectric.buildActivity(BluDetailAct::class.java,
                Intent().putExtra("imgLink", "https://www.media-host.example/v.png").putExtra("doLink", link)).setup().get()
        val button = detail.findViewById<View>(R.id.buttonSeeVideos)
        assertEquals(View.VISIBLE, button.visibility)
        // The 2.2 s wait takes the screen past its wait dialog, which AdsTest times at 1.1 to 2.2
        // s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200))
        val tap = { button.performClick(); shadowOf(Looper.getMainLooper()).idle() }

        tap()
        // An empty answer with a tap keeps the dialog open and starts nothing; the next text,
        // without a tap, opens a chooser for the video link and dismisses the dialog.
        answer(detail, "", tap = true)
        assertTrue(codeDialog(detail)!!.isShowing)
        assertNull(shadowOf(detail).nextStartedActivity)
        answer(detail, "a\u1000", tap = false)
        assertEquals(link, chosenLink(detail))
        assertNull(codeDialog(detail))

        tap()
        // Once reopened, the escaped code alone gives the link again.
        answer(detail, "\u1000", tap = false)
        assertEquals(link, chosenLink(detail))

        tap()
        // The code followed by abc, with a tap, closes the dialog without a link, and from then on
        // the button opens no dialog.
        answer(detail, "\u1000abc", tap = true)
        assertNull(codeDialog(detail))
        tap()
        assertNull(codeDialog(detail))
        assertNull(shadowOf(detail).nextStartedActivity)
    }

    @Test
    fun restoredGoogleLinkHidesTheButton() {
        val state = Bundle().apply {
            putString("imgLink", "https://www.media-host.example/v.png")
            putString("doLink", "https://drive.google.com/v.mp4")
        }
        // The Intent is empty, so both links reach the screen only through the saved-state Bundle.
        val detail = Robolectric.buildActivity(BluDetailAct::class.java, Intent()).setup(state).get()
        // With this doLink's host, the button is GONE rather than merely invisible.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.buttonSeeVideos).visibility)
    }
}
