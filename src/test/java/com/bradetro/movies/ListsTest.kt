/*
 * These tests cover the book list. Items come from bluebooks.json in the storage folder, or from
 * the backend's shwebluebooks.php when storage has no such object. Tapping an item opens BooDetAct
 * with the item's title, picture and id. That screen shows the body of booksfolder.php?id=
 * followed by the id, and keeps all three values through recreation from saved state. A storage
 * body without the it list leaves the list unchanged.
 */
package com.bradetro.movies

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListsTest {

    @Test
    fun bookListOpensTheBookWithItsText() {
        storage("bluebooks.json" to items("1", "2"))
        // The file name includes the query, because BackendServer maps each request's path and
        // query to a file.
        backend("booksfolder.php?id=2" to "Text of book 2".toByteArray())
        val books = Robolectric.buildActivity(BooksActiv::class.java).setup().get()
        val list = books.findViewById<RecyclerView>(R.id.list)
        waitFor { titles(list) == listOf("1", "2") }
        // Position 1 is the second item, titled 2, whose boIdentity 2 becomes the id in the text
        // request.
        cell(list, 1).performClick()
        val intent = shadowOf(books).nextStartedActivity
        assertEquals(BooDetAct::class.java.name, intent.component!!.className)
        assertEquals("2", intent.getStringExtra("titl"))
        assertEquals("https://www.media-host.example/2.png", intent.getStringExtra("imgLink"))

        val detail = Robolectric.buildActivity(BooDetAct::class.java, intent).setup()
        val text = { detail.get().findViewById<TextView>(R.id.tvDetail).text.toString() }
        waitFor { text() == "Text of book 2" }
        // Recreated from its saved state alone, it keeps the three values.
        val state = Bundle().also { detail.saveInstanceState(it) }
        // Because the Intent is empty, the title, picture and id can come only from the Bundle.
        val again = Robolectric.buildActivity(BooDetAct::class.java, Intent()).setup(state)
        waitFor { again.get().findViewById<TextView>(R.id.tvDetail).text.toString() == "Text of book 2" }
        val kept = Bundle().also { again.saveInstanceState(it) }
        assertEquals(listOf("2", "https://www.media-host.example/2.png", "2"),
                listOf(kept.getString("titl"), kept.getString("imgLink"), kept.getString("bId")))
    }

    @Test
    fun mirrorFillsTheListWhenStorageHasNoObject() {
        storage()
        backend("shwebluebooks.php" to items("m1", "m2", "m3").toByteArray())
        val books = Robolectric.buildActivity(BooksActiv::class.java).setup().get()
        val list = books.findViewById<RecyclerView>(R.id.list)
        waitFor { titles(list) == listOf("m1", "m2", "m3") }
    }

    @Test
    fun bodyWithoutItLeavesTheListAsItWas() {
        storage("bluebooks.json" to items("kept"))
        val first = Robolectric.buildActivity(BooksActiv::class.java).setup().get()
        waitFor { titles(first.findViewById(R.id.list)) == listOf("kept") }
        // This body has codes and messages but no it list.
        storage("bluebooks.json" to "{\"codes\":200,\"messages\":\"\"}")
        val books = Robolectric.buildActivity(BooksActiv::class.java).setup().get()
        shadowOf(books.mainLooper).idle()
        // The new screen still shows the first screen's item, so the earlier load outlives the
        // screen that made it.
        assertEquals(listOf("kept"), titles(books.findViewById(R.id.list)))
    }
}
