/*
 * Runs the main screen's tabs as a user would, against the stub server, advancing Robolectric's
 * main looper clock by hand. It covers the headline tab's news, ads and banner; paging and
 * pull-to-refresh; and the empty placeholder. It also covers the city tab with a saved or located
 * city and the city picker, the figure tab, search with its history, lifecycle handling and back
 * twice to exit. launch() builds the activity and runs past its delayed first tab selection, and
 * showTab() then moves the pager. Rows are read from each fragment's inner ListView, skipping
 * header views so positions match the news list.
 */
package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.d1.d1topic.AppTest;
import com.d1.d1topic.R;
import com.d1.d1topic.app.fragment.BaseRefreshFragment;
import com.d1.d1topic.app.fragment.NewsFragment;
import com.d1.d1topic.app.fragment.SubscribeFragment;
import com.d1.d1topic.globle.GlobalConstant;
import com.d1.d1topic.model.AdvertiseModel;
import com.d1.d1topic.model.CityModel;
import com.d1.d1topic.model.NewsModel;
import com.d1.d1topic.model.NewsSimpleModel;
import com.d1.d1topic.service.ForegroundService;
import com.d1.d1topic.utils.GooleMapUtils;
import com.d1.d1topic.utils.LoginShared;
import com.d1.d1topic.widget.advertise.ImageBanner;
import com.lanrolix.pulltorefresh.core.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The main screen's jobs as a user runs them against the stub server: the headline, city, figure and search
 * tabs, locating the city, and back twice to exit.
 */
public class MainActivityTest extends AppTest {

