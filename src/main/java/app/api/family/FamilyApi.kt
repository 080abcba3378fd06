package app.api.family

import co.zalmera.pro.pojo.UpdateListing

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Family api declaration: the update check and the install tracker.
 */
interface FamilyApi {

    /**
     * GET with query parameters; the result is parsed into an UpdateListing.
     */
    @GET("v1/init/checkUpdate")
    suspend fun checkUpdate(@Query("version") versionCode: String, @Query("packageName") packageName: String,
            @Query("lang") language: String): UpdateListing

    /**
     * POST with a raw request body; the response body is not used.
     */
    @POST("v1/init/installTracker")
    suspend fun installTracker(@Body body: RequestBody)
}
