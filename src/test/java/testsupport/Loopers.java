package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** Wait for work that another thread posts to the (paused) main looper. */
public final class Loopers {
    private Loopers() {}

    public static void idleMainUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idle();   // run whatever was posted so far
            return done.getAsBoolean();
        }, timeoutMs);
    }

    /** Waits, without running the main looper, until done holds. */
    public static void waitUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out after " + timeoutMs + " ms");
            Thread.sleep(10);                          // real time for the worker thread
        }
    }

    /** Keeps running the main looper for that long, so that answers already on their way arrive. */
    public static void idleMainFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        idleMainUntil(() -> System.currentTimeMillis() > end, ms + 1000);
    }
}
