/*
 * Shows an image for one media item and a button tied to a link, with banner and interstitial ads
 * around them. onCreate reads imgLink and doLink from the launching intent or from saved state,
 * then posts delayed Handler tasks that show and hide a progress dialog, attach the button's click
 * handler and show an ad. Tapping the button while codeValid is false opens CheckCodeDialog and
 * stores doLink in browserUrl. As a CodeCheckListener, the activity then either sets codeValid or
 * opens a browser chooser for browserUrl. The resumed flag, set in onResume and cleared in
 * onPause, gates the progress and ad tasks.
 */
package com.bradetro.movies

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.Toast

import com.appnext.ads.interstitial.Interstitial
import com.appnext.banners.BannerAdRequest
import com.appnext.banners.BannerListener
import com.appnext.banners.BannerView
import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.AppnextError
import com.startapp.sdk.adsbase.StartAppAd

import app.text.contains

class BluDetailAct : AppCompatActivity(), CodeCheckListener {
    /**
     * Assigned in onCreate before any task is posted, so the hide task and onDestroy always find
     * it initialized.
     */
    private lateinit var progressDialog: ProgressDialog
    private var resumed = false
    /**
     * Starts false, and the click handler acts only while it is false, so once it is set, later
     * taps do nothing.
     */
    private var codeValid = false
    // Lets later taps on the button skip the code dialog, since the click handler reads codeValid.
    override fun onCodeValid() {
        codeValid = true
    }

    /**
     * Before any tap, browserUrl still holds its initial value. After a tap, it holds the item's
     * doLink.
     */
    override fun onCodeInvalid() {
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data = Uri.parse(browserUrl)

        val chooser = Intent.createChooser(browserIntent, "HD \u1001\u103b\u1031\u102c\u1004\u103a\u1038\u101b\u102d\u102f\u1000\u103a")
        Toast.makeText(
                this,
                "browser \u1000\u102d\u102f \u101b\u103d\u1031\u1038\u1015\u102b",
                Toast.LENGTH_LONG
        ).show()
        startActivity(chooser)
    }

    /**
     * Caches the same view that the banner getter looks up again on each access.
     */
    private var bannerView: BannerView? = null
    private lateinit var videoItem: MediaItem

    private var clickEnabled = true;
    /**
     * Each of these getters calls findViewById every time it is read; none of them stores the
     * view.
     */
    private val buttonSeeVideos: View get() = findViewById(R.id.buttonSeeVideos)
    private val Img: ImageView get() = findViewById(R.id.Img)
    private val banner: BannerView get() = findViewById(R.id.banner)

    private var browserUrl = "https://images.google.com/"
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vid_de)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        bannerView = findViewById(R.id.banner);
        bannerView!!.loadAd(BannerAdRequest())
        // Loading starts right away so the ad may be ready when the 5.6 s task checks isAdLoaded.
        val interstitial = Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID")
        interstitial.loadAd();
        interstitial.setOnAdLoadedCallback { interstitialPlacementID: String?, creativeType: AppnextAdCreativeType? -> }
        interstitial.setOnAdOpenedCallback { }
        interstitial.setOnAdClickedCallback { }
        interstitial.setOnAdClosedCallback { }
        interstitial.setOnAdErrorCallback { s -> Log.d("aaa", "aaa") };
        bannerView!!.setBannerListener(object : BannerListener() {
            override fun onError(error: AppnextError) {
                super.onError(error)
                Log.d("aaa", "aaa")
            }

            override fun onAdLoaded(s: String, creativeType: AppnextAdCreativeType) {
                super.onAdLoaded(s, creativeType)
            }

            override fun adImpression() {
                super.adImpression()
            }

            override fun onAdClicked() {
                super.onAdClicked()
            }
        })

        // A fresh MediaItem is filled from saved state after recreation, otherwise from intent
        // extras. The keys match those in onSaveInstanceState.
        videoItem = MediaItem()
        if (savedInstanceState != null) {
            videoItem.imgLink = savedInstanceState.getString("imgLink", videoItem.imgLink!!)
            videoItem.doLink = savedInstanceState.getString("doLink", videoItem.doLink!!)
        } else {
            videoItem.imgLink = intent.getStringExtra("imgLink")
            videoItem.doLink = intent.getStringExtra("doLink")

        }
        progressDialog = ProgressDialog(this)
        // The show and ad tasks check resumed, so nothing is shown while paused. Progress appears at
        // 1.1 s, the button is armed at 2.2 s, and the ad runs at 5.6 s.
        Handler().postDelayed({
            if (!resumed) {
            } else {
                // Replaces the field, so the 2.2 s hide task dismisses this dialog rather than the
                // one created earlier.
                progressDialog = ProgressDialog(this)
                progressDialog.setMessage("Please Wait!!!!") // Setting Message
                progressDialog.setCancelable(false)
                progressDialog.show()

            }
        }, 1100)
        Handler().postDelayed({
            // No click listener is set on the button by this code until this task runs.
            buttonSeeVideos.setOnClickListener {
                if (!codeValid) {
                    Toast.makeText(applicationContext, "\u1000 \u101b\u102d\u102f\u1000\u103a\u101b\u1014\u103a", Toast.LENGTH_LONG).show()
                    clickEnabled = true
                    val fm = CheckCodeDialog.newInstance()
                    fm.isCancelable = false
                    fm.show(supportFragmentManager, CheckCodeDialog.TAG)
                    // Set after show() is called. The dialog's callbacks only fire on later user
                    // input, so they see doLink here.
                    browserUrl = videoItem.doLink!!
                }


            }

        }, 2200)

        fun hideProgressDialog() {
            // Dismissing the progress dialog.
            progressDialog.hide()
            progressDialog.dismiss()
        }
        // Shares the 2.2 s delay with arming the button. It runs even when the activity is paused,
        // so the dialog is not left showing.
        Handler().postDelayed({
            hideProgressDialog()
        }, 2200)


        // The holder drawable stays in Img until the image at imgLink loads.
        GlideLoader.with(applicationContext).load(videoItem.imgLink).placeholder(R.drawable.holder).into(Img)
        Handler().postDelayed({
            if (!resumed) {
            } else {
                // Shows the Appnext interstitial if it has loaded, and otherwise falls back to
                // StartAppAd.
                if (interstitial.isAdLoaded())
                {
                    interstitial.showAd()
                }
                else
                {

                    StartAppAd.showAd(this); // show the ad
                }
            }
        }, 5600)

        // contains resolves to the explicitly imported app.text.contains, which takes priority
        // over kotlin.text's default import.
        fun isGoogleLink(): Boolean {
            return videoItem.doLink!!.contains("goog")
        }
        // If the check is true, the button is removed from layout, so its later click handler can
        // never be reached.
        if (isGoogleLink()) {
            buttonSeeVideos.visibility= View.GONE
        }
        val animation = AnimationUtils.loadAnimation(this, R.anim.shk)
        buttonSeeVideos.startAnimation(animation)
    }

    override fun onDestroy() {
        // Dismisses whichever dialog the field holds now and releases the banner before the
        // activity is torn down.
        progressDialog.dismiss()
        banner.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        resumed = true

    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // These are the keys that onCreate reads back when the activity is recreated.
        savedInstanceState.putString("imgLink", videoItem.imgLink!!)
        savedInstanceState.putString("doLink", videoItem.doLink!!)

    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

}
