/*
 * Tests of UriBuilder.INSTANCE.getBuilder, which builds the page URL from a given link, or from
 * the default when the link is null. It adds parameters taken from the shared preferences written
 * by each test.
 */
package co.zalmera.pro

import android.content.Context
import android.net.Uri
import app.uri.UriBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UriBuilderTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val preferences = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE)

    @Test
    fun defaultUrlCarriesTheStoredReferrerAndPubId() {
        preferences.edit().putString("ref", "friend").putString("pub_id", "p42").commit()
        // The stored "ref" goes out as ref and "pub_id" goes out as id.
        assertEquals("https://zalmera.example?ref=friend&id=p42", UriBuilder.INSTANCE.getBuilder(context, null).build().toString())
    }

    @Test
    fun defaultPubIdReplacesAnIdInTheLinkAndUniqueIdIsAddedToGivenLinks() {
        startHostProviders()
        preferences.edit().putString("uniqueId", "ad-1").putString("uniqueIdType", "gzpAdvertisingId").commit()
        val url = UriBuilder.INSTANCE.getBuilder(context, Uri.parse("https://zalmera.example/game?id=5&a=1")).build().toString()
        // id=5 is replaced in place by the default pub id. The stored uniqueIdType becomes the
        // parameter name, carrying uniqueId as its value.
        assertEquals("https://zalmera.example/game?id=zalmera&a=1&gzpAdvertisingId=ad-1", url)
    }

    @Test
    fun storedActionLinkIsUsedOnceWithItsKey() {
        preferences.edit().putString("action-link", "https://zalmera.example/offer").putString("action-key", "buy").commit()
        // A stored action link is used instead of the default, with its key added as
        // notificationAction. The second call shows the link is used up.
        assertEquals("https://zalmera.example/offer?notificationAction=buy&id=zalmera",
            UriBuilder.INSTANCE.getBuilder(context, null).build().toString())
        assertEquals("https://zalmera.example?id=zalmera", UriBuilder.INSTANCE.getBuilder(context, null).build().toString())
    }

    @Test
    fun upiLinksAreLeftAlone() {
        // A upi: link passes through unchanged. stripQueryParameter drops only the named parameter
        // and keeps the rest in order.
        assertEquals("upi://pay?pa=x@bank", UriBuilder.INSTANCE.getBuilder(context, Uri.parse("upi://pay?pa=x@bank")).build().toString())
        assertEquals("https://zalmera.example/a?b=2",
            UriBuilder.INSTANCE.stripQueryParameter("https://zalmera.example/a?id=1&b=2", "id", context))
    }
}
