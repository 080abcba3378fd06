/*
 * Keeps the bridge between native code and a web page running in a WebView. Each task (stored
 * preferences, payment results, KYC photo upload) builds a JSON payload and ends in postToWebview.
 * postToWebview wraps the payload in a status envelope and posts a "javascript:callback('…')"
 * string to the javascriptCommand LiveData for an observer to run. All work runs in
 * viewModelScope, so it is cancelled when the ViewModel is cleared. Because postValue is used, two
 * posts made close together can reach the observer as only the later one.
 */
package app.home.tasks

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.ZalmeraRepository
import co.zalmera.pro.R
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class MainActivityViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        private val TAG = MainActivityViewModel::class.java.name

        /**
         * Opens the app's private preferences file, whose name comes from a string resource. Being
         * static, it lets code holding only the ViewModel reach the same file.
         */
        fun getPreferences(vm: MainActivityViewModel) : SharedPreferences {
            val context = vm.getApplication<Application>().applicationContext
            return context.getSharedPreferences(
                context.resources.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE
            )
        }
    }

    /**
     * Only this class writes the script, and observers see it through the read-only
     * javascriptCommand.
     */
    private val _script = MutableLiveData<String>()
    val javascriptCommand : LiveData<String>
        get() = _script

    fun initialize() = viewModelScope.launch {
        ZalmeraRepository.startUserIdTrack(this@MainActivityViewModel.getApplication())
    }

    /**
     * The preference keys also serve as the JSON property names. For example, with nothing stored,
     * the page gets the user id key set to NO_SUBSCRIPTION and the pub id key set to
     * default_pub_id.
     */
    fun requestData(callback: String) : Job {
        return viewModelScope.launch {
            withContext(Dispatchers.Default) {
                val context = this@MainActivityViewModel.getApplication<Application>().applicationContext
                with(getPreferences(this@MainActivityViewModel)) {
                    val key = context.resources.getString(R.string.onesignal_user_id)
                    val pubIdKey = context.resources.getString(R.string.pub_id)
                    val pubDef = context.getString(R.string.default_pub_id)
                    // Both the contains check and the elvis fall back, so a missing key and a
                    // stored null give the same value.
                    val value : String = if(this.contains(key)) this.getString(key, "NO_SUBSCRIPTION") ?: "NO_SUBSCRIPTION" else "NO_SUBSCRIPTION"
                    val pubId = if (this.contains(pubIdKey)) (this.getString(pubIdKey, pubDef)
                        ?: pubDef) else pubDef
                    val map = JsonObject().apply {
                        this.addProperty(key, value)
                        this.addProperty(pubIdKey, pubId)
                    }
                    // This path always reports success, even when both values are fallbacks.
                    postToWebview(callback, map, true)
                }
            }
        }
    }

    fun uploadKycPhoto(bucketObject: String, callback: String) : Job {
        return viewModelScope.launch {
            // The coroutine object is built and then invoked with (); it receives this ViewModel
            // so it can report back itself.
            UploadPhotoForKycCoroutine(this@MainActivityViewModel, bucketObject, callback)()
        }
    }

    fun postResponse(callback: String?, data : JsonObject, success: Boolean) : Job {
        return postToWebview(callback, data, success)
    }

    // Publishes a "javascript:" call of the given callback with the JSON payload
    fun postToWebview(callback: String?, data : JsonObject?, success: Boolean) : Job {
        // Serialization runs off the main thread, which is why postValue is used rather than
        // setValue.
        return viewModelScope.launch {
            withContext(Dispatchers.Default) {
                val gson = Gson()
                // Null data is sent as JSON null, so the page sees "data":null rather than a
                // missing field.
                val content = data?.let {
                    gson.toJsonTree(it)
                } ?: JsonNull.INSTANCE
                val task = JsonObject().apply {
                    this.addProperty("packageName", this@MainActivityViewModel.getApplication<Application>().packageName)
                    this.addProperty("versionCode", 140032)
                    this.addProperty("status", if(success) "success" else "failure")
                    this.add("data", content)
                }.run { "javascript:$callback('${gson.toJson(this)}');" }
                _script.postValue(task)
            }
        }
    }

    fun handlePaytmResponse(details: Bundle, successCallback: String) : Job {
        return viewModelScope.launch {
            // The status stays failure unless a non-empty checksum is present and the web update
            // returns true.
            var success = false
            var data = JsonObject()
            val repository = ZalmeraRepository
            try {
                // A null translation throws here, is caught below, and leaves success false.
                val headers = repository.translateBundleToPojo(details)!!
                if (headers.CHECKSUMHASH?.isNotEmpty() == true) {
                    success = repository.paytmTransactionUpdateToWeb(headers)
                }
            } catch(e: Exception) {
                Timber.v(TAG, e.message)
            }
            // This is a separate try, so the bundle's data is still sent after a failed update. If
            // this step fails, an empty object is sent.
            try {
                data = repository.translateBundleToJson(details)
            } catch(e: Exception) {
                Timber.v(TAG, e.message)
            }
            // Runs on every path, so the page's callback always fires once per call.
            postToWebview(successCallback, data, success)
        }
    }
}
