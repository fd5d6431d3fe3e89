/*
 * Shows either the manufacturing or the services sector as a grid of subtypes with an image banner
 * above it. The "action" extra picks the sector name, which becomes both the screen title and the
 * key for two independent requests. The subtype request fills the grid and the banner request
 * fills the banner. Tapping a subtype opens NewsActivity with that subtype and the sector name. If
 * the intent has no extras, nothing is requested and the screen stays empty.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.adapter.PlatformExpandAdapter;
import com.d1.d1topic.model.BannerModel;
import com.d1.d1topic.model.NewsSubType;
import com.d1.d1topic.widget.advertise.BannerItem;
import com.d1.d1topic.widget.advertise.ImageBanner;
import com.lanrolix.http.CustomAsyncResponehandler;
import com.lanrolix.http.ResponeModel;
import com.lanrolix.http.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 制造商、服务商列表
 */
public class MakeServicesActivity extends BaseActivity{

    /**
     * Values of the "action" extra. Any value other than ACTION_MAKE, including a missing one,
     * selects the services sector.
     */
    public static final String ACTION_MAKE = "0";
    public static final String ACTION_SERVICE = "1";
    PlatformExpandAdapter adapter;
    ImageBanner imageBanner;
    GridView msGridView;
    private List<BannerModel> bannerModels = null;
    /**
     * Set in initData and read later by the grid's click listener, which passes it to NewsActivity
     * as news_type.
     */
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_service_list);
        initView();
        initData();
    }

    private void initView() {
        imageBanner = (ImageBanner)getView(R.id.sib_indicator_right_with_text);
        imageBanner.setVisibility(View.VISIBLE);
        msGridView = (GridView)getView(R.id.gv_make_service);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, neither the title nor the requests are set, so the grid and banner stay
        // empty.
        if(bundle != null) {
            String action = bundle.getString("action");
            if(ACTION_MAKE.equals(action)) {
                title = "制造业";
            } else {
                title = "服务业";
            }
            initTitle(title);
            httpRequest.getNewsSubType(title, newsSubTypeHandler);
            httpRequest.getBennerList(title, "1", bannerListHandler);
        }
    }

    CustomAsyncResponehandler newsSubTypeHandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                // A null result leaves the grid without an adapter. The click listener captures
                // the same list the adapter shows, so each position maps to its own subtype.
                final List<NewsSubType> source = (List<NewsSubType>)baseModel.getResultObject();
                if(source != null) {
                    adapter = new PlatformExpandAdapter(MakeServicesActivity.this, source);
                    msGridView.setAdapter(adapter);
                    msGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Bundle bundle = new Bundle();
                            bundle.putString("action", source.get(position).getNewsSubType());
                            bundle.putString("news_type", title);
                            jump2Activity(bundle, NewsActivity.class);

                        }
                    });
                }
            }
        }

        // Failures are ignored, and the grid stays empty.
        @Override
        public void onFailure(Throwable error, String content) {

        }
    };

    /**
     * Called only with a non-empty bannerModels. Each model becomes one banner item, taking its
     * image and url and using its content as the title.
     */
    private void initAdvertise() {
        List<BannerItem> list = new ArrayList<>();
        BannerItem item = null;
        for (int i = 0; i < bannerModels.size(); i++) {
            item = new BannerItem();
            item.imgUrl = bannerModels.get(i).getImg();
            item.title = bannerModels.get(i).getContent();
            item.url = bannerModels.get(i).getUrl();
            list.add(item);
        }
        imageBanner.setSource(list).startScroll();
    }

    CustomAsyncResponehandler bannerListHandler = new CustomAsyncResponehandler() {
        @Override
        public void onSuccess(ResponeModel baseModel) {
            if (baseModel.isStatus()) {
                bannerModels = JsonUtil.convertJsonToList(baseModel.getResultData(), BannerModel.class);
                // A null or empty list adds no items, so the banner that initView made visible
                // stays empty.
                if (bannerModels != null && !bannerModels.isEmpty()) {
                    initAdvertise();
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {

        }
    };
}
