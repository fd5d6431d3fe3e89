/*
 * Switches between two tabs, "我做的" and "服务号". Each tab TextView carries a prebuilt
 * MyRefreshFragment in its tag. Both fragments share the URL, page size and user, and differ only
 * in subscribeType. A click restyles both tabs and swaps the tagged fragment into ly_container as
 * a child fragment. The first tab is selected when the view is first built.
 */
package com.d1.d1topic.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.adapter.SubscribeAdapter;
import com.d1.d1topic.globle.GlobalConstant;
import com.d1.d1topic.http.Urls;
import com.d1.d1topic.model.SubscribeModel;

/**
 * 订阅 - 我做的, 服务号 tab
 */
public class SubscribeTypeFragment extends BaseFragment {

    TextView tvMade;
    TextView tvService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the view is reused, curFragment still matches the selected tab's tag. The click
        // therefore only reapplies the tab styling and does not replace the fragment.
        if (mView != null) {
            selectedTextView.performClick();
            return mView;
        }

        mView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_subscribe_type, null);
        initView();
        initListener();
        // Selects the first tab by default, which also puts its fragment into the container.
        tvMade.performClick();

        return mView;
    }

    private void initView() {
        tvMade = (TextView) getView(R.id.tv_made);
        tvService = (TextView) getView(R.id.tv_service);

        BaseFragment fragment;
        // 我做的
        fragment = new MyRefreshFragment(new SubscribeAdapter(getContext())).setClass(SubscribeModel.class)
                .setUrl(Urls.RECOM_SUBSC_LIST).setParam("pageSize","50")
                .setParam("userId", AppContext.getApplication().getLoginUserId()).setParam("subscribeType", GlobalConstant.SUBSCR_MAKE);
        // Stores the fragment in the tab's tag; the click listener reads it back from there.
        tvMade.setTag(fragment);

        // 服务号
        fragment = new MyRefreshFragment(new SubscribeAdapter(getContext())).setClass(SubscribeModel.class)
                .setUrl(Urls.RECOM_SUBSC_LIST).setParam("pageSize","50")
                .setParam("userId", AppContext.getApplication().getLoginUserId()).setParam("subscribeType", GlobalConstant.SUBSCR_SERVRICE);
        tvService.setTag(fragment);
    }

    private void initListener() {
        tvMade.setOnClickListener(onClickListener);
        tvService.setOnClickListener(onClickListener);
    }


    /**
     * The child fragment currently shown, compared by identity in switchFragment.
     */
    Fragment curFragment = null;
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == tvMade) {
                setSelected(tvMade, true);
                setSelected(tvService, false);
                switchFragment((Fragment)v.getTag());

            }else if (v == tvService) {
                setSelected(tvMade, false);
                setSelected(tvService, true);
                switchFragment((Fragment)v.getTag());
            }

            // Remembers the clicked tab so a reused view can restore its selection.
            selectedTextView = (TextView) v;
        }
    };

    TextView selectedTextView;
    private void setSelected(TextView tv, boolean isSelected) {
        if (isSelected) {
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setBackgroundResource(R.drawable.btn_oval_solid_red);
        }else {
            tv.setTextColor(getResources().getColor(R.color.gray));
            tv.setBackgroundDrawable(null);
        }
    }


    private void switchFragment(Fragment fragment) {
        // Clicking the tab that is already shown skips a needless replace transaction.
        if (fragment == curFragment) {
            return;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.ly_container, fragment).commit();
        curFragment = fragment;
    }

}
