/*
 * Prints the main screen's view tree after launch: one line per view with its class name, TextView
 * text in quotes, and each child level indented two spaces deeper.
 */
package com.bradetro.movies

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as a device would (the manifest's Application, then the launcher activity) and
 * prints what the main screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        val activity = launch()
        println("${activity.application.javaClass.simpleName} started ${activity.javaClass.simpleName}; its screen:")
        print(activity.window.decorView.findViewById(android.R.id.content), "")
    }

    /**
     * For example, a TextView inside a LinearLayout prints as two lines, the second indented by
     * two spaces.
     */
    private fun print(view: View, indent: String) {
        val text = (view as? TextView)?.let { " \"${it.text}\"" } ?: ""
        println("$indent${view.javaClass.simpleName}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
