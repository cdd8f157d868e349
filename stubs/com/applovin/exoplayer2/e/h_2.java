/* Stand-in for the extractor type of the media player bundled in the ad SDK (not served). */
package com.applovin.exoplayer2.e;

public interface h_2 {
}
