/*
 * Hosts a NewsFragment filtered to one news type and one subtype, both read from the extras. The
 * subtype string is also the page title. refreshFlag is set on the fragment before the transaction
 * commits, so it is already set when the fragment starts.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;

import com.d1.d1topic.R;
import com.d1.d1topic.app.fragment.NewsFragment;
import com.d1.d1topic.globle.GlobalConstant;

/**
 * 某个新闻类型下某个子类型的新闻列表（制造业、服务业的子类型）
 * extras: news_type 新闻类型，action 子类型
 */
public class NewsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        Bundle bundle = getIntent().getExtras();
        String newsType = bundle.getString(GlobalConstant.NEWS_TYPE);
        String newsSubType = bundle.getString(GlobalConstant.ACTION);
        initTitle(newsSubType);

        NewsFragment newsFragment = new NewsFragment(this)
                .setNewsType(newsType)
                .setNewsSubType(newsSubType)
                .setEmptyMsg("没有相关新闻");
        newsFragment.refreshFlag = true;
        getSupportFragmentManager().beginTransaction().replace(R.id.ly_container, newsFragment).commit();
    }
}
