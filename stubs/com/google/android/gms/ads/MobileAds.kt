/* Stand-in for the mobile ads SDK (not served): there is no ad network to start here. */
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    /**
     * Does nothing here, unlike the SDK, which starts itself.
     */
    @JvmStatic
    fun initialize(context: Context) {
    }
}
