package co.zalmera.pro.pojo

import androidx.annotation.Keep

/**
 * The payment result that the Transaction API takes; Gson fills each field from the response key of
 * the same name, and a missing key stays null.
 */
@Keep
data class TxnUpdate(
    val BANKNAME: String,
    val BANKTXNID: String,
    val CHECKSUMHASH: String,
    val CURRENCY: String,
    val GATEWAYNAME: String,
    val MID: String,
    val ORDERID: String,
    val PAYMENTMODE: String,
    val RESPCODE: String,
    val RESPMSG: String,
    val STATUS: String,
    val TXNAMOUNT: String,
    val TXNDATE: String,
    val TXNID: String
)
