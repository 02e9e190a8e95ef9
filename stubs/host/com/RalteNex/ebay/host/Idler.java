// Host helper (not part of the app), for the host runner and the tests under Robolectric: runs the main
// looper while real background threads (OkHttp, RxJava schedulers, coroutines) finish their work and post
// its results to the main thread.
package com.RalteNex.ebay.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import org.robolectric.shadows.ShadowLooper;

public final class Idler {
    private static final long STEP_MS = 50;
    private static final long MAX_SETTLE_MS = 15_000;
    private static final String[] WORKERS = {"OkHttp", "RxCached", "RxComputation", "RxNewThread", "RxSingle", "DefaultDispatcher", "XUpdate"};

    private Idler() {
    }

    /** Idles the main looper until no worker thread is running and nothing is due on the main thread (at most 15 s). */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + MAX_SETTLE_MS;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            main.idle();
            quiet = !workersBusy() && main.isIdle() ? quiet + 1 : 0;
            sleep();
        }
        main.idle();
    }

    /** Lets N seconds of virtual time pass on the main looper, in steps, with real time for the workers; then settle(). */
    public static void forSeconds(double seconds) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long ms = Math.round(seconds * 1000); ms > 0; ms -= 100) {
            main.idleFor(Duration.ofMillis(Math.min(100, ms)));
            sleep();
        }
        settle();
    }

    private static boolean workersBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getState() != Thread.State.RUNNABLE) continue;
            for (String w : WORKERS) if (t.getName().startsWith(w)) return true;
        }
        return false;
    }

    private static void sleep() {
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
