/*
 * One static call asks the system ConnectivityManager for the active network and maps it to one of
 * three enum values, keeping no state between calls.
 */
package sn.safina.safinagroupe.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells which kind of connection the device has now: Wi-Fi, mobile data, or none.
 */
public class NetworkUtil {

    public enum networkType {
        TYPE_WIFI, TYPE_MOBILE, TYPE_NOT_CONNECTED
    }

    public static networkType getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network, one not yet connected, or a type other than Wi-Fi or mobile, such as
        // Ethernet, all give TYPE_NOT_CONNECTED.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return networkType.TYPE_WIFI;
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return networkType.TYPE_MOBILE;
        }
        return networkType.TYPE_NOT_CONNECTED;
    }
}
