/*
 * Sets the active network that the Robolectric shadow ConnectivityManager reports: wifi and mobile
 * install a connected NetworkInfo of that type, and offline sets it to null. Call these before the
 * code under test checks connectivity.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Puts the device on Wi-Fi, on mobile data, or offline (ShadowConnectivityManager). */
public final class Network {
    private Network() {}

    public static void wifi() {
        set(ConnectivityManager.TYPE_WIFI);
    }

    public static void mobile() {
        set(ConnectivityManager.TYPE_MOBILE);
    }

    public static void offline() {
        shadowOf(manager()).setActiveNetworkInfo(null);
    }

    private static void set(int type) {
        // Subtype 0, available true, and both states CONNECTED, so any check sees a live
        // connection of the given type.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(manager()).setActiveNetworkInfo(info);
    }

    private static ConnectivityManager manager() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
