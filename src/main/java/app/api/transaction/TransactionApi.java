package app.api.transaction;

import j.n.c;

import k.f0;

import m.d0;
import m.k0.j_2;
import m.k0.m_2;
import m.k0.o;

/**
 * Transaction api declaration: a multipart POST that reports a Paytm payment's result fields.
 */
public interface TransactionApi {

    /**
     * Each result field is sent as its own multipart part under the upper-case name given here.
     */
    @j_2
    @m_2("v1/wallet/paytmstatus")
    Object checkPaytmStatus(@o("BANKNAME") f0 bankName, @o("BANKTXNID") f0 banktxnId,
            @o("CHECKSUMHASH") f0 checksumHash, @o("CURRENCY") f0 currency, @o("GATEWAYNAME") f0 gatewayName,
            @o("MID") f0 mID, @o("ORDERID") f0 orderID, @o("PAYMENTMODE") f0 paymentMode,
            @o("RESPCODE") f0 respCode, @o("RESPMSG") f0 respMsg, @o("STATUS") f0 status,
            @o("TXNAMOUNT") f0 txnAmount, @o("TXNDATE") f0 txnDate, @o("TXNID") f0 txnID,
            @o("SOURCE") f0 source, c<? super d0<Object>> continuation);
}
