/*
 * Serves the JSON documents under stubs/api/safina through a JsonServer, starts MainActivity under
 * Robolectric and drives its ViewPager tabs. LISTS and PATHS are read together by tab index, and
 * settle uses LISTS to decide which pages must show rows before a test goes on. rows, texts and
 * items give tests the text on screen and the document entries to compare it with.
 */
package sn.safina.safinagroupe;

import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import testsupport.JsonServer;
import testsupport.Loopers;

/** Test helpers: the stand-in API, the main screen, its tabs, rows and taps. */
final class App {
    private App() {}

    /** Per tab: the RecyclerView id (0 for the radio) and the endpoint path of its list. */
    static final int[] LISTS = {R.id.recyclerViewMainVideo, 0, R.id.recyclerViewMain13, R.id.recyclerViewEmission,
            R.id.recyclerViewArticle, R.id.recyclerViewMain12, R.id.recyclerViewLundi, R.id.recyclerViewMardi,
            R.id.recyclerViewMercredi, R.id.recyclerViewJeudi, R.id.recyclerViewVendredi, R.id.recyclerViewSamedi,
            R.id.recyclerViewDimanche};
    /**
     * Entry i here pairs with entry i of LISTS, each holding 13 entries; null matches the 0 of the
     * radio tab.
     */
    static final String[] PATHS = {"videos", null, "journal", "emissions", "article", "priere", "lundis", "mardis",
            "mercredis", "jeudis", "vendredis", "samedis", "dimanches"};

    /** A JsonServer that answers every document of stubs/api/safina. */
    static JsonServer server() throws IOException {
        JsonServer server = new JsonServer("safina.api");
        // Sets safina.media only when it is not already set, pointing it at this server's url plus
        // /media.
        if (System.getProperty("safina.media") == null) System.setProperty("safina.media", server.url() + "/media");
        // Each file becomes the answer to "/" plus its name, so a file named videos answers
        // /videos; the directory must exist, because listFiles returns null otherwise.
        for (File f : new File("stubs/api/safina").listFiles()) {
            server.put("/" + f.getName(), new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        return server;
    }

    /** The items of a stand-in document (the array under its only key). */
    static List<Map<String, String>> items(String path) throws IOException {
        String json = new String(Files.readAllBytes(new File("stubs/api/safina", path).toPath()), StandardCharsets.UTF_8);
        JsonObject doc = new JsonParser().parse(json).getAsJsonObject();
        // Takes the value of the first top-level entry, so the document must be an object whose
        // first key holds an array; {"videos":[{"titre":"A"}]} yields [{titre=A}].
        JsonArray array = doc.entrySet().iterator().next().getValue().getAsJsonArray();
        List<Map<String, String>> items = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            Map<String, String> item = new java.util.HashMap<>();
            for (Map.Entry<String, com.google.gson.JsonElement> e : array.get(i).getAsJsonObject().entrySet())
                item.put(e.getKey(), e.getValue().getAsString());
            items.add(item);
        }
        return items;
    }

    static MainActivity start() throws InterruptedException {
        // setup takes the activity from create through resume; settle then waits for page 0's
        // list, since page 1, the radio, has none.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(a);
        return a;
    }

    /** Shows a tab, and waits until every list page alive beside it shows its rows. */
    static RecyclerView tab(MainActivity a, int position) throws InterruptedException {
        ((ViewPager) a.findViewById(R.id.pagerSafina)).setCurrentItem(position, false);
        settle(a);
        return LISTS[position] == 0 ? null : (RecyclerView) a.findViewById(LISTS[position]);
    }

    static void settle(final MainActivity a) throws InterruptedException {
        final int current = ((ViewPager) a.findViewById(R.id.pagerSafina)).getCurrentItem();
        Loopers.idleMainUntil(() -> {
            // Checks the current page and one page on each side, clamped to 0..12, the pages a
            // ViewPager keeps alive by default; at current 12 these are pages 11 and 12.
            for (int p = Math.max(0, current - 1); p <= Math.min(12, current + 1); p++)
                if (LISTS[p] != 0 && !hasRows(a, LISTS[p])) return false;
            return true;
        }, 10000);
    }

    static boolean hasRows(MainActivity a, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        return rv != null && rv.getChildCount() > 0;
    }

    /** The texts the rows on screen show. */
    static List<String> rows(RecyclerView rv) {
        assertNotNull(rv);
        List<String> texts = new ArrayList<>();
        // Only the children laid out now are read, so items scrolled off screen are absent from
        // the result.
        for (int i = 0; i < rv.getChildCount(); i++) texts(rv.getChildAt(i), texts);
        return texts;
    }

    static List<String> texts(View v, List<String> texts) {
        // Only the view's own visibility is tested, and TextView subclasses such as buttons count
        // too; texts are added depth-first in child order.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), texts);
        return texts;
    }

    /** A single tap on the row shown at index. */
    static void tap(RecyclerView rv, int index) {
        View row = rv.getChildAt(index);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at the row's centre, which a GestureDetector reads as a
        // single tap; index counts on-screen children, not adapter positions.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
