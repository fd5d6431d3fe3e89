package com.lanrolix.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.d1.d1topic.AppTest;
import com.d1.d1topic.http.HttpRequest;
import com.d1.d1topic.http.Urls;
import com.d1.d1topic.model.IntroModel;
import com.d1.d1topic.model.UploadModel;
import com.d1.d1topic.model.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The HTTP plumbing against the stub server: JSON POST body, the envelope's two paths, resultObject, upload. */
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

    private static RequestModel request(String url, Class<?> cls, String... keyValues) {
        RequestModel model = new RequestModel();
        model.setUrl(url);
        model.setCls(cls);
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
        RequestModel model = request(Urls.HEAD_URL + "/test/echo", null, "loginName", "13800000001");
        model.getParams().put("pageNo", 2);
        client().post(model, handler);
        waitUntil(() -> events.contains("finish"));

        JSONObject body = JSON.parseObject(answer.getResultData());
        assertEquals("13800000001", body.get("loginName"));
        assertEquals(2, body.get("pageNo"));
        assertNull(answer.getResultObject());
    }

    @Test
    public void envelopeSuccessGivesObjectOrListAndFailureGivesMessage() {
        CustomAsyncHttpClient client = client();
        client.post(request(Urls.LOGIN, UserModel.class,
                "loginName", "13800000001", "password", "e10adc3949ba59abbe56e057f20f883e"), handler);
        waitUntil(() -> events.contains("finish"));
        assertEquals("[start, success, finish]", events.toString());
        assertEquals("1", ((UserModel) answer.getResultObject()).getId());

        events.clear();
        client.get(request(Urls.INTRO, IntroModel.class), handler);
        waitUntil(() -> events.contains("finish"));
        List<?> intro = (List<?>) answer.getResultObject();
        assertEquals(server.table("intro").size(), intro.size());
        assertEquals(server.head() + "/upload/intro1.png", ((IntroModel) intro.get(0)).getImg());

        events.clear();
        client.post(request(Urls.LOGIN, UserModel.class,
                "loginName", "13800000001", "password", "bad"), handler);
        waitUntil(() -> events.contains("finish"));
        assertEquals("[start, failure:用户名或密码错误, finish]", events.toString());
        assertTrue(ShadowToast.showedToast("用户名或密码错误"));
    }

    @Test
    public void bodyThatIsNoEnvelopeIsAFailure() {
        server.rawRoute("/test/page", r -> new StubServer.Raw("text/html", "<html></html>".getBytes(StandardCharsets.UTF_8)));
        client().get(request(Urls.HEAD_URL + "/test/page", null), handler);
        waitUntil(() -> events.contains("finish"));
        assertEquals("[start, failure:<html></html>, finish]", events.toString());
    }

    @Test
    public void uploadSendsTheFileAsMultipartPartFile() throws Exception {
        File file = File.createTempFile("photo", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(file.toPath(), bytes);
        HttpRequest.getInstance(Robolectric.buildActivity(Activity.class).setup().get()).uploadFile(file, handler);
        waitUntil(() -> events.contains("finish"));

        String fileUrl = ((UploadModel) answer.getResultObject()).getFileUrl();
        assertArrayEquals(bytes, Files.readAllBytes(new File(server.uploads, new File(fileUrl).getName()).toPath()));
    }
}
