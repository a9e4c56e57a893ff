package sn.safina.safinagroupe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.JsonServer;
import testsupport.Loopers;
import testsupport.Network;

/** The rules under Menu → events: which network each networkPrefs value lets through, and the error screens. */
@RunWith(RobolectricTestRunner.class)
public class EventsRulesTest {
    private JsonServer server;

    @Before
    public void setUp() throws Exception {
        server = App.server();
        Network.wifi();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void eachPreferenceLetsThroughItsNetworksAndShowsTheMatchingErrorOtherwise() throws Exception {
        MainActivity a = App.start();
        // per preference (unset, 1, 2, 3): the outcome on Wi-Fi, on mobile data, offline
        // L = the list, G = the mobile-data error, N = the no-network error
        String[][] cases = {{null, "LGN"}, {"1", "LGN"}, {"2", "NLN"}, {"3", "LLN"}};
        Runnable[] networks = {Network::wifi, Network::mobile, Network::offline};
        for (String[] c : cases) {
            PreferenceManager.getDefaultSharedPreferences(a).edit().putString("networkPrefs", c[0]).commit();
            for (int n = 0; n < 3; n++) {
                networks[n].run();
                shadowOf(a).clickMenuItem(R.id.action_even_safina);
                shadowOf(Looper.getMainLooper()).idle();
                String what = "networkPrefs=" + c[0] + " network " + n;
                switch (c[1].charAt(n)) {
                    case 'L':
                        Loopers.idleMainUntil(() -> App.hasRows(a, R.id.recyclerViewMain11), 10000);
                        assertNull(what, a.findViewById(R.id.errorHeader));
                        break;
                    case 'G':
                        assertEquals(what, a.getString(R.string.gsmErrorTitle), JobsTest.text(a.findViewById(R.id.errorHeader)));
                        break;
                    case 'N':
                        assertEquals(what, a.getString(R.string.networkErrorTitle), JobsTest.text(a.findViewById(R.id.errorHeader)));
                        break;
                }
            }
        }
    }

    @Test
    public void mobileDataErrorOffersTheSettingsAndRetryWaitsForAnAllowedNetwork() throws Exception {
        Network.mobile();
        MainActivity a = App.start();
        shadowOf(a).clickMenuItem(R.id.action_even_safina);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.configBtn).getVisibility());

        a.findViewById(R.id.configBtn).performClick();
        assertEquals(StrHDPreferencesActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.errorBtn).performClick();               // still on mobile data, Wi-Fi only
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.gsmErrorTitle), JobsTest.text(a.findViewById(R.id.errorHeader)));
        assertNull(server.hits.get("/even"));
    }
}
