/*
 * Runs each download on its own thread, keyed by URL in the shared threadcache map. onStartCommand
 * adds the entry and starts the thread, and the thread streams the response into a file. The
 * thread then posts back to the main thread, which removes the entry, launches the installer or
 * shows a failure toast, and stops the service once no downloads remain. Entries are added and
 * removed on the main thread, so a second start for a URL still downloading is ignored.
 */
package com.d1.d1topic.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the install package named by the extra "url" to <external storage>/d1topic/download
 * and then offers it to the package installer. One MyThread runs per url; ServiceDownLoad looks in
 * threadcache so that a running download is not started twice.
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";

    /**
     * Static and public, so it is shared across service instances and readable from other classes.
     * The keys are the download URLs exactly as passed in.
     */
    public static Map<String, MyThread> threadcache = Collections.synchronizedMap(new HashMap<String, MyThread>());

    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Bound to the main looper so the finishing work (map removal, toasts, starting the
        // installer, stopSelf) runs on the main thread, not on the download thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra leaves url null, and nothing is started.
        String url = intent == null ? null : intent.getStringExtra("url");
        // A URL already in the map is still downloading, so a repeat request is dropped without a
        // toast.
        if (url != null && !threadcache.containsKey(url)) {
            MyThread thread = new MyThread(url);
            // The entry is added before the thread starts, so a request that arrives right after
            // this one already sees it.
            threadcache.put(url, thread);
            Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();
            thread.start();
        }
        // START_NOT_STICKY means the system does not restart the service if the process is killed,
        // so unfinished downloads are not resumed.
        return START_NOT_STICKY;
    }

    /** The folder the packages are saved in. */
    public static File getDownloadDir() {
        // The result of mkdirs is not checked. If it fails, opening the output file later throws,
        // and the download is reported as failed.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/d1topic/download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public class MyThread extends Thread {
        private final String url;
        private final File file;

        public MyThread(String url) {
            this.url = url;
            // The file name is the URL's last path segment in lower case; for example, a URL
            // ending in /pkg/App-1.apk gives app-1.apk. Two URLs with the same last segment write
            // the same file.
            this.file = new File(getDownloadDir(), url.substring(url.lastIndexOf("/") + 1).toLowerCase());
        }

        @Override
        public void run() {
            boolean ok = false;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Allows 15 s to connect and 30 s for each read; a longer stall throws, and the
                // download counts as failed.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                // Any status other than 200 leaves ok false, so the failure toast is shown and no
                // file is opened.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = connection.getInputStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    // Copies in 8 KB chunks until read returns -1; with a non-empty buffer, read
                    // never returns 0, so the loop ends only at the end of the stream.
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    in.close();
                    // Set only after both streams close without error, so a copy interrupted
                    // partway counts as a failure.
                    ok = true;
                }
                connection.disconnect();
            } catch (Exception e) {
                // Every exception, including timeouts and I/O errors, is logged and leads to the
                // failure toast instead of ending the thread with an uncaught error.
                Log.e(TAG, "download " + url, e);
            }
            // Copied to a final local because the anonymous Runnable below can only capture
            // effectively final values.
            final boolean success = ok;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Removed first, so a later request for the same URL can start again; this
                    // runs on the main thread, the same thread that adds entries.
                    threadcache.remove(url);
                    if (success) {
                        install(file);
                    } else {
                        Toast.makeText(DownloadService.this, "下载失败", Toast.LENGTH_SHORT).show();
                    }
                    // The service stops only when the last download finishes; any other download
                    // still running keeps it alive.
                    if (threadcache.isEmpty()) {
                        stopSelf();
                    }
                }
            });
        }
    }

    /** Hands the downloaded package to the installer (through the app's FileProvider from Android 7 on). */
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because the activity is started from a Service context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
