/*
 * Stand-in for Fabric's network check (io.fabric.sdk.android), which no registry serves.
 * It answers from the ConnectivityManager's active network.
 */
package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtils {
    public static boolean canTryConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnectedOrConnecting();
    }
}
