/*
 * Hosts two tabs, recommendations and categories, over one container, plus a search entry at the
 * top. Both fragments are created up front. select adds a fragment the first time it is chosen and
 * afterwards only hides and shows it, so each fragment keeps its state. curFragment tracks which
 * fragment is visible, and a simulated click on the recommend tab shows that tab first.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.fragment.SubscribeRecommendFragment;
import com.d1.d1topic.app.fragment.SubscribeTypeFragment;

/**
 * 添加订阅：为你推荐 / 分类（我做的、服务号），顶部搜索框打开企业搜索
 */
public class AddSubscribeActivity extends BaseActivity {
    TextView tvSearch;
    TextView tvRecommend;
    TextView tvType;
    Fragment recommendFragment;
    Fragment typeFragment;
    Fragment curFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_subscribe);
        initTitle("添加订阅");
        tvSearch = (TextView) getView(R.id.tv_search_subscribe);
        tvRecommend = (TextView) getView(R.id.tv_recommend);
        tvType = (TextView) getView(R.id.tv_type);
        recommendFragment = new SubscribeRecommendFragment(this);
        typeFragment = new SubscribeTypeFragment();
        tvSearch.setOnClickListener(onClickListener);
        tvRecommend.setOnClickListener(onClickListener);
        tvType.setOnClickListener(onClickListener);
        // The simulated click runs select for the recommend tab, so the first fragment is added
        // through the same path as a user tap.
        tvRecommend.performClick();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tvSearch) {
                jump2Activity(SearchSubscribeActivity.class);
            } else if (v == tvRecommend) {
                select(tvRecommend, tvType, recommendFragment);
            } else if (v == tvType) {
                select(tvType, tvRecommend, typeFragment);
            }
        }
    };

    /**
     * The tab colors are set even when the tab is already current, so a repeated tap changes
     * nothing but the colors.
     */
    private void select(TextView selected, TextView other, Fragment fragment) {
        selected.setTextColor(getResources().getColor(R.color.red));
        other.setTextColor(getResources().getColor(R.color.gray));
        // Returning here avoids an empty transaction when the chosen fragment is already the one
        // shown.
        if (fragment == curFragment) {
            return;
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (curFragment != null) {
            transaction.hide(curFragment);
        }
        // isAdded tells whether an earlier select already attached this fragment; adding it a
        // second time would throw IllegalStateException.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.ly_fragment, fragment);
        }
        transaction.commit();
        curFragment = fragment;
    }
}
