package app.api.amazon

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Amazon api declaration: a multipart POST that uploads a file with its signed form fields.
 */
interface AmazonApi {

    /**
     * Multipart POST: each form field is a separate part, and the file part goes last.
     */
    @Multipart
    @POST("kyc-data-example-prod")
    suspend fun uploadFile(@Part("acl") acl: RequestBody, @Part("key") key: RequestBody, @Part("policy") policy: RequestBody,
            @Part("X-Amz-Algorithm") xAmzAlgorithm: RequestBody, @Part("X-Amz-Credential") xAmzCredential: RequestBody,
            @Part("X-Amz-Date") xAmzDate: RequestBody, @Part("X-Amz-Signature") xAmzSignature: RequestBody, @Part("bucket") bucket: RequestBody,
            @Part file: MultipartBody.Part): Response<Void>
}
