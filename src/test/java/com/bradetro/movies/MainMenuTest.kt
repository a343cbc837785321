package com.bradetro.movies

import android.content.Intent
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
        assertEquals(ppa::class.java, RuntimeEnvironment.getApplication().javaClass)
        val main = Robolectric.buildActivity(MActiv::class.java).setup().get()
        val screens = mapOf(R.id.Book to BooksActiv::class.java, R.id.buttonImage to ImageslistActivity::class.java,
                R.id.buttonHd to BluevideosListActivity::class.java, R.id.btnPrivacyPolicy to PrivacyAct::class.java)
        for ((button, screen) in screens) {
            main.findViewById<TextView>(button).performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        main.findViewById<TextView>(R.id.buttonOtherApp).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.example.otherapp",
                chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
    }

    @Test
    fun privacyButtonsOpenThePolicies() {
        val privacy = Robolectric.buildActivity(PrivacyAct::class.java).setup().get()
        for ((button, link) in listOf(R.id.btnAppNextPrivacy to "https://www.appnext.com/policy.html",
                R.id.btnStartAppPrivacy to "https://www.startapp.com/policy/privacy-policy/")) {
            privacy.findViewById<TextView>(button).performClick()
            val chooser = shadowOf(privacy).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            assertEquals(link, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
        }
    }
}
