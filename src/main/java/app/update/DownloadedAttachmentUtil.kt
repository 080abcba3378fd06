/*
 * Handles an update package fetched by the system DownloadManager and identified by a long
 * download id. deleteTheDownloadedApk reads that id from the preferences file named by
 * preference_file_key, where UpdateDownloader.startDownload stores it under download_file_id, then
 * removes the download and drops the key. isDownloadSuccessful and openDownloadedApk each query
 * DownloadManager for a single id. openDownloadedApk hashes the downloaded file with MD5, compares
 * the hash with the expected hex string, and starts a view intent only when they match.
 */
package app.update

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import co.zalmera.pro.R
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * DownloadedAttachmentUtil works on the apk downloaded through DownloadManager: it checks the
 * download state, opens the downloaded file after verifying its MD5 and deletes it again.
 */
object DownloadedAttachmentUtil {

    /**
     * Uses the fully qualified class name as the log tag.
     */
    private val TAG = DownloadedAttachmentUtil::class.java.name

    /**
     * deleteTheDownloadedApk removes the download whose id is stored in the preferences, if any,
     * and clears the stored id
     * @param context using which we can get a reference of DownloadManager
     */
    suspend fun deleteTheDownloadedApk(context: Context) {
        // Runs on Dispatchers.Default, so the preference read and the DownloadManager call happen
        // off the caller's thread. The block yields Unit, so the return gives the caller nothing.
        return withContext(Dispatchers.Default) {
            val downloadManager: DownloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val fileDownloadedId = context.resources.getString(R.string.download_file_id)
            // A stored value of -1 means no download id is recorded. Because the key is cleared
            // below, a second call after one download finds -1 and does nothing.
            val fileId =
                getPreferences(context).getLong(fileDownloadedId, -1)

            if (fileId != (-1).toLong()) {
                Timber.i(TAG, "downloaded apk deleted")
                // DownloadManager.remove cancels the download if it is still running and deletes
                // any file it produced.
                downloadManager.remove(fileId)
            }

            // remove the download file id
            if (fileId != (-1).toLong()) {
                // apply writes the removal asynchronously. A read made immediately afterwards
                // through the same SharedPreferences instance still sees the key as removed.
                val editor = getPreferences(context).edit()
                editor.remove(fileDownloadedId)
                editor.apply()
            }
        }
    }

