/*
 * Shows a two-column grid of media items framed by a banner and a timed interstitial ad. onCreate
 * sets up the ads, the delayed wait-dialog and ad steps, a loading dialog, a non-cancelable
 * CheckCodeDialog, and then the list and its adapter. The activity is a CodeCheckListener, and
 * each of its two callbacks observes a different MovieRepository source. On success the callback
 * fills the adapter and closes the loading dialog; on error it shows an indefinite snackbar.
 * Tapping an item opens BluDetailAct with that item's links, while the resumed flag, kept by
 * onResume and onPause, gates the delayed ad steps.
 */
package com.bradetro.movies

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.arch.lifecycle.Observer
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.Html
import android.util.Log
import android.view.View
import com.appnext.ads.interstitial.Interstitial
import com.appnext.banners.BannerAdRequest
import com.appnext.banners.BannerListener
import com.appnext.banners.BannerView
import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.AppnextError
import com.appnext.core.callbacks.OnAdClicked
import com.appnext.core.callbacks.OnAdClosed
import com.appnext.core.callbacks.OnAdError
import com.appnext.core.callbacks.OnAdLoaded
import com.appnext.core.callbacks.OnAdOpened
import com.startapp.sdk.adsbase.StartAppAd

class BluevideosListActivity : AppCompatActivity(), CodeCheckListener, BookAdapter.OnImageClickListener {
    private var resumed: Boolean = false
    private lateinit var adapter: BookAdapter
    /**
     * Holds the latest snackbar, so its Clear action dismisses whichever one is current when
     * tapped.
     */
    private var snackbar: Snackbar? = null
    private lateinit var loadingDialog: ProgressDialog
    /**
     * The 10.1 s step replaces this field when it shows a dialog. The 12.1 s step and onDestroy
     * dismiss whatever instance the field holds at that moment, which is the placeholder from
     * onCreate if no dialog was shown.
     */
    private lateinit var progressDialogs: ProgressDialog
    private lateinit var bannerView: BannerView

    override fun onCodeValid() {
        // The observer is bound to this activity's lifecycle, so it gets updates only while the
        // activity is started and is removed on destroy. A null data or a null errorMessage counts
        // as success. Each emission replaces the adapter's items with data?.data, which may be
        // null. loadingDialog and adapter are set in onCreate, and both must exist before a result
        // arrives.
        MovieRepository.fetchNonData().observe(this, Observer { data ->

            if (data?.errorMessage == null) {
                adapter.setItems(data?.data)
                loadingDialog.hide()
                loadingDialog.dismiss()
            } else {
                loadingDialog.hide()
                loadingDialog.dismiss()
                // Anchored to the list view; with no anchor, showSnackbar does nothing.
                showSnackbar("Server Down", findViewById(R.id.list))

            }
        })

    }

