/*
 * Main menu activity: it locks portrait, loads ads, subscribes to the journal messaging topic, and
 * wires buttons that open other screens or an external app listing. It also calls
 * MovieRepository.fetchNewVersion. A VersionEvent on the EventBus reaches it only between onStart
 * and onStop. onVersionEvent stores the VersionInfo and shows UpdateDialog, whose button calls
 * back into onUpdate to open the download link. The link is saved in onSaveInstanceState and
 * restored in onCreate, so onUpdate still has it after the activity is recreated.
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
import com.appnext.ads.interstitial.Interstitial
import com.appnext.banners.BannerAdRequest
import com.appnext.banners.BannerView
import com.appnext.base.Appnext
import com.bradetro.movies.VersionChecker.Companion.VersionEvent
import com.google.firebase.messaging.FirebaseMessaging
import me.myatminsoe.mdetect.MMTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MActiv : AppCompatActivity(), UpdateDialog.UpdateListener {

    /**
     * Set in onVersionEvent before the update dialog is shown, and from the saved link when a shown
     * dialog is restored. onUpdate reads it with !!, so it must be set by the time the dialog's
     * button is tapped.
     */
    private var versionInfo: VersionInfo? = null
    private var adBanner: BannerView? = null

    override fun onStart() {
        super.onStart()
        // Registers here and unregisters in onStop, so version events posted while the activity is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the download link is rebuilt, which is the one field onUpdate reads.
        savedInstanceState?.getString("download_link")?.let { versionInfo = VersionInfo(download_link = it) }
        setContentView(R.layout.main)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        supportActionBar?.hide()

        Appnext.init(this)
        // Starts loading an interstitial ad without keeping the instance.
        Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID").loadAd()

        adBanner = findViewById(R.id.banner)
        // The banner view must exist in R.layout.main, or the !! throws.
        adBanner!!.loadAd(BannerAdRequest())

        // Subscribes this device to the journal push topic; only JournalTaskListener sees the
        // result.
        FirebaseMessaging.getInstance().subscribeToTopic("journal")
                .addOnCompleteListener(JournalTaskListener)

        findViewById<MMTextView>(R.id.buttonOtherApp).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.otherapp")
                        // Opens the listing through a chooser so the user picks the app, and the
                        // toast suggests using a browser.
                        val chooser = Intent.createChooser(intent, "HD \u1001\u103b\u1031\u102c\u1004\u103a\u1038\u101b\u102d\u102f\u1000\u103a")
                        Toast.makeText(this@MActiv, "use browser", Toast.LENGTH_LONG).show()
                        startActivity(chooser)
                    }
                }
        )


        findViewById<TextView>(R.id.btnPrivacyPolicy).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val intent = Intent(this@MActiv, PrivacyAct::class.java)
                        startActivity(intent)
                    }
                }
        )

        findViewById<MMTextView>(R.id.Book).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val intent = Intent(this@MActiv, BooksActiv::class.java)
                        startActivity(intent)
                    }
                }
        )


        findViewById<MMTextView>(R.id.buttonImage).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val intent = Intent(this@MActiv, ImageslistActivity::class.java)
                        startActivity(intent)
                    }
                }
        )
        findViewById<MMTextView>(R.id.buttonHd).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val intent = Intent(this@MActiv, BluevideosListActivity::class.java)
                        startActivity(intent)
                    }
                }
        )

        // Starts the version lookup. A VersionEvent, when one is posted, is handled by
        // onVersionEvent.
        MovieRepository.fetchNewVersion()
    }


    /**
     * Runs on the main thread so the dialog can be shown. The !! calls throw if the event carries
     * no version or no release_facts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVersionEvent(event: VersionEvent) {
        versionInfo = event.version
        showUpdateDialog(versionInfo!!.release_facts!!)
    }

    /**
     * Each call adds a new UpdateDialog under UpdateDialog.tag, so a second event shows a second
     * dialog.
     */
    fun showUpdateDialog(releaseNotes: String) {
        (UpdateDialog.newInstance(releaseNotes)).show(supportFragmentManager, UpdateDialog.tag)
    }

    override fun onUpdate() {
        // versionInfo was assigned in onVersionEvent before this dialog existed, or restored in
        // onCreate, so it is non-null here.
        val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(versionInfo!!.download_link))
        startActivity(Intent.createChooser(intent, "Update App!!!!"))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves null when no version has arrived, and onCreate's let then skips restoring it.
        outState.putString("download_link", versionInfo?.download_link)
    }

    override fun onDestroy() {
        // Releases the banner ad before the activity itself is torn down.
        findViewById<BannerView>(R.id.banner).destroy()
        super.onDestroy()
    }


}
