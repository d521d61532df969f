package testing;

import android.os.Looper;

import java.util.concurrent.Callable;

import server.GatewayServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement server for a test and waits for the app's background answers. */
public final class TestServer {

    private TestServer() {
    }

    public static GatewayServer start() throws Exception {
        return GatewayServer.start();
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 20 s");
            }
            Thread.sleep(20);
        }
    }
}
