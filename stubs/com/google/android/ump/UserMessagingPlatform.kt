/*
 * Stand-in for the consent SDK (not served). The consent status comes from the IAB TCF values that a
 * consent form stores in the default preferences; no consent form can be shown here, so a required one
 * ends with a form error.
 */
@file:Suppress("DEPRECATION")

package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.preference.PreferenceManager

class FormError(val errorCode: Int, val message: String)

class ConsentRequestParameters private constructor() {
    class Builder {
        fun build() = ConsentRequestParameters()
    }
}

fun interface OnConsentInfoUpdateSuccessListener {
    fun onConsentInfoUpdateSuccess()
}

fun interface OnConsentInfoUpdateFailureListener {
    fun onConsentInfoUpdateFailure(formError: FormError)
}

fun interface OnConsentFormDismissedListener {
    fun onConsentFormDismissed(formError: FormError?)
}

class ConsentInformation internal constructor(context: Context) {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    val consentStatus get() = preferences.getInt("consent_status", ConsentStatus.UNKNOWN)

    fun requestConsentInfoUpdate(
        activity: Activity,
        parameters: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    ) {
        // The status comes only from the stored preferences, unlike the SDK, which asks its
        // server; activity and parameters are ignored, and onFailure is never called.
        val status = when {
            preferences.getInt("IABTCF_gdprApplies", 0) != 1 -> ConsentStatus.NOT_REQUIRED
            preferences.contains("IABTCF_PurposeConsents") -> ConsentStatus.OBTAINED
            else -> ConsentStatus.REQUIRED
        }
        preferences.edit().putInt("consent_status", status).apply()
        onSuccess.onConsentInfoUpdateSuccess()
    }

    fun canRequestAds() = consentStatus == ConsentStatus.OBTAINED || consentStatus == ConsentStatus.NOT_REQUIRED

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }
}

object UserMessagingPlatform {
    @JvmStatic
    fun getConsentInformation(context: Context) = ConsentInformation(context.applicationContext)

    @JvmStatic
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: OnConsentFormDismissedListener) {
        val required = getConsentInformation(activity).consentStatus == ConsentInformation.ConsentStatus.REQUIRED
        listener.onConsentFormDismissed(if (required) FormError(1, "No consent form can be shown by this stand-in") else null)
    }
}
