/*
 * Checks the rules the Excaf jobs rest on: which networkPrefs value on which network gives the
 * lists or an error screen, the labels shown for an empty or unreadable server answer, the player
 * closing on a playback error, and answers or failures that arrive while a page is closed or the
 * activity is stopped or recreated. Unlike ExcafJobsTest, setUp sets no network, so each test
 * picks one first. Several tests hold the server, move the activity through its lifecycle, then
 * release it so the answers land in that state, using the server's request counts to know when
 * they have come.
 */
package sn.telecom.excafstreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.devbrackets.android.exomedia.EMVideoView;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import testsupport.JsonServer;
import testsupport.Loopers;
import testsupport.Network;

/** The rules the Excaf jobs rest on: the network gate, the error screens, the player's error. */
@RunWith(RobolectricTestRunner.class)
public class ExcafRulesTest {
    /**
     * Fresh per test; hold and release delay its answers to a chosen point of the lifecycle.
     */
    private JsonServer server;

    @Before
    public void setUp() throws Exception {
        server = Excaf.server();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** networkPrefs 1 = Wi-Fi only, 2 = mobile data only, 3 = any; refused mobile data gets its own screen. */
    @Test
    public void theNetworkPreferenceDecidesBetweenListAndErrorScreen() throws Exception {
        // "list" stands for no error screen; the other two are errorLabel texts.
        String list = "list", none = "NO_NETWORK_CONNECTION", gsm = "GSM_AVAILABLE";
        // Refused Wi-Fi still gives NO_NETWORK_CONNECTION, as in row 2 on wifi; only refused
        // mobile data gives GSM_AVAILABLE.
        String[][] cases = { // preference, network, what the TV and radio pages show
            {"1", "wifi", list}, {"1", "mobile", gsm}, {"1", "offline", none},
            {"2", "wifi", none}, {"2", "mobile", list}, {"2", "offline", none},
            {"3", "wifi", list}, {"3", "mobile", list}, {"3", "offline", none},
        };
        for (String[] c : cases) {
            if (c[1].equals("wifi")) Network.wifi();
            else if (c[1].equals("mobile")) Network.mobile();
            else Network.offline();
            // Written before the launch, so this launch sees the case's preference.
            PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                    .edit().putString("networkPrefs", c[0]).commit();
            MainActivity a = Excaf.start();
            List<Fragment> errors = Excaf.errors(a);
            // With no error screen the list must load; with one, the TV and radio pages each add a
            // screen with the same label, two in all.
            String shown = errors.isEmpty() ? list : label(errors.get(0));
            assertEquals("preference " + c[0] + " on " + c[1], c[2], shown);
            if (shown.equals(list)) {
                assertEquals(3, Excaf.rows(a, LiveRadio.class, R.id.recyclerViewMain, 3).size());
            } else {
                assertEquals(2, errors.size());
                assertEquals(shown, label(errors.get(1)));
            }
        }
    }

    @Test
    public void liveTvShowsServerFailuresOnTheErrorScreen() throws Exception {
        Network.wifi();
        // An empty chaines array gives SERVER_RESPONSE_EMPTY; a body that is not JSON gives
        // SERVER_NOT_REACHABLE.
        server.put("/chaines", "{\"_embedded\":{\"chaines\":[]}}");
        MainActivity empty = Excaf.start();
        Loopers.idleMainUntil(() -> !Excaf.errors(empty).isEmpty(), 5000);
        assertEquals("SERVER_RESPONSE_EMPTY", label(Excaf.errors(empty).get(0)));

        server.put("/chaines", "not json");
        // Built without Excaf.start, so nothing waits for the channel list; the wait below is for
        // the error screen.
        MainActivity broken = Robolectric.buildActivity(MainActivity.class).setup().get();
        Loopers.idleMainUntil(() -> !Excaf.errors(broken).isEmpty(), 5000);
        assertEquals("SERVER_NOT_REACHABLE", label(Excaf.errors(broken).get(0)));
    }

    @Test
    public void aPlayerErrorClosesThePlayer() throws Exception {
        Network.wifi();
        MainActivity a = Excaf.start();
        Excaf.rows(a, LiveTV.class, R.id.recyclerViewMain1, 3);
        // Waits for this launch's three /chaines requests and their answers before tapping.
        Excaf.served(server, "/chaines", 3);
        RecyclerView grid = Excaf.list(a, LiveTV.class, R.id.recyclerViewMain1);
        Excaf.tap(grid, grid.getChildAt(0));
        Fragment player = a.getSupportFragmentManager().findFragmentByTag("player");
        EMVideoView video = (EMVideoView) player.getView().findViewById(R.id.playerVideoViewOnly);
        // The error listener must report the error handled, and once the looper runs the player
        // fragment is gone.
        assertTrue(shadowOf(video).getOnErrorListener().onError(null, 1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("player"));
    }

    @Test
    public void theLoadingDialogStaysUntilTheChannelsAreStoredEvenWhenTheyComeWhileStopped() throws Exception {
        Network.wifi();
        // Held answers keep the loading dialog shown at launch on screen.
        server.hold();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The channels arrive while the activity is stopped; after restart both lists hold three
        // rows and the dialog is gone.
        main.pause().stop();
        server.release();
        Excaf.served(server, "/chaines", 3);
        main.restart().resume();
        assertEquals(3, Excaf.rows(main.get(), LiveTV.class, R.id.recyclerViewMain1, 3).size());
        assertEquals(3, Excaf.rows(main.get(), LiveRadio.class, R.id.recyclerViewMain, 3).size());
        assertFalse(loading.isShowing());
    }

    @Test
    public void answersThatComeAfterTheirPageClosedOrTheScreenStoppedAreHandled() throws Exception {
        Network.wifi();
        server.hold();
        MainActivity closing = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) closing.findViewById(R.id.pagerExcaf);
        // Both page changes happen before any answer arrives, so every first answer reaches a
        // closed page.
        pager.setCurrentItem(3, false);                    // Télévision and Radio close
        pager.setCurrentItem(0, false);                    // Lundi and Programmes close
        server.release();
        assertEquals(3, Excaf.rows(closing, LiveRadio.class, R.id.recyclerViewMain, 3).size());
        // Lets all five /chaines answers of this launch and its reopened pages arrive before the
        // next part.
        Excaf.served(server, "/chaines", 5);

        // Here Lundi and Programmes answer while stopped; the counts are totals over both
        // launches, two for /lundi and four for /program.
        server.hold();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.pagerExcaf)).setCurrentItem(3, false);
        main.pause().stop();
        server.release();
        Excaf.served(server, "/lundi", 2);
        Excaf.served(server, "/program", 4);
        main.restart().resume();
        assertEquals(3, Excaf.rows(main.get(), LundiProgram.class, R.id.recyclerViewMain3, 3).size());
        assertEquals(3, Excaf.rows(main.get(), Program_sn.class, R.id.recyclerViewMain1, 3).size());
    }

    @Test
    public void fetchesThatFailWhileStoppedShowTheErrorScreensWhoseRetryLoadsTheLists() throws Exception {
        Network.wifi();
        String[] paths = {"/chaines", "/lundi", "/program"};
        String[] documents = new String[3];
        for (int i = 0; i < 3; i++) {
            // Keeps each good document, read through a plain URL request, then makes every fetch
            // of that path fail.
            documents[i] = new String(new URL(server.url() + paths[i]).openStream().readAllBytes(), StandardCharsets.UTF_8);
            server.put(paths[i], "not json");
        }
        for (int page : new int[] {0, 3}) {                // Télévision and Radio, then Lundi and Programmes
            server.hold();
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity a = main.get();
            ((ViewPager) a.findViewById(R.id.pagerExcaf)).setCurrentItem(page, false);
            main.pause().stop();
            server.release();
            // Waits until both open pages' failure callbacks are queued, so both failures are
            // delivered together while stopped.
            Excaf.failedTogether(page == 0 ? LiveTV.class : LundiProgram.class, page == 0 ? LiveRadio.class : Program_sn.class);
            main.restart().resume();
            List<Fragment> errors = Excaf.errors(a);
            // Each failing page adds one screen, and an unreadable answer reads
            // SERVER_NOT_REACHABLE.
            assertEquals(2, errors.size());
            for (Fragment error : errors) assertEquals("SERVER_NOT_REACHABLE", label(error));

            errors.get(1).getView().findViewById(R.id.configBtn).performClick(); // the settings come in front
            main.pause().stop();
            // The good documents come back while the settings are in front; then Retry runs on the
            // top screen first.
            for (int i = 0; i < 3; i++) server.put(paths[i], documents[i]);
            main.restart().resume();
            for (int left = 2; left > 0; left--) {
                Excaf.errors(a).get(left - 1).getView().findViewById(R.id.errorBtn).performClick();
            }
            assertTrue(Excaf.errors(a).isEmpty());
            if (page == 0) {
                assertEquals(3, Excaf.rows(a, LiveRadio.class, R.id.recyclerViewMain, 3).size());
            } else {
                assertEquals(3, Excaf.rows(a, LundiProgram.class, R.id.recyclerViewMain3, 3).size());
                assertEquals(3, Excaf.rows(a, Program_sn.class, R.id.recyclerViewMain1, 3).size());
            }
            // Breaks the paths again for the next round.
            for (int i = 0; i < 3; i++) server.put(paths[i], "not json");
        }
    }

    @Test
    public void theErrorScreensSurviveTheScreenBeingRecreated() throws Exception {
        Network.offline();
        server.hold();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreated offline with answers held: the replaced activity's /chaines answers come after
        // the new one exists.
        main.recreate();
        server.release();
        Excaf.served(server, "/chaines", 2);               // the replaced screen's channels come late
        List<Fragment> errors = Excaf.errors(main.get());
        assertFalse(errors.isEmpty());
        // Every screen left must still read NO_NETWORK_CONNECTION.
        for (Fragment error : errors) assertEquals("NO_NETWORK_CONNECTION", label(error));
    }

    /**
     * The text of errorLabel, the error kind an error screen shows, such as SERVER_NOT_REACHABLE.
     */
    private static String label(Fragment error) {
        return ((TextView) error.getView().findViewById(R.id.errorLabel)).getText().toString();
    }
}
