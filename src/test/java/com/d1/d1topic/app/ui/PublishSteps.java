package com.d1.d1topic.app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.d1.d1topic.AppTest;
import com.d1.d1topic.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/** Steps the publish tests share: form input, a picker result. */
final class PublishSteps {

    private PublishSteps() {
    }

    /** A small file standing for a picture or video on the device. */
    static File file(String name) throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "publish-test");
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(("content of " + name).getBytes("UTF-8"));
        out.close();
        return file;
    }

    /** Taps the button that opens the media picker and answers it with one file. */
    static void pick(Activity activity, int button, File file) {
        activity.findViewById(button).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        ArrayList<MediaItem> items = new ArrayList<MediaItem>();
        items.add(new MediaItem(Uri.fromFile(file)));
        Intent data = new Intent().putParcelableArrayListExtra(MediaPickerActivity.EXTRA_MEDIA_SELECTED, items);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
    }

    /** Fills title, author and content; the summary is left for the app to fill. */
    static void fill(Activity activity, String title) {
        AppTest.type(activity, R.id.et_title, title);
        AppTest.type(activity, R.id.et_author, "华东机械");
        AppTest.type(activity, R.id.et_content, "新一代数控机床今日发布，加工精度提升一倍，能耗下降三成。");
    }
}
