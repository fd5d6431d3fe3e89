/*
 * getLastLocation picks the newest fix among the enabled providers. init reverse-geocodes that fix
 * on a new background thread and posts the city back through mainHandler, which is bound to the
 * main looper. Callers share the single instance from getInstence(), and its one Geocoder is
 * reused for every lookup.
 */
package com.d1.d1topic.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.d1.d1topic.app.AppContext;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位当前城市：取设备最近一次的位置（LocationManager），用 Geocoder 查出城市名，
 * 在主线程回调 GetCityListener。没有位置或查不到城市时不回调。
 */
public class GooleMapUtils {

    public interface GetCityListener {
        /**
         * @param cityName 城市名，如 "深圳市"
         * @param cityCode 该地址的邮政编码，可能为 null
         */
        void onMapListener(String cityName, String cityCode);
    }

    private static GooleMapUtils instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Geocoder geocoder;

    private GooleMapUtils() {
        // Locale.CHINA asks the geocoder for Chinese place names, such as "深圳市".
        geocoder = new Geocoder(AppContext.getApplication(), Locale.CHINA);
    }

    public static synchronized GooleMapUtils getInstence() {
        if (instance == null) {
            instance = new GooleMapUtils();
        }
        return instance;
    }

    /**
     * Each call starts its own thread, so calls that overlap run separate lookups that finish
     * independently.
     */
    public void init(final GetCityListener listener) {
        final Location location = getLastLocation(AppContext.getApplication());
        if (location == null) {
            return;
        }
        // Geocoder 会走网络，放到后台线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> addresses;
                try {
                    addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (IOException e) {
                    return;
                }
                // Only one address is requested, and it is dropped when it has no locality,
                // because the city name is what the listener needs.
                if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
                    return;
                }
                final Address address = addresses.get(0);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMapListener(address.getLocality(), address.getPostalCode());
                    }
                });
            }
        }).start();
    }

    /** 各个已打开的定位方式中最新的一次位置，没有或无权限时为 null */
    private Location getLastLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            // getProviders(true) lists only enabled providers. The loop keeps the non-null fix
            // with the largest getTime(), so a network fix from a minute ago beats a GPS fix from
            // an hour ago.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the search gives null, the same as having no fix at all.
            return null;
        }
        return last;
    }
}
