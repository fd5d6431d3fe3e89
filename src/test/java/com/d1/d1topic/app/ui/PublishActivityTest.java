/*
 * Exercises PublishActivity as user 2. open waits for the type spinner's five entries, choose
 * picks a type and a sub-type, and PublishSteps fills the form and picks files. The tests publish
 * news with a cover, a picture and a video and read the stored row back from the server. They also
 * refuse a blank title or blank content, refuse a video over three minutes, and follow the preview
 * into AdvertDetailActivity to check the form it posts. The Before and After pair turns the real
 * spinner selection on for each test and clears it afterwards.
 */
package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.d1.d1topic.AppTest;
import com.d1.d1topic.R;
import com.d1.d1topic.http.Urls;
import com.d1.d1topic.widget.CusSpinner;
import com.d1.d1topic.widget.MyGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

public class PublishActivityTest extends AppTest {

    // Robolectric's spinner otherwise calls the listener at once on setSelection and again at layout;
    // the app expects one call, as on a device
    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private PublishActivity open() {
        login("2");
        final PublishActivity activity = Robolectric.buildActivity(PublishActivity.class).setup().get();
        final CusSpinner spinner = activity.findViewById(R.id.sp_platform);
        // The tests select types by index, so they wait until all five types are in the spinner.
        waitUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 5);
        return activity;
    }

    /** Chooses a type in the spinner and a sub-type in the grid. */
    private void choose(PublishActivity activity, int type, int subType) {
        // the first type (头条) has been answered: its empty sub-type list is in
        waitUntil(() -> " ".equals(activity.publishNewsModel.getNewsSubType()));
        ((CusSpinner) activity.findViewById(R.id.sp_platform)).setSelection(type);
        final MyGridView grid = activity.findViewById(R.id.lv_platform_expand);
        // A sub-type position can only be clicked once the grid holds more cells than that
        // position, e.g. position 5 needs six cells.
        waitUntil(() -> grid.getAdapter().getCount() > subType);
        grid.performItemClick(null, subType, subType);
    }

    // Publishing news: type and sub-type, the form, cover, picture and video uploaded, then published.
    @Test
    public void publishesNewsWithCoverPictureAndVideoUnderTheChosenSubType() throws Exception {
        PublishActivity activity = open();
        choose(activity, 1, 5); // 城市 / 上海市 (the cities' sub-types come grouped by pinyin initial)
        assertEquals("上海市", ((TextView) activity.findViewById(R.id.tv_select2)).getText().toString());
        PublishSteps.fill(activity, "数控机床新品发布");
        PublishSteps.pick(activity, R.id.tv_cover, PublishSteps.file("cover.png"));
        PublishSteps.pick(activity, R.id.tv_upload_pic, PublishSteps.file("pic.png"));
        File video = PublishSteps.file("clip.mp4");
        // The shadow retriever reports this file's duration as 90000 ms, or 90 seconds, which is
        // under the three-minute limit.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "90000");
        PublishSteps.pick(activity, R.id.tv_upload_vedio, video);

        activity.findViewById(R.id.tv_publish).performClick();
        // The toast and the stored row are checked only once the activity is finishing.
        waitUntil(activity::isFinishing);

        assertEquals("发布新闻成功", lastToast());
        JSONObject news = server.first("news", "title", "数控机床新品发布");
        assertEquals("城市", news.getString("newsType"));
        assertEquals("上海市", news.getString("city"));
        assertEquals("2", news.getString("companyUserId"));
        // The cover is stored under /upload/ with a numeric prefix before its file name. The
        // picture enters the content as an img tag on HEAD_URL, and the video appears by its file
        // name.
        assertTrue(news.getString("img").matches("/upload/\\d+_cover.png"));
        assertTrue(news.getString("content").contains("<img src=\"" + Urls.HEAD_URL + "/upload/"));
        assertTrue(news.getString("content").contains("_clip.mp4"));
    }

    @Test
    public void refusesNewsWithoutTitleOrContent() {
        PublishActivity activity = open();
        int before = server.table("news").size();
        PublishSteps.fill(activity, "");
        activity.findViewById(R.id.tv_publish).performClick();
        assertEquals("请检查发布的新闻信息", lastToast());

        PublishSteps.fill(activity, "有标题");
        // Content of two spaces counts as blank, so the same refusal appears.
        type(activity, R.id.et_content, "  ");
        activity.findViewById(R.id.tv_publish).performClick();
        assertEquals("请检查发布的新闻信息", lastToast());
        // Running the main looper's pending work first shows that the screen still did not finish
        // and that no row was added.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(before, server.table("news").size());
    }

    @Test
    public void refusesAVideoLongerThanThreeMinutes() throws Exception {
        PublishActivity activity = open();
        File video = PublishSteps.file("long.mp4");
        // 180001 ms is one millisecond over three minutes (180000 ms), so the pick is refused and
        // the button keeps its default label.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "180001");
        PublishSteps.pick(activity, R.id.tv_upload_vedio, video);
        assertEquals("视频时长超过3分钟", lastToast());
        assertEquals(activity.getString(R.string.publish_upload_video),
                ((TextView) activity.findViewById(R.id.tv_upload_vedio)).getText().toString());
    }

    // Preview: the form goes to the preview screen, which posts it to the server's preview page.
    @Test
    @Config(shadows = AdvertDetailActivityTest.PostRecordingWebView.class)
    public void previewPostsTheFormFromThePreviewScreen() throws Exception {
        // PostRecordingWebView, a shadow from AdvertDetailActivityTest, records the URL and bytes
        // of a post, so the preview screen's request can be compared with the form.
        PublishActivity activity = open();
        PublishSteps.fill(activity, "预览标题");
        PublishSteps.pick(activity, R.id.tv_upload_pic, PublishSteps.file("preview.png"));
        activity.findViewById(R.id.tv_preview).performClick();
        // A one-slot array lets the lambda keep the intent it found while waiting.
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(AdvertDetailActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(Urls.PREVIEW, started[0].getStringExtra("url"));
        assertEquals("预览", started[0].getStringExtra("title"));
        String postData = started[0].getStringExtra("postData");
        // The post body is URL-encoded fields in the order title, maker, content. The maker is
        // 华东机械, and the content starts with the uploaded picture's img tag.
        assertTrue(postData.startsWith("title=" + Uri.encode("预览标题") + "&maker=" + Uri.encode("华东机械")
                + "&content=" + Uri.encode("<img src=\"" + Urls.HEAD_URL + "/upload/")));

        // the preview screen posts that form
        AdvertDetailActivity preview = Robolectric.buildActivity(AdvertDetailActivity.class, started[0]).setup().get();
        AdvertDetailActivityTest.PostRecordingWebView web = Shadow.extract(preview.findViewById(R.id.web_advert));
        assertEquals(Urls.PREVIEW, web.postedUrl);
        // Decoded as UTF-8, the posted bytes must equal the postData extra exactly, so the preview
        // screen sends the form unchanged.
        assertEquals(postData, new String(web.postedData, "UTF-8"));
    }
}
