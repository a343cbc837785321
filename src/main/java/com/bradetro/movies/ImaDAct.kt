/*
 * Shows one image from a link and lets the user save it to the public Download folder once storage
 * permission is granted, with banner and interstitial ads around it. The links come from the
 * launching intent on first creation and from saved state after recreation, and
 * onSaveInstanceState writes them back under the same "imgLink" and "doLink" keys. onCreate queues
 * four delayed Handler steps: show a wait dialog, dismiss it, enable the Download tap, then show
 * an ad. The resumed flag, set by onResume and cleared by onPause, decides whether the dialog and
 * ad steps act. onDestroy dismisses the dialog and destroys the banner.
 */
package com.bradetro.movies

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.Toast
import com.appnext.ads.interstitial.Interstitial
import com.appnext.banners.BannerAdRequest
import com.appnext.banners.BannerView
import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.callbacks.OnAdClicked
import com.appnext.core.callbacks.OnAdClosed
import com.appnext.core.callbacks.OnAdError
import com.appnext.core.callbacks.OnAdLoaded
import com.appnext.core.callbacks.OnAdOpened
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import com.startapp.sdk.adsbase.StartAppAd
import me.myatminsoe.mdetect.MMTextView

class ImaDAct : AppCompatActivity(){
    /**
     * This is assigned in onCreate before any delayed step runs, so the 1900 ms dismissal and
     * onDestroy always find an instance. The 400 ms step replaces it.
     */
    private lateinit var dialog: ProgressDialog
    private var bannerView: BannerView? = null
    /**
     * This is true only between onResume and onPause, and the delayed callbacks read it when they
     * fire.
     */
    private var resumed = false
    /**
     * This holds the two links. It is set early in onCreate, so onSaveInstanceState and the
     * download handler can read it.
     */
    private lateinit var imageItem: MediaItem

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.img_de)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        bannerView = findViewById(R.id.banner)
        bannerView!!.loadAd(BannerAdRequest())

        // The interstitial is a local value, and the 2100 ms callback captures it to check whether
        // it has loaded.
        val interstitial = Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID_IMAGE_DETAIL")
        interstitial.loadAd()
        interstitial.setOnAdLoadedCallback(AdLoadedListener)
        interstitial.setOnAdOpenedCallback(AdOpenedListener)
        interstitial.setOnAdClickedCallback(AdClickedListener)
        interstitial.setOnAdClosedCallback(AdClosedListener)
        interstitial.setOnAdErrorCallback(AdErrorListener)
        imageItem = MediaItem()
        // A non-null bundle means the activity was recreated, and the links are read back under
        // the keys that onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            imageItem.imgLink = savedInstanceState.getString("imgLink", imageItem.imgLink!!)
            imageItem.doLink = savedInstanceState.getString("doLink", imageItem.doLink!!)

        } else {
            // On first launch the extras come from ImageslistActivity.onItemClick, which uses
            // these same key names.
            imageItem.imgLink = intent.getStringExtra("imgLink")
            imageItem.doLink = intent.getStringExtra("doLink")

        }


        val path = imageItem.imgLink

        // This loads imgLink into the Img view and shows the holder drawable until the image
        // arrives.
        val glide = GlideLoader.with(applicationContext)
        val holder = glide.load(path).placeholder(R.drawable.holder)
        holder.into(findViewById<ImageView>(R.id.Img))

        dialog = ProgressDialog(this)
        // Timed steps after creation: the dialog is shown at 400 ms and dismissed at 1900 ms,
        // Download gets its click handler at 2000 ms, and an ad is shown at 2100 ms. Each step
        // guarded by resumed runs only if the screen is in the foreground when its delay expires;
        // the dismissal runs either way.
        Handler().postDelayed({
            if (resumed) {
                // Reassigning the field makes the 1900 ms step dismiss this shown dialog. If this
                // step is skipped, that step dismisses the unshown instance from onCreate instead.
                dialog = ProgressDialog(this)
                dialog?.setMessage("Please Wait!!!")
                dialog?.setCancelable(false)
                dialog?.show()
            }
        }, 400.toLong())
        Handler().postDelayed({
            dialog.hide()
            dialog.dismiss()
        }, 1900.toLong())

        // Until this fires, tapping Download does nothing. Unlike the show and ad steps, this one
        // is not gated on resumed.
        Handler().postDelayed({
            findViewById<MMTextView>(R.id.Download).setOnClickListener {
                // Both storage permissions are requested in a single check.
                val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

                val options = Permissions.Options()
                    .setRationaleDialogTitle("data")
                    .setSettingsDialogTitle("error")
                    .setSettingsDialogMessage("Open Permission in Setting");

                // The download code runs only from onGranted. No denial callback is overridden
                // here, so a refusal saves nothing.
                Permissions.check(this, permissions, "Need Permission", options, object : PermissionHandler() {
                    override fun onGranted() {

                        // The request downloads imgLink, while doLink is only carried through the
                        // intent and saved state.
                        val request = DownloadManager.Request(Uri.parse(imageItem.imgLink))
                        // The name is the current time in milliseconds plus ".jpg", so
                        // 1234567890123 ms gives "1234567890123.jpg". Later taps therefore get new
                        // names.
                        val fname = System.currentTimeMillis().toString() + ".jpg"
                        request.allowScanningByMediaScanner()
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        request.setDestinationInExternalPublicDir("Download", fname)
                        val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        // The id that enqueue returns is not kept. The system service carries on
                        // with the transfer and posts a notification when it completes.
                        manager.enqueue(request)
                        Toast.makeText(applicationContext, "Saving Image", Toast.LENGTH_LONG).show()


                    }
                })
            }
        }, 2000.toLong())


        Handler().postDelayed({
            if (resumed) {

                // When the interstitial has not loaded, the StartApp ad is shown in its place.
                if (interstitial.isAdLoaded) {
                    interstitial.showAd();
                } else {
                    StartAppAd.showAd(this)
                }

            }
        }, 2100.toLong())


        // The shake animation starts at once, although tapping does nothing until the 2000 ms step
        // attaches the listener.
        findViewById<MMTextView>(R.id.Download).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shk))

    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)

        // Both links must be non-null here because of the !! operator. onCreate reads them back
        // under these keys.
        savedInstanceState.putString("imgLink", imageItem.imgLink!!)
        savedInstanceState.putString("doLink", imageItem.doLink!!)

    }

    /**
     * These listener objects are stateless singletons, and only the error listener does anything.
     */
    private object AdLoadedListener : OnAdLoaded {
        override fun adLoaded(placementID: String?, adCreativeType: AppnextAdCreativeType?) {}
    }

    private object AdOpenedListener : OnAdOpened {
        override fun adOpened() {}
    }

    private object AdClickedListener : OnAdClicked {
        override fun adClicked() {}
    }

    private object AdClosedListener : OnAdClosed {
        override fun onAdClosed() {}
    }

    private object AdErrorListener : OnAdError {
        override fun adError(error: String?) {
            // This logs a fixed message and drops the error text.
            Log.d("aaa", "aaa")
        }
    }


    override fun onPause() {
        super.onPause()

        // Any delayed dialog or ad step that fires while paused now skips its guarded work.
        resumed = false

    }

    override fun onResume() {
        super.onResume()

        resumed = true
    }
    override fun onDestroy() {
        // This closes whichever dialog the field holds, so a dialog still showing does not outlive
        // the window.
        dialog.dismiss()
        // The banner is looked up by id again and released before the activity is destroyed.
        findViewById<BannerView>(R.id.banner).destroy()

        super.onDestroy()
    }


}
