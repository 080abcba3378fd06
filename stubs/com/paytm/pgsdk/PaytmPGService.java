/*
 * Stand-in for the Paytm payment SDK (com.paytm.pgsdk), which no registry serves. It is a billing
 * service: every transaction answers unpaid, a failed payment with no checksum.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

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
        Map<String, String> request = order.requestParamMap;
        Bundle response = new Bundle();
        response.putString("ORDERID", request.get("ORDER_ID"));
        response.putString("MID", request.get("MID"));
        response.putString("TXNAMOUNT", request.get("TXN_AMOUNT"));
        response.putString("CURRENCY", "INR");
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPCODE", "501");
        response.putString("RESPMSG", "Payment was not made");
        callback.onTransactionResponse(response);
    }
}
