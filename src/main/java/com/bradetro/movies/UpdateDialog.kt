/*
 * Non-cancelable dialog that shows release notes and passes a tap on its update button to the
 * host's UpdateListener. newInstance stores the notes in the arguments Bundle, and onCreateDialog
 * reads them back and inflates the layout. onAttach must have cast the host before the button can
 * be tapped.
 */
package com.bradetro.movies

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

class UpdateDialog : DialogFragment() {

    private lateinit var listener: UpdateListener
    private lateinit var alertDialog: AlertDialog
    private var releaseNotes: String? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The hosting activity must implement UpdateListener, or this cast fails.
        listener = context as UpdateListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Prefers notes in savedInstanceState and falls back to the arguments set by newInstance,
        // which survive recreation. Both are read with argKey.
        releaseNotes = savedInstanceState?.getString(argKey) ?: arguments!!.getString(argKey)

        val dialogView = LayoutInflater.from(context).inflate(R.layout.out, null)
        val tv: TextView = dialogView.findViewById(R.id.note)
        // Throws if neither source held notes.
        tv.setText(releaseNotes!!)

        dialogView.findViewById<TextView>(R.id.update).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        listener.onUpdate()
                    }
                }
        )
        // Back presses and outside taps do not close the dialog.
        setCancelable(false)
        val builder = AlertDialog.Builder(context!!)
        builder.setView(dialogView)
        alertDialog = builder.create()
        return alertDialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    interface UpdateListener {
        fun onUpdate()
    }


    companion object FACTORY {

        val tag: String = "Test"
        /**
         * Arguments key for the release notes; it has the same value as tag.
         */
        val argKey: String = "Test"

        fun newInstance(releaseNotes: String): UpdateDialog {
            val dialog = UpdateDialog()
            val bundle = Bundle()
            bundle.putString(argKey, releaseNotes)
            dialog.arguments = bundle
            return dialog
        }
    }
}
