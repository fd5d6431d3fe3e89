/*
 * Runs the main screen: a ViewPager of five fragments with a tab strip, a city label, a home
 * button and a dropdown "more" menu. Three sources set the city label: the saved city, a location
 * lookup through GooleMapUtils, and update-city messages from the MessageManager. Each one strips
 * a trailing 市. Selecting a page enlarges its tab, restores the previous tab and refreshes the
 * page's fragment. onCreate starts ForegroundService and onDestroy stops it and unregisters the
 * city listener. The back key closes the menu first; otherwise a second press within two seconds
 * finishes all activities.
 */
package com.d1.d1topic.app.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.AppManager;
import com.d1.d1topic.app.adapter.FragmentAdapter;
import com.d1.d1topic.app.fragment.BaseFragment;
import com.d1.d1topic.app.fragment.CityFragment;
import com.d1.d1topic.app.fragment.FigureFragment;
import com.d1.d1topic.app.fragment.NewsFragment;
import com.d1.d1topic.app.fragment.SearchFragment;
import com.d1.d1topic.app.fragment.SubscribeFragment;
import com.d1.d1topic.app.fragment.TopicFragment;
import com.d1.d1topic.globle.type.UserType;
import com.d1.d1topic.manager.MessageManager;
import com.d1.d1topic.model.CityModel;
import com.d1.d1topic.myinterface.MessageListener;
import com.d1.d1topic.service.ForegroundService;
import com.d1.d1topic.utils.GooleMapUtils;
import com.d1.d1topic.utils.LoginShared;
import com.d1.d1topic.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class MainActivity extends BaseActivity {

    ImageView ivHome;
    ImageView ivMore;
    PagerSlidingTabStrip mTabStrip;
    ViewPager mViewPager;
    TextView tvCity;

    /**
     * Kept as its own field so getCityListener can pass the located city to this fragment
     * directly.
     */
    CityFragment cityFragment = null;
    /**
     * The order of insertion fixes the page positions: 0 topic, 1 subscribe, 2 city, 3 figure, 4
     * search. onPageSelected indexes this list by position.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * The tab view that currently has the selected styling; the next selection restores it before
     * styling the new one.
     */
    View curView;
    PopupWindow menuPopWindow;
    /**
     * Held so that onDestroy can unregister the same instance that initListener registered.
     */
    MessageListener cityListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initData();
        initListener();
        loginShared = LoginShared.getInstance(this);
        //延迟选中第一个Tab
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Called directly rather than through the ViewPager, so the first tab gets the
                // selected styling and its fragment is refreshed even though no page change took
                // place.
                mOnPageChangeListener.onPageSelected(0);
            }
        }, 500);

        // Without a saved city, the location lookup always runs. With a saved city, the label
        // shows it at once, and the lookup runs only when auto-location is on.
        CityModel city = loginShared.getCurCity();
        if (city != null) {
            // Drops a trailing 市, so "上海市" is shown as "上海"; names without it are shown unchanged.
            if(city.getName().endsWith("市")) {
                tvCity.setText(city.getName().substring(0, city.getName().length() -1));
            } else {
                tvCity.setText(city.getName());
            }

            if(loginShared.isAutoLocation()) {
                GooleMapUtils.getInstence().init(getCityListener);
            }
        } else {
            GooleMapUtils.getInstence().init(getCityListener);
        }

        // The service runs for the life of this activity and is stopped again in onDestroy.
        Intent intent = new Intent(this, ForegroundService.class);
        startService(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.e("test", "onRestoreInstanceState");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("test", "onSaveInstanceState");
    }

    private void initView() {
        ivHome = getView(R.id.iv_home);
        ivMore = getView(R.id.iv_more);
        mTabStrip = getView(R.id.ts_title);
        mViewPager = getView(R.id.vp_container);
        tvCity = getView(R.id.tv_city);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppContext.getApplication().getMessageManager().unregister(cityListener);
        Intent intent = new Intent(this, ForegroundService.class);
        stopService(intent);
    }

    private void initData() {
        fragments.add(new TopicFragment(this));
        fragments.add(new SubscribeFragment(this));
        cityFragment = new CityFragment(this);
        fragments.add(cityFragment);
        fragments.add(new FigureFragment(this));
        fragments.add(new SearchFragment());
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        mTabStrip.setViewPager(mViewPager);
    }

    private void initListener() {
        ivHome.setOnClickListener(onClickListener);
        mTabStrip.setOnPageChangeListener(mOnPageChangeListener);
        ivMore.setOnClickListener(onClickListener);
        // The listener is assigned inside the call, so cityListener holds the registered instance
        // for later unregistering.
        AppContext.getApplication().getMessageManager().register(MessageManager.MSG_TYPE_UPDATE_CITY, cityListener = new MessageListener() {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj must be a CityModel, or this cast throws ClassCastException.
                CityModel cityModel = (CityModel)msg.obj;
                if(cityModel.getName().endsWith("市")) {
                    tvCity.setText(cityModel.getName().substring(0, cityModel.getName().length() -1));
                } else {
                    tvCity.setText(cityModel.getName());
                }
            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == ivHome) {
                // Routes by user status: a person goes to HomePersonActivity and a company to
                // HomeCompanyActivity. Any other status, including null, goes to LoginActivity,
                // because equals on the constant returns false for null.
                if(UserType.PERSON.userType.equals(AppContext.getApplication().getUserStatus())) {
                    jump2Activity(HomePersonActivity.class);
                } else if(UserType.COMPANY.userType.equals(AppContext.getApplication().getUserStatus())) {
                    jump2Activity(HomeCompanyActivity.class);
                } else {
                    jump2Activity(LoginActivity.class);
                }
            } else if(v == ivMore) {
                // Acts as a toggle. When the menu is showing, the icon and background are reset
                // and the menu is dismissed; otherwise they switch to the selected look and the
                // menu opens.
                if(menuPopWindow != null && menuPopWindow.isShowing()) {
                    ((FrameLayout)findViewById(R.id.ly_more)).setBackgroundDrawable(null);
                    ivMore.setImageResource(R.mipmap.nav_class_nor);
                    menuPopWindow.dismiss();
                } else {
                    ivMore.setImageResource(R.mipmap.nav_class_sel);
                    ((FrameLayout)findViewById(R.id.ly_more)).setBackgroundResource(R.drawable.nav_class_bg);
                    showMenu();
                }
            }
        }
    };

    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Text tabs switch between 16dip and 20dip. Image tabs switch between the normal and
            // selected search icons, so every ImageView tab is treated as the search tab.
            if(curView != null) {
                if (curView instanceof TextView) {
                    ((TextView) curView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                } else if(curView instanceof  ImageView) {
                    ((ImageView) curView).setImageResource(R.mipmap.nav_search_nor);
                }
            }
            curView = mTabStrip.getTab(position);
            if(curView instanceof  TextView) {
                ((TextView)curView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            } else if(curView instanceof  ImageView) {
                ((ImageView)curView).setImageResource(R.mipmap.nav_search_sel);
            }

            // News and subscribe fragments get refreshFlag set before baseRefresh. Every page
            // fragment must extend BaseFragment, or the cast below throws.
            if(fragments.get(position) instanceof NewsFragment) {
                ((NewsFragment)fragments.get(position)).refreshFlag = true;
            } else if(fragments.get(position) instanceof SubscribeFragment) {
                ((SubscribeFragment)fragments.get(position)).refreshFlag = true;
            }
            ((BaseFragment)fragments.get(position)).baseRefresh();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * The popup is built only once, on the first call, and later calls only show it again.
     */
    private void showMenu() {
        if(menuPopWindow == null) {
            // The pager's top edge sets the item block's margin, one pixel less; for example, a
            // pager top of 120 px gives a top margin of 119 px.
            int height = mViewPager.getTop();
            View menu = LayoutInflater.from(this).inflate(R.layout.popwindow_menu, null);
            menuPopWindow = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Being focusable and outside-touchable, with a transparent background set, lets a
            // touch outside the popup dismiss it.
            menuPopWindow.setFocusable(true);
            menuPopWindow.setOutsideTouchable(true);
            menuPopWindow.setBackgroundDrawable(new ColorDrawable(0));
            RelativeLayout lyItem = (RelativeLayout)menu.findViewById(R.id.ly_item);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)lyItem.getLayoutParams();
            lp.topMargin = height - 1;
            TextView tvMade = (TextView)menu.findViewById(R.id.tv_made);
            TextView tvServices = (TextView)menu.findViewById(R.id.tv_service);
            // Each menu item resets the more button, opens MakeServicesActivity with its own
            // action value (manufacturing or services) and closes the popup.
            tvMade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FrameLayout)findViewById(R.id.ly_more)).setBackgroundDrawable(null);
                    ivMore.setImageResource(R.mipmap.nav_class_nor);
                    Bundle bundle = new Bundle();
                    bundle.putString("action", MakeServicesActivity.ACTION_MAKE);
                    jump2Activity(bundle, MakeServicesActivity.class);
                    menuPopWindow.dismiss();
                }
            });

            tvServices.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FrameLayout)findViewById(R.id.ly_more)).setBackgroundDrawable(null);
                    ivMore.setImageResource(R.mipmap.nav_class_nor);
                    Bundle bundle = new Bundle();
                    bundle.putString("action", MakeServicesActivity.ACTION_SERVICE);
                    jump2Activity(bundle, MakeServicesActivity.class);
                    menuPopWindow.dismiss();
                }
            });

            // A tap on the popup's root area, outside the items, closes it and resets the more
            // button.
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuPopWindow.dismiss();
                    ((FrameLayout)findViewById(R.id.ly_more)).setBackgroundDrawable(null);
                    ivMore.setImageResource(R.mipmap.nav_class_nor);
                    menuPopWindow.dismiss();
                }
            });
        }
        // Anchored below view_line each time it is shown.
        menuPopWindow.showAsDropDown(findViewById(R.id.view_line));
    }

    Handler handler = new Handler();
    boolean isReadyToFinish = false;
    /**
     * Ends the two-second window for a second back press.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isReadyToFinish = false;
        }
    };

    @Override
    public void onBackPressed() {
        // An open menu takes priority: back only closes it and resets the button.
        if(menuPopWindow != null && menuPopWindow.isShowing()) {
            menuPopWindow.dismiss();
            ((FrameLayout) findViewById(R.id.ly_more)).setBackgroundDrawable(null);
            ivMore.setImageResource(R.mipmap.nav_class_nor);
        } else {
            // The first press shows a toast and opens a two-second window. For example, a second
            // press at 1.5 s finishes all activities, but a press at 2.5 s only shows the toast
            // again.
            if (!isReadyToFinish) {
                showToast("再按一次退出D1头条");
                isReadyToFinish = true;
                handler.postDelayed(runnable, 2000);
            } else {
                AppManager.getAppManager().finishAllActivity();
            }
        }
    }

    GooleMapUtils.GetCityListener getCityListener = new GooleMapUtils.GetCityListener() {
        @Override
        public void onMapListener(String cityName, String cityCode) {
            // An empty name leaves the label unchanged, but it is still passed on to cityFragment
            // below.
            if (!TextUtils.isEmpty(cityName)) {
                if(cityName.endsWith("市")) {
                    tvCity.setText(cityName.substring(0, cityName.length() - 1));
                } else {
                    tvCity.setText(cityName);
                }
            }

            cityFragment.updateCity(cityName);
        }
    };
}
