/*
 * Application subclass whose onCreate runs once per process, before any activity. It initializes
 * MDetect, then Crashlytics through Fabric, then the StartApp SDK, and finally turns off
 * StartApp's splash ad.
 */
package com.bradetro.movies

import android.app.Application
import android.content.Context
import com.crashlytics.android.Crashlytics
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import io.fabric.sdk.android.Fabric
import me.myatminsoe.mdetect.MDetect

class ppa : Application() {

    override fun onCreate() {
        super.onCreate()

        val context : Context = this

        MDetect.init(context)
        Fabric.with(context, Crashlytics())
        StartAppSDK.init(context, "STARTAPP_APP_ID", false)

        StartAppAd.disableSplash()
    }
}
