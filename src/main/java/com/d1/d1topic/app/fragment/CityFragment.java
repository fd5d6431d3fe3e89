/*
 * Shows news of type 城市 for the user's city, passing the city name as the news subtype. It starts
 * from the city saved in LoginShared and switches when a city update message arrives. The listener
 * is registered with the app's MessageManager in onCreate and removed in onDestroy, so updates
 * reach the fragment only while it exists.
 */
package com.d1.d1topic.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.manager.MessageManager;
import com.d1.d1topic.model.CityModel;
import com.d1.d1topic.myinterface.MessageListener;
import com.d1.d1topic.utils.LoginShared;

/**
 * 城市：当前城市的新闻，列表头可进入选择城市；选了城市或定位到城市后换成该城市的新闻
 */
public class CityFragment extends NewsFragment {

    @SuppressLint("ValidFragment")
    public CityFragment() {
    }

    /**
     * Only this constructor sets the type, the empty text, the city header and the saved city; the
     * no-argument one leaves NewsFragment's defaults.
     */
    @SuppressLint("ValidFragment")
    public CityFragment(Context context) {
        super(context);
        setNewsType("城市");
        setEmptyMsg("没有该城市的新闻");
        setCityVisibled(true);
        CityModel city = LoginShared.getInstance(context).getCurCity();
        // With no saved city, the subtype stays unset until a city is chosen or located.
        if (city != null) {
            setNewsSubType(city.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.getApplication().getMessageManager().register(MessageManager.MSG_TYPE_UPDATE_CITY, cityListener);
    }

    @Override
    public void onDestroy() {
        AppContext.getApplication().getMessageManager().unregister(cityListener);
        super.onDestroy();
    }

    /** 换成 cityName 的新闻：列表已建好时马上重新加载，否则等第一次显示时加载 */
    public void updateCity(String cityName) {
        // A null or empty name keeps the current city unchanged.
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        setNewsSubType(cityName);
        // pullToRefreshListView is null until onCreateView builds the list, so refresh is skipped
        // before the list exists.
        if (pullToRefreshListView != null) {
            refresh();
        }
    }

    MessageListener cityListener = new MessageListener() {
        @Override
        public void handleMessage(Message msg) {
            // The message object must be a CityModel; its name then goes through updateCity's
            // empty check.
            updateCity(((CityModel) msg.obj).getName());
        }
    };
}
