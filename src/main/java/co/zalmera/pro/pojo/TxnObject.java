/*
 * Carrier for transaction parameters: nine String fields, each bound by @SerializedName to an
 * upper-case JSON key such as ORDER_ID or CHECKSUMHASH. The class has no setters and no
 * constructor arguments, so values arrive through Gson's reflective field writes or through direct
 * assignment to the public fields.
 */
package co.zalmera.pro.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class TxnObject {

    @SerializedName(value = "CHANNEL_ID")
    public String channelId;

    @SerializedName(value = "WEBSITE")
    public String website;

    @SerializedName(value = "ORDER_ID")
    public String orderId;

    @SerializedName(value = "INDUSTRY_TYPE_ID")
    public String industryTypeId;

    @SerializedName(value = "CUST_ID")
    public String custId;

    @SerializedName(value = "CALLBACK_URL")
    public String callbackUrl;

    @SerializedName(value = "MID")
    public String mid;

    /**
     * The checksum string is held exactly as delivered; this class does not compute or verify it.
     */
    @SerializedName(value = "CHECKSUMHASH")
    public String checksumHash;

    /**
     * The amount stays a String exactly as received, and nothing here parses it or checks its
     * format.
     */
    @SerializedName(value = "TXN_AMOUNT")
    public String txnAmount;

    public final String getTxnAmount() {
        return this.txnAmount;
    }

    public final String getCallbackUrl() {
        return this.callbackUrl;
    }

    public final String getChecksumHash() {
        return this.checksumHash;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final String getIndustryTypeId() {
        return this.industryTypeId;
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getCustId() {
        return this.custId;
    }

    public final String getMid() {
        return this.mid;
    }

    public final String getWebsite() {
        return this.website;
    }
}
