package app.api.transaction

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Transaction api declaration: a multipart POST that reports a Paytm payment's result fields.
 */
interface TransactionApi {

    /**
     * Each result field is sent as its own multipart part under the upper-case name given here.
     */
    @Multipart
    @POST("v1/wallet/paytmstatus")
    suspend fun checkPaytmStatus(@Part("BANKNAME") BANKNAME: RequestBody, @Part("BANKTXNID") BANKTXNID: RequestBody,
            @Part("CHECKSUMHASH") CHECKSUMHASH: RequestBody, @Part("CURRENCY") CURRENCY: RequestBody, @Part("GATEWAYNAME") GATEWAYNAME: RequestBody,
            @Part("MID") MID: RequestBody, @Part("ORDERID") ORDERID: RequestBody, @Part("PAYMENTMODE") PAYMENTMODE: RequestBody,
            @Part("RESPCODE") RESPCODE: RequestBody, @Part("RESPMSG") RESPMSG: RequestBody, @Part("STATUS") STATUS: RequestBody,
            @Part("TXNAMOUNT") TXNAMOUNT: RequestBody, @Part("TXNDATE") TXNDATE: RequestBody, @Part("TXNID") TXNID: RequestBody,
            @Part("SOURCE") SOURCE: RequestBody): Response<Any>
}
