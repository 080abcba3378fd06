/*
 * Gathers device and install data, reports installs, uploads KYC documents and forwards payment
 * results to backend APIs, all through suspend functions on one object that holds no state of its
 * own. Identifiers live in the app's shared preferences file. fetchUniqueId writes the advertising
 * id there, and startUserIdTrack later reads it back, so the id only reaches the install report if
 * fetchUniqueId has stored it first. Uploads are driven by a JSON description holding signed form
 * fields and local file paths. Payment results arrive as a Bundle that is flattened to JSON,
 * parsed into TxnUpdate and posted as multipart fields.
 */
package app.repository

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import co.zalmera.pro.R
import app.api.amazon.AmazonApiProvider
import app.api.family.FamilyApiProvider
import app.api.transaction.TransactionApiProvider
import co.zalmera.pro.pojo.File
import co.zalmera.pro.pojo.KycFile
import co.zalmera.pro.pojo.TxnUpdate
import co.zalmera.pro.pojo.UpdateListing
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.gson.Gson
import com.google.gson.JsonObject
import co.zalmera.pro.ZalmeraApplication
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.security.Keys
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

internal object ZalmeraRepository {
    private val TAG = ZalmeraRepository::class.java.name

    /**
     * Goes through the application context, so every caller gets the same preferences file
     * whatever Context it passes; the file name comes from the preference_file_key resource, which
     * other methods here also open directly.
     */
    private fun getPreferences(context: Context): SharedPreferences {
        val appContext = context.applicationContext
        return appContext.getSharedPreferences(
            appContext.resources.getString(R.string.preference_file_key),
            Context.MODE_PRIVATE
        )
    }

    /**
     * Runs the blocking Play services lookup on the IO dispatcher. Each of the three caught
     * failures is printed and turned into an empty string, which fetchUniqueId treats as having no
     * id. Any other exception propagates to the caller.
     */
    private suspend fun fetchAdvertisingId(context: Context): String {
        return withContext(Dispatchers.IO) {
            val advertisingId = try {
                val adInfo: AdvertisingIdClient.Info =
                    AdvertisingIdClient.getAdvertisingIdInfo(context)
                adInfo.id
            } catch (e: IOException) {
                // Unrecoverable error connecting to Google Play services (e.g.,
                // the old version of the service doesn't support getting AdvertisingId).
                e.printStackTrace()
                ""
            } catch (e: GooglePlayServicesNotAvailableException) {
                // Google Play services is not available entirely.
                e.printStackTrace()
                ""
            } catch (e: GooglePlayServicesRepairableException) {
                e.printStackTrace()
                ""
            }
            return@withContext advertisingId
        }
    }

    /**
     * Stores the advertising id and the fixed type label "gzpAdvertisingId" under keys taken from
     * string resources. apply() writes asynchronously, so a read made straight afterwards still
     * sees the new values in memory. An empty id leaves any previously stored values untouched and
     * only logs.
     */
    suspend fun fetchUniqueId(context: Context): Any {
        return withContext(Dispatchers.Main) {
            val gzpAdvertisingId = fetchAdvertisingId(
                context = context
            )
            if (gzpAdvertisingId.isNotEmpty()) {
                val sharedPref = context.getSharedPreferences(
                    context.resources.getString(R.string.preference_file_key),
                    Context.MODE_PRIVATE
                )
                with(sharedPref.edit()) {
                    putString(context.resources.getString(R.string.uniqueId), gzpAdvertisingId)
                    putString(
                        context.resources.getString(R.string.uniqueIdType),
                        "gzpAdvertisingId"
                    )
                    apply()
                }
            } else {
                Log.i(TAG, "GZP id empty")
            }
        }
    }

