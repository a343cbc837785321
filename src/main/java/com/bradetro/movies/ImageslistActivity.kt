/*
 * Shows a two-column staggered grid of images and opens ImaDAct with an item's links when it is
 * tapped. On creation it shows a wait dialog and a non-cancelable CheckCodeDialog. Its
 * CodeCheckListener callbacks pick fetchImages or fetchNonData from MovieRepository, and their
 * observers fill the adapter or show a "Server Maintain" snackbar, closing the wait dialog either
 * way. A banner listener adds or removes bottom padding on the list. A separate loading dialog and
 * an interstitial ad run on fixed delays of 15, 17 and 17.1 seconds, and the resumed flag gates
 * the dialog.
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
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.Html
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

class ImageslistActivity : AppCompatActivity(), CodeCheckListener, BookAdapter.OnImageClickListener {


    /**
     * The observer is tied to this activity's lifecycle. A null errorMessage counts as success, so
     * a null resource also reaches setItems, with null data.
     */
    override fun onCodeInvalid() {
        MovieRepository.fetchImages().observe(this, Observer { listResource ->
            if (listResource?.errorMessage == null) {
                adapter!!.setItems(listResource?.data)
                waitDialog!!.hide()
                waitDialog!!.dismiss()

            } else {
                waitDialog!!.hide()
                waitDialog!!.dismiss()
                showSnackbar("Server Maintain", findViewById<RecyclerView>(R.id.list))

            }
        })

    }

    /**
     * This path matches onCodeInvalid except that the data comes from fetchNonData.
     */
    override fun onCodeValid() {
        MovieRepository.fetchNonData().observe(this, Observer { listResource ->
            if (listResource?.errorMessage == null) {
                adapter!!.setItems(listResource?.data)
                waitDialog!!.hide()
                waitDialog!!.dismiss()

            } else {
                waitDialog!!.hide()
                waitDialog!!.dismiss()
                showSnackbar("Server Maintain", findViewById<RecyclerView>(R.id.list))

            }
        })


    }

    /**
     * The links are sent under the keys that ImaDAct reads on first creation. imageItem must be
     * non-null because of the !! operator.
     */
    override fun onItemClick(view: View?, position: Int, imageItem: MediaItem?) {
        val intent = Intent(this, ImaDAct::class.java)
        intent.putExtra("imgLink", imageItem!!.imgLink)
        intent.putExtra("doLink", imageItem.doLink)

        startActivity(intent)
    }

    /**
     * This is set near the end of onCreate, and both code-check observers dereference it with !!.
     */
    private var adapter: BookAdapter? = null
    /**
     * The snackbar is kept in a field so its own Clear action can dismiss it.
     */
    private var snackbar: Snackbar? = null
    /**
     * This dialog is tied to the data load. loadingDialog is separate and runs only on the timed
     * steps.
     */
    private var waitDialog: ProgressDialog? = null
    private var resumed = false
    private var bannerView: BannerView? = null
    private var loadingDialog: ProgressDialog? = null


    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.img_list)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT


        supportActionBar?.hide()

        bannerView = findViewById<BannerView>(R.id.banner)
        bannerView!!.loadAd(BannerAdRequest())


        val interstitial = Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID_IMAGE_LIST")
        interstitial.loadAd()
        interstitial.setOnAdLoadedCallback(AdLoadedListener)
        interstitial.setOnAdOpenedCallback(AdOpenedListener)
        interstitial.setOnAdClickedCallback(AdClickedListener)
        interstitial.setOnAdClosedCallback(AdClosedListener)
        interstitial.setOnAdErrorCallback(AdErrorListener)

        // On load, 100 dp of bottom padding keeps the last rows clear of the banner. On error, the
        // padding goes back to zero.
        bannerView!!.setBannerListener(object : BannerListener() {
            override fun onError(error: AppnextError) {
                super.onError(error)
                findViewById<RecyclerView>(R.id.list).setPadding(0, 0, 0, 0)
            }

            override fun onAdLoaded(bannerId: String, creativeType: AppnextAdCreativeType) {
                super.onAdLoaded(bannerId, creativeType)
                findViewById<RecyclerView>(R.id.list).setPadding(0, 0, 0, dpToPx(100))
            }

            override fun adImpression() {
                super.adImpression()
            }

            override fun onAdClicked() {
                super.onAdClicked()
            }
        })

        // This first instance gives the 17 s step and onDestroy something to dismiss even if the
        // 15 s step skips showing a dialog.
        loadingDialog = ProgressDialog(this@ImageslistActivity)

        // The loading dialog is shown at 15 s, only if the screen is in the foreground then, and
        // closed at 17 s either way.
        Handler().postDelayed({
            if (resumed) {
                // A fresh dialog is created at the time of showing, and the field is reassigned so
                // the 17 s step dismisses this one.
                loadingDialog = ProgressDialog(this)
                loadingDialog?.setMessage("Please Wait!!!")
                loadingDialog?.setCancelable(false)
                loadingDialog?.show()
            }
        }, (15000).toLong())
        Handler().postDelayed({
            loadingDialog?.hide()
            loadingDialog?.dismiss()
        }, 17000.toLong())


        // This runs at 17.1 s even when the screen is paused, because it has no resumed check, but
        // not once the screen is finishing. The StartApp ad is the fallback when the interstitial
        // has not loaded.
        Handler().postDelayed({
            if (isFinishing) return@postDelayed
            if (interstitial.isAdLoaded) {
                interstitial.showAd();
            } else {
                StartAppAd.showAd(this)
            }
        }, 17100.toLong())



        // This is shown immediately and closed only by an observer in onCodeValid or
        // onCodeInvalid.
        waitDialog = ProgressDialog(this@ImageslistActivity)

        waitDialog!!.setMessage("please wait!!!!!")

        waitDialog!!.show()


        // The activity implements CodeCheckListener, whose two callbacks decide which list gets
        // loaded.
        val dialog = CheckCodeDialog.newInstance()
        dialog.isCancelable = false
        dialog.show(supportFragmentManager, CheckCodeDialog.TAG)


        findViewById<RecyclerView>(R.id.list).setHasFixedSize(true)
        // The grid has two columns that scroll vertically, and item heights may differ per column.
        findViewById<RecyclerView>(R.id.list).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        adapter = BookAdapter(this@ImageslistActivity, false)
        // Taps on grid items are routed to onItemClick above.
        adapter!!.setOnImageClickListener(this@ImageslistActivity)
        findViewById<RecyclerView>(R.id.list).adapter = adapter


    }


    /**
     * A null view shows nothing. The message goes through Html.fromHtml, so markup in it is
     * rendered. The snackbar stays until Clear is tapped.
     */
    fun showSnackbar(message: String, view: View?) {
        if (view != null) {
            snackbar = Snackbar.make(view, Html.fromHtml(message), Snackbar.LENGTH_INDEFINITE).setAction("Clear") {
                if (snackbar != null) {
                    snackbar!!.dismiss()
                }
            }
            snackbar!!.show()
        }
    }

    /**
     * These listener objects are stateless singletons, and only the error listener does anything.
     */
    private object AdClickedListener : OnAdClicked {
        override fun adClicked() {}
    }

    private object AdClosedListener : OnAdClosed {
        override fun onAdClosed() {}
    }

    private object AdLoadedListener : OnAdLoaded {
        override fun adLoaded(placementID: String?, adCreativeType: AppnextAdCreativeType?) {}
    }

    private object AdOpenedListener : OnAdOpened {
        override fun adOpened() {}
    }


    private object AdErrorListener : OnAdError {
        override fun adError(error: String?) {
            // This logs a fixed message and ignores the error text.
            android.util.Log.d("aaa", "aaa");


        }
    }


    override fun onPause() {
        super.onPause()
        // When the 15 s step fires while paused, it skips showing the loading dialog.
        resumed = false

    }

    override fun onResume() {
        super.onResume()
        // Setting this lets a later-firing 15 s step show its dialog.
        resumed = true

    }

    /**
     * The value is scaled by screen density and truncated toward zero. For example, 100 dp at
     * density 2.75 gives 275 px, and at 1.5 it gives 150 px.
     */
    fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp.toFloat() * density).toInt()
    }


    override fun onDestroy() {
        // The safe call copes with a null field, and the banner is destroyed before
        // super.onDestroy.
        loadingDialog?.dismiss()
        findViewById<BannerView>(R.id.banner).destroy()

        super.onDestroy()
    }


}
