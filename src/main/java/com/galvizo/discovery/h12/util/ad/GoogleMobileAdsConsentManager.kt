package com.galvizo.discovery.h12.util.ad

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * Gathers the user's consent to ads through the consent SDK; one instance for the app.
 */
class GoogleMobileAdsConsentManager private constructor(private val context: Context) {

    private val consentInformation = UserMessagingPlatform.getConsentInformation(context)

    fun interface OnConsentGatheringCompleteListener {
        fun consentGatheringComplete(error: FormError?)
    }

    fun canRequestAds() = consentInformation.canRequestAds()

    /**
     * Updates the consent information, shows the consent form when it is required, then calls
     * [listener] with the form error or null.
     */
    fun gatherConsent(activity: Activity, listener: OnConsentGatheringCompleteListener) {
        consentInformation.requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) {
                    listener.consentGatheringComplete(it)
                }
            },
            { listener.consentGatheringComplete(it) }
        )
    }

    companion object {
        private var instance: GoogleMobileAdsConsentManager? = null

        fun getInstance(context: Context): GoogleMobileAdsConsentManager {
            val appContext = context.applicationContext
            return instance?.takeIf { it.context === appContext }
                ?: GoogleMobileAdsConsentManager(appContext).also { instance = it }
        }
    }
}
