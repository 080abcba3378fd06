/*
 * Runs the splash screen's start-up work as coroutine jobs in viewModelScope, each launched as
 * soon as the view model is constructed because every job is a property initializer. Most jobs
 * read or write one private preference file: one stores the push user id, one clears and then
 * rewrites the skip preference, and one fetches a unique id only when none is stored. Another job
 * deletes downloaded apk files. The update listing is fetched for the app language and published
 * through updateListing, with null meaning the fetch failed.
 */
package app.splash

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.update.DownloadedAttachmentUtil
import app.repository.ZalmeraRepository

import co.zalmera.pro.ZalmeraApplication
import co.zalmera.pro.R
import co.zalmera.pro.pojo.UpdateListing

import com.onesignal.OneSignal

import java.util.Locale

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashScreenViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Only this class writes here, and it does so from viewModelScope's main-thread context, which
     * is why value is set directly instead of through postValue.
     */
    private val mutableListing = MutableLiveData<UpdateListing?>()

    val updateListing: LiveData<UpdateListing?> = mutableListing

    lateinit var listing: UpdateListing

    //Get shared preference object
    private val preferences: SharedPreferences
        get() {
            // The preferences are looked up again from the application context on every access, so
            // the view model keeps no reference to an Activity.
            val context = getApplication<Application>().applicationContext
            return context.getSharedPreferences(
                context.resources.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE
            )
        }

    // Stores the OneSignal push user id in the shared preferences
    val saveUserOnesignalId = viewModelScope.launch {

        withContext(Dispatchers.Default) {
            val oneSignal = OneSignal.getPermissionSubscriptionState()
            // If the device has no push subscription this id can be null, and putString with null
            // removes the key instead of storing a value.
            val pushUserId = oneSignal.subscriptionStatus.userId

            val editor = preferences.edit()
            editor.putString(
                application.applicationContext.resources.getString(
                    R.string.onesignal_user_id
                ), pushUserId
            )
            // apply writes to disk in the background, so this block does not wait for the save to
            // finish.
            editor.apply()

        }

    }

    /**
     * Deletes all the apk files from the storage.
     */
    val deleteTheDownloadedApk = viewModelScope.launch {

        withContext(Dispatchers.Main) {

            val context = getApplication<Application>()
            DownloadedAttachmentUtil.deleteTheDownloadedApk(context)

        }

    }

    val removeSkipPreferences = viewModelScope.launch {

        withContext(Dispatchers.Default) {
            val shared = preferences
            val context = getApplication<Application>()

            //Skip shared preference key
            val skipPlayOptional = context.resources.getString(R.string.skip_preference)

            // Checking first means an editor is opened only when there is a key to remove.
            if (shared.contains(skipPlayOptional)) {
                val editor = shared.edit()

                editor.remove(skipPlayOptional)

                editor.apply()
            }
        }

    }

    val saveSkipPreferences = viewModelScope.launch {
        // Runs after removeSkipPreferences, so the key always ends up holding the version.
        removeSkipPreferences.join()

        withContext(Dispatchers.Default) {
            val shared = preferences
            val context = getApplication<Application>()

            //Skip shared preference key
            val skipPlayOptional = context.resources.getString(R.string.skip_preference)

            val editor = shared.edit()
            // This is stored as an Int, so any reader of this key must use getInt.
            editor.putInt(skipPlayOptional, 140032)
            editor.apply()

        }

    }

    /**
     * Fetches the update listing for the app language and looks up the advertising id.
     */
    val checkForLatestUpdate = viewModelScope.launch {

        // This scope does not finish until both child launches finish.
        coroutineScope {
            launch {
                try {
                    val language = ZalmeraApplication.getApp().getLanguage(application).toLowerCase(Locale.ROOT)
                    Log.i("language-code", language)

                    val listing = ZalmeraRepository.fetchUpdateListing(language)

                    mutableListing.value = listing
                } catch (error: Exception) {
                    // Rethrowing cancellation stops a cancelled job from being reported to
                    // observers as a failed fetch.
                    if (error is CancellationException) throw error
                    // Any other failure publishes null, so observers can tell a failed fetch from
                    // a listing that has not arrived yet.
                    mutableListing.value = null
                }

            }

            launch {
                findGzpAdvertisingId()
            }

        }

    }

    suspend fun findGzpAdvertisingId() {
        //Find the gzp uniqueId if it isn't stored yet
        withContext(Dispatchers.Main) {
            val context = getApplication<Application>().applicationContext
            val shared = preferences

            // The fetch runs only when both keys are missing; if either one is already stored,
            // nothing is fetched.
            if (!shared.contains(context.resources.getString(R.string.uniqueId)) && !shared.contains(
                    context.resources.getString(R.string.uniqueIdType)
                )
            ) {
                ZalmeraRepository.fetchUniqueId(getApplication<Application>().applicationContext)

            }
        }
    }

}
