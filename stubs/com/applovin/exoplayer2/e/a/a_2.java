/* Stand-in for an extractor of the media player bundled in the ad SDK (not served). */
package com.applovin.exoplayer2.e.a;

import com.applovin.exoplayer2.e.h_2;

public final class a_2 implements h_2 {
    public static h_2[] e() {
        return new h_2[]{new a_2()};
    }
}
