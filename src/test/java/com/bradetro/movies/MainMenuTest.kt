/*
 * Checks that the app runs in the ppa Application with MActiv as its launcher, and that each menu
 * button starts its screen. It also checks that the other-app button opens a chooser for a store
 * link, and that the privacy screen's two buttons open the ad libraries' policies in choosers.
 */
package com.bradetro.movies

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainMenuTest {

    @Test
    fun menuButtonsOpenTheirScreens() {
        // Fails if the manifest names a different Application class.
        assertEquals(ppa::class.java, RuntimeEnvironment.getApplication().javaClass)
        val main = launch() as MActiv
        val screens = mapOf(R.id.Book to BooksActiv::class.java, R.id.buttonImage to ImageslistActivity::class.java,
                R.id.buttonHd to BluevideosListActivity::class.java, R.id.btnPrivacyPolicy to PrivacyAct::class.java)
        for ((button, screen) in screens) {
            main.findViewById<TextView>(button).performClick()
            // nextStartedActivity removes the Intent it returns, so each button's check sees only
            // its own start.
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        main.findViewById<TextView>(R.id.buttonOtherApp).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.example.otherapp", chosenLink(main))
    }

    @Test
    fun privacyButtonsOpenThePolicies() {
        val privacy = Robolectric.buildActivity(PrivacyAct::class.java).setup().get()
        for ((button, link) in listOf(R.id.btnAppNextPrivacy to "https://www.appnext.com/policy.html",
                R.id.btnStartAppPrivacy to "https://www.startapp.com/policy/privacy-policy/")) {
            privacy.findViewById<TextView>(button).performClick()
            assertEquals(link, chosenLink(privacy))
        }
    }
}
