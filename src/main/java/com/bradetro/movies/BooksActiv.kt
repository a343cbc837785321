/*
 * Shows book items from MovieRepository in a two-column staggered grid and opens a detail screen
 * when one is tapped. onCreate loads a banner and an Appnext interstitial, then schedules three
 * delayed steps: a wait dialog at 15.1 s, its dismissal at 16.2 s and an ad at 16.3 s. The resumed
 * flag, toggled by onResume and onPause, gates the dialog and ad steps but not the dismissal. The
 * repository's LiveData response either fills the adapter or shows a snackbar, closing the loading
 * dialog in both cases.
 */
package com.bradetro.movies

import android.annotation.SuppressLint
import android.app.ProgressDialog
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
import com.startapp.sdk.adsbase.StartAppAd

class BooksActiv : AppCompatActivity(), BookAdapter.OnImageClickListener {


    // Set only by onResume and onPause; the delayed show and ad steps run only while this is
    // true.
    private var resumed: Boolean = false
    /**
     * Refers to the same view as the banner getter; it is set in onCreate before the ad request is
     * made.
     */
    private var bannerView: BannerView? = null
    private lateinit var progressDialog: ProgressDialog
    private lateinit var adapter: BookAdapter
    private var snackbar: Snackbar? = null
    private lateinit var loadingDialog: ProgressDialog
    /**
     * Looked up with findViewById on each access, so it is only usable after setContentView.
     */
    private val list: RecyclerView get() = findViewById(R.id.list)
    private val banner: BannerView get() = findViewById(R.id.banner)

    /**
     * Shows an indefinite snackbar with HTML-rendered text and a Clear action that dismisses it.
     * It does nothing when view is null, and each call replaces the stored snackbar.
     */
    fun showSnackbar(text: String?, view: View?) {
        if (view != null) {
            snackbar = Snackbar.make(view, Html.fromHtml(text), Snackbar.LENGTH_INDEFINITE)
                    .setAction("Clear") {
                        snackbar?.dismiss()
                    }
            snackbar!!.show()
        }
    }

    // A null item throws here. The detail screen reads the extras under the keys "titl", "imgLink"
    // and "bId".
    override fun onItemClick(view: View?, position: Int, item: MediaItem?) {
        val inte = Intent(this, BooDetAct::class.java)
        inte.putExtra("titl", item!!.title)
        inte.putExtra("imgLink", item.imgLink)
        inte.putExtra("bId", item.boIdentity)
        startActivity(inte)
    }


    /**
     * Forces portrait orientation, which is what the lint suppression allows.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.b_list)
        requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        supportActionBar?.hide()
        bannerView = findViewById(R.id.banner)
        bannerView!!.loadAd(BannerAdRequest())
        val activity = this
        val interstitial = Interstitial(activity, "YOUR_APPNEXT_PLACEMENT_ID")
        interstitial.loadAd()
        interstitial.setOnAdLoadedCallback(AdLoadedCallback)
        interstitial.setOnAdOpenedCallback(AdOpenedCallback)
        interstitial.setOnAdClickedCallback(AdClickedCallback)
        interstitial.setOnAdClosedCallback(AdClosedCallback)
        interstitial.setOnAdErrorCallback(AdErrorCallback)
        // Reserves 100 dp of bottom padding on the list once a banner loads and resets the padding
        // to zero on error; at density 2.0 that is 200 px.
        bannerView!!.setBannerListener(object : BannerListener() {
            override fun onError(error: AppnextError) {
                super.onError(error)
                list.setPadding(0, 0, 0, 0)
            }

            override fun onAdLoaded(s: String, creativeType: AppnextAdCreativeType) {
                super.onAdLoaded(s, creativeType)
                list.setPadding(0, 0, 0, dpToPx(100))
            }

            override fun adImpression() {
                super.adImpression()

            }

            override fun onAdClicked() {
                super.onAdClicked()

            }

        })
        // Created up front so that the 16.2 s dismissal and onDestroy always have a dialog, even
        // when the 15.1 s step was skipped.
        progressDialog = ProgressDialog(activity)
        // While the screen is in front: a short wait dialog, then an interstitial ad
        Handler().postDelayed({
            if (resumed)
                run {
                    // Replaces the dialog created above, so the later dismissal closes this shown
                    // one.
                    progressDialog = ProgressDialog(this)
                    progressDialog.let {
                        it.setMessage("Please Wait!!!")
                    }
                    progressDialog.setCancelable(false)
                    progressDialog.show()
                }
        }, 15100)
        // Runs about 1.1 s after the wait dialog appears and does not check resumed.
        Handler().postDelayed({
            progressDialog.let {
                it.hide()
            }
            progressDialog.let {
                it.dismiss()
            }
        }, 16200)
        // Runs 100 ms after the dismissal and shows the Appnext interstitial if it has loaded,
        // otherwise a StartApp ad.
        Handler().postDelayed({
            if (resumed)
            run {
                if (interstitial.isAdLoaded()) {
                    interstitial.showAd()
                }
                else {
                    StartAppAd.showAd(this)
                }
            }
        }, 16300)

        // Stays visible until the repository's first response arrives, whether it succeeds or
        // fails.
        loadingDialog = ProgressDialog(activity)
        loadingDialog.let {
            it.setMessage("loading  please wait !!!")
        }
        loadingDialog.show()
        val responseLiveData = MovieRepository.fetchBluebooks()
        responseLiveData.observe(this, android.arch.lifecycle.Observer {
            // A null response also takes this branch and passes null data to the adapter.
            if (it?.errorMessage == null) {
                adapter.setItems(it?.data)
                loadingDialog.let {
                    it.hide()
                }
                loadingDialog.let {
                    it.dismiss()
                }
            } else {
                loadingDialog.let {
                    it.hide()
                }
                loadingDialog.let {
                    it.dismiss()
                }
                // Every non-null errorMessage produces the same fixed text.
                showSnackbar("Server Maintain", list)
            }
        })
        list.setHasFixedSize(true)
        list.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        adapter = BookAdapter(activity, true)
        // The adapter is assigned after observe is registered. LiveData only delivers values once
        // the activity is started, so the adapter exists before the observer first runs.
        adapter.apply { setOnImageClickListener(this@BooksActiv) }
        list.apply { adapter = this@BooksActiv.adapter }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    /**
     * Multiplies by display density and truncates: 100 dp at density 2.625 gives 262.5, returned
     * as 262 px.
     */
    fun dpToPx(dp: Int): Int {
        val density = resources
            .displayMetrics
            .density
        return (dp.toFloat() * density).toInt()
    }

    override fun onDestroy() {
        // Dismisses whichever wait dialog is current and destroys the banner before the superclass
        // call.
        progressDialog.dismiss()
        banner.let {
            it.destroy()
        }

        super.onDestroy()
    }
}
