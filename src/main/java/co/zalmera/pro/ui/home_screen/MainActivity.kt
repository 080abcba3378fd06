/*
 * Hosts a WebView-based screen and bridges native features to the page's JavaScript. onCreate
 * shows the splash and builds the view model, then checkDynamicLink stores any referral data and
 * calls initWebView. initWebView picks the URL from the launch extra, a deep link or a stored
 * notification action, loads it and observes page state. Each native request (Google or Facebook
 * sign-in, phone hint, image picking, Paytm payment) first stores a JavaScript callback name in a
 * field, then starts an activity or SDK flow. Results come back through onActivityResult or SDK
 * callbacks and usually reach the page through mViewModel.postResponse, or by loading a
 * javascript: URL directly. BooleanObserver instances watching the web view client switch the
 * splash off or open the error screen.
 */
package co.zalmera.pro.ui.home_screen

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.Toast

import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import co.zalmera.pro.ZalmeraApplication
import co.zalmera.pro.R
import app.databinding.ActivityMainBinding
import co.zalmera.pro.model.FileInfo
import app.shared.utils.notification.NotificationHelper
import co.zalmera.pro.pojo.AuthUser
import co.zalmera.pro.pojo.TxnObject
import co.zalmera.pro.pojo.WebBridgeModel
import app.referral.ReferrerStore
import co.zalmera.pro.ui.BaseActivity
import co.zalmera.pro.ui.conditional_screens.GenericErrorActivity
import co.zalmera.pro.ui.conditional_screens.NoNetworkActivity
import co.zalmera.pro.ui.conditional_screens.SetupErrorActivity
import co.zalmera.pro.ui.splash_screen.SplashScreen
import app.ui.common.util.SnackbarHelper
import app.uri.UriBuilder
import app.home.tasks.MainActivityViewModel
import co.zalmera.pro.util.RootDetector
import co.zalmera.pro.webview_config.MyWebViewClient
import co.zalmera.pro.webview_config.WebViewConfig

import com.bumptech.glide.Glide
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.PaytmPaymentTransactionCallback

import io.fabric.sdk.android.services.common.CommonUtils
import timber.log.Timber

import java.io.File
import java.lang.ref.WeakReference

class MainActivity : BaseActivity(), GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, FacebookCallback<LoginResult> {

    /**
     * URL the web view loads next. checkUrlFromNotification always sets it, then handleDeepLink
     * and handleNotificationAction may overwrite it, so the last of the three that applies wins.
     * Being lateinit, it throws if read before checkUrlFromNotification has run.
     */
    private lateinit var urlToOpen: String

    lateinit var firebaseAuth: FirebaseAuth

    private lateinit var callbackManager: CallbackManager

    /**
     * Camera output file name. openImagePicker replaces it with a timestamped name, and the camera
     * branch of onActivityResult rebuilds the file path from it.
     */
    private var mKycFileName = "kyc.jpg"

    /**
     * Set by openImagePicker and read when the picker result carries no data URI, which is taken
     * to mean the camera wrote the photo here.
     */
    private lateinit var mKycFile: File

    /**
     * These fields hold JavaScript callback names supplied by the page. Each starter method stores
     * its name before launching its flow, and the matching result handler reads it later, so a
     * result arriving before its starter ran would throw on the lateinit access.
     */
    @Keep
    lateinit var GOOGLE_SIGN_IN_CALLBACK: String
    @Keep
    lateinit var FACEBOOK_SIGN_IN_CALLBACK: String
    @Keep
    lateinit var STORAGE_ACCESS_CALLBACK: String
    @Keep
    lateinit var USER_PHONE_NUMBER_CALLBACK: String

    /**
     * Kept in a field so that launchPaytmService can run again from onRequestPermissionsResult
     * with the same transaction.
     */
    private lateinit var txnObject: TxnObject

    lateinit var PAYTM_CALLBACK: String

    private lateinit var binding: ActivityMainBinding

    /**
     * Receives bridge responses through postResponse, and emits javascriptCommand strings that
     * initWebView loads into the page.
     */
    lateinit var mViewModel: MainActivityViewModel

    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * Created in initWebView. Its webviewState and errorStatus LiveData drive the splash screen
     * and the error screen.
     */
    private lateinit var mWebviewClient: MyWebViewClient

    /**
     * Entry point for the activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace is started before anything else and stopped at the end of onCreate, so it
        // covers both the normal path and the setup-failure path.
        val onMainActivityCreateTrace = FirebasePerformance.startTrace("onMainActivityCreateTrace")

        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        // Any exception during setup, such as the layout failing to inflate its WebView, sends the
        // user to SetupErrorActivity with the message and finishes this activity.
        try {
            binding = DataBindingUtil.setContentView(this, R.layout.activity_main)

            /**
             * Setting the launch screen image for the WebView load time
             */
            Glide.with(this).load(this.resources.getDrawable(R.drawable.gz_icons)).into(binding.zalmeraLogoImage)
            // The splash stays up until mWebviewClient.webviewState reports false through
            // BooleanObserver.
            toggleSplashScreen(true)

            mViewModel = ViewModelProviders.of(this).get(MainActivityViewModel::class.java)

            firebaseAuth = FirebaseAuth.getInstance()

