/*
 * Stand-in for the Paytm payment SDK (com.paytm.pgsdk), which no registry serves.
 */
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {
    void onTransactionResponse(Bundle inResponse);

    void networkNotAvailable();

    void onBackPressedCancelTransaction();
}
