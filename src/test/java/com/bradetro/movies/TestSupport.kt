/*
 * These helpers are shared by the Robolectric tests. storage and backend point system properties
 * at fresh temporary folders that the app's data sources read, and items builds the JSON those
 * folders serve. waitFor, titles, cell and chosenLink read results off the main looper and the
 * views. Each storage or backend call swaps in a new folder rather than adding to the old one, so
 * set the data before building the screen that loads it.
 */
package com.bradetro.movies

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import backend.BackendServer
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the manifest's launcher activity in the manifest's Application, as a device does. */
fun launch(): Activity {
    val app = RuntimeEnvironment.getApplication()
    // Throws if the manifest declares no launcher activity.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()
}

/** A fresh storage folder holding these objects becomes the Firebase Storage stand-in's. */
fun storage(vararg objects: Pair<String, String>) {
    // A new folder on every call, so objects from an earlier call are gone; storage() with no
    // arguments gives an empty store.
    val dir = Files.createTempDirectory("storage").toFile()
    objects.forEach { (name, body) -> File(dir, name).writeText(body) }
    System.setProperty("firebase.storage.dir", dir.path)
}

/** The HTTPS backend replacement, started once for the JVM, answers from a fresh folder with these files. */
fun backend(vararg files: Pair<String, ByteArray>) {
    // The server binds port 443 only once; later calls just swap the folder, and backend() with no
    // files makes every request 404.
    if (System.getProperty("backend.dir") == null) BackendServer.start()
    val dir = Files.createTempDirectory("backend").toFile()
    files.forEach { (name, body) -> File(dir, name).writeBytes(body) }
    System.setProperty("backend.dir", dir.path)
}

/** The "it" envelope with one item per title, its links named after the title. */
fun items(vararg titles: String) = titles.joinToString(",", "{\"it\":[", "]}") {
    "{\"tit\":\"$it\",\"boIdentity\":\"$it\",\"imgLink\":\"https://www.media-host.example/$it.png\"," +
            "\"doLink\":\"https://www.media-host.example/$it.mp4\"}"
}

/** Runs the main looper until the condition holds, for work that other threads hand back to it. */
fun waitFor(condition: () -> Boolean) {
    // Gives up after 10 s, checking every 20 ms and idling the looper between checks.
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/**
 * Reads each cell through cell, so every item must fit in the 4000 px layout or the lookup fails.
 */
fun titles(list: RecyclerView): List<String> = (0 until list.adapter!!.itemCount).map {
    cell(list, it).findViewById<TextView>(R.id.title).text.toString()
}

fun cell(list: RecyclerView, position: Int): View {
    // Lays the list out at 1080 by 4000, so that view holders exist; a position that does not fit
    // makes the !! throw.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 4000)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** The link offered by the chooser that the host started last, if it started one. */
fun chosenLink(host: Activity): String? = shadowOf(host).nextStartedActivity?.let {
    // Fails unless the started Intent is a chooser; the link is the data of the Intent it wraps.
    assertEquals(Intent.ACTION_CHOOSER, it.action)
    it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString
}
