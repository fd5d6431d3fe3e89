/*
 * Checks CustomAsyncHttpClient and HttpRequest against the server the test base provides,
 * recording each handler callback as a string in events so that order and outcome can be asserted.
 * A POST sends its params as one JSON object, and an answer that is not the JSON envelope goes to
 * onFailure with the raw body. A POST without params does not reuse an earlier body, and two
 * overlapping requests each dismiss their own loading dialog. The subscription calls send the user
 * and the page.
 */
package com.lanrolix.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.d1.d1topic.AppTest;
import com.d1.d1topic.http.HttpRequest;
import com.d1.d1topic.http.Urls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The HTTP plumbing against the stub server: the JSON POST body, the params of a request, the loading dialogs,
 * and an answer that is no envelope.
 */
public class CustomAsyncHttpClientTest extends AppTest {

    /**
     * JUnit builds a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Holds the last envelope passed to onSuccess.
     */
    private ResponeModel answer;

    private final CustomAsyncResponehandler handler = new CustomAsyncResponehandler() {
        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onSuccess(ResponeModel baseModel) {
            answer = baseModel;
            events.add("success");
        }

        @Override
        public void onFailure(Throwable error, String content) {
            events.add("failure:" + content);
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    };

    private CustomAsyncHttpClient client() {
        // The client takes a live Activity; the loading dialogs checked below are shown for it.
        return new CustomAsyncHttpClient(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * keyValues is read in pairs of key and value, so ("a", "1", "b", "2") puts a=1 and b=2; with
     * no arguments no RequestParams is set at all, which is how the no-params case is built.
     */
    private static RequestModel request(String url, String... keyValues) {
        RequestModel model = new RequestModel();
        model.setUrl(url);
        if (keyValues.length > 0) {
            RequestParams params = new RequestParams();
            for (int i = 0; i < keyValues.length; i += 2) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
            model.setParams(params);
        }
        return model;
    }

    @Test
    public void postSendsParamsAsOneJsonObject() {
        // The route echoes the request's params back as result data.
        server.route("/test/echo", r -> r.params);
        RequestModel model = request(Urls.HEAD_URL + "/test/echo", "loginName", "13800000001");
        // pageNo is put as an int so the test can check it stays a number in the JSON body: 2, not
        // "2".
        model.getParams().put("pageNo", 2);
        client().post(model, handler);
        waitUntil(() -> events.contains("finish"));

        JSONObject body = JSON.parseObject(answer.getResultData());
        assertEquals("13800000001", body.get("loginName"));
        assertEquals(2, body.get("pageNo"));
        // The echoed data arrives in resultData as a JSON string, and resultObject stays null.
        assertNull(answer.getResultObject());
    }

    @Test
    public void bodyThatIsNoEnvelopeIsAFailure() {
        server.rawRoute("/test/page", r -> new StubServer.Raw("text/html", "<html></html>".getBytes(StandardCharsets.UTF_8)));
        client().get(request(Urls.HEAD_URL + "/test/page"), handler);
        waitUntil(() -> events.contains("finish"));
        // The whole sequence is checked: start, then a failure whose content is the raw HTML body,
        // then finish, with no success.
        assertEquals("[start, failure:<html></html>, finish]", events.toString());
    }

    @Test
    public void postWithoutParamsSendsNoBodyOfAnEarlierPost() {
        server.route("/test/echo", r -> r.params);
        CustomAsyncHttpClient client = client();
        client.post(request(Urls.HEAD_URL + "/test/echo", "loginName", "13800000001"), handler);
        waitUntil(() -> events.contains("finish"));
        // Clearing events lets the second wait see only the second request's finish.
        events.clear();
        client.post(request(Urls.HEAD_URL + "/test/echo"), handler);
        waitUntil(() -> events.contains("finish"));
        // The second POST carried no params, so the echo is an empty object and not the first
        // request's loginName.
        assertEquals("{}", answer.getResultData());
    }

    @Test
    public void overlappingRequestsEachCloseTheirDialog() {
        server.route("/test/slow", r -> {
            // Each answer takes 300 ms, so the two requests overlap.
            Thread.sleep(300);
            return null;
        });
        CustomAsyncHttpClient client = client();
        client.post(request(Urls.HEAD_URL + "/test/slow"), handler);
        client.post(request(Urls.HEAD_URL + "/test/slow"), handler);
        // The last index of finish exceeds the first only once finish has been recorded twice,
        // that is, after both requests ended.
        waitUntil(() -> events.lastIndexOf("finish") > events.indexOf("finish"));
        // One loading dialog was shown per request, and each of the two is closed.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    // User 1 subscribed to company 2, which has more than two news.
    @Test
    public void subscriptionRequestsSendTheUserAndThePage() {
        HttpRequest http = HttpRequest.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        http.getSubscListLive("1", "2", "1", handler);
        waitUntil(() -> events.contains("finish"));
        // Only two items come back although company "2" has more news, so the server applied the
        // paging the request sent.
        assertEquals(2, JSON.parseArray(answer.getResultData()).size());

        events.clear();
        http.getSubsc("1", handler);
        waitUntil(() -> events.contains("finish"));
        // Among user "1"'s subscriptions, the entry for company "2" must carry isSubscribed "2".
        JSONObject company = (JSONObject) JSON.parseArray(answer.getResultData()).stream()
                .filter(c -> "2".equals(((JSONObject) c).getString("companyUserId"))).findFirst().get();
        assertEquals("2", company.getString("isSubscribed"));
    }
}
