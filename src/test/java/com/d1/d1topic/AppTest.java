package com.d1.d1topic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.http.Urls;
import com.d1.d1topic.model.UserModel;
import com.d1.d1topic.utils.LoginShared;
import com.lanrolix.http.utils.JsonUtil;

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
 * the d1.server setting (Urls.HEAD_URL), waiting for the HTTP callbacks on the main looper, and the steps
 * many tests share.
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

    /** Puts the server's users row of id into the app as the logged-in user. */
    protected void login(String id) {
        AppContext.getApplication().setUserModel(
                JsonUtil.convertJsonToObject(server.first("users", "id", id).toJSONString(), UserModel.class));
    }

    /** Adds a news row of company 2 to the server, dated now; returns it for the fields a test sets. */
    protected JSONObject addNews(String newsId, String title, String newsType) {
        JSONObject n = new JSONObject();
        n.put("newsId", newsId);
        n.put("title", title);
        n.put("img", "");
        n.put("content", "");
        n.put("link", "");
        n.put("newsType", newsType);
        n.put("newsSubType", "");
        n.put("city", "");
        n.put("companyUserId", "2");
        n.put("createDate", String.valueOf(System.currentTimeMillis()));
        n.put("url", "");
        server.table("news").add(n);
        return n;
    }

    /** Adds count companies to the server's users; returns how many companies it has then. */
    protected int addCompanies(int count) {
        for (int i = 0; i < count; i++) {
            JSONObject company = new JSONObject();
            company.put("id", "t" + i);
            company.put("userType", "1");
            company.put("companyName", "测试企业" + i);
            server.table("users").add(company);
        }
        return server.find("users", "userType", "1").size();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
