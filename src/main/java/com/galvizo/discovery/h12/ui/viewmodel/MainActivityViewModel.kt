package com.galvizo.discovery.h12.ui.viewmodel

import android.app.Activity
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.galvizo.discovery.h12.MH13Application
import com.galvizo.discovery.h12.util.AppUtils
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import timber.log.Timber
import java.lang.ref.WeakReference

/**
 * View model of MainActivity: premium state, purchases, in-app update and the notification explanation dialog.
 */
class MainActivityViewModel : ViewModel() {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(MH13Application.getAppContext())

    private val isPremium = MutableStateFlow(false)

    private val billingClient = BillingClient.newBuilder(MH13Application.getAppContext())
        .setListener { _, _ -> }
        .enablePendingPurchases()
        .build()

    //ads may be shown to a user who is not premium
    val isAllowedAdsDisplay: Flow<Boolean> = isPremium.map { !it }

    val isExplanationNotificationDialogDisplayed = MutableLiveData(false)

    val isExplanationNotificationDialogAccepted = MutableLiveData(false)

    //activity that the In-App Update flow starts on
    var activity = WeakReference<Activity>(null)

    private fun savePremiumStatus(premium: Boolean) {
        preferences.edit { putBoolean("pref_is_premium", premium) }
        isPremium.value = premium
    }

    fun onFirstLaunch() = savePremiumStatus(false)

    fun checkPremiumStatus() {
        isPremium.value = preferences.getBoolean("pref_is_premium", false)
    }

    /**
     * Asks the billing client for the active purchases; [savePurchaseState] tells whether the found
     * premium state is stored and published.
     */
    fun checkPurchases(savePurchaseState: Boolean) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, purchases ->
                    val premium = purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    Timber.i("Purchases checked - premium: $premium")
                    if (savePurchaseState) savePremiumStatus(premium)
                }
            }

            override fun onBillingServiceDisconnected() {
                Timber.w("Billing service disconnected")
            }
        })
    }

    /**
     * Starts the immediate In-App Update flow (request code 38415) when an update is available and
     * the user has not cancelled it today.
     */
    fun checkForInAppUpdate() {
        val appUpdateManager = MH13Application.appUpdateManager
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            val today = AppUtils.toDaysTimestamp(System.currentTimeMillis())
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                && preferences.getLong("pref_last_cancelled_update_timestamp", -1) != today
            ) {
                activity.get()?.let {
                    appUpdateManager.startUpdateFlowForResult(
                        info, it, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE), 38415
                    )
                }
            }
        }.addOnFailureListener { Timber.w("In-App Update check failed: $it") }
    }
}
