package com.galvizo.discovery.h12.util

import androidx.preference.PreferenceManager
import com.galvizo.discovery.h12.MH13Application

object GDPRUtils {

    /**
     * Reads the IAB TCF v2 values stored by the consent SDK: true when GDPR does not apply, else
     * whether purpose 1 (store and access information on a device) is consented.
     */
    fun hasUserGivenConsent(): Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(MH13Application.getAppContext())
        return preferences.getInt("IABTCF_gdprApplies", 0) != 1 ||
            preferences.getString("IABTCF_PurposeConsents", "").orEmpty().startsWith("1")
    }
}
