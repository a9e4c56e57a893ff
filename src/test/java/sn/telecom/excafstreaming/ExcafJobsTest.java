/*
 * Drives each job of the Excaf main screen under Robolectric: the four tabs, the TV overlay player
 * with its taps and swipes, the radio full-screen player, the Monday cache and its own screen, the
 * programme dialog, the settings and the network error screens with Retry. Each test starts on
 * Wi-Fi with a fresh JSON server from Excaf.server(), launches MainActivity through Excaf.start(),
 * then moves between pages with Excaf.page and reads lists through Excaf.rows, which idle the main
 * looper until an adapter holds the expected count. The server's hits map counts requests per path
 * over the whole test, so the number and order of launches inside a test decide the counts waited
 * for.
 */
package sn.telecom.excafstreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.devbrackets.android.exomedia.EMVideoView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import sn.telecom.excafstreaming.db.models.LundiDataSource;
import sn.telecom.excafstreaming.rest.modele.Program;
import sn.telecom.excafstreaming.rest.modele_channel.Chaine;
import testsupport.JsonServer;
import testsupport.Network;

/** The jobs of the Excaf app, from its main screen, against the stand-in API. */
@RunWith(RobolectricTestRunner.class)
public class ExcafJobsTest {
    /**
     * Made before each test and closed after it; tests read its hits counts and swap its documents
     * with put.
     */
    private JsonServer server;

    @Before
    public void setUp() throws Exception {
        // Every test starts on Wi-Fi; the tests that need mobile data or no network switch later.
        Network.wifi();
        // Also clears the database helpers' mInstance singletons, so no channels or Monday rows
        // stored by an earlier test carry over.
        server = Excaf.server();
    }

    @After
    public void tearDown() {
        // Closing here lets the next test start its own server.
        server.close();
    }

