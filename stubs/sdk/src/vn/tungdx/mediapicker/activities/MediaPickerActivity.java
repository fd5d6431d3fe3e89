/*
 * Stand-in for the media picker library's screen (vn.tungdx.mediapicker.activities.MediaPickerActivity):
 * the device's picker. It lists the image files (photos) or video files of the device's Pictures, DCIM and
 * Movies folders, newest first, as the options allow. With one item allowed a tap returns it at once; with
 * several allowed taps mark items and the button at the top returns the marked ones in the order tapped
 * (a second tap unmarks an item). The result is
 * RESULT_OK with EXTRA_MEDIA_SELECTED, an ArrayList<MediaItem> of file: uris; back gives RESULT_CANCELED.
 */
package vn.tungdx.mediapicker.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;

public class MediaPickerActivity extends Activity {

    public static final String EXTRA_MEDIA_OPTIONS = "extra_media_options";
    public static final String EXTRA_MEDIA_SELECTED = "extra_media_selected";

    private static final String[] PHOTO_TYPES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    private static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov"};

    private final List<File> files = new ArrayList<File>();
    /** The marked positions, in the order tapped. */
    private final List<Integer> marked = new ArrayList<Integer>();
    private ListView listView;

    public static void open(Activity activity, int requestCode, MediaOptions options) {
        Intent intent = new Intent(activity, MediaPickerActivity.class);
        intent.putExtra(EXTRA_MEDIA_OPTIONS, options);
        activity.startActivityForResult(intent, requestCode);
    }

    public static ArrayList<MediaItem> getMediaItemSelected(Intent data) {
        return data == null ? null : data.<MediaItem>getParcelableArrayListExtra(EXTRA_MEDIA_SELECTED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaOptions options = (MediaOptions) getIntent().getSerializableExtra(EXTRA_MEDIA_OPTIONS);
        String[] folders = {Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES};
        for (String folder : folders) {
            collect(Environment.getExternalStoragePublicDirectory(folder), options);
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> names = new ArrayList<String>();
        for (File f : files) {
            names.add(f.getName());
        }

        final boolean multi = options.canSelectMultiPhoto;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("确定");
        done.setVisibility(multi ? View.VISIBLE : View.GONE);
        listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this,
                multi ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, names));
        listView.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!multi) {
                    ArrayList<MediaItem> one = new ArrayList<MediaItem>();
                    one.add(item(position));
                    finishWith(one);
                } else if (listView.isItemChecked(position)) {
                    marked.add(position);
                } else {
                    marked.remove(Integer.valueOf(position));
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MediaItem> picked = new ArrayList<MediaItem>();
                for (int position : marked) {
                    picked.add(item(position));
                }
                finishWith(picked);
            }
        });
    }

    private void collect(File dir, MediaOptions options) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                collect(f, options);
            } else if (options.canSelectPhoto && endsWith(f, PHOTO_TYPES) && !files.contains(f)) {
                files.add(f);
            } else if (options.canSelectVideo && endsWith(f, VIDEO_TYPES) && !files.contains(f)) {
                files.add(f);
            }
        }
    }

    private static boolean endsWith(File f, String[] suffixes) {
        String name = f.getName().toLowerCase();
        for (String s : suffixes) {
            if (name.endsWith(s)) {
                return true;
            }
        }
        return false;
    }

    private MediaItem item(int position) {
        return new MediaItem(Uri.fromFile(files.get(position)));
    }

    private void finishWith(ArrayList<MediaItem> selected) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_MEDIA_SELECTED, selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
