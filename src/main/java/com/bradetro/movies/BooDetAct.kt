/*
 * Shows the detail page for one item: a cover image, a text body fetched over the network, a
 * banner and a timed interstitial. The item's title, image link and id come from the launching
 * intent, or from saved state after recreation. onSaveInstanceState writes them under the same
 * keys the intent uses. A background thread downloads the text for the item's id, decodes it as
 * UTF-8 and hands it to the main thread for display. The resumed flag gates the delayed ad steps,
 * and onDestroy dismisses the wait dialog and destroys the banner.
 */
package com.bradetro.movies

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.ImageView
import com.appnext.ads.interstitial.Interstitial
import com.appnext.banners.BannerAdRequest
import com.appnext.banners.BannerView
import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.callbacks.OnAdClicked
import com.appnext.core.callbacks.OnAdClosed
import com.appnext.core.callbacks.OnAdError
import com.appnext.core.callbacks.OnAdLoaded
import com.appnext.core.callbacks.OnAdOpened
import com.startapp.sdk.adsbase.StartAppAd
import java.io.IOException
import java.net.URL
import me.myatminsoe.mdetect.MMTextView
import org.json.JSONException

class BooDetAct : AppCompatActivity() {
    private var resumed: Boolean = false
    private lateinit var item: MediaItem
    private lateinit var progressDialog: ProgressDialog
    private lateinit var bannerView: BannerView


    override fun onResume() {
        super.onResume()
        resumed = true
    }


    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // These keys match the intent extras read in onCreate, so the restore path and the
        // fresh-launch path fill the same three fields.
        savedInstanceState.putString("titl", item.title!!)
        savedInstanceState.putString("imgLink", item.imgLink!!)
        savedInstanceState.putString("bId", item.boIdentity!!)

    }


    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bo_de)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        bannerView = findViewById<BannerView>(R.id.banner)
        bannerView.loadAd(BannerAdRequest())
        var context = this
        var interstitial = Interstitial(context, "APPNEXT_PLACEMENT_ID_DETAIL")
        interstitial.loadAd()
        // Every callback here is a no-op except the error one, which writes a debug line.
        interstitial.setOnAdLoadedCallback(NoOpAdLoaded.instance)
        interstitial.setOnAdOpenedCallback(NoOpAdOpened.instance)
        interstitial.setOnAdClickedCallback(NoOpAdClicked.instance)
        interstitial.setOnAdClosedCallback(NoOpAdClosed.instance)
        interstitial.setOnAdErrorCallback(LogAdError.instance)

        // item is filled from exactly one source: saved state when the activity is being
        // recreated, and the intent extras otherwise.
        item = MediaItem()
        if (savedInstanceState != null) {
            item.boIdentity = savedInstanceState.getString("bId", item.boIdentity!!)
            item.title = savedInstanceState.getString("titl", item.title!!)
            item.imgLink = savedInstanceState.getString("imgLink", item.imgLink!!)

        } else {
            item.title = intent.getStringExtra("titl")
            item.imgLink = intent.getStringExtra("imgLink")
            item.boIdentity = intent.getStringExtra("bId")
        }


        // The download runs off the main thread, and the view update is posted back with
        // runOnUiThread because views may only be touched there. A failure while reading, decoding
        // or posting is caught, which leaves the detail text unchanged.
        object : Thread() {
            override fun run() {
                val url = URL("https://www.media-host.example/booksfolder.php?id=" + item.boIdentity)
                try {
                    val bs = url.readBytes()
                    val s = decodeUtf8(bs)
                    runOnUiThread {
                        findViewById<MMTextView>(R.id.tvDetail).setMMText(s)


                    }
                } catch (e: Exception) {

                }
            }
        }.start()
        // Loads the cover from item.imgLink and shows the holder drawable until the image arrives.
        val g1 = GlideLoader.with(applicationContext)
        g1.load(item.imgLink).placeholder(R.drawable.holder).into(findViewById<ImageView>(R.id.Img))
        // Assigned here so the close step and onDestroy have a dialog to dismiss even when the
        // show step is skipped.
        progressDialog = ProgressDialog(context)
        // Short wait dialog, then the interstitial (StartApp when Appnext has none loaded)
        var h1 = Handler()
        // At 1.1 s a wait dialog appears, at 2.2 s it closes, and at 2.3 s the interstitial shows.
        // Appnext is used when its ad has loaded, StartApp otherwise. The show and ad steps run
        // only while resumed; the close step runs even when paused, so no dialog is left over.
        h1.postDelayed({
            if (resumed) {
                progressDialog = ProgressDialog(this)
                progressDialog.setMessage("Please Wait!!!")
                progressDialog.setCancelable(false)
                progressDialog.show()
            }

        }, 1100)

        var h2 = Handler()
        h2.postDelayed({
            progressDialog.hide()
            progressDialog.dismiss()

        }, 2200)
        var h3 = Handler()
        h3.postDelayed({
            if (resumed) {
                if (interstitial.isAdLoaded) {
                    interstitial.showAd()
                } else {

                    StartAppAd.showAd(this)
                }
            }

        }, 2300)


    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    @Throws(IOException::class, JSONException::class)
    fun decodeUtf8(buffer: ByteArray): String = String(buffer, charset("UTF-8"))


    /**
     * The dismiss keeps a dialog window from outliving the activity, and the banner is released
     * before the framework teardown.
     */
    override fun onDestroy() {
        progressDialog.dismiss()
        bannerView.destroy()
        super.onDestroy()

    }

    /**
     * Each callback class below is a private singleton reached through its companion instance.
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
     * Writes a fixed debug entry; the error text is not logged.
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