    @Test
    public void mainScreenShowsFourTabsAndLoadsChannelsAndProgrammes() throws Exception {
        MainActivity a = Excaf.start();

        // The strip's texts are read depth first, so their order is the tab order.
        SlidingTabLayout tabs = (SlidingTabLayout) a.findViewById(R.id.tabsExcaf);
        assertEquals(Arrays.asList("Télévision", "Radio", "Lundi", "Programmes"), Excaf.texts(tabs));
        final List<Integer> colours = new ArrayList<>();
        // A Canvas over a bitmap of the strip's size that records the paint colour of each
        // drawRect call and draws nothing.
        tabs.draw(new Canvas(Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        // One entry means the strip drew exactly one rectangle, the indicator, in tabsScrollColor.
        assertEquals(Arrays.asList(a.getResources().getColor(R.color.tabsScrollColor)), colours);

        // Chaines and programList are filled by the launch's fetches and must keep the server's
        // order.
        List<String> labels = new ArrayList<>();
        for (Chaine c : a.Chaines) labels.add(c.getLabel());
        assertEquals(Arrays.asList(Excaf.LABELS), labels);
        List<String> titles = new ArrayList<>();
        for (Program p : a.programList) titles.add(p.getTitre());
        assertEquals(Arrays.asList("Le Journal", "Le Débat", "La Musique"), titles);
    }

    @Test
    public void televisionPlaysTheTappedChannelInTheOverlayPlayer() throws Exception {
        Excaf.start(); // an earlier launch, whose stored channels the next one replaces
        MainActivity a = Excaf.start();
        assertEquals(Arrays.asList(Excaf.LABELS), Excaf.rows(a, LiveTV.class, R.id.recyclerViewMain1, 3));
        // Two launches at three /chaines requests each: all six answers are let in before the
        // taps.
        Excaf.served(server, "/chaines", 6);

        RecyclerView grid = Excaf.list(a, LiveTV.class, R.id.recyclerViewMain1);
        // Tapping the second cell opens the overlay player fragment tagged player on channel 1.
        Excaf.tap(grid, grid.getChildAt(1));
        FrameLayout player = (FrameLayout) a.getSupportFragmentManager().findFragmentByTag("player").getView();
        ShadowVideoView video = shadowOf((EMVideoView) player.findViewById(R.id.playerVideoViewOnly));
        assertPlaying(player, video, 1);

        // A tap on the player's first child toggles between pause and start.
        Excaf.tap(player, player.getChildAt(0));
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        Excaf.tap(player, player.getChildAt(0));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // A left swipe moves to the next channel, a right swipe to the previous one.
        Excaf.swipe(player, -200, 0);
        assertPlaying(player, video, 2);
        // From channel 2, two right swipes go back to 0.
        Excaf.swipe(player, 200, 0);
        Excaf.swipe(player, 200, 0);
        assertPlaying(player, video, 0);
        Excaf.swipe(player, 200, 0); // before the first: the last one, once each
        assertPlaying(player, video, 2);

        // A downward swipe shrinks the player below half of containerMain; an upward one restores
        // MATCH_PARENT.
        Excaf.swipe(player, 0, 200);
        assertTrue(player.getLayoutParams().height < a.findViewById(R.id.containerMain).getHeight() / 2);
        Excaf.swipe(player, 0, -200);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);
        // Two downward swipes from full height close the player: the fragment is removed and
        // containerMain is left empty.
        Excaf.swipe(player, 0, 200);
        Excaf.swipe(player, 0, 200);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("player"));
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.containerMain)).getChildCount());
    }

    /**
     * Runs pending looper work, then fires the prepared callback itself; the video must then be
     * started on that channel's link, and the label shows the 1-based number padded to two digits
     * and the name, so channel 1 gives "02 Info Test".
     */
    private void assertPlaying(View player, ShadowVideoView video, int channel) {
        shadowOf(Looper.getMainLooper()).idle();
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(Excaf.link(server, channel), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        TextView label = (TextView) player.findViewById(R.id.playerFragmentChannelLabel);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(String.format("%02d %s", channel + 1, Excaf.LABELS[channel]), label.getText().toString());
    }

    @Test
    public void radioOpensTheFullScreenPlayerOnTheTappedChannel() throws Exception {
        MainActivity a = Excaf.start();
        // Radio is page 1; its cells start PlayerActivity with the link in the URL extra instead
        // of the overlay.
        Excaf.page(a, 1);
        assertEquals(Arrays.asList(Excaf.LABELS), Excaf.rows(a, LiveRadio.class, R.id.recyclerViewMain, 3));

        RecyclerView grid = Excaf.list(a, LiveRadio.class, R.id.recyclerViewMain);
        Excaf.tap(grid, grid.getChildAt(2));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Excaf.link(server, 2), intent.getStringExtra("URL"));

        // The captured intent is replayed into a new PlayerActivity, which must load the same link
        // and start once prepared.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf(player.emVideoView);
        assertEquals(Excaf.link(server, 2), video.getVideoURIString());
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void lundiShowsTheMondayScheduleFromTheServerThenFromItsCache() throws Exception {
        MainActivity a = Excaf.start();
        Excaf.page(a, 2);
        List<String> monday = Arrays.asList("La Matinale", "Midi Infos", "Cinéma du lundi");
        assertEquals(monday, Excaf.rows(a, LundiProgram.class, R.id.recyclerViewMain3, 3));
        // Reads the database the page filled: the three shows were stored.
        LundiDataSource cache = new LundiDataSource(a);
        cache.open();
        assertEquals(3, cache.getAllPrograms().size());

        // The server now offers one other show; the second launch must still show the three stored
        // rows, and /lundi must have been requested only once in all.
        server.put("/lundi", Excaf.lundi("Autre programme"));
        MainActivity again = Excaf.start();
        Excaf.page(again, 2);
        assertEquals(monday, Excaf.rows(again, LundiProgram.class, R.id.recyclerViewMain3, 3));
        assertEquals(1, (int) server.hits.get("/lundi"));

        // The menu entry opens ProgramLundi, which lists the same stored rows and shows an up
        // button that finishes it.
        assertTrue(shadowOf(again).clickMenuItem(R.id.action_excaf_lundi));
        Intent intent = shadowOf(again).getNextStartedActivity();
        assertEquals(ProgramLundi.class.getName(), intent.getComponent().getClassName());
        ProgramLundi screen = Robolectric.buildActivity(ProgramLundi.class, intent).setup().get();
        assertEquals(monday, Excaf.rows((RecyclerView) screen.findViewById(R.id.recyclerViewMain3)));
        ActionBar bar = screen.getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void programmesListOpensTheDetailDialog() throws Exception {
        MainActivity a = Excaf.start();
        Excaf.page(a, 3);
        assertEquals(Arrays.asList("Le Journal", "Le Débat", "La Musique"), Excaf.rows(a, Program_sn.class, R.id.recyclerViewMain1, 3));

        RecyclerView list = Excaf.list(a, Program_sn.class, R.id.recyclerViewMain1);
        // Tapping the second programme shows a dialog with the presenter in its title and the
        // start and end hours in the name and job views.
        Excaf.tap(list, list.getChildAt(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Présentateur: Moussa Diop", shadowOf(dialog).getTitle().toString());
        assertEquals("21:00", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
        assertEquals("22:00", ((TextView) dialog.findViewById(R.id.job)).getText().toString());
    }

    @Test
    public void settingsAndTheErrorScreenWithRetry() throws Exception {
        MainActivity a = Excaf.start();
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_settings));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(StrHDPreferencesActivity.class.getName(), intent.getComponent().getClassName());
        StrHDPreferencesActivity settings = Robolectric.buildActivity(StrHDPreferencesActivity.class, intent).setup().get();
        ((ListPreference) settings.findPreference("networkPrefs")).setValue("2");
        // The preference screen writes through to the default shared preferences under
        // networkPrefs.
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(a).getString("networkPrefs", null));

        // mobile data is allowed now; Wi-Fi is not: the error screen (no network), no settings button
        MainActivity onWifi = Excaf.start();
        // Both pages that open at launch add an error screen; index 0 is the bottom one.
        View error = Excaf.errors(onWifi).get(0).getView();
        assertEquals(a.getString(R.string.networkErrorTitle), text(error, R.id.errorHeader));
        assertEquals(View.GONE, error.findViewById(R.id.configBtn).getVisibility());

        // Wi-Fi only, on mobile data: the mobile data screen, whose button opens the settings
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("networkPrefs", "1").commit();
        Network.mobile();
        MainActivity onMobile = Excaf.start();
        error = Excaf.errors(onMobile).get(0).getView();
        assertEquals(a.getString(R.string.gsmErrorTitle), text(error, R.id.errorHeader));
        error.findViewById(R.id.configBtn).performClick();
        assertEquals(StrHDPreferencesActivity.class.getName(),
                shadowOf(onMobile).getNextStartedActivity().getComponent().getClassName());

        // offline, on each page: Retry does nothing until the device is connected, then loads the list
        Network.offline();
        MainActivity offline = Excaf.start();
        // Each page's Retry is tried offline first, then on Wi-Fi until no error screen is left.
        retryEverywhere(offline);
        // After the retries the radio list holds all three channels.
        assertEquals(Arrays.asList(Excaf.LABELS), Excaf.rows(offline, LiveRadio.class, R.id.recyclerViewMain, 3));
        RecyclerView grid = Excaf.list(offline, LiveTV.class, R.id.recyclerViewMain1);
        Excaf.served(server, "/chaines", 8); // 5 by the launches above, 1 by this one, 2 by its retries
        // The TV grid works after its retry too; the activity's close listener then removes the
        // player before going offline again.
        Excaf.tap(grid, grid.getChildAt(0));
        assertTrue(offline.getSupportFragmentManager().findFragmentByTag("player").isAdded());
        offline.onPlayerCloseListener();

        Network.offline();
        // Page 3 brings up Lundi and Programmes, which open offline on their own error screens and
        // need their own retries.
        Excaf.page(offline, 3);
        retryEverywhere(offline);
        assertEquals(3, Excaf.rows(offline, Program_sn.class, R.id.recyclerViewMain1, 3).size());
        Excaf.page(offline, 2);
        assertEquals(3, Excaf.rows(offline, LundiProgram.class, R.id.recyclerViewMain3, 3).size());
    }

    @Test
    public void settingsChangedAfterTheRadioPageClosedReachThePagesStillOpen() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        // Waits for the radio list, then records the fragments alive now, the TV and radio pages
        // among them.
        Excaf.rows(a, LiveRadio.class, R.id.recyclerViewMain, 3);
        List<Fragment> closed = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        Network.mobile();                                  // Wi-Fi only: Lundi and Programmes open on the mobile-data error
        ((ViewPager) a.findViewById(R.id.pagerExcaf)).setCurrentItem(3, false); // Télévision and Radio close
        // Moving to page 3 without animation detaches Télévision and Radio; the two pages that
        // open fail on mobile data and add two error screens.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Excaf.errors(a).size());

        shadowOf(a).clickMenuItem(R.id.action_settings);
        // The main screen is stopped while the settings change networkPrefs to 3, any network,
        // then restarted as on returning from the settings.
        main.pause().stop();
        StrHDPreferencesActivity settings =
                Robolectric.buildActivity(StrHDPreferencesActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((ListPreference) settings.findPreference("networkPrefs")).setValue("3");
        main.restart().resume();

        // errors lists the top screen last, so index left - 1 taps Retry on the top one first.
        for (int left = 2; left > 0; left--) {
            Excaf.errors(a).get(left - 1).getView().findViewById(R.id.errorBtn).performClick();
        }
        assertTrue(Excaf.errors(a).isEmpty());
        assertEquals(3, Excaf.rows(a, LundiProgram.class, R.id.recyclerViewMain3, 3).size());
        assertEquals(3, Excaf.rows(a, Program_sn.class, R.id.recyclerViewMain1, 3).size());
        // The closed TV and radio fragments must stay detached: their getContext() is null.
        for (Fragment page : closed) {
            if (page instanceof LiveTV || page instanceof LiveRadio) assertNull(page.getContext());
        }
    }

    /** Taps Retry offline (nothing changes), then on Wi-Fi on each error screen, top one first. */
    private static void retryEverywhere(MainActivity a) {
        List<?> errors = Excaf.errors(a);
        assertFalse(errors.isEmpty());
        // Offline, Retry on the top screen leaves the error screens as they were.
        Excaf.errors(a).get(errors.size() - 1).getView().findViewById(R.id.errorBtn).performClick();
        assertEquals(errors, Excaf.errors(a));
        Network.wifi();
        // On Wi-Fi each Retry must remove the top screen; the loop ends only when none is left.
        while (!Excaf.errors(a).isEmpty()) {
            List<?> left = Excaf.errors(a);
            ((android.support.v4.app.Fragment) left.get(left.size() - 1)).getView().findViewById(R.id.errorBtn).performClick();
        }
    }

    /**
     * The text of the TextView with that id inside v.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
