package sn.telecom.excafstreaming;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import sn.telecom.excafstreaming.db.helper.DbHelper;
import sn.telecom.excafstreaming.db.helper.Helperchannel;
import testsupport.JsonServer;
import testsupport.Loopers;

/** Test data and gestures for the Excaf tests. */
final class Excaf {
    private Excaf() {}

    static final String[] LABELS = {"RTS Test", "Info Test", "Culture Test"};

    /** The stand-in API with three channels, three programmes and a Monday of three shows. */
    static JsonServer server() throws Exception {
        JsonServer s = new JsonServer("excaf.api");
        String logo = s.url() + "/logo.png";
        StringBuilder chaines = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            chaines.append(i > 0 ? "," : "").append("{\"label\":\"").append(LABELS[i]).append("\",\"link\":\"")
                    .append(link(s, i)).append("\",\"logo\":\"").append(logo).append("\"}");
        }
        s.put("/chaines", "{\"_embedded\":{\"chaines\":[" + chaines + "]}}");
        s.put("/program", "{\"_embedded\":{\"program\":["
                + program("Le Journal", "Awa Ndiaye", "20:00", "20:30", logo) + ","
                + program("Le Débat", "Moussa Diop", "21:00", "22:00", logo) + ","
                + program("La Musique", "Fatou Sarr", "22:00", "23:00", logo) + "]}}");
        s.put("/lundi", lundi("La Matinale", "Midi Infos", "Cinéma du lundi"));
        // Robolectric keeps static fields between tests: the database helpers would keep the last test's files
        for (Class<?> c : new Class<?>[] {Helperchannel.class, DbHelper.class}) {
            Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        return s;
    }

    static String link(JsonServer s, int i) {
        return s.url() + "/live/" + i + ".m3u8";
    }

    static String lundi(String... titles) {
        StringBuilder b = new StringBuilder("{\"_embedded\":{\"lundi\":[");
        for (int i = 0; i < titles.length; i++) {
            b.append(i > 0 ? "," : "").append("{\"titre\":\"").append(titles[i])
                    .append("\",\"heuredebut\":\"0").append(i + 7).append(":00\",\"heurefin\":\"0").append(i + 8)
                    .append(":00\",\"chaine\":\"RTS Test\",\"logo\":\"\"}");
        }
        return b.append("]}}").toString();
    }

    private static String program(String titre, String presentateur, String heure, String fin, String logo) {
        return "{\"titre\":\"" + titre + "\",\"description\":\"Description de " + titre + "\",\"heure\":\"" + heure
                + "\",\"heurefin\":\"" + fin + "\",\"duree\":\"30\",\"code\":\"C\",\"logo\":\"" + logo
                + "\",\"presentateur\":\"" + presentateur + "\",\"chaine\":\"" + logo + "\",\"status\":\"1\"}";
    }

    /** Starts the main screen and waits for its two lists from the server. */
    static MainActivity start() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Loopers.idleMainUntil(() -> a.Chaines != null && a.programList != null, 5000);
        return a;
    }

    /** Waits until the server has had n requests for that path, then lets their answers arrive. */
    static void served(JsonServer s, String path, int n) throws Exception {
        Loopers.idleMainUntil(() -> s.hits.getOrDefault(path, 0) >= n, 5000);
        Loopers.idleMainFor(500);
    }

    /**
     * Waits, without running the main looper, until a failed fetch of each of these pages waits on it, then lets
     * them and the other answers arrive: pages whose failures come together each add their own error screen.
     */
    static void failedTogether(Class<?>... pages) throws Exception {
        Loopers.waitUntil(() -> failuresQueued(pages), 5000);
        Loopers.idleMainFor(500);
    }

    /** Whether the main looper holds a Retrofit failure callback made in each of these pages. */
    private static boolean failuresQueued(Class<?>[] pages) {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        List<Class<?>> found = new ArrayList<>();
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                Runnable r = m.getCallback();               // Retrofit 1.9 posts a failure as CallbackRunnable$2
                if (r != null && r.getClass().getName().equals("retrofit.CallbackRunnable$2")) {
                    Object callback = ReflectionHelpers.getField(ReflectionHelpers.getField(r, "this$0"), "callback");
                    found.add(callback.getClass().getEnclosingClass());
                }
            }
        }
        return found.containsAll(Arrays.asList(pages));
    }

    static void page(MainActivity a, int n) {
        ((ViewPager) a.findViewById(R.id.pagerExcaf)).setCurrentItem(n);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager's scroll
    }

    /** The list with that id in the page of that class. */
    static RecyclerView list(MainActivity a, Class<?> page, int id) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) return (RecyclerView) f.getView().findViewById(id);
        }
        return null;
    }

    /** Waits until that list holds n rows, and returns what each row shows first. */
    static List<String> rows(MainActivity a, Class<?> page, int id, int n) throws Exception {
        Loopers.idleMainUntil(() -> {
            RecyclerView rv = list(a, page, id);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == n;
        }, 5000);
        return rows(list(a, page, id));
    }

    static List<String> rows(RecyclerView rv) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(texts(holder.itemView).get(0));
        }
        return texts;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The error screens in containerMain, the top one last. */
    static List<Fragment> errors(MainActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> out = new ArrayList<>();
        List<Fragment> all = a.getSupportFragmentManager().getFragments();
        if (all != null) {
            for (Fragment f : all) {
                if (f != null && f.isAdded() && "error".equals(f.getTag())) out.add(f);
            }
        }
        return out;
    }

    /** A finger down and up at the middle of the child, in its parent's coordinates. */
    static void tap(ViewGroup parent, View child) {
        gesture(parent, child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f, 0, 0);
    }

    /** A fast move of (dx, dy) from the middle of v. */
    static void swipe(View v, float dx, float dy) {
        gesture(v, v.getWidth() / 2f, v.getHeight() / 2f, dx, dy);
    }

    private static void gesture(View v, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            if (dx != 0 || dy != 0) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
            }
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // past the double-tap timeout, so that the next tap is a tap again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
