package com.lanrolix.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.d1.d1topic.AppTest;
import com.d1.d1topic.http.Urls;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The HTTP plumbing against the stub server: the JSON POST body, and an answer that is no envelope. */
public class CustomAsyncHttpClientTest extends AppTest {

    private final List<String> events = new ArrayList<String>();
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
        return new CustomAsyncHttpClient(Robolectric.buildActivity(Activity.class).setup().get());
    }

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
        server.route("/test/echo", r -> r.params);
        RequestModel model = request(Urls.HEAD_URL + "/test/echo", "loginName", "13800000001");
        model.getParams().put("pageNo", 2);
        client().post(model, handler);
        waitUntil(() -> events.contains("finish"));

        JSONObject body = JSON.parseObject(answer.getResultData());
        assertEquals("13800000001", body.get("loginName"));
        assertEquals(2, body.get("pageNo"));
        assertNull(answer.getResultObject());
    }

    @Test
    public void bodyThatIsNoEnvelopeIsAFailure() {
        server.rawRoute("/test/page", r -> new StubServer.Raw("text/html", "<html></html>".getBytes(StandardCharsets.UTF_8)));
        client().get(request(Urls.HEAD_URL + "/test/page"), handler);
        waitUntil(() -> events.contains("finish"));
        assertEquals("[start, failure:<html></html>, finish]", events.toString());
    }
}
