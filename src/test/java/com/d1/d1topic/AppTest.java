package com.d1.d1topic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.d1.d1topic.http.Urls;
import com.d1.d1topic.utils.LoginShared;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: a fresh stub server (data from stubs/server/data) for each test on the port of
 * the d1.server setting (Urls.HEAD_URL), and waiting for the HTTP callbacks on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        if (System.getProperty("d1.test.port") == null) {
            // Test runs side by side on one machine would all want the same port: each test JVM takes a free
            // one of its own and points d1.server (which Urls reads) at it before the app first reads Urls.
            ServerSocket probe = new ServerSocket(0);
            System.setProperty("d1.test.port", String.valueOf(probe.getLocalPort()));
            probe.close();
            System.setProperty("d1.server", "http://127.0.0.1:" + System.getProperty("d1.test.port"));
        }
        server = new StubServer(StubServer.portOf(Urls.HEAD_URL), new File("stubs/server/data")).start();
        // LoginShared keeps the first test's preferences in static fields; each test starts without them.
        Field instance = LoginShared.class.getDeclaredField("mPreferenceUtils");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Runs the main looper until cond holds; fails after 30 s (a first request in a test JVM on a busy
     * machine was seen to take over 10 s).
     */
    protected static void waitUntil(BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met within 30 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the latest toast, or null. */
    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
