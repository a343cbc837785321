/*
 * Portrait-only screen with two buttons, each opening an ad network's privacy policy in an app the
 * user picks from a chooser. Each click builds an ACTION_VIEW intent and wraps it in a chooser
 * titled with the same escaped text MActiv uses. It then shows an empty long toast and starts the
 * chooser.
 */
package com.bradetro.movies

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import android.widget.Toast

class PrivacyAct : AppCompatActivity() {

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.privacy)
        // Forces portrait; the lint suppression on onCreate covers this locked orientation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        supportActionBar?.hide()


        findViewById<TextView>(R.id.btnAppNextPrivacy).setOnClickListener(
                object : View.OnClickListener {

                    override fun onClick(view: View) {
                        // Policy page for Appnext, the ad library that MActiv initialises.
                        val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.appnext.com/policy.html"))
                        val chooser = Intent.createChooser(intent, "HD \u1001\u103b\u1031\u102c\u1004\u103a\u1038\u101b\u102d\u102f\u1000\u103a")
                        Toast.makeText(this@PrivacyAct, "", Toast.LENGTH_LONG).show()
                        startActivity(chooser)
                    }
                }
        )


        findViewById<TextView>(R.id.btnStartAppPrivacy).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Policy page of the second ad network, following the same flow as the
                        // button above.
                        val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.startapp.com/policy/privacy-policy/"))
                        val chooser = Intent.createChooser(intent, "HD \u1001\u103b\u1031\u102c\u1004\u103a\u1038\u101b\u102d\u102f\u1000\u103a")
                        Toast.makeText(this@PrivacyAct, "", Toast.LENGTH_LONG).show()
                        startActivity(chooser)
                    }
                }
        )

    }
}
