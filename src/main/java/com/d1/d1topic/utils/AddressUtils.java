/*
 * Loads a province-to-city list from an asset file on a background thread started by the
 * constructor. It fills two parallel lists, where entry i of cities holds the cities of province
 * i. When loading ends, whether or not it failed, the handler receives an empty message with what
 * 1. The getters share load's lock, but one called before the thread takes that lock sees empty
 * lists, so callers should wait for the message.
 */
package com.d1.d1topic.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市数据：在后台读取assets中的省市文件（每行"省份:城市,城市,..."），读完后向handler发送what=1
 */
public class AddressUtils {

    public static final String DEFAULT_FILE = "address.txt";

    private final List<String> provinces = new ArrayList<String>();
    private final List<List<String>> cities = new ArrayList<List<String>>();

    /**
     * @param fileName assets中的省市文件，为空时用DEFAULT_FILE
     */
    public AddressUtils(final Context context, String fileName, final Handler handler) {
        // A null or empty name falls back to DEFAULT_FILE.
        final String file = TextUtils.isEmpty(fileName) ? DEFAULT_FILE : fileName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                load(context, file);
                // Sent after load returns even when the file is missing or unreadable, so the
                // receiver can tell success only by checking the lists.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    private synchronized void load(Context context, String file) {
        try {
            // Decoded as UTF-8, so the Chinese names read the same whatever the device's default
            // charset is.
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    int colon = line.indexOf(':');
                    // Skips lines starting with # and lines with no colon or an empty name before
                    // it, which includes blank lines.
                    if (line.startsWith("#") || colon <= 0) {
                        continue;
                    }
                    provinces.add(line.substring(0, colon));
                    List<String> list = new ArrayList<String>();
                    // For example, "P:x, y,z" gives province "P" and cities x, y and z. "P:" gives
                    // one empty city, because splitting an empty string yields one empty item.
                    for (String city : line.substring(colon + 1).split(",")) {
                        list.add(city.trim());
                    }
                    cities.add(list);
                }
            } finally {
                // The finally block closes the reader even when a read fails partway; lines read
                // before the failure stay in the lists.
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized List<String> getProvince() {
        // Returns the live list, not a copy, so changes made by the caller affect later calls.
        return provinces;
    }

    public synchronized List<String> getCity(int provinceIndex) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size - 1 of the province
        // list.
        return cities.get(provinceIndex);
    }
}