    /**
     * Same as onCodeValid, but loads fetchMovies() and uses a different error message.
     */
    override fun onCodeInvalid() {
        MovieRepository.fetchMovies().observe(this, Observer { data ->

            if (data?.errorMessage == null) {
                adapter.setItems(data?.data)
                loadingDialog.hide()
                loadingDialog.dismiss()
            } else {
                loadingDialog.hide()
                loadingDialog.dismiss()
                showSnackbar("Server Maintained", findViewById(R.id.list))

            }
        })
    }


    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vid_list)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        supportActionBar?.apply {
            hide()
        }
        bannerView = findViewById<BannerView>(R.id.banner)
        // The outcome of this load reaches the listener below, which adjusts the list padding.
        bannerView.loadAd(BannerAdRequest())
        var context = this
        var interstitial = Interstitial(context, "APPNEXT_PLACEMENT_ID_LIST")

        interstitial.loadAd()
        bannerView.setBannerListener(object : BannerListener() {

            override fun onError(error: AppnextError) {
                super.onError(error)
                findViewById<RecyclerView>(R.id.list).setPadding(0, 0, 0, 0)
            }

            override fun adImpression() {
                super.adImpression()
            }

            override fun onAdClicked() {
                super.onAdClicked()
            }

            override fun onAdLoaded(s: String, creativeType: AppnextAdCreativeType) {
                super.onAdLoaded(s, creativeType)
                // Reserves 100 dp under the list so the loaded banner does not cover the last
                // items; onError sets the padding back to zero.
                findViewById<RecyclerView>(R.id.list).setPadding(0, 0, 0, dpToPx(100))
            }

        })
        // These callbacks are attached after loadAd; all of them do nothing except the error one,
        // which writes a debug line.
        interstitial.setOnAdLoadedCallback(NoOpAdLoaded.instance)
        interstitial.setOnAdOpenedCallback(NoOpAdOpened.instance)
        interstitial.setOnAdClickedCallback(NoOpAdClicked.instance)
        interstitial.setOnAdClosedCallback(NoOpAdClosed.instance)
        interstitial.setOnAdErrorCallback(LogAdError.instance)
        // Assigned here so the close step and onDestroy always have a dialog to dismiss, even when
        // the show step is skipped.
        progressDialogs = ProgressDialog(context)
        // Short wait dialog, then the interstitial (StartApp when Appnext has none loaded)
        var h1 = Handler()
        // Runs on the main thread. At 10.1 s a wait dialog appears, at 12.1 s it closes, and at
        // 12.2 s the interstitial shows. The show and ad steps run only while resumed, so nothing
        // appears over another screen; the close step runs even when paused.
        h1.postDelayed({
            if (resumed) {
                progressDialogs = ProgressDialog(this)
                progressDialogs.setMessage("Please Wait!!!!")
                progressDialogs.setCancelable(false)
                progressDialogs.show()
            }

        }, 10100)
        var h2 = Handler()
        h2.postDelayed({
            progressDialogs.hide()
            progressDialogs.dismiss()

        }, 12100)
        var h3 = Handler()
        h3.postDelayed({
            if (resumed) {
                if (interstitial.isAdLoaded) {
                    interstitial.showAd()
                } else {
                    StartAppAd.showAd(this)
                }
            }

        }, 12200)
        // Stays on screen until one of the code-check callbacks receives a result.
        loadingDialog = ProgressDialog(context)
        loadingDialog.setMessage("loading data please wait!")
        loadingDialog.show()

        // setCancelable(false) stops back presses and outside taps from closing the dialog.
        val codeDialog = CheckCodeDialog.newInstance()
        codeDialog.setCancelable(false)
        codeDialog.show(supportFragmentManager, CheckCodeDialog.TAG)

        findViewById<RecyclerView>(R.id.list).setHasFixedSize(true)
        // A staggered grid with two vertical columns lets items of different heights pack without
        // lining up in rows.
        findViewById<RecyclerView>(R.id.list).layoutManager = StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL)
        adapter = BookAdapter(context = context, debugMode = false)
        adapter.setOnImageClickListener(this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter

    }

    /**
     * The show and ad callbacks posted in onCreate read resumed.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }


    /**
     * item is asserted non-null. Only the two links travel in the intent; the item itself is not
     * sent.
     */
    override fun onItemClick(view: View?, position: Int, item: MediaItem?) {
        val intent = Intent(this, BluDetailAct::class.java)
        intent.putExtra("imgLink", item!!.imgLink)
        intent.putExtra("doLink", item.doLink)
        startActivity(intent)

    }

    /**
     * Multiplies by the screen density and truncates. For example, 100 dp at density 2.0 gives 200
     * px, and at 2.625 it gives 262.5, which becomes 262.
     */
    fun dpToPx(dp: Int): Int {
        val r = resources
        return (dp * r.displayMetrics.density).toInt()
    }

    /**
     * The text is parsed as HTML before display. The snackbar stays until Clear is tapped, and a
     * newer call overwrites the field, so Clear then closes the newer one.
     */
    fun showSnackbar(text: String?, anchoredView: View?) {
        if (anchoredView != null) {
            snackbar = Snackbar.make(anchoredView, Html.fromHtml(text), Snackbar.LENGTH_INDEFINITE).setAction("Clear", View.OnClickListener {
                if (snackbar != null) snackbar!!.dismiss()
            })

            snackbar!!.show()
        }
    }

    /**
     * Dismisses the wait dialog so its window does not outlive the activity, and releases the
     * banner before the framework teardown.
     */
    override fun onDestroy() {
        progressDialogs.dismiss()
        bannerView.destroy()
        super.onDestroy()

    }

    /**
     * Each callback class below is a private singleton reached through its companion instance, so
     * one shared object serves each callback type.
     */
    private class NoOpAdLoaded private constructor() : OnAdLoaded {
        override fun adLoaded(bannerID: String?, creativeType: AppnextAdCreativeType?) {
        }

        companion object {
            val instance = NoOpAdLoaded()
        }
    }

    private class NoOpAdOpened private constructor() : OnAdOpened {

        override fun adOpened() {
        }

        companion object {
            val instance = NoOpAdOpened()
        }
    }

    private class NoOpAdClicked private constructor() : OnAdClicked {

        override fun adClicked() {
        }

        companion object {
            val instance = NoOpAdClicked()
        }
    }

    private class NoOpAdClosed private constructor() : OnAdClosed {

        override fun onAdClosed() {
        }

        companion object {
            val instance = NoOpAdClosed()
        }
    }

    /**
     * Writes a fixed debug entry; the error text itself is not logged.
     */
    private class LogAdError private constructor() : OnAdError {
        override fun adError(error: String?) {
            Log.d("aaa", "aaa")
        }

        companion object {
            val instance = LogAdError()
        }
    }

}
