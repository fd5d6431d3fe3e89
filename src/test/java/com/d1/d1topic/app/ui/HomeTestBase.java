package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.d1.d1topic.AppTest;
import com.d1.d1topic.R;
import com.d1.d1topic.widget.PullToRefreshListViewWithHeader;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/** Shared steps of the home area's tests: seed rows, follow the app's starts. */
abstract class HomeTestBase extends AppTest {

    /** Empties a seeded table, so a test sees only the rows it adds. */
    void clear(String table) {
        server.table(table).clear();
    }

    static JSONObject row(String... kv) {
        JSONObject row = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            row.put(kv[i], kv[i + 1]);
        }
        return row;
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity the given one started last, checked to be cls, then started. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static ListView list(Activity a) {
        return ((PullToRefreshListViewWithHeader) a.findViewById(R.id.lv_refresh)).getRefreshableView();
    }

    static Intent picked(File file) {
        ArrayList<MediaItem> items = new ArrayList<MediaItem>();
        items.add(new MediaItem(Uri.fromFile(file)));
        return new Intent().putParcelableArrayListExtra(MediaPickerActivity.EXTRA_MEDIA_SELECTED, items);
    }

    static File png(String name) throws Exception {
        File f = File.createTempFile(name, ".png");
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        return f;
    }

    /** The list of a MyRefreshFragment screen (the inner ListView of its pull-to-refresh list). */
    static ListView fragmentList(Activity a) {
        return (ListView) a.findViewById(android.R.id.list);
    }
}
