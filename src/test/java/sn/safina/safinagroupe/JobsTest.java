/*
 * Exercises MainActivity end to end under Robolectric on a 360 by 780 dp screen. Each test gets
 * its own JsonServer from App.server and starts on Wi-Fi. Tests walk the tabs, tap rows and use
 * the menu's events, settings and about entries. They check rows, started intents, dialogs, toasts
 * and the SQLite stores against what App.items reads. The networkPrefs preference and the current
 * network decide whether the events page loads or shows an error screen. Several tests hold and
 * release the server so that answers arrive after a page closes or while the activity is stopped.
 */
package sn.safina.safinagroupe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.VideoView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import testsupport.JsonServer;
import testsupport.Loopers;
import testsupport.Network;

/** The app's jobs, each from the main screen, against the stand-in API documents. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class JobsTest {
    private JsonServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so the puts and holds of one test do not carry into the
        // next.
        server = App.server();
        Network.wifi();
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed.
        server.close();
    }

    @Test
    public void mainScreenShowsThe13TabsAndEachListTheStoredItems() throws Exception {
        MainActivity a = App.start();
        PagerAdapter tabs = ((ViewPager) a.findViewById(R.id.pagerSafina)).getAdapter();
        List<String> titles = new ArrayList<>();
        // Titles come from the pager adapter, so their order is the tab order that LISTS and PATHS
        // follow.
        for (int p = 0; p < tabs.getCount(); p++) titles.add(tabs.getPageTitle(p).toString());
        assertEquals(List.of("Vidéos", "Radio", "Journal", "Émissions", "Articles", "Prières", "Lundi", "Mardi",
                "Mercredi", "Jeudi", "Vendredi", "Samedi", "Dimanche"), titles);

        // Per tab, the database file and the table name, joined by a slash; null for the radio,
        // which has no store to check.
        String[] stores = {"video.db/video", null, "journal.db/journal", "emission.db/emission", "article.db/article_tb",
                "priere.db/priere_tb", "lundi.db/lundi", "mardi.db/mardi", "mercredi.db/mercredi", "jeudi.db/jeudi",
                "vendredi.db/vendredi", "samedi.db/samedi", "dimanche.db/dimanche"};
        for (int p = 0; p < 13; p++) {
            if (stores[p] == null) continue;
            List<String> shown = App.rows(App.tab(a, p));
            List<Map<String, String>> items = App.items(App.PATHS[p]);
            // Each document item must appear among the visible rows by its titre, or by nompriere
            // where it has no titre, so every item must fit on screen.
            for (Map<String, String> item : items)
                assertTrue(App.PATHS[p] + ": " + shown, shown.contains(item.containsKey("titre") ? item.get("titre") : item.get("nompriere")));
            String[] store = stores[p].split("/");
            SQLiteDatabase db = SQLiteDatabase.openDatabase(a.getDatabasePath(store[0]).getPath(), null, SQLiteDatabase.OPEN_READONLY);
            // The table must hold exactly as many rows as the document has items, so a load that
            // stored duplicates fails here.
            assertEquals(items.size(), DatabaseUtils.queryNumEntries(db, store[1]));
            db.close();
        }
    }

    @Test
    public void tappingAVideoOrABulletinOpensItsYoutubeEmbedPage() throws Exception {
        MainActivity a = App.start();
        // Tabs 0 and 2, the videos and journal lists.
        for (int p : new int[] {0, 2}) {
            // Taps the second row shown, which the test pairs with the document's item at index 1.
            App.tap(App.tab(a, p), 1);
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(YoutubeActivity.class.getName(), started.getComponent().getClassName());
            String code = App.items(App.PATHS[p]).get(1).get("link");
            // The item's link value travels to YoutubeActivity as the Code extra.
            assertEquals(code, started.getStringExtra("Code"));

            YoutubeActivity y = Robolectric.buildActivity(YoutubeActivity.class, started).setup().get();
            // The WebView is expected as the first child of the content frame.
            WebView web = (WebView) ((ViewGroup) y.findViewById(android.R.id.content)).getChildAt(0);
            // The page loaded is the YouTube embed address followed by the code, with JavaScript
            // turned on.
            assertEquals("https://www.youtube.com/embed/" + code, shadowOf(web).getLastLoadedUrl());
            assertTrue(web.getSettings().getJavaScriptEnabled());
        }
    }

    @Test
    public void tappingAShowOrADaysProgrammeShowsItsDetails() throws Exception {
        MainActivity a = App.start();
        // The emissions tab and the seven day tabs, indexes 6 to 12.
        for (int p : new int[] {3, 6, 7, 8, 9, 10, 11, 12}) {
            App.tap(App.tab(a, p), 1);
            Dialog dialog = ShadowDialog.getLatestDialog();
            Map<String, String> item = App.items(App.PATHS[p]).get(1);
            assertTrue(dialog.isShowing());
            // The title prefixes the presenter with "Présentateur: "; the document's heuredebut
            // goes in the view with id name, and heurefin in the one with id job.
            assertEquals("Présentateur: " + item.get("presentateur"), shadowOf(dialog).getTitle().toString());
            assertEquals(item.get("heuredebut"), text(dialog.findViewById(R.id.name)));
            assertEquals(item.get("heurefin"), text(dialog.findViewById(R.id.job)));
            assertEquals(item.get("description"), text(dialog.findViewById(R.id.description)));
            // Dismissed so that the next round's getLatestDialog does not find this one still
            // showing.
            dialog.dismiss();
        }
    }

    @Test
    public void radioTabSetsTheStreamOnTheVideoViewWithItsController() throws Exception {
        MainActivity a = App.start();
        App.tab(a, 1);
        VideoView radio = (VideoView) a.findViewById(R.id.myVideo);
        // Selecting tab 1 alone must set this fixed stream address on the VideoView.
        assertEquals("http://s16.myradiostream.com:6372", shadowOf(radio).getVideoURIString());
        // Read by reflection: a non-null mMediaController field means a controller was attached.
        assertNotNull(ReflectionHelpers.getField(radio, "mMediaController"));
    }

    @Test
    public void menuEventsShowsTheNoNetworkScreenAndRetryOnceConnectedLoadsTheList() throws Exception {
        // Offline from the start, so the events page opens on the no-network screen.
        Network.offline();
        MainActivity a = App.start();
        shadowOf(a).clickMenuItem(R.id.action_even_safina);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.networkErrorTitle), text(a.findViewById(R.id.errorHeader)));
        // The settings button stays hidden on the no-network screen; on the mobile-data screen it
        // shows.
        assertEquals(View.GONE, a.findViewById(R.id.configBtn).getVisibility());

        Network.wifi();
        // After Wi-Fi returns, a retry must replace the error screen with the events list in
        // recyclerViewMain11.
        a.findViewById(R.id.errorBtn).performClick();
        Loopers.idleMainUntil(() -> App.hasRows(a, R.id.recyclerViewMain11), 10000);
        // findViewById returns null once the error header has left the hierarchy.
        assertNull(a.findViewById(R.id.errorHeader));
        assertTrue(App.rows((RecyclerView) a.findViewById(R.id.recyclerViewMain11)).contains(App.items("even").get(0).get("titre")));
    }

    @Test
    public void settingsChoosingAnyNetworkLetsTheEventsLoadOnMobileData() throws Exception {
        Network.mobile();
        MainActivity a = App.start();
        shadowOf(a).clickMenuItem(R.id.action_settings);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(StrHDPreferencesActivity.class.getName(), started.getComponent().getClassName());

        StrHDPreferencesActivity settings = Robolectric.buildActivity(StrHDPreferencesActivity.class, started).setup().get();
        // Position 0 of the preference list is the network line, and clicking it opens its choice
        // dialog.
        settings.getListView().performItemClick(null, 0, 0);        // the "Réseau autorisé" line
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        choices.getListView().performItemClick(null, 2, 2);         // "Tous les réseaux"
        shadowOf(Looper.getMainLooper()).idle();
        // The third choice is stored as the string "3" under networkPrefs.
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(a).getString("networkPrefs", null));

        shadowOf(a).clickMenuItem(R.id.action_even_safina);
        // With networkPrefs at 3, mobile data now lets the events list load.
        Loopers.idleMainUntil(() -> App.hasRows(a, R.id.recyclerViewMain11), 10000);
        assertNull(a.findViewById(R.id.errorHeader));
    }

    @Test
    public void settingsChangedAfterTheEventsPageClosedReachTheEventsPageStillOpen() throws Exception {
        // Built without App.start, so there is no wait for tab rows; only the events page matters
        // here.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        shadowOf(a).clickMenuItem(R.id.action_even_safina);
        Loopers.idleMainUntil(() -> App.hasRows(a, R.id.recyclerViewMain11), 10000);
        // Kept so the test can check at the end that this first events page, closed by back, stays
        // detached.
        Fragment closed = a.getSupportFragmentManager().findFragmentByTag("even");
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        Network.mobile();                                            // Wi-Fi only: the mobile-data error
        // Reopening events now shows the mobile-data error, because networkPrefs is still unset.
        shadowOf(a).clickMenuItem(R.id.action_even_safina);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.gsmErrorTitle), text(a.findViewById(R.id.errorHeader)));

        shadowOf(a).clickMenuItem(R.id.action_settings);
        // The settings screen covers the main one, so the main activity is paused and stopped
        // while the preference changes, then restarted and resumed.
        main.pause().stop();
        StrHDPreferencesActivity settings =
                Robolectric.buildActivity(StrHDPreferencesActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        settings.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2); // "Tous les réseaux"
        shadowOf(Looper.getMainLooper()).idle();
        main.restart().resume();

        // A retry on the events page still open must read the new preference and load, though
        // still on mobile data.
        a.findViewById(R.id.errorBtn).performClick();
        Loopers.idleMainUntil(() -> App.hasRows(a, R.id.recyclerViewMain11), 10000);
        assertNull(a.findViewById(R.id.errorHeader));
        assertNull(closed.getContext());                             // the closed page no longer listens
    }

    @Test
    public void menuAboutShowsProposActivity() throws Exception {
        MainActivity a = App.start();
        // A fresh Menu taken from a PopupMenu lets the test inflate the options menu and look up
        // its items.
        Menu menu = new PopupMenu(a, null).getMenu();
        a.onCreateOptionsMenu(menu);
        for (int id : new int[] {R.id.action_settings, R.id.action_even_safina, R.id.action_propos_safina})
            assertNotNull(menu.findItem(id));

        shadowOf(a).clickMenuItem(R.id.action_propos_safina);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ProposActivity.class.getName(), started.getComponent().getClassName());
        ProposActivity propos = Robolectric.buildActivity(ProposActivity.class, started).setup().get();
        // The about text must be among the visible TextViews of the about screen's content.
        assertTrue(App.texts(propos.findViewById(android.R.id.content), new ArrayList<>()).contains(propos.getString(R.string.propos_safina)));
    }

    // the rules under Menu → events: which network each networkPrefs value lets through, and the error screens

    @Test
    public void eachPreferenceLetsThroughItsNetworksAndShowsTheMatchingErrorOtherwise() throws Exception {
        MainActivity a = App.start();
        // per preference (unset, 1, 2, 3): the outcome on Wi-Fi, on mobile data, offline
        // L = the list, G = the mobile-data error, N = the no-network error
        String[][] cases = {{null, "LGN"}, {"1", "LGN"}, {"2", "NLN"}, {"3", "LLN"}};
        Runnable[] networks = {Network::wifi, Network::mobile, Network::offline};
        for (String[] c : cases) {
            // commit writes synchronously; putString with null, as in the first case, removes the
            // key and leaves it unset.
            PreferenceManager.getDefaultSharedPreferences(a).edit().putString("networkPrefs", c[0]).commit();
            for (int n = 0; n < 3; n++) {
                networks[n].run();
                // The same activity reopens events for each of the twelve combinations, so an
                // earlier round must not change a later outcome.
                shadowOf(a).clickMenuItem(R.id.action_even_safina);
                shadowOf(Looper.getMainLooper()).idle();
                String what = "networkPrefs=" + c[0] + " network " + n;
                switch (c[1].charAt(n)) {
                    case 'L':
                        Loopers.idleMainUntil(() -> App.hasRows(a, R.id.recyclerViewMain11), 10000);
                        assertNull(what, a.findViewById(R.id.errorHeader));
                        break;
                    case 'G':
                        assertEquals(what, a.getString(R.string.gsmErrorTitle), text(a.findViewById(R.id.errorHeader)));
                        break;
                    case 'N':
                        assertEquals(what, a.getString(R.string.networkErrorTitle), text(a.findViewById(R.id.errorHeader)));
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
        // Unlike the no-network screen, the mobile-data screen offers the settings button, which
        // starts the preferences activity.
        assertEquals(View.VISIBLE, a.findViewById(R.id.configBtn).getVisibility());

        a.findViewById(R.id.configBtn).performClick();
        assertEquals(StrHDPreferencesActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.errorBtn).performClick();               // still on mobile data, Wi-Fi only
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.gsmErrorTitle), text(a.findViewById(R.id.errorHeader)));
        // No /even entry in hits: neither opening events nor the retry sent a request while mobile
        // data was not allowed.
        assertNull(server.hits.get("/even"));
    }

    // answers that come late: after their page closed

    @Test
    public void pagesClosedBeforeTheirAnswerCameLetTheOpenPagesShowTheirRows() throws Exception {
        // hold keeps answers back until release, so each page's request is still pending when that
        // page closes.
        server.hold();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.pagerSafina);
        for (int p = 1; p <= 12; p++) pager.setCurrentItem(p, false);   // each page opens, then closes
        // Back on the first page, only pages 0 and 1 stay alive when the held answers come.
        pager.setCurrentItem(0, false);
        server.release();
        // settle waits for page 0's rows; the late answers of the closed pages must not prevent
        // them.
        App.settle(a);
        Loopers.idleMainFor(500);        // the closed pages' answers
        assertTrue(App.hasRows(a, R.id.recyclerViewMainVideo));
    }

    // ... or while the screen is stopped

    @Test
    public void answersThatComeWhileTheScreenIsStoppedAreStoredAndShownOnReturn() throws Exception {
        // The neighbour ranges 0-2, 3-5, 6-8, 9-11 and 11-12 together cover pages 0 to 12.
        for (int current : new int[] {1, 4, 7, 10, 12}) {                   // every list page, with its neighbours
            // A copy of the counts, so that the wait below looks only at this round's requests.
            Map<String, Integer> before = new HashMap<>(server.hits);
            server.hold();
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            ((ViewPager) main.get().findViewById(R.id.pagerSafina)).setCurrentItem(current, false);
            // Stopped before release, so every answer arrives while the activity is stopped.
            main.pause().stop();
            server.release();
            // current is at least 1, so current - 1 never falls below 0; the upper end is clamped
            // to 12.
            for (int p = current - 1; p <= Math.min(12, current + 1); p++) {
                String path = "/" + App.PATHS[p];
                // The radio has no path and so no request to wait for.
                if (App.PATHS[p] != null)
                    Loopers.idleMainUntil(() -> server.hits.getOrDefault(path, 0) > before.getOrDefault(path, 0), 10000);
            }
            Loopers.idleMainFor(500);    // their answers
            main.restart().resume();
            // On return, settle must find rows on the current page and on both neighbours, built
            // from the answers received while stopped.
            App.settle(main.get());
        }
    }

    // a list the server fails to give

    @Test
    public void aListTheServerFailsShowsAMessageAndTheEventsTheErrorScreen() throws Exception {
        // Every list document and the events document become a body that is not JSON, so each load
        // fails.
        for (String path : App.PATHS) if (path != null) server.put("/" + path, "<html>");
        server.put("/even", "<html>");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        for (int current = 0; current <= 12; current++) {                   // one message per list page
            ((ViewPager) a.findViewById(R.id.pagerSafina)).setCurrentItem(current, false);
            int lists = Math.min(12, current + 1);                          // pages 0 to current + 1 but the radio
            // Toasts add up across pages: at current 0 only page 0 loads, giving 1; from current
            // 11 on, pages 0 to 12 less the radio give 12.
            Loopers.idleMainUntil(() -> ShadowToast.shownToastCount() == lists, 10000);
        }
        assertEquals(a.getString(R.string.loadErrorMsg), ShadowToast.getTextOfLatestToast());

        server.hold();
        shadowOf(a).clickMenuItem(R.id.action_even_safina);
        shadowOf(Looper.getMainLooper()).idle();
        main.pause().stop();                                         // the answer comes while stopped
        server.release();
        // Waits until the events request has reached the server, then runs the main looper so that
        // the failing answer lands while the activity is stopped.
        Loopers.idleMainUntil(() -> server.hits.containsKey("/even"), 10000);
        Loopers.idleMainFor(500);   // its answer
        main.restart().resume();
        // After resume, the failed events load must still end on the error screen.
        Loopers.idleMainUntil(() -> a.findViewById(R.id.errorHeader) != null, 10000);
    }

    @Test
    public void theEventsErrorScreenKeepsItsTitleWhenTheScreenIsRecreated() throws Exception {
        Network.offline();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).clickMenuItem(R.id.action_even_safina);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity, and the error screen must come back with
        // the same no-network title.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.get().getString(R.string.networkErrorTitle), text(main.get().findViewById(R.id.errorHeader)));
    }

    /**
     * Throws ClassCastException when the view is not a TextView.
     */
    static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
