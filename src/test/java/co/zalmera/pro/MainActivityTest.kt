/*
 * Robolectric tests run MainActivity against TestBackend and check its behaviour through the URLs
 * its WebView loads. They cover how the start URL is chosen, how links are routed, how the splash
 * gives way to the page, back handling and each WebAppBridge call. A bridge answer reaches the
 * page as a javascript: URL that names the page's callback and carries a JSON argument. The
 * callback helper waits for such a URL and cuts out that argument. Tests that call the bridge more
 * than once pass the earlier URL, so the helper waits for the new answer instead of returning the
 * old one.
 */
package co.zalmera.pro

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.content.FileProvider
import co.zalmera.pro.ui.conditional_screens.GenericErrorActivity
import co.zalmera.pro.ui.conditional_screens.NoNetworkActivity
import co.zalmera.pro.ui.home_screen.MainActivity
import co.zalmera.pro.webview_config.MyWebViewClient
import co.zalmera.pro.webview_config.WebAppBridge
import com.facebook.AccessToken
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = TestBackend.server
    /**
     * The app's preference file, where the activity and the bridge read and store values such as
     * pub_id, the action link and the last visited page.
     */
    private val preferences = app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE)

    @Before
    fun host() {
        startHostProviders()
    }

    private fun start(intent: Intent = Intent(app, MainActivity::class.java)): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The first load happens after setup returns, so the looper is run until the WebView has
        // loaded some URL.
        idleUntil { webView(activity).let { shadowOf(it).lastLoadedUrl != null } }
        return activity
    }

    /**
     * MainActivity exposes its binding through a static accessor, and the binding reaches the
     * WebView.
     */
    private fun webView(activity: MainActivity): WebView = MainActivity.getBinding(activity).webView

    private fun loaded(activity: MainActivity) = shadowOf(webView(activity)).lastLoadedUrl

    /** Waits for the page's callback (other than an earlier one) and returns the JSON it is called with. */
    private fun callback(activity: MainActivity, name: String, earlier: String? = null): String {
        // Matches only a javascript call to the named function and skips a URL equal to earlier,
        // so a repeated call waits for its fresh answer.
        idleUntil { loaded(activity).startsWith("javascript:$name(") && loaded(activity) != earlier }
        // For example, javascript:onIds({...}); yields the JSON text between the parentheses.
        return loaded(activity).removePrefix("javascript:$name(").removeSuffix(");")
    }

    @Test
    fun urlComesFromTheNotificationThenTheDeepLinkThenTheActionLink() {
        // With nothing stored, the base page loads with the default id parameter appended.
        assertEquals("https://zalmera.example?id=zalmera", loaded(start()))
        val notified = Intent(app, MainActivity::class.java).putExtra("url_to_open", "/games/7?lang=hi")
        // The url_to_open path from a notification is joined to the app's base; the expected URL
        // keeps the path's own lang and ends with a second lang that the activity adds.
        assertEquals("https://zalmera.example/games/7?lang=hi&lang=hi", loaded(start(notified)))
        val deepLink = Intent(notified).setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://zalmera.example/offers"))
        // An ACTION_VIEW deep link in the same intent wins over the notification extra and is
        // loaded as given.
        assertEquals("https://zalmera.example/offers", loaded(start(deepLink)))
        // commit writes synchronously, so the action link is stored before the next activity reads
        // it.
        preferences.edit().putString("action-link", "https://zalmera.example/sale").putString("action-key", "buy").commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java, deepLink).setup()
        idleUntil { loaded(controller.get()) != null }
        // A stored action link wins over the deep link, and the stored action key is added as
        // notificationAction.
        assertEquals("https://zalmera.example/sale?notificationAction=buy", loaded(controller.get()))
        // A new intent carrying the notification extra replaces the page with the notification's
        // URL.
        controller.newIntent(notified)
        assertEquals("https://zalmera.example/games/7?lang=hi&lang=hi", loaded(controller.get()))
    }

    @Test
    fun eachStartReportsTheInstallWithASignedToken() {
        // A distinct pub_id marks this test's install reports among all the reports the backend
        // collects.
        preferences.edit().putString("pub_id", "tracked").commit()
        fun claims() = server.installClaims.filter { it.get("publisherId").asString == "tracked" }
        start()
        // Each start sends one report: the first has openType first, the next has reopen, and both
        // carry the app's package name in the token's claims.
        idleUntil { claims().size == 1 }
        start()
        idleUntil { claims().size == 2 }
        assertEquals(listOf("first", "reopen"), claims().map { it.get("openType").asString })
        assertEquals("co.zalmera.pro", claims()[0].get("packageName").asString)
    }

    @Test
    fun splashStaysUntilThePageIsVisible() {
        val activity = start()
        val binding = MainActivity.getBinding(activity)
        // Until the page commits as visible, the splash covers a WebView that is invisible;
        // onPageCommitVisible then hides the splash and shows the page.
        assertEquals(View.VISIBLE, binding.parentSplashScreenView.visibility)
        assertEquals(View.INVISIBLE, binding.webView.visibility)
        shadowOf(binding.webView).webViewClient.onPageCommitVisible(binding.webView, loaded(activity))
        assertEquals(View.GONE, binding.parentSplashScreenView.visibility)
        assertEquals(View.VISIBLE, binding.webView.visibility)
        // no page reaches local files or mixes plain HTTP into a secure page
        with(binding.webView.settings) {
            assertFalse(allowFileAccessFromFileURLs || allowUniversalAccessFromFileURLs)
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, mixedContentMode)
        }
    }

    @Test
    fun linksStayInTheWebViewOrGoOutByIntent() {
        val activity = start()
        val view = webView(activity)
        val client = shadowOf(view).webViewClient as MyWebViewClient
        // Pages on the app's host load inside the WebView with the id parameter added, and so do
        // pages on the payment gateway's host.
        client.shouldOverrideUrlLoading(view, "https://zalmera.example/games")
        assertEquals("https://zalmera.example/games?id=zalmera", loaded(activity))
        client.shouldOverrideUrlLoading(view, "https://securegw.paytm.example/pay")
        assertEquals("https://securegw.paytm.example/pay?id=zalmera", loaded(activity))
        // a host that only begins with the app's host is another site
        client.shouldOverrideUrlLoading(view, "https://zalmera.example.other.example/games")
        // The last loaded URL is still the gateway page, so the look-alike host was never opened
        // in the WebView.
        assertEquals("https://securegw.paytm.example/pay?id=zalmera", loaded(activity))
        client.shouldOverrideUrlLoading(view, "https://news.example/today")
        // A web link to any other host is handed out by intent; with no app to take it, the client
        // shows NO_APPLICATION_ERROR as a toast.
        assertEquals(MyWebViewClient.NO_APPLICATION_ERROR, ShadowToast.getTextOfLatestToast())
        val upi = Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay?pa=x@bank"))
        for (link in listOf(upi, Intent(Intent.ACTION_VIEW, Uri.parse("tel:5550100")))) {
            // Registering a handler for the upi and tel intents lets the client start them as
            // activities.
            shadowOf(app.packageManager).addResolveInfoForIntent(link, android.content.pm.ResolveInfo().apply {
                activityInfo = android.content.pm.ActivityInfo().apply { packageName = "bank.example"; name = "Pay" }
            })
        }
        client.shouldOverrideUrlLoading(view, "upi://pay?pa=x@bank")
        // The started intent carries the link unchanged.
        assertEquals(upi.data, shadowOf(activity).nextStartedActivity.data)
        client.shouldOverrideUrlLoading(view, "tel:5550100")
        assertEquals(Uri.parse("tel:5550100"), shadowOf(activity).nextStartedActivity.data)
        // Only pages on the app's host are recorded as last_accessed_url, so the mailto link that
        // follows leaves the stored value as it was.
        client.doUpdateVisitedHistory(view, "https://zalmera.example/games/3", false)
        client.doUpdateVisitedHistory(view, "mailto:help@zalmera.example", false)
        assertEquals("https://zalmera.example/games/3", preferences.getString("last_accessed_url", null))
    }

    @Test
    fun backGoesThroughHistoryThenAsksBeforeExit() {
        val activity = start()
        // With history, Back steps the WebView back once instead of leaving.
        shadowOf(webView(activity)).setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, shadowOf(webView(activity)).goBackInvocations)
        shadowOf(webView(activity)).setCanGoBack(false)
        activity.onBackPressed()
        // Without history, Back opens an exit dialog: dismiss closes the dialog and keeps the
        // activity, and confirm finishes the activity.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.dismiss_action).performClick()
        assertFalse(dialog.isShowing || activity.isFinishing)
        activity.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_action).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bridgeAnswersPackageUserIdsOtpAndLanguage() {
        val activity = start()
        // The bridge is reached through its static sBridge field and called as the page would call
        // it.
        val bridge = WebAppBridge.sBridge
        // This call answers by return value rather than by callback, with an empty data field.
        assertEquals("""{"packageName":"co.zalmera.pro","versionCode":"140032","status":"success","data":""}""",
            bridge.getAppPackageNameAndVCode("cb"))
        preferences.edit().putString("onesignal_user_id", "push-1").putString("pub_id", "p9").commit()
        // Both ids are read from the preference file and sent to the named callback under data.
        bridge.saveOneSignalUserId("onIds")
        val ids = callback(activity, "onIds")
        assertTrue(ids, ids.contains(""""data":{"onesignal_user_id":"push-1","pub_id":"p9"}"""))
        bridge.sendOtpToWeb("482913", "co.zalmera.pro")
        // The OTP arrives as JSON text inside the data string, which is why its quotes are
        // escaped.
        assertTrue(callback(activity, "onGetUserOtpFromBridge").endsWith(""""data":"{\"otp\":\"482913\"}"}"""))
        bridge.changeLanguage("hi")
        // The language is saved through the application's locale handling, so getLanguage returns
        // it afterwards.
        assertEquals("hi", ZalmeraApplication.getApp().getLanguage(app))
    }

    @Test
    fun networkLossOpensTheErrorScreen() {
        val activity = start()
        WebAppBridge.sBridge.checkNetworkStatus("true")
        // Reporting true and then false sends the activity to GenericErrorActivity.
        WebAppBridge.sBridge.checkNetworkStatus("false")
        assertEquals(GenericErrorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun firstLaunchDynamicLinkIsStoredAndUsed() {
        // The invite link travels percent-encoded inside the link parameter.
        val invite = Uri.encode("https://zalmera.example/invite?pub_id=p7&ref=friend")
        val activity = start(Intent(app, MainActivity::class.java).setData(Uri.parse("https://links.example/?link=$invite")))
        // On first launch the invite's pub_id is stored, and the page loads the invite's host with
        // the remaining ref parameter plus the new pub_id as id.
        assertEquals("p7", preferences.getString("pub_id", null))
        assertEquals("https://zalmera.example?ref=friend&id=p7", loaded(activity))
    }

    @Test
    fun photoDetailsComeBackAfterThePickerOrFailWhenPermissionIsRefused() {
        val activity = start()
        val bridge = WebAppBridge.sBridge
        bridge.getPhotoDetails("onPhoto")
        // A denied storage permission, answered under code 16770, sends the page an immediate
        // failure with empty data.
        activity.onRequestPermissionsResult(16770, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(callback(activity, "onPhoto").contains(""""status":"failure","data":{}"""))
        // The refused answer's URL is kept so the next wait ignores it.
        val refused = loaded(activity)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        bridge.getPhotoDetails("onPhoto")
        // With the permission granted, the picker is started for result under request code 12865.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(12865, picker.requestCode)
        // the camera writes the photo where the app asked, then answers without data
        val camera = picker.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent
        val photoName = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!
        // The output URI names a file in a MainActivity folder under the app's external pictures
        // directory; the 7-byte text written there gives the expected size.
        val photo = File(File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MainActivity"), photoName)
        photo.writeText("a photo")
        // A result with no data makes the activity report the photo it asked the camera to write:
        // its size, name and path.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null)
        val picked = callback(activity, "onPhoto", earlier = refused)
        assertTrue(picked, picked.contains(
            """"status":"success","data":{"fileSize":"7","fileName":"$photoName","filePath":"${photo.path}"}"""))
        // a provider without a file path column still gives the name and size
        bridge.getPhotoDetails("onPhoto")
        // The result for the third request carries a FileProvider URI for the same 7-byte photo.
        val gallery = Intent().setData(FileProvider.getUriForFile(activity, app.getString(R.string.file_provider_authority), photo))
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, gallery)
        assertTrue(callback(activity, "onPhoto", earlier = loaded(activity)).contains(
            """{"fileSize":"7","fileName":"$photoName","filePath":""}"""))
    }

    @Test
    fun kycPhotoUploadAnswersWithTheUploadsCode() {
        val activity = start()
        val photo = File(app.filesDir, "id.jpg").apply { writeText("id card") }
        // The bucket holds the signed form fields plus the photo's name, path and size, the same
        // fields AmazonApi sends as separate multipart parts.
        val bucket = """{"files":[{"X-Amz-Algorithm":"AWS4-HMAC-SHA256","X-Amz-Credential":"c","X-Amz-Date":"d",
            "X-Amz-Signature":"s","acl":"private","bucket":"kyc","key":"id-card","policy":"p","uploadUrl":"",
            "file":{"name":"id.jpg","path":"${photo.path}","size":"7"}}]}"""
        WebAppBridge.sBridge.uploadChosenPhoto("onKyc", bucket)
        // The upload's HTTP status, 204 from the test backend, is handed to the page as data.code.
        assertTrue(callback(activity, "onKyc").contains(""""status":"success","data":{"code":204}"""))
        // The backend keeps the uploaded bytes under the form's key, so the file's text must come
        // back intact.
        assertEquals("id card", String(server.uploads["id-card"]!!))
    }

    @Test
    fun unpaidPaymentIsReportedToTheTransactionApiThenThePageOrWaitsForANetwork() {
        val activity = start()
        val order = """{"MID":"M1","ORDER_ID":"O9","CUST_ID":"C1","TXN_AMOUNT":"10.00","CHECKSUMHASH":"h"}"""
        // Starts a payment from the order's merchant id, order id, customer id, amount and
        // checksum.
        WebAppBridge.sBridge.startPaymentTransaction("onPaid", order)
        val answer = callback(activity, "onPaid")
        // last picks the newest report for this order id among all the reports the backend has
        // stored.
        val report = server.paymentStatuses.last { it["ORDERID"] == "O9" }
        // The report posted for this order carries TXN_FAILURE and a non-empty checksum.
        assertEquals("TXN_FAILURE", report["STATUS"])
        assertTrue(report["CHECKSUMHASH"]!!.isNotEmpty())
        // the backend took the report, so the page hears success, with the gateway's answer
        assertTrue(answer, answer.contains(""""status":"success","data":{"""))
        assertTrue(answer, answer.contains(""""ORDERID":"O9"""") && answer.contains(""""STATUS":"TXN_FAILURE""""))
        // a response value that is no string still reaches the page
        activity.mViewModel.handlePaytmResponse(Bundle().apply { putString("ORDERID", "O10"); putInt("TXNAMOUNT", 10) }, "onPaid")
        assertTrue(callback(activity, "onPaid", earlier = loaded(activity)).contains(""""ORDERID":"O10","TXNAMOUNT":"10""""))
        // Without an active network, starting a payment opens NoNetworkActivity and finishes this
        // activity.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        WebAppBridge.sBridge.startPaymentTransaction("onPaid", order)
        assertEquals(NoNetworkActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    /**
     * Builds a signed-in account from JSON through the library's factory; idToken may be null, and
     * a null token makes the sign-in fail.
     */
    private fun googleAccount(idToken: String?) = GoogleSignInAccount.zaa(JSONObject().put("id", "g1")
        .put("tokenId", idToken).put("serverAuthCode", "code-7").put("expirationTime", 0L)
        .put("obfuscatedIdentifier", "o1").put("grantedScopes", JSONArray()).toString())

    @Test
    fun googleSignInPostsTheUserThatTheIdTokenNamesOrFails() {
        val activity = start()
        val claims = """{"name":"Asha Rao","email":"asha@mail.example","picture":"https://pics.example/asha.png"}"""
        // The ID token has three dot-separated parts; the middle part is the claims JSON in
        // URL-safe base64 without padding or wrapping, and the name, email and picture are read
        // from it.
        val idToken = "e30." + Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) + ".sig"
        fun signIn(token: String?) {
            WebAppBridge.sBridge.initGoogleSignIn("onGoogle")
            val signIn = shadowOf(activity).nextStartedActivityForResult
            val account = Intent().putExtra("googleSignInAccount", googleAccount(token))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
            // The sign-in result arrives as an intent holding the account JSON and a success
            // status.
            shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, account)
        }
        signIn(idToken)
        // The page gets the token's claims, the server auth code as accessToken and a fixed
        // providerId.
        assertTrue(callback(activity, "onGoogle").endsWith(""""status":"success","data":{"name":"Asha Rao",""" +
            """"email":"asha@mail.example","picture":"https://pics.example/asha.png","accessToken":"code-7","providerId":"1234567890"}}'"""))
        val signedIn = loaded(activity)
        // A null ID token turns the same flow into a failure callback and a toast.
        signIn(null)
        assertTrue(callback(activity, "onGoogle", earlier = signedIn).contains(""""status":"failure""""))
        assertEquals(app.getString(R.string.sign_in_failed_error_label), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun facebookSignInPostsItsTokenOrFailsWhenCancelled() {
        val activity = start()
        WebAppBridge.sBridge.initFacebookSignIn("onFacebook")
        val token = AccessToken("fb-token", "app", "u1", null, null, null, null, null, null, null)
        // A successful login is delivered straight to the activity's onSuccess.
        activity.onSuccess(LoginResult(token, emptySet(), emptySet()))
        val signedIn = callback(activity, "onFacebook")
        assertTrue(signedIn, signedIn.contains(""""accessToken":"fb-token"""") && signedIn.contains(""""status":"success""""))
        val signedInUrl = loaded(activity)
        WebAppBridge.sBridge.initFacebookSignIn("onFacebook")
        val login = shadowOf(activity).nextStartedActivityForResult
        // Cancelling the login screen answers the page with failure.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null)
        assertTrue(callback(activity, "onFacebook", earlier = signedInUrl).contains(""""status":"failure""""))
    }

    @Test
    fun phoneNumberHintReachesThePage() {
        val activity = start()
        WebAppBridge.sBridge.getUserPhoneNumber("onPhone")
        val hint = Intent().putExtra(Credential.EXTRA_KEY, Credential.Builder("+911234567890").build())
        // the hint picker answers the intent sender that the app started
        Activity::class.java.getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(activity, 10, Activity.RESULT_OK, hint)
        // The phone number arrives as JSON text inside the data string.
        assertTrue(callback(activity, "onPhone").contains("""{\"number\":\"+911234567890\"}"""))
    }
}
