/*
 * The settings screen: the network the app may use (preference "networkPrefs": "1" Wi-Fi only,
 * "2" mobile data only, "3" any).
 */
package sn.safina.safinagroupe;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class StrHDPreferencesActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
