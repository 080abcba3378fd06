package app.update

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import co.zalmera.pro.R

/**
 * UpdateDownloader starts the download of the update apk through DownloadManager and
 * stores the id of the download in the preferences.
 */
object UpdateDownloader {

    private val TAG = UpdateDownloader::class.java.simpleName

    /**
     * startDownload method is used to start the apk download
     * @param context used to get a reference of DownloadManager
     * @param url apk file url which will be used to get the apk file
     */
    fun startDownload(context: Context, url: String?) {
        val externalStorageState = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED == externalStorageState && url != null) {
            val downloadManager: DownloadManager
            downloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val uri = Uri.parse(url)
            val request: DownloadManager.Request = DownloadManager.Request(uri)
            request.allowScanningByMediaScanner()
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setAllowedOverRoaming(true)
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
            // set destination
            request.setDestinationInExternalFilesDir(
                context, Environment.DIRECTORY_DOWNLOADS,
                "/zalmera.apk"
            )
            val downloadId = downloadManager.enqueue(request)
            val editor = context
                .getSharedPreferences(
                    context.resources.getString(R.string.preference_file_key),
                    Context.MODE_PRIVATE
                )
                .edit()

            editor.putLong(
                context.resources
                    .getString(R.string.download_file_id), downloadId
            )
            editor.apply()
        }
    }

    fun validateContext(context: Context) {
    }

}