    /**
     * Opens the same private preferences file that UpdateDownloader writes the download id into.
     */
    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            context.resources.getString(R.string.preference_file_key),
            Context.MODE_PRIVATE
        )
    }


    /**
     * Returns true only when a row exists for id and its status is STATUS_SUCCESSFUL. An unknown
     * id gives an empty cursor, so the result is false. Pending, running, paused and failed
     * downloads also give false.
     */
    fun isDownloadSuccessful(context: Context, id: Long): Boolean {
        val downloadManager: DownloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val mQuery = DownloadManager.Query()
        mQuery.setFilterById(id)
        val cur: Cursor = downloadManager.query(mQuery)
        var isSuccessful = false;
        if (cur.moveToFirst()) {
            val columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS)
            if (DownloadManager.STATUS_SUCCESSFUL == cur.getInt(columnIndex)) {
                isSuccessful = true
            }
        }
        cur.close()

        return isSuccessful
    }

    /**
     * openDownloadedApk opens the downloaded apk file with a intent once download is finished
     * @param context using which we can get reference to download manager
     * @param downloadId used to check the download state of a  particular id
     * @param md5 the expected hash of the file
     */
    fun openDownloadedApk(context: Context, downloadId: Long, md5: String?) {
        val downloadManager: DownloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val mQuery = DownloadManager.Query()
        mQuery.setFilterById(downloadId)
        val cur: Cursor = downloadManager.query(mQuery)
        // check if there is at least one row for the download ID.
        // Get the status of the download
        if (cur.moveToFirst()) {
            // Status, local URI and media type are all read from the first row of the cursor,
            // which is filtered to downloadId.
            val status: Int = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS))

            // Get the file path of the file to be installed
            val localUri: String? = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))

            // Get the file content type
            val type: String? =
                cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE))

            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                var path: Uri? = Uri.parse(localUri)
                if (path != null) {
                    // A file: URI is turned into a File, so it can be read directly and later
                    // wrapped by the FileProvider. Any other scheme leaves the File null, and the
                    // URI is then read through the ContentResolver.
                    val updateFile: File? =
                        if (ContentResolver.SCHEME_FILE == path.getScheme()) File(path.getPath()!!) else null
                    var md5IsCorrect = false
                    // A null or empty expected md5 skips hashing and leaves md5IsCorrect false, so
                    // the file is not opened without an expected hash.
                    if (!TextUtils.isEmpty(md5)) {
                        var calculatedDigest: String? = null
                        var digest: MessageDigest? = null
                        try {
                            digest = MessageDigest.getInstance("MD5")
                        } catch (e: NoSuchAlgorithmException) {
                            Log.e("MD5", "Exception while getting digest", e)
                        }
                        if (digest != null) {
                            var `is`: InputStream? = null
                            try {
                                `is` = if (updateFile != null) {
                                    FileInputStream(updateFile)
                                } else {
                                    context.contentResolver.openInputStream(path)
                                }
                            } catch (e: FileNotFoundException) {
                                Log.e("MD5", "Exception while getting FileInputStream", e)
                            }
                            if (`is` != null) {
                                try {
                                    // Feeds the digest in 8192-byte chunks. The loop ends when
                                    // read returns -1 at end of stream.
                                    val buffer = ByteArray(8192)
                                    var read = 0
                                    while (`is`.read(buffer).also { read = it } > 0) {

                                        digest.update(buffer, 0, read)
                                    }
                                    val md5sum = digest.digest()
                                    val bigInt =
                                        BigInteger(1, md5sum)
                                    // BigInteger(1, md5sum) reads the 16 bytes as an unsigned
                                    // number, and toString(16) drops leading zeros. For example, a
                                    // digest whose first byte is 0x0a yields 31 hex characters.
                                    // The %32s format left-pads the string with spaces to 32
                                    // characters, and each space becomes '0', restoring the full
                                    // width.
                                    calculatedDigest = bigInt.toString(16)
                                    calculatedDigest = String.format(
                                        "%32s",
                                        calculatedDigest
                                    ).replace(' ', '0')
                                } catch (iox: IOException) {
                                    Log.e("MD5",
                                        "Unable to process file for MD5",
                                        iox
                                    )
                                } finally {
                                    try {
                                        `is`.close()
                                    } catch (e: IOException) {
                                        Log.e(
                                            "MD5",
                                            "Exception on closing MD5 input stream",
                                            e
                                        )
                                    }
                                }
                            }
                        }
                        if (calculatedDigest != null) {
                            // The comparison ignores case, so both upper-case and lower-case
                            // expected hex strings match.
                            md5IsCorrect = calculatedDigest.equals(md5, ignoreCase = true)
                        } else {
                            Log.e("MD5", "calculatedDigest null")
                        }
                    } else {
                        Log.e("MD5", "MD5 string empty")
                    }
                    // Any failure ends the method here without starting an activity. This covers a
                    // missing algorithm, an unopenable stream, a read error or a hash mismatch.
                    if (!md5IsCorrect) {
                        cur.close()
                        return
                    }
                    if (updateFile != null) {
                        // Replaces a file: URI with a content URI from the FileProvider registered
                        // under file_provider_authority. The receiving app can then read it
                        // through the granted read permission.
                        path = FileProvider.getUriForFile(
                            context,
                            context.resources
                                .getString(R.string.file_provider_authority), updateFile
                        )
                    }
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(path, type)
                    // Assigning flags replaces any existing flags with the read grant. NEW_TASK is
                    // then added because the context passed in may not be an Activity.
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        context.startActivity(intent)
                    } catch (anfe: ActivityNotFoundException) {
                        // If no installed app handles the URI and media type, a long toast tells
                        // the user the file cannot be opened.
                        Toast.makeText(
                            context,
                            context.getString(R.string.unable_to_open_file),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
        // Also reached when the cursor has no row, when the status is not successful, or when
        // parsing the local URI gives null.
        cur.close()
    }
}
