package app.binding.installer

import android.content.Context
import app.update.DownloadedAttachmentUtil
import co.zalmera.pro.R

/**
 * Installs the update that UpdateDownloader downloaded, once the download has finished and its MD5
 * matches the one of the listing that started it.
 */
object ApkInstaller {
    fun install(context: Context) {
        val preferences = context.getSharedPreferences(
            context.resources.getString(R.string.preference_file_key),
            Context.MODE_PRIVATE
        )
        val downloadId = preferences.getLong(context.resources.getString(R.string.download_file_id), -1)
        if (downloadId != -1L && DownloadedAttachmentUtil.isDownloadSuccessful(context, downloadId)) {
            val md5 = preferences.getString(context.resources.getString(R.string.download_file_md5), null)
            DownloadedAttachmentUtil.openDownloadedApk(context, downloadId, md5)
        }
    }
}
