/*
 * A DiskCache that stores each image as a flat file in d1topic/image on external storage. Each
 * file is named after its URI, with the Urls.HEAD_URL prefix and slash removed and every remaining
 * slash turned into an underscore. Both save methods first ensure the folders exist, then write to
 * the file that get(uri) names. remove, clear and getCacheSize work on the same folder, and close
 * does nothing.
 */
package com.d1.d1topic.widget.imege;

import android.graphics.Bitmap;
import android.os.Environment;

import com.d1.d1topic.http.Urls;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MyDiscCache implements DiskCache {

    /**
     * mkdir creates one level only, so the d1topic folder is made before its image child.
     */
    private void initImageDir() {
        String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/d1topic";
        File file = new File(imagePath);
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        imagePath = imagePath + "/image";
        file = new File(imagePath);
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public File getDirectory() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/d1topic/image";
        return new File(path);
    }

    @Override
    public File get(String uri) {
        String name = getImageName(uri);

        File file = new File(getDirectory() + "/" + name);

        return file;
    }

    private String getImageName(String uri) {
        // String.replace changes every occurrence; e.g. HEAD_URL + "/up/a/b.jpg" becomes
        // "up/a/b.jpg" and then "up_a_b.jpg".
        String name = uri.replace(Urls.HEAD_URL + "/", "");
        name = name.replace("/", "_");
        return name;
    }

    @Override
    public boolean save(String uri, InputStream inputStream, IoUtils.CopyListener copyListener) throws IOException {
        initImageDir();
        File file = get(uri);
        // Creates the file or truncates an existing one, so saving the same URI again overwrites
        // it.
        FileOutputStream fileOutputStream = new FileOutputStream(file);

        int buffer_size = 1024 * 100;
        byte[] buffer = new byte[buffer_size];
        int len;
        try {
            // Copies in chunks of up to 100 KB until read returns -1 or 0; the finally block
            // closes both streams, including the caller's input stream, even when copying throws.
            while ((len = inputStream.read(buffer, 0, buffer_size)) > 0) {
                fileOutputStream.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
            fileOutputStream.close();
        }
        // Returns true whenever it gets this far; failures surface only as IOException.
        return true;
    }

    @Override
    public boolean save(String uri, Bitmap bitmap) throws IOException {
        initImageDir();
        File file = get(uri);
        FileOutputStream outputStream = new FileOutputStream(file);
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        outputStream.close();
        return true;
    }

    @Override
    public boolean remove(String uri) {
        File file = get(uri);
        if (file.exists()) {
            // The result of delete is ignored; true is returned whether or not a file existed or
            // was removed.
            file.delete();
        }
        return true;
    }

    @Override
    public void close() {

    }

    @Override
    public void clear() {
        File folder = getDirectory();
        File[] files = folder.listFiles();
        // listFiles() returns null when the directory does not exist
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
    }

    public int getCacheSize() {
        int size = 0;
        File folder = getDirectory();
        File[] files = folder.listFiles();
        if (files == null) {
            return size;
        }
        for (int i = 0; i < files.length; i++) {
            // Sums the byte lengths of the folder's direct entries; the int total overflows once
            // it exceeds Integer.MAX_VALUE bytes.
            size = (int) (size + files[i].length());
        }
        return size;
    }
}
