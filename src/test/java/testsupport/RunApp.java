/*
 * Runs as one test that starts either the launcher activity or the one named by -Dactivity. It
 * keeps running the main looper in real time for -Dwait milliseconds, prints the text of every
 * shown TextView in the window's view tree, and can write a PNG of that tree.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Starts" the app under Robolectric:
 *   mvn -B -q test -Dtest=RunApp [-Dactivity=sn.telecom.excafstreaming.MainActivity] [-Dwait=3000] [-Dscreenshot=shot.png]
 * The device is on Wi-Fi. -Dwait (default 3000) keeps running the main looper for that many ms, so that the
 * REST callbacks posted by Retrofit's worker threads arrive before the screen is printed.
 * Excluded from the normal test run (surefire excludes); -Dtest overrides that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        Network.wifi();
        Context ctx = RuntimeEnvironment.getApplication();
        // An empty value, the default, means the manifest's launcher activity is used.
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            if (intent == null) throw new AssertionError("no LAUNCHER activity in the manifest; pass -Dactivity=");
            name = intent.getComponent().getClassName();
        } else {
            // A leading dot is relative to the app package, so ".MainActivity" becomes the package
            // name followed by ".MainActivity".
            if (name.startsWith(".")) name = ctx.getPackageName() + name;
            intent = new Intent().setClassName(ctx, name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        long until = System.currentTimeMillis() + Long.getLong("wait", 3000L);
        // The do-while runs the looper at least once, even when -Dwait is 0, and the 10 ms sleep
        // gives the worker threads real time to post their answers.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < until);

        View root = a.getWindow().getDecorView();
        System.out.println("== " + name + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        print(root);

        String shot = System.getProperty("screenshot", "");
        if (!shot.isEmpty()) {
            // The bitmap takes the decor view's size, and createBitmap throws if that width or
            // height is zero.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (OutputStream out = new FileOutputStream(shot)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + shot);
        }
    }

    /**
     * Walks the tree depth first; a view that is not shown is skipped together with its whole
     * subtree.
     */
    private static void print(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // TextViews with null or empty text print nothing.
            if (t != null && t.length() > 0) System.out.println(v.getClass().getSimpleName() + ": " + t);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
        }
    }
}
