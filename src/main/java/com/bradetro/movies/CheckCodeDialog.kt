/*
 * Shows a dialog with one text field and an update button, and tells the hosting activity whether
 * the entered code passes. The host must implement CodeCheckListener, because onAttach casts the
 * context to it. onCreateDialog then wires two checks, and on a bad entry both call onCodeInvalid
 * and dismiss. Only the button can report onCodeValid, and an empty field leaves the dialog open
 * with no callback.
 */
package com.bradetro.movies

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import me.myatminsoe.mdetect.MMEditText
import me.myatminsoe.mdetect.MMTextView

class CheckCodeDialog : DialogFragment() {

    private lateinit var delegate: CodeCheckListener
    private lateinit var alertDialog: AlertDialog

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Fails with a cast exception if the host context does not implement CodeCheckListener.
        delegate = context as CodeCheckListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialogView = LayoutInflater.from(context).inflate(R.layout.m_dialog, null)
        val builder = AlertDialog.Builder(context!!)
        builder.setView(dialogView)
        alertDialog = builder.create()

        // Puts the cursor at the start of the field.
        dialogView.findViewById<MMEditText>(R.id.et).setSelection(0)

        dialogView.findViewById<MMEditText>(R.id.et).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {

                    }

                    override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                    }

                    override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                        // Runs on every keystroke. Text that holds the escaped character and is
                        // shorter than four characters ends the dialog as invalid before the
                        // button is pressed; that character typed alone, length 1, is one such
                        // case.
                        if (dialogView.findViewById<MMEditText>(R.id.et).text.toString().contains("\u1000", false) && dialogView.findViewById<MMEditText>(R.id.et).text.length < 4) {
                            delegate.onCodeInvalid()
                            dismiss()
                        }
                    }
                }
        )








        dialogView.findViewById<MMTextView>(R.id.update).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {

                        // The checks run in order: exactly the escaped character, then that
                        // character in text under four characters, then empty text. Anything else,
                        // for example "abcd", counts as valid.
                        if (dialogView.findViewById<MMEditText>(R.id.et).text.toString().equals("\u1000")) {
                            delegate.onCodeInvalid()
                            dismiss()
                        } else {
                            if (dialogView.findViewById<MMEditText>(R.id.et).text.toString().contains("\u1000", true) && dialogView.findViewById<MMEditText>(R.id.et).text.length < 4) {
                                delegate.onCodeInvalid()
                                dismiss()
                            } else {
                                // Empty input does nothing and keeps the dialog open.
                                if (dialogView.findViewById<MMEditText>(R.id.et).text.toString().equals("")) {

                                } else {
                                    delegate.onCodeValid()
                                    dismiss()
                                }
                            }
                        }
                    }
                }
        )
        return alertDialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object FACTORY {
        val TAG: String = "Test"

        fun newInstance() = CheckCodeDialog()
    }
}