    /**
     * Kept so tests can drive later lifecycle steps, such as recreate, pause, stop and destroy, on
     * the launched activity.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity selects the first tab 500 ms after it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return controller.get();
    }

    private MainActivity showTab(int position) {
        MainActivity activity = launch();
        activity.mViewPager.setCurrentItem(position);
        // Lets the page change and the newly shown fragment's start run before the test reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static ListView list(Fragment fragment) {
        // The fragment's inner ListView, which holds header views ahead of the rows.
        return (ListView) fragment.getView().findViewById(android.R.id.list);
    }

    /** The list's rows, without its header. */
    private static List<NewsModel> rows(Fragment fragment) {
        ListView list = list(fragment);
        ListAdapter adapter = list.getAdapter();
        List<NewsModel> rows = new ArrayList<NewsModel>();
        // Starts after the header views so index 0 is the first news item; a null adapter, before
        // the first load, yields an empty list.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
            rows.add((NewsModel) adapter.getItem(i));
        }
        return rows;
    }

    private static View row(Fragment fragment, int position) {
        ListView list = list(fragment);
        // Adds the header count, so position 0 means the first row rather than the header.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    private static ImageBanner banner(Fragment fragment) {
        ListView list = list(fragment);
        // The banner lives inside the list's first header view.
        return (ImageBanner) list.getAdapter().getView(0, null, list).findViewById(R.id.sib_indicator_right_with_text);
    }

    @Test
    public void headlineTabShowsNewsAdsAndBannerAndOpensThem() {
        MainActivity activity = launch();
        final Fragment topic = activity.fragments.get(0);
        // The 6 seeded headlines plus 2 ads placed among them make 8 rows, with an ad at index 3.
        waitUntil(() -> rows(topic).size() == 8);

        List<NewsModel> rows = rows(topic);
        assertEquals(GlobalConstant.NEWS_SEARCH, rows.get(0).getType());
        assertEquals("全国制造业采购经理指数连续三月回升", ((NewsSimpleModel) rows.get(0)).getTitle());
        assertEquals(GlobalConstant.NEWS_ADVERTISE, rows.get(3).getType());
        assertEquals("http://127.0.0.1/ad/1", ((AdvertiseModel) rows.get(3)).getUrl());
        waitUntil(() -> banner(topic).getViewPager().getAdapter() != null
                && banner(topic).getViewPager().getAdapter().getCount() == 2);

        // A news row opens the detail with its id and image, an ad row the advert page.
        row(topic, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("action"));
        // The extra is the picture's full URL, the server head followed by the stored path.
        assertEquals(server.head() + "/upload/news.png", detail.getStringExtra("extra"));
        row(topic, 3).performClick();
        Intent advert = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdvertDetailActivity.class.getName(), advert.getComponent().getClassName());
        assertEquals("http://127.0.0.1/ad/1", advert.getStringExtra("url"));
        assertEquals("年终家电焕新季", advert.getStringExtra("title"));

        // The banner's shown picture opens its page too.
        final ImageBanner banner = banner(topic);
        // The pager has children only once the banner adapter has built a page.
        waitUntil(() -> banner.getViewPager().getChildCount() > 0);
        banner.getViewPager().getChildAt(0).performClick();
        Intent bannerPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdvertDetailActivity.class.getName(), bannerPage.getComponent().getClassName());
        assertEquals("http://127.0.0.1/banner/1", bannerPage.getStringExtra("url"));
        assertEquals("2026 年经济工作展望", bannerPage.getStringExtra("title"));
    }

    @Test
    public void headlineTabShowsThePicturesOfItsFirstRowAndBanner() {
        MainActivity activity = launch();
        final Fragment topic = activity.fragments.get(0);
        waitUntil(() -> rows(topic).size() == 8);
        final ImageView picture = (ImageView) row(topic, 0).findViewById(R.id.iv_pic);
        final ImageBanner banner = banner(topic);
        waitUntil(() -> banner.getViewPager().getChildCount() > 0);
        final ImageView bannerPicture = (ImageView) banner.getViewPager().getChildAt(0);
        // Both pictures load asynchronously; loaded() tells a real picture from the placeholder.
        waitUntil(() -> loaded(picture) && loaded(bannerPicture));
    }

    /** Whether the view shows a picture other than the default placeholder. */
    private static boolean loaded(ImageView view) {
        // A null drawable counts as not loaded; one made from img_default_pic means the
        // placeholder is still shown.
        return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() != R.mipmap.img_default_pic;
    }

    @Test
    public void fullPageLoadsMoreAndPullingDownStartsAgain() {
        for (int i = 0; i < 55; i++) {
            // 55 more headlines on top of the 6 seeded make 61.
            addNews("9" + i, "测试新闻" + i, "头条");
        }
        MainActivity activity = launch();
        final NewsFragment topic = (NewsFragment) activity.fragments.get(0);
        // Page 1: 50 of the 61 headlines, with both ads after the 3rd and 6th.
        waitUntil(() -> rows(topic).size() == 52);
        topic.loadMore();
        // The second page adds the remaining 11 headlines and 2 more ads: 52 + 13 = 65 rows.
        waitUntil(() -> rows(topic).size() == 52 + 11 + 2);
        // Nothing more after a short page.
        topic.loadMore();
        // The toast is asserted without a wait, so after a short page the end of paging is known
        // without another request.
        assertEquals("无更多内容", lastToast());

        ((PullToRefreshListView) topic.getView().findViewById(R.id.lv_refresh)).setRefreshing();
        // setRefreshing runs the refresh listener, which loads page one again and replaces the 65
        // rows with the first 52.
        waitUntil(() -> rows(topic).size() == 52);
    }

    @Test
    public void typeWithoutNewsShowsThePlaceholderRow() {
        // Removing every headline makes the server return no news for the first tab.
        server.table("news").removeIf(n -> "头条".equals(((JSONObject) n).getString("newsType")));
        MainActivity activity = launch();
        final Fragment topic = activity.fragments.get(0);
        waitUntil(() -> rows(topic).size() == 1);
        assertEquals(GlobalConstant.NEWS_EMPTY, rows(topic).get(0).getType());
        assertEquals("没有相关新闻", ((TextView) row(topic, 0).findViewById(R.id.tv_empty)).getText().toString());
        // The empty result gives a single NEWS_EMPTY placeholder row and also shows the
        // load-failed toast.
        assertEquals(activity.getString(R.string.loaddatafailed), lastToast());
    }

    @Test
    public void cityTabShowsTheSavedCityAndItsHeaderOpensTheCityPicker() {
        CityModel city = new CityModel();
        city.setName("深圳市");
        LoginShared.getInstance(RuntimeEnvironment.getApplication()).saveCurCity(city);
        // Automatic location is turned off so the saved city is the one used.
        LoginShared.getInstance(RuntimeEnvironment.getApplication()).saveAutoLocation(false);

        MainActivity activity = showTab(2);
        // The label shows the saved name with its trailing 市 removed, so 深圳市 appears as 深圳.
        assertEquals("深圳", activity.tvCity.getText().toString());
        final Fragment cityTab = activity.fragments.get(2);
        waitUntil(() -> rows(cityTab).size() == 2);
        assertEquals("深圳前海发布现代服务业扶持政策", ((NewsSimpleModel) rows(cityTab).get(0)).getTitle());

        ListView list = list(cityTab);
        View lyCity = list.getAdapter().getView(0, null, list).findViewById(R.id.ly_city);
        // The city tab's header row holds the entry to the city picker.
        assertEquals(View.VISIBLE, lyCity.getVisibility());
        lyCity.performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwitchCityActivity.class.getName(), picker.getComponent().getClassName());

        // Picking 上海市 there relabels the main screen and reloads the city tab.
        SwitchCityActivity switchCity = Robolectric.buildActivity(SwitchCityActivity.class, picker).setup().get();
        final ListView cities = (ListView) switchCity.findViewById(R.id.lv_all_citys);
        // The picker's full city list loads asynchronously; searching starts only after it has
        // entries.
        waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 1);
        ((EditText) switchCity.findViewById(R.id.et_input_city)).setText("上");
        ListView found = (ListView) switchCity.findViewById(R.id.lv_search_citys);
        // The first match for the typed character is clicked through its adapter view, so the
        // picker's row listener handles it.
        found.getAdapter().getView(0, null, found).performClick();
        // The picker finishes and the main label changes without any wait, while the city tab's
        // reload is polled below.
        assertTrue(switchCity.isFinishing());
        assertEquals("上海", activity.tvCity.getText().toString());
        waitUntil(() -> rows(cityTab).size() == 2
                && "上海临港新片区引进一批先进制造项目".equals(((NewsSimpleModel) rows(cityTab).get(0)).getTitle()));
    }

    @Test
    public void locatedCityLabelsTheScreenAndFeedsTheCityTab() throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(22.54);
        location.setLongitude(114.06);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The location manager reports GPS enabled with a last known fix, which the app's location
        // lookup receives.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setLocality("深圳市");
        Field geocoder = GooleMapUtils.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        // GooleMapUtils keeps its Geocoder in a private field, so reflection reaches it and its
        // shadow is set to answer with the prepared address.
        shadowOf((Geocoder) geocoder.get(GooleMapUtils.getInstence())).setFromLocation(Collections.singletonList(address));

        MainActivity activity = launch();
        // The located locality becomes the label the same way a saved city does, trimmed of 市.
        waitUntil(() -> "深圳".equals(activity.tvCity.getText().toString()));
        activity.mViewPager.setCurrentItem(2);
        final Fragment cityTab = activity.fragments.get(2);
        waitUntil(() -> rows(cityTab).size() == 2);
        assertEquals("深圳地铁新线路年底试运营", ((NewsSimpleModel) rows(cityTab).get(1)).getTitle());
    }

    @Test
    public void figureTabShowsThePeopleNews() {
        MainActivity activity = showTab(3);
        final Fragment figure = activity.fragments.get(3);
        // The figure tab's three rows and its one-page banner come from the seeded figure news.
        waitUntil(() -> rows(figure).size() == 3);
        assertEquals("专访青年工程师：把精度做到微米级", ((NewsSimpleModel) rows(figure).get(0)).getTitle());
        waitUntil(() -> banner(figure).getViewPager().getAdapter() != null
                && banner(figure).getViewPager().getAdapter().getCount() == 1);
    }

    @Test
    public void searchTabFindsNewsAndKeepsThenClearsItsHistory() {
        MainActivity activity = showTab(4);
        Fragment search = activity.fragments.get(4);
        View root = search.getView();
        EditText etSearch = (EditText) root.findViewById(R.id.et_search);
        etSearch.setText("");
        assertEquals(View.GONE, root.findViewById(R.id.tv_search).getVisibility());
        etSearch.setText("深圳");
        // The search button is hidden with an empty field and shown once text is typed.
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_search).getVisibility());
        root.findViewById(R.id.tv_search).performClick();

        // Results are shown by a child fragment inside ly_container, so its list is looked up
        // there.
        final ListView results = (ListView) root.findViewById(R.id.ly_container).findViewById(android.R.id.list);
        waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 2);
        assertEquals("深圳前海发布现代服务业扶持政策", ((NewsSimpleModel) results.getAdapter().getItem(0)).getTitle());
        // The query is stored as the only history entry, and the history layout gets one child
        // view for it.
        assertEquals(Collections.singletonList("深圳"),
                LoginShared.getInstance(activity).getInterestHistory());
        LinearLayout history = (LinearLayout) root.findViewById(R.id.ly_search_history);
        assertEquals(1, history.getChildCount());

        root.findViewById(R.id.tv_clear_search_history).performClick();
        // Clearing removes the history views at once and empties the stored history.
        assertEquals(0, history.getChildCount());
        assertTrue(LoginShared.getInstance(activity).getInterestHistory().isEmpty());

        // The headline banner is shown above the results.
        final ImageBanner banner = (ImageBanner) root.findViewById(R.id.sib_indicator_right_with_text);
        waitUntil(() -> banner.getViewPager().getAdapter() != null && banner.getViewPager().getAdapter().getCount() == 2);
    }

    @Test
    public void backTwiceExitsAndTheForegroundServiceRunsWhileTheScreenLives() {
        MainActivity activity = launch();
        // Starting the main screen starts ForegroundService, recorded by the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());

        activity.onBackPressed();
        assertEquals("再按一次退出D1头条", lastToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The first back only toasts; the second, right after it, finishes the activity.
        assertTrue(activity.isFinishing());

        controller.pause().stop().destroy();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        // Destroying the activity stops the service it started.
        assertEquals(ForegroundService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void tabsRebuiltByTheSystemLoadWhenRefreshed() {
        login("1");
        launch();
        // recreate rebuilds the activity and restores its fragments as the system would; the test
        // checks those restored fragments can still load.
        controller.recreate();
        Fragment subscribe = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            ((BaseRefreshFragment) f).refresh();
            subscribe = f instanceof SubscribeFragment ? f : subscribe;
        }
        final Fragment rebuilt = subscribe;
        waitUntil(() -> rows(rebuilt).size() > 0);
    }

    @Test
    public void leavingBeforeTheHeadlinesArriveStillEndsTheLoad() {
        server.table("news").removeIf(n -> "头条".equals(((JSONObject) n).getString("newsType")));
        final NewsFragment topic = (NewsFragment) launch().fragments.get(0);
        waitUntil(() -> rows(topic).size() == 1);
        // The toast record is cleared so only a toast from this refresh ends the wait.
        ShadowToast.reset();
        topic.refresh();
        // The screen is destroyed while the refresh is in flight; the load must still finish and
        // show its toast.
        controller.pause().stop().destroy();
        waitUntil(() -> lastToast() != null);
    }

    @Test
    public void emptyNextSearchPageKeepsTheResultsAndEndsPaging() throws Exception {
        for (int i = 0; i < 50; i++) {
            // 50 figure news items matching the query fill one page exactly, so the next page
            // comes back empty.
            addNews("8" + i, "翻页新闻" + i, "人物");
        }
        Fragment search = showTab(4).fragments.get(4);
        ((EditText) search.getView().findViewById(R.id.et_search)).setText("翻页新闻");
        search.getView().findViewById(R.id.tv_search).performClick();
        // The results fragment is looked up in the search fragment's child manager so loadMore can
        // be called on it directly.
        final BaseRefreshFragment list = (BaseRefreshFragment) search.getChildFragmentManager().findFragmentById(R.id.ly_container);
        waitUntil(() -> rows(list).size() == 50);
        final Field hasMore = BaseRefreshFragment.class.getDeclaredField("hasMore");
        // hasMore is private to BaseRefreshFragment and is read through reflection.
        hasMore.setAccessible(true);
        list.loadMore();
        // The wait ends on either outcome, rows emptied or paging stopped, so the assertion below
        // decides: all 50 rows must remain.
        waitUntil(() -> rows(list).isEmpty() || !hasMore(list, hasMore));
        assertEquals(50, rows(list).size());
    }

    private static boolean hasMore(Fragment list, Field hasMore) {
        try {
            return hasMore.getBoolean(list);
        } catch (IllegalAccessException e) {
            // Wraps the checked reflection exception in an AssertionError so the helper can be
            // called from the wait lambda and still fail the test.
            throw new AssertionError(e);
        }
    }
}