    /**
     * Reads the stored ids, decides whether this launch is the first one, signs those values into
     * a token and posts it to the install tracker; network errors are logged, not thrown.
     */
    suspend fun startUserIdTrack(context: Context): Int {
        return withContext(Dispatchers.Default) {
            val sharedPref = getPreferences(context)
            // Uses the stored publisher id only if the key exists, and otherwise the
            // default_pub_id resource; a null read becomes an empty string.
            val gzpPublisherId = if (sharedPref.contains(
                    context.resources.getString(
                        R.string.pub_id
                    )
                ))
                sharedPref.getString(
                    context.resources.getString(R.string.pub_id),
                    context.resources.getString(R.string.default_pub_id)
                ) ?: ""
            else
                context.resources.getString(R.string.default_pub_id)


            // Stays empty until fetchUniqueId has stored a non-empty advertising id.
            val gzpAdvertisingId = if (sharedPref.contains(
                    context.resources.getString(
                        R.string.uniqueId
                    )
                ))
                (sharedPref.getString(
                    context.resources.getString(R.string.uniqueId), ""
                ) ?: "").also { Log.i(TAG, it) }
            else
                ""

            // Same preferences file as sharedPref, opened again by name.
            val tempPref = context.getSharedPreferences(
                context.resources.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE
            )
            // On the first run the marker key is missing, so the report says "first" and the
            // marker is written; every later run finds it and reports "reopen". The marker is
            // written before the request is sent, so a failed first report still makes the next
            // one say "reopen".
            var openType: String = "first"
            if (tempPref.contains(context.resources.getString(R.string.install_tracker_key))) {
                openType = "reopen"
            } else {
                // Marks the install as seen, so later launches report "reopen"
                with(tempPref.edit()) {
                    putString(
                        context.resources.getString(R.string.install_tracker_key), "reopen"
                    )
                    apply()
                }
            }

            // The HMAC key is the UTF-8 bytes of a string resource; Keys.hmacShaKeyFor throws if
            // those bytes are fewer than 32, which would abort the whole report.
            val key = Keys.hmacShaKeyFor(
                context.resources.getString(R.string.install_tracker_secret_key)
                    .toByteArray(Charsets.UTF_8)
            )

            // All values travel as claims in a compact signed JWT; gzpAndroidId is always sent
            // empty.
            val jwsHeader = Jwts.builder()
                .setHeaderParam("alg", "HS256")
                .setHeaderParam("typ", "JWT")
                .claim("packageName", context.packageName)
                .claim("publisherId", gzpPublisherId)
                .claim("gzpAdvertisingId", gzpAdvertisingId)
                .claim("gzpAndroidId", "")
                .claim("openType", openType)
                .signWith(key).compact()

            // The body is a JSON object with one field, "data", holding the token.
            val infoMap = HashMap<String, String>()
            infoMap["data"] = jwsHeader

            val body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                JSONObject(infoMap as Map<Any?, Any?>).toString()
            )
            // The call's response is not inspected; any exception is caught and logged, so callers
            // never see a failure.
            try {
                FamilyApiProvider.INSTANCE.getFamilyApi().installTracker(body)
                Log.i(TAG, "GZP id is ")
            } catch (e: Exception) {
                Log.i(TAG, e.message ?: "Exception occurred")
            }
        }
    }

    /**
     * The language is passed as the lang value, with the package name and the fixed version code.
     */
    suspend fun fetchUpdateListing(language: String): UpdateListing? {
        // The version code is passed positionally, while the package name comes from the
        // application object. Exceptions from the call are not caught here and reach the caller.
        return FamilyApiProvider.INSTANCE.getFamilyApi().checkUpdate(
            "140032",
            packageName = ZalmeraApplication.getApp().packageName,
            language = language
        )
    }

    /**
     * Uploads the files one after another, in the order they appear in the JSON, and collects each
     * status code. The result is true only for one or two files where every upload returned 204.
     * For example, [204, 204] gives true and [204, 403] gives false. Zero files, or three or more,
     * give false even when every upload succeeded.
     */
    suspend fun prepareFileAndUpload(jsonStr: String): Boolean {
        val file = convertJsonToFile(jsonStr)
        val uploadStatus: ArrayList<Int> = ArrayList();
        file.files.forEach {
            uploadStatus.add(uploadKycFile(it))
        }

        var isUploadSuccess: Boolean = false
        if (uploadStatus.size == 1) {
            isUploadSuccess = uploadStatus.first() == 204
        } else if (uploadStatus.size == 2) {
            isUploadSuccess = uploadStatus.first() == 204 && uploadStatus[1] == 204
        }
        return isUploadSuccess
    }

    /**
     * Sends each signed policy field as its own multipart text part and the file as the "file"
     * part. Returns the HTTP status code, and 500 for any thrown exception, so the caller sees a
     * non-204 result.
     */
    private suspend fun uploadKycFile(file: File): Int {
        var response: retrofit2.Response<Void>
        // The local path comes from the parsed JSON; the file is only read when the request body
        // is written.
        val actualFile: java.io.File = java.io.File(file.file.path)
        val acl = RequestBody.create(MediaType.parse("multipart/form-data"), file.acl);
        val policy = RequestBody.create(MediaType.parse("multipart/form-data"), file.policy);
        val key = RequestBody.create(MediaType.parse("multipart/form-data"), file.key);
        val xAmzAlgorithm =
            RequestBody.create(MediaType.parse("multipart/form-data"), file.xAmzAlgorithm);
        val xAmzCredential = RequestBody.create(
            MediaType.parse("multipart/form-data"), file.xAmzCredential
        );
        val xAmzDate = RequestBody.create(MediaType.parse("multipart/form-data"), file.xAmzDate);
        val xAmzSignature =
            RequestBody.create(MediaType.parse("multipart/form-data"), file.xAmzSignature);
        val bucket = RequestBody.create(MediaType.parse("multipart/form-data"), file.bucket);
        val requestFile: RequestBody =
            RequestBody.create(MediaType.parse("multipart/form-data"), actualFile)

        // The uploaded file name drops hyphens and spaces, e.g. "id card-front.jpg" becomes
        // "idcardfront.jpg".
        val body: MultipartBody.Part = MultipartBody.Part.createFormData(
            "file",
            actualFile.name.replace("-", "").replace(" ", ""),
            requestFile
        )


        try {
            response = AmazonApiProvider.INSTANCE.getAmazonApi().uploadFile(
                acl = acl,
                policy = policy,
                key = key,
                xAmzAlgorithm = xAmzAlgorithm,
                xAmzCredential = xAmzCredential,
                xAmzDate = xAmzDate,
                xAmzSignature = xAmzSignature,
                bucket = bucket,
                file = body
            )
            return response.code()
        } catch (e: Exception) {
            return 500
        }
    }

    /**
     * Gson fills KycFile by field name. A malformed string throws, and the exception is not caught
     * here, so it propagates out of prepareFileAndUpload.
     */
    private suspend fun convertJsonToFile(jsonStr: String?): KycFile {
        return withContext(Dispatchers.Main) {
            return@withContext Gson().fromJson(
                jsonStr, KycFile::class.java
            )
        }
    }


    /**
     * Flattens one level of the bundle into JSON string properties. Each value goes through
     * toString(), so an Int 5 becomes "5" and nested objects become their string form. A null
     * value is stored as JSON null.
     */
    suspend fun translateBundleToJson(extras: Bundle): JsonObject {
        return withContext(Dispatchers.Default) {
            val json = JsonObject()
            val keys = extras.keySet()
            if (keys != null) {
                for (key in keys) {
                    try {
                        json.addProperty(key, extras[key]?.toString())
                    } catch (e: JSONException) {
                    }
                }
            }
            return@withContext json
        }
    }

    /**
     * Keys missing from the bundle are absent from the JSON, so Gson leaves the matching TxnUpdate
     * fields unset instead of failing.
     */
    suspend fun translateBundleToPojo(parameters: Bundle): TxnUpdate? {
        return withContext(Dispatchers.Default) {
            val jsonStr = translateBundleToJson(parameters)

            var txnDetails: TxnUpdate? = null
            try {
                txnDetails = Gson().fromJson(
                    jsonStr.toString(),
                    TxnUpdate::class.java
                ) // response will be the POJO

            } catch (e: Exception) {
                // On any parse exception, falls back to fourteen empty strings, the same number of
                // fields that paytmTransactionUpdateToWeb sends.
                txnDetails = TxnUpdate("", "", "", "", "", ""
                    , "", "", "", "", "", ""
                    , "", "")
            }
            return@withContext txnDetails

        }
    }

    /**
     * Sends each TxnUpdate field as a multipart text part under its upper-case name. Returns
     * whether the response code is 2xx, and false on any exception.
     */
    suspend fun paytmTransactionUpdateToWeb(txnDetails: TxnUpdate): Boolean {
        return withContext(Dispatchers.Default) {
            val bankName = RequestBody.create(MediaType.parse("multipart/form-data"), txnDetails.BANKNAME)
            val bankTxnId =
                RequestBody.create(MediaType.parse("multipart/form-data"), txnDetails.BANKTXNID)
            val checksumHash =
                RequestBody.create(MediaType.parse("multipart/form-data"), txnDetails.CHECKSUMHASH)
            val currency = RequestBody.create(MediaType.parse("multipart/form-data"), txnDetails.CURRENCY)
            val gatewayName =
                RequestBody.create(MediaType.parse("multipart/form-data"), txnDetails.GATEWAYNAME)
            val mid = RequestBody.create(MediaType.parse("multipart/form-data"), txnDetails.MID)
            val orderId = RequestBody.create(MediaType.parse("multipart/form-data"), txnDetails.ORDERID)
            val paymentMode =
                RequestBody.create(MediaType.parse("multipart/form-data"), txnDetails.PAYMENTMODE)
            val respCode = RequestBody.create(MediaType.parse("multipart/form-data"), txnDetails.RESPCODE)
            val respMsg = RequestBody.create(MediaType.parse("multipart/form-data"), txnDetails.RESPMSG)
            val status = RequestBody.create(MediaType.parse("multipart/form-data"), txnDetails.STATUS)
            val txnAmount = RequestBody.create(MediaType.parse("multipart/form-data"), txnDetails.TXNAMOUNT)
            val txnDate = RequestBody.create(MediaType.parse("multipart/form-data"), txnDetails.TXNDATE)
            val txnId = RequestBody.create(MediaType.parse("multipart/form-data"), txnDetails.TXNID)
            // SOURCE is always "APP", marking the update as coming from the app.
            val source = RequestBody.create(MediaType.parse("multipart/form-data"), "APP")

            try {
                return@withContext TransactionApiProvider.INSTANCE.getTransactionApi().checkPaytmStatus(
                BANKNAME = bankName,
                BANKTXNID = bankTxnId,
                CHECKSUMHASH = checksumHash,
                CURRENCY = currency,
                GATEWAYNAME = gatewayName,
                MID = mid,
                ORDERID = orderId,
                PAYMENTMODE = paymentMode,
                RESPCODE = respCode,
                RESPMSG = respMsg,
                STATUS = status,
                TXNAMOUNT = txnAmount,
                TXNDATE = txnDate,
                TXNID = txnId, SOURCE = source
            ).isSuccessful
            } catch (e: Exception) {
                return@withContext false
            }
        }
    }
}
