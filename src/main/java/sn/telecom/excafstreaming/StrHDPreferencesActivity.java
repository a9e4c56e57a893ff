package sn.telecom.excafstreaming;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: the networkPrefs choice (1 Wi-Fi, 2 mobile data, 3 any network) in the
 * default preferences, which the list fragments read.
 */
public class StrHDPreferencesActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
