/* Stand-in for the ad SDK player's default URI form of l.a: the factory's own extractors (not served). */
package com.applovin.exoplayer2.e;

import android.net.Uri;

import java.util.Map;

public final class c0 {
    public static h_2[] a(l factory, Uri uri, Map map) {
        return factory.createExtractors();
    }
}
