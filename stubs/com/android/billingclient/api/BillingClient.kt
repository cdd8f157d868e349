/*
 * Stand-in for the billing client (not served): it answers that nothing was bought. Only a test's own
 * call may add a purchase to BillingClient.purchases.
 */
package com.android.billingclient.api

import android.content.Context
import org.json.JSONObject

class BillingResult(val responseCode: Int)

class Purchase(val originalJson: String, val signature: String) {
    val purchaseState get() = JSONObject(originalJson).getInt("purchaseState")

    object PurchaseState {
        const val PURCHASED = 1
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

class BillingClient private constructor() {
    /**
     * Reports setup as OK at once, unlike the library, which connects to Google Play first.
     */
    fun startConnection(listener: BillingClientStateListener) =
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))

    /**
     * Ignores skuType and returns every purchase in purchases.
     */
    fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), purchases.toList())

    class Builder {
        // The listener is dropped, so no purchase update ever arrives.
        fun setListener(listener: PurchasesUpdatedListener) = this
        fun enablePendingPurchases() = this
        fun build() = BillingClient()
    }

    object BillingResponseCode {
        const val OK = 0
    }

    object SkuType {
        const val SUBS = "subs"
    }

    companion object {
        val purchases = mutableListOf<Purchase>()

        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}
