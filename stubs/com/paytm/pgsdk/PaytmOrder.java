/*
 * Stand-in for the Paytm payment SDK (com.paytm.pgsdk), which no registry serves. It is a billing
 * service, so the stand-in never takes a payment.
 */
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {
    final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = requestParamMap;
    }
}
