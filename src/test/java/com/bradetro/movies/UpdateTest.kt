/*
 * These tests cover MActiv's update prompt, which reads newversion.json from storage as an it list
 * of version records. Version 5 shows a non-cancelable UpdateDialog with the release notes, and
 * its button opens a chooser for the download link. Version 4 or an empty list shows no dialog.
 * The dialog keeps its notes and link when the activity is recreated, even after storage has been
 * emptied.
 */
package com.bradetro.movies

import android.os.Looper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateTest {

    private fun version(code: Int) = "{\"it\":[{\"release_facts\":\"Faster lists\"," +
            "\"download_link\":\"https://www.api-host.example/app.apk\",\"version_code\":$code}]}"

    private fun start(): MActiv = Robolectric.buildActivity(MActiv::class.java).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun newerVersionShowsTheUpdateDialog() {
        storage("newversion.json" to version(5))
        val main = start()
        val update = main.supportFragmentManager.findFragmentByTag(UpdateDialog.tag) as UpdateDialog
        assertFalse(update.isCancelable)
        val dialog = update.dialog!!
        assertEquals("Faster lists", dialog.findViewById<TextView>(R.id.note).text.toString())
        dialog.findViewById<TextView>(R.id.update).performClick()
        assertEquals("https://www.api-host.example/app.apk", chosenLink(main))
    }

    @Test
    fun restoredUpdateDialogKeepsItsNotesAndLink() {
        storage("newversion.json" to version(5))
        val controller = Robolectric.buildActivity(MActiv::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Empties storage before recreating, so the restored dialog cannot reload its content and
        // must carry it over.
        storage()
        val main = controller.recreate().get()
        val dialog = (main.supportFragmentManager.findFragmentByTag(UpdateDialog.tag) as UpdateDialog).dialog!!
        assertEquals("Faster lists", dialog.findViewById<TextView>(R.id.note).text.toString())
        dialog.findViewById<TextView>(R.id.update).performClick()
        assertEquals("https://www.api-host.example/app.apk", chosenLink(main))
    }

    @Test
    fun sameVersionOrAnEmptyListShowsNothing() {
        // Version 4 shows nothing while 5 shows the dialog, so only a higher code triggers the
        // prompt.
        for (body in listOf(version(4), "{\"it\":[]}")) {
            storage("newversion.json" to body)
            assertNull(start().supportFragmentManager.findFragmentByTag(UpdateDialog.tag))
        }
    }
}
