package app.media

import android.net.Uri
import com.applovin.exoplayer2.e.a.a_2
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefaultExtractorsFactoryTest {

    @Test
    fun givesAFreshArrayOfTheExtractorAlsoForAUriWithHeaders() {
        val factory = DefaultExtractorsFactory()
        val first = factory.createExtractors()
        assertNotSame(first, factory.createExtractors())
        assertTrue(first.single() is a_2)
        assertTrue(factory.a(Uri.parse("https://example.com/ad.mp4"), mapOf("Accept" to listOf("video/mp4"))).single() is a_2)
    }
}
