/*
 * Describes one file upload entry that Gson fills from JSON, pairing the upload target and signing
 * fields with the nested FileX details.
 */
package co.zalmera.pro.pojo

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class File(
    @Expose
    @SerializedName("X-Amz-Algorithm")
    val xAmzAlgorithm: String,
    @Expose
    @SerializedName("X-Amz-Credential")
    val xAmzCredential: String,
    @Expose
    @SerializedName("X-Amz-Date")
    val xAmzDate: String,
    @Expose
    @SerializedName("X-Amz-Signature")
    val xAmzSignature: String,
    @Expose
    val acl: String,
    @Expose
    val bucket: String,
    @Expose
    val file: FileX,
    @Expose
    val key: String,
    @Expose
    val policy: String,
    @Expose
    val uploadUrl: String
)
