/* Stand-in for the extractors factory type of the media player bundled in the ad SDK (not served). */
package com.applovin.exoplayer2.e;

import android.net.Uri;

import java.util.Map;

public interface l {
    h_2[] createExtractors();

    h_2[] a(Uri uri, Map map);
}