            /**
             * Create a Callback Manager for handling facebook events
             */
            callbackManager = CallbackManager.Factory.create()

            /**
             * Initialise the firebase analytics
             */
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

            /**
             * Check for a pending dynamic link before the web view is set up
             */
            checkDynamicLink()

            mViewModel.initialize()
        } catch (e: Exception) {
            // A null exception message becomes an empty string, so the logged event and the extra
            // are never null.
            val message = e.message?: ""
            logEvent("no_webview_found", message)
            Intent(this, SetupErrorActivity::class.java).apply {
                this.putExtra(Intent.EXTRA_INTENT, message)
                startActivity(this)
                finish()
            }
        }

        onMainActivityCreateTrace.stop()
    }

    /**
     * This is called when user clicks on some notification and some url which needs to be loaded is passed inside the
     * Intent
     */
    override fun onNewIntent(intent: Intent) {
        // When a web view exists, the new intent replaces the current page in place. Otherwise the
        // full setup in initWebView runs instead.
        super.onNewIntent(intent)
        Log.i("onNewIntent", "intent received")

        if (this@MainActivity.binding.webView != null) {
            // The splash is shown again and hides once the new page reports its state.
            toggleSplashScreen(true)

            // Check for url from notification and store in urlToOpen
            this@MainActivity.checkUrlFromNotification(intent)
            // The order matters here: the notification extra sets the base URL, a matching
            // ACTION_VIEW link overrides it, and a pending notification action overrides both.
            handleDeepLink(intent)
            handleNotificationAction()
            Log.i("final URL_TO_OPEN", urlToOpen)
            binding.webView.loadUrl(urlToOpen)
            applyStatusBarColor()
            hideSystemUi()
        }
        else{
            this@MainActivity.initWebView()
        }
    }


    /**
     * Used to get the intent data and then use that intent data to figure out the url to be loaded
     */
    private fun checkUrlFromNotification(intent : Intent) {
        // The extra under url_to_open_label is used only when it is present, non-null and, after
        // toAbsoluteUrl, an http(s) URL on the app host. In every other case UriBuilder supplies
        // the default URL.
        Timber.v("checkForUrlFromNotification: called")
        val hasCustomScheme = intent.hasExtra(resources.getString(R.string.url_to_open_label))
                && intent.getStringExtra(resources.getString(R.string.url_to_open_label)) != null
                && isAppUrl(Uri.parse(
                    (intent.getStringExtra(resources.getString(R.string.url_to_open_label)) ?: "").toAbsoluteUrl()
                ))

        val urlBuilder : Uri.Builder
        if (!hasCustomScheme) {
            // use the default uri
            urlBuilder = UriBuilder.INSTANCE.getBuilder(this, null)
        } else {
            // check the query param and add in launch params
            val oldUri = Uri.parse(
                (intent.getStringExtra(resources.getString(R.string.url_to_open_label)) ?: "").toAbsoluteUrl()
            )
            // The builder starts from the whole parsed URL, including its existing path and query.
            val newUriBuilder = oldUri.buildUpon()
            // Only lang and contestId are read, and each one that is non-null is appended to the
            // builder.
            val contestId = oldUri.getQueryParameter("contestId")
            val lang = oldUri.getQueryParameter("lang")

            lang?.let {
                newUriBuilder.appendQueryParameter("lang", lang)
            }

            contestId?.let {
                newUriBuilder.appendQueryParameter("contestId", contestId)
            }

            urlBuilder = newUriBuilder
        }
        urlToOpen = urlBuilder.build().toString()
    }

    /**
     * This and the next two methods are the callbacks for the credentials client built in
     * requestPhoneNumberHint. Suspension and failure both show the same toast, and a successful
     * connection does nothing.
     */
    override fun onConnectionSuspended(i: Int) {

        Toast.makeText(this, resources.getString(R.string.automatic_number_feed_error), Toast.LENGTH_SHORT)
            .show()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {

        Toast.makeText(this, resources.getString(R.string.automatic_number_feed_error), Toast.LENGTH_SHORT)
            .show()
    }

    override fun onConnected(bundle: Bundle?) {
    }

    /**
     * The request-code blocks are checked one after another rather than exclusively. After the
     * phone-hint and image-picker blocks, every result is offered to the Facebook callback
     * manager. If the manager consumes it, the method returns before the Google block and before
     * super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The id of a hint credential is the phone number the user picked. It is wrapped in a
        // WebBridgeModel and handed straight to the page as a javascript: call, bypassing the view
        // model.
        if (requestCode == RC_HINT_PHONE_NUMBER) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val credential: Credential? = data.getParcelableExtra(Credential.EXTRA_KEY)
                credential?.apply {
                    logEvent("automated_login_used", "success")

                    val phoneNumber: String = this.id
                    val userObject = JsonObject().apply {
                        addProperty("number", phoneNumber)
                    }
                    val jsonToSend = WebBridgeModel(
                        packageName, 140032.toString(), "success", userObject.toString()
                    )
                    // Example: if USER_PHONE_NUMBER_CALLBACK is "onPhone", the page receives
                    // "javascript:onPhone({…the WebBridgeModel serialised by Gson…});".
                    val loadString = "javascript:$USER_PHONE_NUMBER_CALLBACK(${Gson().toJson(jsonToSend)});"
                    // post queues the load on the web view's message queue instead of running it
                    // inside the result callback.
                    binding.webView.post { binding.webView.loadUrl(loadString) }
                    applyStatusBarColor()
                    hideSystemUi()
                }
            }
            // Runs for every phone-hint result, including a cancelled picker or a null intent.
            hideSystemUi()
        }

        // Result of the chooser launched by openImagePicker. A data URI means a gallery pick;
        // without one, the photo is taken to be the camera output in mKycFile. Both a success and
        // a cancellation reach the page through STORAGE_ACCESS_CALLBACK.
        if (requestCode == 12865) {
            if (resultCode == Activity.RESULT_OK) {

                // Image is present on device
                val fileInfo = when (null != data && null != data.data) {
                    true -> {
                        // Image is picked from gallery
                        val fileUri = data?.data

                        // getFileInfo supplies the name and size. Its path is then replaced with
                        // the MediaStore DATA value read below.
                        getFileInfo(this, fileUri).also { info ->
                            info?.path = when (fileUri != null) {
                                true -> {
                                    // Only the first row's MediaStore DATA column is used as the
                                    // path. The path is null with no cursor, no row or no DATA column.
                                    val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                                    val cursor = contentResolver.query(fileUri, filePathColumn, null, null, null)
                                    cursor?.run {
                                        val hasRow = moveToFirst()
                                        val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                                        val picturePath = if (hasRow && columnIndex >= 0) cursor.getString(columnIndex) else null
                                        close()
                                        picturePath
                                    }
                                }
                                else -> null
                            }
                        }
                    }
                    else -> {
                        // Image is picked from camera.
                        getFileInfo(this, Uri.fromFile(mKycFile))?.apply {
                            // createKycFile builds the same pictures-directory path that
                            // openImagePicker used for mKycFile, so this points at the captured
                            // photo.
                            path = createKycFile(mKycFileName).path
                        }
                    }
                }
                // For a null FileInfo, sendFileToViewModel posts empty data.
                sendFileToViewModel(true, STORAGE_ACCESS_CALLBACK, fileInfo)
            } else {
                // Image picking is cancelled
                sendFileToViewModel(true, STORAGE_ACCESS_CALLBACK, null)
            }
        }

        // Facebook login results are consumed by the callback manager
        if (callbackManager.onActivityResult(requestCode, resultCode, data)) {
            // Results handled by the Facebook SDK stop here and do not reach
            // super.onActivityResult.
            return
        }

        /**
         * Result from Google Sign-in API
         */
        if (requestCode == RC_SIGN_IN) {

            // getResult throws ApiException when sign-in failed or was cancelled. The catch below
            // then shows only a toast, and no response is posted to the page.
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)

            try {
                val account : GoogleSignInAccount? = task.getResult(ApiException::class.java)
                val firebaseCredential: AuthCredential = GoogleAuthProvider.getCredential(account?.idToken, null)
                account?.apply {
                    // The server auth code, not the ID token, is what authWithFirebase later
                    // forwards to the page as accessToken.
                    val user = account.serverAuthCode
                    authWithFirebase(
                        firebaseCredential,
                        user,
                        GOOGLE_SIGN_IN_CALLBACK
                    )
                }
            } catch (e: ApiException) {

                // The ApiException status code indicates the detailed failure reason.
                Toast.makeText(this, resources.getString(R.string.sign_in_failed_error_label), Toast.LENGTH_SHORT)
                    .show()
            }
        }

        // Reached only when the Facebook callback manager did not consume the result.
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun startGoogleSignIn(callback: String) {
        // Stored first because onActivityResult reads it when the sign-in activity returns.
        GOOGLE_SIGN_IN_CALLBACK = callback
        // The same web client ID is used for both the ID token, which the Firebase credential
        // needs, and the server auth code, which is passed to the page.
        val googleSignInOptions: GoogleSignInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestServerAuthCode(getString(R.string.google_web_client_oauth))
                .requestIdToken(getString(R.string.google_web_client_oauth))
                .requestEmail()
                .build()

        val googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions)
        startActivityForResult(googleSignInClient.signInIntent, RC_SIGN_IN)
    }

    companion object {
        val TAG: String = MainActivity::class.java.simpleName

        // Request code for the phone number hint picker
        private const val RC_HINT_PHONE_NUMBER = 10

        // Code used in requesting runtime permissions.
        private const val RC_STORAGE_PERMISSIONS = 16770

        // Custom tag for google auth
        private const val RC_SIGN_IN = 709

        // Request code used in requesting runtime permissions of paytm.
        private const val MY_PERMISSIONS_REQUEST_PAYTM = 101

        @JvmStatic
        fun getBinding(activity: MainActivity): ActivityMainBinding = activity.binding
    }

    /*
     * Prompt the user for permission.
     */
    fun requestStoragePermission(callback: String) {
        // Below API 23, permissions are granted at install time, so the picker opens right away.
        // From 23 on, a missing WRITE_EXTERNAL_STORAGE grant is requested, and
        // onRequestPermissionsResult either opens the picker or reports the denial.
        STORAGE_ACCESS_CALLBACK = callback
        if (Build.VERSION.SDK_INT < 23) {
            Timber.i(TAG, "Permission error : You already have the permission")
            openImagePicker()
        } else {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Timber.w(TAG, "Permission error you have asked for external storage permission")
                ActivityCompat.requestPermissions(
                    this, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), RC_STORAGE_PERMISSIONS
                )
            } else {
                openImagePicker()
            }
        }
    }

    /*
     * Send file info to the viewModel to be sent to the JS code from the Native code
     */
    private fun sendFileToViewModel(canUseStorage: Boolean, callback: String, fileInfo: FileInfo?){
        // With a null fileInfo the payload stays an empty object. Otherwise each null field
        // becomes an empty string, and the size is sent as text: size 2048 with a null name gives
        // fileSize "2048" and fileName "". canUseStorage is passed to postResponse unchanged.
        val webBridgeObject = JsonObject()
        fileInfo?.let {
            with(fileInfo) {
                webBridgeObject.addProperty("fileSize", (size?:"").toString())
                webBridgeObject.addProperty("fileName", (name?:""))
                webBridgeObject.addProperty("filePath", (path?:""))
            }
        }
        mViewModel.postResponse(callback, webBridgeObject, canUseStorage)

    }

    /*
     * Open a chooser dialog to allow the user to select a photo
     */

    private fun openImagePicker() {

        // The gallery pick is the chooser's main intent, and the camera capture is offered
        // alongside it through EXTRA_INITIAL_INTENTS.
        val pickIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )

        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply { this.putExtra("return-data", true) }
        // Determine Uri of camera image to save.
        mKycFileName = "kyc_" + System.currentTimeMillis() + ".jpg"
        mKycFile = createKycFile(mKycFileName)
        // The camera app writes to a content URI from the FileProvider. The authority must match a
        // provider the app declares, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(
            this,
            resources.getString(R.string.file_provider_authority),
            mKycFile
        )
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)

        val chooserIntent = Intent.createChooser(pickIntent, "Select a picture").apply {
            this.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent))
        }

        // The same request code is matched in onActivityResult to route the picked or captured
        // image.
        startActivityForResult(chooserIntent, 12865)
    }

    /*
     * Create a file in the external storage directory to store
     * the kyc photo sent by the user
     */
    private fun createKycFile(fileName: String): File {
        // The directory is the app's external Pictures directory plus a subfolder named by TAG. A
        // failure to create it is only logged, and the File is still returned.
        val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), TAG).apply {

            if (!exists() && !mkdirs()) {
                Timber.v(TAG, "failed to create directory")
            }
        }

        // Only builds the path. No file is created on disk here.
        return File(file.path + File.separator + fileName)
    }

    /**
     * Get the name and size of the file behind the given URI
     */

    private fun getFileInfo(mContext: Context, uri: Uri?): FileInfo? {
        // A null URI gives null. A file URI is read through File, and a content URI through
        // OpenableColumns. Any other scheme, or a content query with no row, returns a FileInfo
        // with name and size left unset.
        if (uri == null) return null

        val fileInfoModel = FileInfo()

        when {
            uri.scheme == "file" -> {
                val file = File(uri.path)
                fileInfoModel.name = file.name
                fileInfoModel.size = file.length()
            }

            uri.scheme == "content" -> {
                val returnCursor = mContext.contentResolver.query(uri, null, null, null, null)
                if (returnCursor != null && returnCursor.moveToFirst()) {
                    val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE)
                    fileInfoModel.name = returnCursor.getString(nameIndex)
                    fileInfoModel.size = returnCursor.getLong(sizeIndex)
                }
                returnCursor?.close()
            }

            else -> Unit
        }

        return fileInfoModel
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first grant result decides the outcome. An empty result array, as from an
        // interrupted request, matches neither branch and posts nothing. A Paytm request code
        // relaunches the payment whatever the grant result.
        if (requestCode == RC_STORAGE_PERMISSIONS && grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
            openImagePicker()
        } else if (requestCode == RC_STORAGE_PERMISSIONS && grantResults.getOrNull(0) == PackageManager.PERMISSION_DENIED) {
            sendFileToViewModel(false, STORAGE_ACCESS_CALLBACK, null)
        }
        if (requestCode == MY_PERMISSIONS_REQUEST_PAYTM) launchPaytmService()
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onBackPressed() {
        // Back first walks the web view's history. Only at its first page does the exit
        // confirmation dialog appear.
        if (this.binding.webView.canGoBack()) {
            this.binding.webView.goBack()
        } else {
            logEvent("back_button_dialog", "success")
            val layoutInflater = LayoutInflater.from(this)
            // The web view is passed as the parent for layout parameters, but attachToRoot is
            // false, so the dialog view is not added to it.
            val view = layoutInflater.inflate(R.layout.confirm_close_dialog, binding.webView, false)
            val alertDialogBuilder = AlertDialog.Builder(this).apply {
                this.setView(view)
            }

            val alert = alertDialogBuilder.create()
            alert.window?.setBackgroundDrawable(resources.getDrawable(R.drawable.dialog_rounded))

            view.findViewById<Button>(R.id.dismiss_action).apply {
                this.text = this@MainActivity.resources.getString(R.string.dont_exit_app_label)
                this.setOnClickListener { alert.dismiss() }
            }
            view.findViewById<Button>(R.id.confirm_action).apply {
                this.text = this@MainActivity.resources.getString(R.string.exit_app_label)
                this.setOnClickListener {
                    alert.dismiss()
                    this@MainActivity.finish()
                }
            }

            // The dialog is shown only when the activity has a non-null application.
            application?.run {
                alert.show()
            }
        }
    }

    /**
     * Only an ACTION_VIEW intent whose data is an http(s) URL on the app host replaces urlToOpen.
     * Any other intent leaves the earlier value in place.
     */
    private fun handleDeepLink(intent: Intent) {
        val action = intent.action
        val data = intent.data
        if (Intent.ACTION_VIEW == action && data != null && isAppUrl(data)) {
            logEvent("deep_link_used", data.toString())
            urlToOpen = data.toString()
        }
    }

    /**
     * Returns true if the given URI is an http(s) URL on the zalmera host
     */
    private fun isAppUrl(uri: Uri): Boolean {
        val scheme = uri.scheme ?: return false
        return (scheme.equals("https", ignoreCase = true) || scheme.equals("http", ignoreCase = true))
                && uri.encodedAuthority.equals(resources.getString(R.string.zalmera_host_name), ignoreCase = true)
    }

    override fun onResume() {
        super.onResume()
        // With no connection, the user goes to NoNetworkActivity and this activity finishes. On a
        // rooted device, the activity finishes and opens SplashScreen. Exceptions from the root
        // check or the web view resume are swallowed, and system UI and status bar styling still
        // run afterwards.
        val isConnected = CommonUtils.canTryConnection(this)
        if (!isConnected) {
            this.also {
                it.startActivity(Intent(this, NoNetworkActivity::class.java))
                it.finish()
            }
            return
        }
        if (isConnected) {
            try {
                if (RootDetector.isRooted()) {
                    this.also {
                        it.finish()
                        it.startActivity(Intent(this, SplashScreen::class.java))
                    }
                } else {
                    binding.webView.onResume()
                }
            } catch (e: Exception) {
                // ignored
            }
            hideSystemUi()
            applyStatusBarColor()
        } else {
            this.also {
                it.startActivity(Intent(this, NoNetworkActivity::class.java))
                it.finish()
            }
        }

    }

    override fun onPause() {
        // Lets the web view pause its own processing while the activity is in the background;
        // onResume resumes it.
        binding.webView?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Skipped when setup failed before binding was assigned, and on API 21 and 22. The web
        // view is detached from its parent and its bridge interface, named by web_bridge_handler,
        // is removed before destroy is called.
        if (::binding.isInitialized && Build.VERSION.SDK_INT != 21 && Build.VERSION.SDK_INT != 22) {

            binding.webView?.run {
                (this.parent as ViewGroup).removeView(binding.webView)
                binding.webView.removeAllViews()
                binding.webView.removeJavascriptInterface(getString(R.string.web_bridge_handler))
                binding.webView.destroy()
            }
        }

        super.onDestroy()
    }

    /**
     * Both values are stored so that launchPaytmService can read them now and again after a
     * permission result.
     */
    fun setPaytmTransaction(txn: TxnObject, callback: String) {
        txnObject = txn
        PAYTM_CALLBACK = callback
        launchPaytmService()
    }

    /**
     * Requires txnObject to have been set through setPaytmTransaction. Every parameter is copied
     * from it, and the callback URL is built by appending its order ID.
     */
    private fun launchPaytmService() {
        // Start a paytm transaction with the stored transaction details
        val paytmService = PaytmPGService.getProductionService()

        val mPaytmTransactionParams = HashMap<String, String?>()
        mPaytmTransactionParams["MID"] = txnObject.mid
        mPaytmTransactionParams["ORDER_ID"] = txnObject.orderId
        mPaytmTransactionParams["CUST_ID"] = txnObject.custId
        mPaytmTransactionParams["CHANNEL_ID"] = txnObject.channelId
        mPaytmTransactionParams["TXN_AMOUNT"] = txnObject.txnAmount
        mPaytmTransactionParams["WEBSITE"] = txnObject.website
        mPaytmTransactionParams["INDUSTRY_TYPE_ID"] = txnObject.industryTypeId
        mPaytmTransactionParams["CALLBACK_URL"] =
            "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + txnObject.orderId
        mPaytmTransactionParams["CHECKSUMHASH"] = txnObject.checksumHash

        paytmService.initialize(PaytmOrder(mPaytmTransactionParams), null)
        paytmService.startPaymentTransaction(this, true, true, object : PaytmPaymentTransactionCallback {
            // A transaction response goes to the view model together with the stored callback
            // name. Losing the network leaves for NoNetworkActivity. Cancelling with back posts
            // nothing to the page.
            override fun onTransactionResponse(inResponse: Bundle) {
                logEvent("paytm_transaction_successful", "success")
                mViewModel.handlePaytmResponse(inResponse, PAYTM_CALLBACK)
            }

            override fun networkNotAvailable() {
                logEvent("paytm_transaction_network_not_found", "success")
                this@MainActivity.startActivity(Intent(this@MainActivity.applicationContext, NoNetworkActivity::class.java))
                this@MainActivity.finish()
            }

            override fun onBackPressedCancelTransaction() {
            }
        })

    }

    /**
     * Start phone number retrieval from automated service.
     *
     * On success: The listener of this would then extract the phone number from the hint and process the result.
     * On failure: The listener would do nothing.
     */
    fun requestPhoneNumberHint(callback: String) {
        // Stored first, because the picked number comes back through onActivityResult under
        // RC_HINT_PHONE_NUMBER.
        USER_PHONE_NUMBER_CALLBACK = callback
        // Build a request object with the required hints.
        // We're only interested in phone numbers.
        val mCredentialsApiClient: GoogleApiClient = GoogleApiClient.Builder(this)
            .addApi(Auth.CREDENTIALS_API)
            .addOnConnectionFailedListener(this)
            .addConnectionCallbacks(this)
            .build()

        val credentialPickerConfig = CredentialPickerConfig.Builder().setShowAddAccountButton(false).build()
        val hintRequest = HintRequest.Builder().setHintPickerConfig(credentialPickerConfig)
            .setPhoneNumberIdentifierSupported(true).build()
        // The hint request asks only for phone numbers, and the picker hides its add-account
        // button.
        val intent = Auth.CredentialsApi.getHintPickerIntent(mCredentialsApiClient, hintRequest)
        try {
            // A SendIntentException is only printed. OTP listening below starts whether or not the
            // picker opened.
            startIntentSenderForResult(intent.intentSender, RC_HINT_PHONE_NUMBER, null, 0, 0, 0)
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
        }
        Timber.i("started listening for OTP")
        startOtpListening()
        hideSystemUi()
    }

    /**
     * Start listening for the OTP sms through the SMS retriever
     */
    fun startOtpListening() {
        // Only starts the SMS retriever. The attached listeners ignore success and cancel and log
        // failures, and the retrieved SMS itself does not arrive through these listeners.
        val client = SmsRetriever.getClient(this)
        Timber.i("started listening for OTP")
        val task = client.startSmsRetriever()
        task.addOnSuccessListener(VoidSuccessListener.INSTANCE)
        task.addOnCanceledListener(this, NoOpCanceledListener.INSTANCE)
        task.addOnFailureListener(OtpFailureLogger.INSTANCE)
        hideSystemUi()
        applyStatusBarColor()
    }

    /**
     * Any value other than "true" opens GenericErrorActivity without finishing this activity. The
     * event is logged on every call, "true" included.
     */
    fun onConnectivityChanged(isConnected: String) {
        logEvent("connectivity_lost", "success")
        if (isConnected != "true") {
            startActivity(Intent(this, GenericErrorActivity::class.java))
        }
    }

    fun requestData(callback: String) {
        mViewModel.requestData(callback)
    }

    fun changeLanguage(languageCode: String) {
        logEvent("language_changed", "success")
        ZalmeraApplication.localeManager.setNewLocale(this, languageCode)
    }

    override fun onSuccess(loginResult: LoginResult) {
        // The Facebook access token is used twice: once to build the Firebase credential, and
        // again as the accessToken sent to the page.
        val facebookCredential: AuthCredential = FacebookAuthProvider.getCredential(loginResult.accessToken.token)
        logEvent("facebook_auth_used", "success")
        authWithFirebase(
            facebookCredential, loginResult.accessToken.token, FACEBOOK_SIGN_IN_CALLBACK
        )
    }

    override fun onCancel() {
        logEvent("facebook_auth_cancelled", "success")
        // Cancellation and errors both post a failure response with every user field null.
        submitAuthUser(null, FACEBOOK_SIGN_IN_CALLBACK, "failure")
    }

    override fun onError(exception: FacebookException) {
        exception.printStackTrace()
        Timber.d("FB AUTH : %s", exception.cause.toString())
        submitAuthUser(null, FACEBOOK_SIGN_IN_CALLBACK, "failure")
        logEvent("facebook_auth_error", "success")
        Toast.makeText(this, resources.getString(R.string.sign_in_failed_error_label), Toast.LENGTH_SHORT).show()
    }

    /**
     * Prepare an auth user object and send it to the web app
     */

    private fun submitAuthUser(user: AuthUser?, callback: String, status: String) {
        // With a null user, each addProperty stores a JSON null. The success flag given to
        // postResponse is true only when status is exactly "success".
        val authUserObject = JsonObject().also {
            it.addProperty("name", user?.name)
            it.addProperty("email", user?.email)
            it.addProperty("picture", user?.picture)
            it.addProperty("accessToken", user?.accessToken)
            it.addProperty("providerId", "1234567890")
        }
        mViewModel.postResponse(callback, authUserObject, status == "success")
    }

    /**
     * Sign in to firebase with the given credential and send the signed in user to the web app
     */
    @Keep
    private fun authWithFirebase(cred: AuthCredential, accessToken: String?, callback: String) {
        // The listener is bound to this activity. A successful sign-in posts the user only when
        // both currentUser and accessToken are non-null; otherwise nothing is posted.
        firebaseAuth.signInWithCredential(cred)
            .addOnCompleteListener(this, object : OnCompleteListener<AuthResult> {
                override fun onComplete(signIn: Task<AuthResult>) {
                    if (signIn.isSuccessful) {
                        val userObject = firebaseAuth.currentUser
                        if (userObject != null && accessToken != null) {
                            // A null photoUrl becomes the text "null" through toString, while a
                            // missing name or email becomes an empty string.
                            val user = AuthUser(
                                userObject.photoUrl.toString(), userObject.displayName
                                    ?: "", accessToken, userObject.email ?: ""
                            )
                            // submit the auth user to webapp
                            submitAuthUser(user, callback, "success")
                        }
                    } else {
                        // The task has already completed, so the listener added here runs and
                        // prints the exception stack trace.
                        signIn.addOnFailureListener(StackTraceFailureListener.INSTANCE)
                        submitAuthUser(null, callback, "failure")
                        Toast.makeText(this@MainActivity, resources.getString(R.string.sign_in_failed_error_label), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            })

    }

    /**
     * Store the referral data of a pending dynamic link once, then set up the web view
     */
    private fun checkDynamicLink() {
        // The marker key is written as soon as the lookup starts, not when it ends, so the dynamic
        // link is checked only while the key is absent. Even if the lookup fails, it will not be
        // tried again.
        val sharedPreferences = getSharedPreferences(
            resources.getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )
        if (!sharedPreferences.contains(resources.getString(R.string.dynamic_link_key))) {
            // getDynamicLink runs asynchronously, so initWebView waits for its complete listener.
            // That listener runs after success and after failure alike.
            FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(this) { pendingDynamicLinkData ->
                    if (pendingDynamicLinkData != null) {
                        val deepLink: Uri? = pendingDynamicLinkData.link
                        if (pendingDynamicLinkData.extensions != null) {
                            Timber.i(TAG, pendingDynamicLinkData.extensions.toString())
                        }
                        if (deepLink != null) {
                            Timber.i(TAG, deepLink.toString())
                            val refKey = resources.getString(R.string.ref)
                            val pubIdKey = resources.getString(R.string.pub_id)
                            val pubId = deepLink.getQueryParameter(pubIdKey)
                            val ref = deepLink.getQueryParameter(refKey)
                            // Referral values are stored only when present, and each under its own
                            // resource key.
                            if (pubId != null) {
                                ReferrerStore.INSTANCE.storeReferrer(this, resources.getString(R.string.pub_id), pubId)
                            }
                            if (ref != null) {
                                ReferrerStore.INSTANCE.storeReferrer(this, refKey, ref)
                            }
                            logEvent("deeplink_found", "success")
                        }
                    } else {
                        Timber.i(TAG, resources.getString(R.string.empty_dynamic_link_label))
                    }
                }
                .addOnFailureListener(this) {
                    Timber.w(TAG, resources.getString(R.string.failed_dynamic_link_label))
                }
                .addOnCompleteListener(this) {
                    initWebView()
                }

            with(sharedPreferences.edit()) {
                this.putString(resources.getString(R.string.dynamic_link_key), "true")
                this.apply()
            }
        } else {
            // With the marker already set, the web view is set up at once and no lookup is made.
            initWebView()
        }
    }

    /**
     * Load the url to open in the web view and observe the state of the web view
     */
    private fun initWebView() {

        /**
         * Check for url from notification and store in urlToOpen
         */
        checkUrlFromNotification(intent)
        handleDeepLink(intent)
        handleNotificationAction()
        toggleSplashScreen(true)
        // Returns the insets unchanged, and hides the system UI again each time insets are
        // dispatched, such as when the bars reappear.
        ViewCompat.setOnApplyWindowInsetsListener(binding.webView) { _, insets ->
            hideSystemUi()
            insets
        }

        mWebviewClient = MyWebViewClient()

        // The shared configuration is applied before the client is set and the first URL is
        // loaded.
        WebViewConfig.INSTANCE.setConfig(binding.webView)
        binding.webView.webViewClient = mWebviewClient
        binding.webView.loadUrl(urlToOpen)

        try {
            applyStatusBarColor()
            hideSystemUi()
            // If the launch_screen drawable cannot be found, the plain background is used instead.
            binding.rootLayout.setBackgroundResource(R.drawable.launch_screen)

        } catch (e: Resources.NotFoundException) {
            binding.rootLayout.setBackgroundResource(R.drawable.background)
        }

        // Set up the notification channel
        Timber.i("started notification initialization")
        // A weak reference lets NotificationHelper reach this activity without keeping it alive
        // after it is destroyed.
        NotificationHelper.activityReference = WeakReference(this)

        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).run {
            // Notification channels exist only from Android O. Creating a channel with an existing
            // ID again leaves the user's settings for it in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(
                    NotificationHelper.CHANNEL_ID,
                    "General Notifications",
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    this.enableVibration(true)
                }

                createNotificationChannel(notificationChannel)
            }
        }

        // LiveData delivers its latest value when an observer starts observing, so a state set
        // while the page was loading is not lost by registering here after loadUrl.
        mWebviewClient.webviewState.observe(this, BooleanObserver(0, this))
        mWebviewClient.errorStatus.observe(this, BooleanObserver(1, this))
        // Each string the view model emits is loaded into the web view as a URL, queued on the web
        // view's thread.
        mViewModel.javascriptCommand.observe(this, Observer<String> { resource ->
            binding.webView.post { binding.webView.loadUrl(resource) }
        })
    }

    fun uploadKycPhoto(bucketObject: String, callback: String) {
        logEvent("kyc_photo_upload_request", "success")
        mViewModel.uploadKycPhoto(bucketObject, callback)
    }

    fun getWebView() : WebView {
        return this.binding.webView
    }

    /**
     * The activity registers itself as the callback on every call. The login result reaches
     * onSuccess, onCancel or onError through callbackManager in onActivityResult.
     */
    fun startFacebookLogin(callback : String) {
        FACEBOOK_SIGN_IN_CALLBACK = callback
        LoginManager.getInstance().run {
            registerCallback(callbackManager, this@MainActivity)
        }
        LoginManager.getInstance().logInWithReadPermissions(
            this, listOf("email", "public_profile")
        )
    }

    /**
     * Returns the URL as it is if it starts with http.
     * If not, it converts the given URL to an absolute https URL on the zalmera host and returns it
     */
    private fun String.toAbsoluteUrl(): String {
        // Example: "/contest/5" has no http prefix, so it becomes https plus the zalmera_host_name
        // host plus "/contest/5". A string that already starts with http is returned unchanged.
        if (!this.startsWith("http") && !this.startsWith("https")) {

            val uri = Uri.parse(this)
            val intermediateUri = uri.buildUpon()
            intermediateUri.scheme("https")
            intermediateUri.encodedAuthority(this@MainActivity.resources.getString(R.string.zalmera_host_name))
            Log.i("relative path check", intermediateUri.build().toString())
            return intermediateUri.build().toString()

        }
        return this
    }

    /**
     * Unlike onConnectivityChanged, this also finishes the activity, so back does not return here.
     */
    internal fun showGenericError()  {
        startActivity(Intent(this, GenericErrorActivity::class.java))
        finish()
    }

    /**
     * Every event carries a single "status" parameter. Exceptions are swallowed, including the
     * lateinit failure when the setup-error path in onCreate logs before mFirebaseAnalytics is
     * assigned.
     */
    private fun logEvent(eventName: String, params: String = "") {
        try {
            val params = Bundle().also {
                it.putString("status", params)
            }
            mFirebaseAnalytics.logEvent(
                eventName, params
            )
        } catch (ignored: Exception) {

        }

    }

    /**
     * Example: an action-link of "/offers" with an action-key of "claim" gives
     * host/offers?notificationAction=claim. A missing key falls back to "undefined". Only the link
     * is removed afterwards, so each stored link is used once, while the key stays.
     */
    private fun handleNotificationAction() {
        val preference = applicationContext.getSharedPreferences(
            applicationContext.resources.getString(R.string.preference_file_key), Context.MODE_PRIVATE
        )
        if (!preference.contains("action-link")) return
        val actionLink = preference.getString("action-link", "action-link") ?: "action-link"
        logEvent("notification_action_button", actionLink)

        val actionKey = preference.getString("action-key", "undefined") ?: "undefined"
        val uri = Uri.parse(actionLink.toAbsoluteUrl())
        val newUriBuilder = uri.buildUpon()

        newUriBuilder.appendQueryParameter("notificationAction", actionKey)

        urlToOpen = newUriBuilder.build().toString()
        with(preference.edit()) {
            this.remove("action-link")
            this.apply()
        }
    }

    /**
     * true makes the web view INVISIBLE rather than GONE, so it keeps its layout and goes on
     * loading behind the splash. false stops the loader and shows the web view again.
     */
    internal fun toggleSplashScreen(state: Boolean) {
        when (state) {
            true -> {
                Timber.i("loading splash-screen")

                binding.webView.visibility = View.INVISIBLE

                binding.parentSplashScreenView.visibility = View.VISIBLE

                binding.lottieLoader.visibility = View.VISIBLE

                try {

                    binding.parentSplashScreenView.setBackgroundResource(R.drawable.launch_screen)
                } catch (e: Resources.NotFoundException) {
                    System.out.print(e)
                    binding.parentSplashScreenView.setBackgroundResource(R.drawable.background)
                }

                // Starts the Lottie loader after the splash views have been made visible.
                startLoader()
            }

            false -> {
                Timber.i(TAG, "stopping animation and making splash-screen invisible")

                binding.lottieLoader?.run {
                    cancelAnimation()
                    removeAllAnimatorListeners()
                }

                binding.parentSplashScreenView?.visibility = View.GONE

                binding.webView?.visibility = View.VISIBLE
            }
        }
    }

    private fun startLoader() {

        try {
            // If the animation resource is missing, the loader is hidden and a snackbar reports it
            // instead.
            binding.lottieLoader.run {
                setAnimation(R.raw.splash_loader)
                repeatCount = 100
                playAnimation()
            }
        } catch (e: Resources.NotFoundException) {
            System.out.print(e)

            binding.lottieLoader.visibility = View.GONE

            SnackbarHelper.showSnackbar(binding.webView, this@MainActivity.resources.getString(R.string.loader_resource_exception))
        }
    }
}
