/*
 * Reads the active network from ConnectivityManager and reduces it to Wi-Fi, mobile or not
 * connected.
 */
package sn.telecom.excafstreaming.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of the device's active network.
 */
public class NetworkUtil {

    public enum networkType {
        TYPE_WIFI, TYPE_MOBILE, TYPE_NOT_CONNECTED
    }

    public static networkType getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // No active network, or an active one of any other type such as Ethernet, yields
        // TYPE_NOT_CONNECTED.
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return networkType.TYPE_WIFI;
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return networkType.TYPE_MOBILE;
        }
        return networkType.TYPE_NOT_CONNECTED;
    }
}
