/*
 * Robolectric tests of ZalmeraRepository against the shared TestBackend.server. Each suspend call
 * runs through awaitCall, which keeps the main looper turning until the call completes. The test
 * then checks both the returned value and what the server recorded in updateChecks, uploads and
 * paymentStatuses. The server object is shared by the whole run, so its version numbers are reset
 * before every test.
 */
package co.zalmera.pro

import android.content.Context
import app.repository.ZalmeraRepository
import co.zalmera.pro.pojo.TxnUpdate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = TestBackend.server

    @Before
    fun versions() {
        server.latestVersionCode = 140032
        server.lowestSupportedVersionCode = 140000
    }

    @Test
    fun updateCheckComparesTheAppVersionWithTheServers() {
        // The latest version 140032 equals the app's own version code, which the recorded check
        // shows as "140032", so the status is up_to_date.
        assertEquals("up_to_date", awaitCall { ZalmeraRepository.fetchUpdateListing("en") }!!.versionStatus)
        // 140040 is above the app's 140032, so the listing reports update_available along with the
        // server's version code and APK MD5.
        server.latestVersionCode = 140040
        val listing = awaitCall { ZalmeraRepository.fetchUpdateListing("hi") }!!
        assertEquals("update_available", listing.versionStatus)
        assertEquals(140040, listing.latestVersion.versionCode)
        assertEquals(server.apkMd5(), listing.latestVersion.md5)
        // The check sends the app's version, its package name and the language passed in.
        assertEquals(mapOf("version" to "140032", "packageName" to "co.zalmera.pro", "lang" to "hi"), server.updateChecks.last())
        // A lowest supported version of 140033 is above the app's 140032, so the app is
        // unsupported.
        server.lowestSupportedVersionCode = 140033
        assertEquals("unsupported", awaitCall { ZalmeraRepository.fetchUpdateListing("en") }!!.versionStatus)
    }

    /**
     * kycFile writes a small photo file into filesDir, containing "photo " plus the key. It
     * returns one upload descriptor pointing at that file's path, with policy overridable per
     * file.
     */
    private fun kycFile(key: String, policy: String = "policy-1"): String {
        val photo = File(context.filesDir, "$key.jpg").apply { writeText("photo $key") }
        return """{"X-Amz-Algorithm":"AWS4-HMAC-SHA256","X-Amz-Credential":"cred","X-Amz-Date":"20201010T000000Z",
            "X-Amz-Signature":"sig","acl":"private","bucket":"kyc","key":"$key","policy":"$policy","uploadUrl":"",
            "file":{"name":"$key.jpg","path":"${photo.path}","size":"9"}}"""
    }

    @Test
    fun kycUploadSendsEachFileAndFailsWhenOneUploadFails() {
        assertTrue(awaitCall { ZalmeraRepository.prepareFileAndUpload("""{"files":[${kycFile("front")}]}""") })
        assertEquals("photo front", String(server.uploads["front"]!!))
        // With two files, the second file's bytes reach the server as well, not just the first.
        assertTrue(awaitCall { ZalmeraRepository.prepareFileAndUpload("""{"files":[${kycFile("a")},${kycFile("b")}]}""") })
        assertEquals("photo b", String(server.uploads["b"]!!))
        // "c" is a valid file, but "d" has an empty policy. That one failing upload makes the
        // whole call return false.
        assertFalse(awaitCall { ZalmeraRepository.prepareFileAndUpload("""{"files":[${kycFile("c")},${kycFile("d", policy = "")}]}""") })
    }

    @Test
    fun paymentStatusUpdateReturnsTheServersAnswer() {
        // Every field is fixed except the checksum, so the two calls differ only in it.
        fun txn(checksum: String) = TxnUpdate("BANK", "B1", checksum, "INR", "GW", "MID1", "O1", "UPI", "01", "ok",
            "TXN_SUCCESS", "10.00", "2020-10-10", "T1")
        assertTrue(awaitCall { ZalmeraRepository.paytmTransactionUpdateToWeb(txn("hash")) })
        // None of the TxnUpdate fields is "APP", so SOURCE is added by the repository call itself.
        assertEquals("APP", server.paymentStatuses.last()["SOURCE"])
        assertEquals("O1", server.paymentStatuses.last()["ORDERID"])
        // With an empty checksum, the call returns false.
        assertFalse(awaitCall { ZalmeraRepository.paytmTransactionUpdateToWeb(txn("")) })
    }
}
