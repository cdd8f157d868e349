/*
 * Implements interface l with two methods that each return an h_2 array by delegating to static
 * helpers.
 */
package app.media;

import android.net.Uri;

import com.applovin.exoplayer2.e.a.a_2;
import com.applovin.exoplayer2.e.c0;
import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.l;

import java.util.Map;

public final class DefaultExtractorsFactory implements l
{
	@Override
	public h_2[] a(Uri uri, Map map) {
		// Hands this instance itself, with the uri and map, to c0.a.
		return c0.a(this, uri, map);
	}

	@Override
	public final h_2[] createExtractors() {
		// Nothing is cached, so every call runs a_2.e() again.
		return a_2.e();
	}
}
