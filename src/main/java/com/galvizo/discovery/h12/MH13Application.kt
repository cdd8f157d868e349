package com.galvizo.discovery.h12

import analytics.Analytics
import android.app.Application
import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import timber.log.Timber

/**
 * Application of the app: gives the app context, the analytics and the mobile ads SDK start.
 */
class MH13Application : Application() {

    private val analytics = Analytics()

    private var isMobileAdsSdkInitialized = false

    override fun onCreate() {
        super.onCreate()
        instance = this
        Timber.plant(Timber.DebugTree())
        appUpdateManager = AppUpdateManagerFactory.create(this)
    }

    companion object {

        private lateinit var instance: MH13Application

        //update manager of the In-App Update workflow
        lateinit var appUpdateManager: AppUpdateManager

        fun getAppContext(): Context = instance.applicationContext

        fun getAnalytics() = instance.analytics

        /**
         * Starts the mobile ads SDK once, however often it is called.
         */
        fun initializeMobileAdsSdk() {
            if (instance.isMobileAdsSdkInitialized) return
            instance.isMobileAdsSdkInitialized = true
            MobileAds.initialize(instance)
            Timber.i("Mobile Ads SDK initialized")
        }
    }
}
