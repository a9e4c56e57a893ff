/*
 * Drives the VOD screen under Robolectric against a local JSON server. setUp puts the device on
 * Wi-Fi and serves three item lists under /vod, /disso and /eutou, and each test opens the screen
 * through the main menu with open(). The list, rows and page helpers find a tab's RecyclerView by
 * fragment class and list id, wait on the main looper for its adapter, and switch the ViewPager.
 * TITLES, TABS and LISTS share one tab index from 0 to 2, so their orders must match. The tests
 * cover tab labels and colour, tapping a row to start the player, the settings menu, the
 * mobile-data error screen and its retry, and answers that arrive late.
 */
package sn.telecom.excafstreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.time.Duration;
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
import org.robolectric.util.ReflectionHelpers;
import sn.telecom.excafstreaming.db.models.DissoData;
import sn.telecom.excafstreaming.db.models.EutouData;
import sn.telecom.excafstreaming.db.models.VodData;
import testsupport.JsonServer;
import testsupport.Loopers;
import testsupport.Network;

/** The VOD screen, opened from the main screen's menu, and its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class ExcafVodTest {
    /**
     * Expected row titles for each tab, in pager order; the sizes 2, 3 and 2 are also the table
     * counts checked after all three tabs were shown.
     */
    private static final List<List<String>> TITLES = Arrays.asList(
            Arrays.asList("Sahabiya 1", "Sahabiya 2"),
            Arrays.asList("Disso 1", "Disso 2", "Disso 3"),
            Arrays.asList("Eutoub 1", "Eutoub 2"));
    /**
     * Fragment class and RecyclerView id for each tab index, used together by list().
     */
    private static final Class<?>[] TABS = {VodDTV.class, DissoDTV.class, EutouDTV.class};
    private static final int[] LISTS = {R.id.recyclerViewMain5, R.id.recyclerViewMain6, R.id.recyclerViewMain7};
    private JsonServer server;

    @Before
    public void setUp() throws Exception {
        Network.wifi();
        server = Excaf.server();
        // /vod and /disso both wrap their items under the key "vod", while /eutou uses "eutou";
        // the link codes become "v0", "v1", "d0" to "d2", "e0" and "e1".
        server.put("/vod", items("vod", TITLES.get(0), "v")).put("/disso", items("vod", TITLES.get(1), "d"))
                .put("/eutou", items("eutou", TITLES.get(2), "e"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Builds {"_embedded":{key:[...]}}; for titles ["Disso 1", "Disso 2"] and code "d" the two
     * items get the links "d0" and "d1". Titles are inserted unescaped, so they must hold no quote
     * or backslash.
     */
    private static String items(String key, List<String> titles, String code) {
        StringBuilder b = new StringBuilder("{\"_embedded\":{\"" + key + "\":[");
        for (int i = 0; i < titles.size(); i++) {
            // The comma goes before every item but the first.
            b.append(i > 0 ? "," : "").append("{\"titre\":\"").append(titles.get(i))
                    .append("\",\"description\":\"Description\",\"heure\":\"2016-03-01\",\"link\":\"")
                    .append(code).append(i).append("\",\"logo\":\"\"}");
        }
        return b.append("]}}").toString();
    }

    /** Opens the VOD screen through the main screen's menu. */
    private static DTVActivity open() throws Exception {
        MainActivity main = Excaf.start();
        // The click must be handled, and the intent it starts must name DTVActivity before that
        // intent builds the screen, so its extras carry over.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_excaf_vod));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DTVActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DTVActivity.class, intent).setup().get();
    }

    private static RecyclerView list(DTVActivity a, int tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Only a fragment of the tab's class whose view exists counts; null means the pager
            // has not created that tab yet.
            if (TABS[tab].isInstance(f) && f.getView() != null) return (RecyclerView) f.getView().findViewById(LISTS[tab]);
        }
        return null;
    }

    private static List<String> rows(DTVActivity a, int tab) throws Exception {
        // Polls for up to 5 s while running the main looper, since the adapter is set only after
        // the fetched answer is posted back.
        Loopers.idleMainUntil(() -> list(a, tab) != null && list(a, tab).getAdapter() != null, 5000);
        return Excaf.rows(list(a, tab));
    }

    private static void page(DTVActivity a, int n) {
        ((ViewPager) a.findViewById(R.id.pager1)).setCurrentItem(n);
        // Advances the paused main looper by one second so that the pager settles and creates the
        // fragment for tab n.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void vodScreenShowsItsThreeTabsAndFetchesChannelsAndProgrammes() throws Exception {
        DTVActivity a = open();
        SlidingTabLayout tabs = (SlidingTabLayout) a.findViewById(R.id.tab);
        assertEquals(Arrays.asList("Hayatou Sahabiya", "Disso", "Eutoub Islam"), Excaf.texts(tabs));
        final List<Integer> colours = new ArrayList<>();
        // This Canvas records the colour of every drawRect call; exactly one rectangle, the
        // selection indicator in tabsScrollColor, is expected.
        tabs.draw(new Canvas(Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        assertEquals(Arrays.asList(a.getResources().getColor(R.color.tabsScrollColor)), colours);

        // Both fields are filled once the channel and programme requests are answered; the wait
        // fails after 5 s.
        Loopers.idleMainUntil(() -> ReflectionHelpers.getField(a, "channelsList") != null
                && ReflectionHelpers.getField(a, "programList") != null, 5000);
    }

    @Test
    public void eachTabListsItsStoredItemsAndATapPlaysItInTheEmbedPage() throws Exception {
        DTVActivity a = open();
        for (int tab = 0; tab < 3; tab++) {
            page(a, tab);
            assertEquals(TITLES.get(tab), rows(a, tab));
            RecyclerView list = list(a, tab);
            // Measuring and laying out at 480x800 creates the row views; without it getChildAt(1)
            // would be null.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            // Taps the second row, so the Code extra is the tab's prefix plus 1; for tab 1 that is
            // "d1".
            Excaf.tap(list, list.getChildAt(1));
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(VodPlayer.class.getName(), intent.getComponent().getClassName());
            assertEquals("vde".charAt(tab) + "1", intent.getStringExtra("Code"));

            VodPlayer player = Robolectric.buildActivity(VodPlayer.class, intent).setup().get();
            WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
            // The player's first content child is a WebView that loads the YouTube embed URL built
            // from that same code.
            assertEquals("https://www.youtube.com/embed/" + "vde".charAt(tab) + "1", shadowOf(web).getLastLoadedUrl());
            assertTrue(web.getSettings().getJavaScriptEnabled());
        }
        VodData vod = new VodData(a);
        vod.open();
        DissoData disso = new DissoData(a);
        disso.open();
        EutouData eutou = new EutouData(a);
        eutou.open();
        // Each table holds exactly what its endpoint served: 2, 3 and 2 items.
        assertEquals(Arrays.asList(2, 3, 2), Arrays.asList(vod.getAllPrograms().size(),
                disso.getAllPrograms().size(), eutou.getAllPrograms().size()));
    }

    @Test
    public void settingsAndTheErrorScreenWhoseRetryLoadsEachTab() throws Exception {
        DTVActivity a = open();
        shadowOf(a).clickMenuItem(R.id.action_settings);
        assertEquals(StrHDPreferencesActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // With networkPrefs set to "1" and the device on mobile data, the next screen shows the
        // GSM error with its config button.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("networkPrefs", "1").commit();
        Network.mobile();
        DTVActivity onMobile = open();
        List<Fragment> errors = errors(onMobile);
        // The last error fragment is the newest one.
        View error = errors.get(errors.size() - 1).getView();
        assertEquals(a.getString(R.string.gsmErrorTitle), ((android.widget.TextView) error.findViewById(R.id.errorHeader)).getText().toString());
        assertEquals(View.VISIBLE, error.findViewById(R.id.configBtn).getVisibility());

        error.findViewById(R.id.errorBtn).performClick(); // still on mobile data: nothing changes
        assertEquals(errors, errors(onMobile));
        for (int tab = 0; tab < 3; tab++) {
            Network.mobile();
            page(onMobile, tab);                            // the next tab opens on mobile data too
            Network.wifi();
            // Back on Wi-Fi, tapping retry on the newest error repeats until none is left, since
            // more than one error fragment can be present; only then must the tab show its rows.
            while (!errors(onMobile).isEmpty()) {
                List<Fragment> left = errors(onMobile);
                left.get(left.size() - 1).getView().findViewById(R.id.errorBtn).performClick();
            }
            assertEquals(TITLES.get(tab), rows(onMobile, tab));
        }
        // An unparsable /vod body gives an error fragment labelled SERVER_NOT_REACHABLE.
        server.put("/vod", "not json");                   // a server error shows the error screen too
        DTVActivity broken = open();
        Loopers.idleMainUntil(() -> !errors(broken).isEmpty(), 5000);
        assertEquals("SERVER_NOT_REACHABLE",
                ((android.widget.TextView) errors(broken).get(0).getView().findViewById(R.id.errorLabel)).getText().toString());
    }

    @Test
    public void answersThatComeAfterTheirTabClosedOrTheScreenStoppedAreHandled() throws Exception {
        Intent intent = new Intent(open(), DTVActivity.class);
        // Every answer now waits until release(), so the pager can move while the requests are
        // still pending.
        server.hold();
        DTVActivity closing = Robolectric.buildActivity(DTVActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) closing.findViewById(R.id.pager1);
        // The pager jumps to tab 2 and back without animation while answers are held; tab 0 must
        // still get its rows once they are released.
        pager.setCurrentItem(2, false);                    // the first tab closes
        pager.setCurrentItem(0, false);                    // the last tab closes
        server.release();
        assertEquals(TITLES.get(0), rows(closing, 0));
        Excaf.served(server, "/eutou", 1);

        server.hold();
        ActivityController<DTVActivity> vod = Robolectric.buildActivity(DTVActivity.class, intent).setup();
        ((ViewPager) vod.get().findViewById(R.id.pager1)).setCurrentItem(1, false);
        // The screen pauses and stops while the answers are held, so they arrive after onStop;
        // after restart and resume all three tabs must show their titles.
        vod.pause().stop();
        server.release();
        Excaf.served(server, "/eutou", 2);
        vod.restart().resume();
        for (int tab = 0; tab < 3; tab++) assertEquals(TITLES.get(tab), rows(vod.get(), tab));
    }

    private static List<Fragment> errors(DTVActivity a) {
        // Running the main looper first applies pending fragment transactions, so the result lists
        // only the added fragments tagged "error", in manager order.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && "error".equals(f.getTag())) out.add(f);
        }
        assertNotNull(out);
        return out;
    }
}
