/*
 * Stand-in for the Paytm payment SDK (com.paytm.pgsdk), which no registry serves. It is a billing
 * service: every transaction answers unpaid, with the whole response of a failed payment. It holds
 * no merchant key, so its CHECKSUMHASH is a plain SHA-256 digest of the response's fields.
 * Without a connection it calls networkNotAvailable instead.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

public class PaytmPGService {
    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
            PaytmPaymentTransactionCallback callback) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            callback.networkNotAvailable();
            return;
        }
        Map<String, String> request = order.requestParamMap;
        Bundle response = new Bundle();
        response.putString("ORDERID", request.get("ORDER_ID"));
        response.putString("MID", request.get("MID"));
        response.putString("TXNAMOUNT", request.get("TXN_AMOUNT"));
        response.putString("TXNID", UUID.randomUUID().toString().replace("-", ""));
        response.putString("BANKTXNID", UUID.randomUUID().toString().replace("-", ""));
        response.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US).format(new Date()));
        response.putString("GATEWAYNAME", "WALLET");
        response.putString("BANKNAME", "WALLET");
        response.putString("PAYMENTMODE", "PPI");
        response.putString("CURRENCY", "INR");
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPCODE", "501");
        response.putString("RESPMSG", "Payment was not made");
        response.putString("CHECKSUMHASH", checksum(response));
        callback.onTransactionResponse(response);
    }

    /** SHA-256 over the fields' values in the order of their names, joined by "|". */
    private static String checksum(Bundle fields) {
        StringBuilder text = new StringBuilder();
        for (String name : new TreeSet<>(fields.keySet())) {
            text.append(fields.getString(name)).append('|');
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
