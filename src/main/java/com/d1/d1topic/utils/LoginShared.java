/*
 * Singleton store over the "login" SharedPreferences file. It keeps the user model, the current
 * city and the city, interest and subscribe histories as JSON via JsonUtil, plus the mobile
 * number, the password and the sound, vibration, wifi, font and auto-location settings.
 * getInstance creates the instance once and takes a fresh shared editor on every call. Each save
 * method writes one key and commits synchronously. Getters return fixed defaults for keys that
 * were never saved.
 */
package com.d1.d1topic.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.d1.d1topic.model.CityModel;
import com.d1.d1topic.model.UserModel;
import com.lanrolix.http.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginShared {
    private static final String LOGIN = "login";
    private static final String MOBILE = "mobile";
    /**
     * Static, and set only by the private constructor. Every getter reads through it.
     */
    private static SharedPreferences mSharedPreferences;
    private static LoginShared mPreferenceUtils;
    /**
     * Static and replaced on every getInstance call, so all save methods write through the most
     * recently obtained editor.
     */
    private static SharedPreferences.Editor editor;

    private final String AUTO_LOCATION = "auto_location";

    private final String CITY_HISTORY = "city_history";

    private final String CUR_CITY = "cur_city";
    private final String INTEREST_HISTORY = "interest_history";
    private final String SUBSCRIBE_HISTORY = "subscribe_history";
    private static final String PASSWORD = "password";

    private final String SOUND = "sound";
    private final String VIBRATION = "vibration";
    private final String FONT = "font";
    private final String WIFI = "wifi";

    private final String USER_MODEL = "user_model";

    /**
     * Opens the preferences file named by LOGIN in private mode.
     */
    private LoginShared(Context cxt) {
        mSharedPreferences = cxt.getSharedPreferences(LOGIN, Context.MODE_PRIVATE);
    }

    /**
     * 获取LoginShared的实例
     */
    public static LoginShared getInstance(Context cxt) {
        // After the first creation, later calls reuse the same instance even when passed a
        // different Context.
        if (mPreferenceUtils == null) {
            synchronized (cxt) {
                mPreferenceUtils = new LoginShared(cxt);
            }
        }
        // Runs on every call, not only the first, so each caller gets a fresh editor on the shared
        // static field.
        editor = mSharedPreferences.edit();
        return mPreferenceUtils;
    }

    public void saveUserInfo(UserModel userModel) {
        // Stores the whole UserModel as one JSON string. commit writes to disk before returning.
        editor.putString(USER_MODEL, JsonUtil.convertObjectToJson(userModel));
        editor.commit();
    }

    public UserModel getUserInfo() {
        String info = mSharedPreferences.getString(USER_MODEL, "");
        return JsonUtil.convertJsonToObject(info, UserModel.class);
    }

    public void saveAutoLocation(boolean isAutoLocation) {
        editor.putBoolean(AUTO_LOCATION, isAutoLocation);
        editor.commit();
    }

    public boolean isAutoLocation() {
        // Auto-location defaults to true when it was never saved.
        return mSharedPreferences.getBoolean(AUTO_LOCATION, true);
    }

    public void saveCitysHistory(List<CityModel> citys) {
        editor.putString(CITY_HISTORY, JsonUtil.convertObjectToJson(citys));
        editor.commit();
    }

    public List<CityModel> getCitysHistory() {
        String citysJson = mSharedPreferences.getString(CITY_HISTORY, "");
        List<CityModel> citysHistory = JsonUtil.convertJsonToList(citysJson, CityModel.class);
        // An empty list replaces a null conversion result, so this getter never returns null.
        if (citysHistory == null) {
            citysHistory = new ArrayList<>();
        }
        return citysHistory;
    }

    public void saveCurCity(CityModel city) {
        editor.putString(CUR_CITY, JsonUtil.convertObjectToJson(city));
        editor.commit();
    }

    public CityModel getCurCity() {
        String cityJson = mSharedPreferences.getString(CUR_CITY, "");
        return JsonUtil.convertJsonToObject(cityJson, CityModel.class);
    }

    public void saveInterestHistory(List<String> interests) {
        editor.putString(INTEREST_HISTORY, JsonUtil.convertObjectToJson(interests));
        editor.commit();
    }

    public List<String> getInterestHistory() {
        String interestHistory = mSharedPreferences.getString(INTEREST_HISTORY, "");
        // Unlike getCitysHistory, this returns JsonUtil's result with no null replacement.
        // getSubscribeHistory behaves the same way.
        return JsonUtil.convertJsonToList(interestHistory, String.class);
    }

    public void saveSubscribeHistory(List<String> subscribes) {
        editor.putString(SUBSCRIBE_HISTORY, JsonUtil.convertObjectToJson(subscribes));
        editor.commit();
    }

    public List<String> getSubscribeHistory() {
        String subscribeHistory = mSharedPreferences.getString(SUBSCRIBE_HISTORY, "");
        return JsonUtil.convertJsonToList(subscribeHistory, String.class);
    }

    public String getMobile() {
        // Returns an empty string when no mobile number was saved. getPassword does the same.
        return mSharedPreferences.getString(MOBILE, "");
    }

    public void saveMobile(String mobile) {
        editor.putString(MOBILE, mobile);
        editor.commit();
    }


    public void saveSound(boolean isSound) {
        editor.putBoolean(SOUND, isSound);
        editor.commit();
    }

    public boolean getSound() {
        // Sound, vibration and wifi all default to false when unset.
        return mSharedPreferences.getBoolean(SOUND, false);
    }

    public void saveVibration(boolean isVibration) {
        editor.putBoolean(VIBRATION, isVibration);
        editor.commit();
    }

    public boolean getWifi() {
        return mSharedPreferences.getBoolean(WIFI, false);
    }

    public void saveWifi(boolean wifi) {
        editor.putBoolean(WIFI, wifi);
        editor.commit();
    }

    public boolean getVibration() {
        return mSharedPreferences.getBoolean(VIBRATION, false);
    }

    public void saveFont(int font) {
        editor.putInt(FONT, font);
        editor.commit();
    }

    public int getFont() {
        // The font setting defaults to 1 when it was never saved.
        return mSharedPreferences.getInt(FONT, 1);
    }

    public void savePassword(String password) {
        editor.putString(PASSWORD, password);
        editor.commit();
    }

    public String getPassword() {
        return mSharedPreferences.getString(PASSWORD, "");
    }

}
