/*
 * Lets the user search subscriptions by keyword and keeps a saved list of recent search terms. The
 * text box, the search button and the history rows all go through addToHistory and then search.
 * addToHistory reorders the list, stores it through loginShared and redraws the rows. search
 * passes the term to an embedded list fragment as the searchText parameter and reloads it. Tapping
 * the box shows the history again, and the clear control empties both the stored list and the
 * rows.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.app.adapter.CommonAdapter;
import com.d1.d1topic.app.fragment.MyRefreshFragment;
import com.d1.d1topic.globle.GlobalConstant;
import com.d1.d1topic.http.Urls;
import com.d1.d1topic.model.SubscribeModel;
import com.lanrolix.pulltorefresh.core.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class SearchSubscribeActivity extends BaseActivity {
    EditText etSearch;
    ImageView ivClear;
    TextView tvSearch;
    LinearLayout lySearchHistory;
    FrameLayout lyClearSearchHistory;
    TextView tvClearSearchHistory;
    MyRefreshFragment searchList;

    CommonAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_subscribe);
        initTitle("搜索订阅");
        initView();
        initListener();
        initHistory(getSearchHistory());
    }

    private void initView() {
        etSearch = (EditText) getView(R.id.et_search);
        ivClear = (ImageView) getView(R.id.iv_clear);
        tvSearch = (TextView) getView(R.id.tv_search);
        lySearchHistory = (LinearLayout) getView(R.id.ly_search_history);
        lyClearSearchHistory = (FrameLayout) getView(R.id.ly_clear_search_history);
        tvClearSearchHistory = (TextView) getView(R.id.tv_clear_search_history);
        // The list starts empty and nothing is fetched yet, because auto refresh and pull to
        // refresh are both off, so rows appear only after search calls refresh.
        adapter = new CommonAdapter(this, new ArrayList());
        searchList = new MyRefreshFragment(adapter)
                .setUrl(Urls.SUBSC_SEARCH)
                .setClass(SubscribeModel.class)
                .setRefreshMode(PullToRefreshBase.Mode.DISABLED)
                .setAutoRfresh(false);
        // Places the result list in the container; replace discards any fragment already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.ly_container, searchList).commit();
    }

    private void initHistory(List<String> histories) {
        // Rows are rebuilt from scratch on every call, so passing the full current list each time
        // keeps the view in step with storage.
        lySearchHistory.removeAllViews();
        if (histories != null && histories.size() > 0) {
            lyClearSearchHistory.setVisibility(View.VISIBLE);
            for (String history : histories) {
                LinearLayout lyHistory = (LinearLayout) View.inflate(this, R.layout.item_search_history, null);
                TextView tvCity = (TextView) lyHistory.findViewById(R.id.tv_city);
                tvCity.setText(history);
                // Each row repeats a full search for its own term: it fills the box, puts the
                // cursor at the end, moves the term to the front of the history and hides the
                // history panel.
                lyHistory.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        etSearch.setText(history);
                        etSearch.setSelection(history.length());
                        addToHistory(history);
                        search(history);
                        lySearchHistory.setVisibility(View.GONE);
                        lyClearSearchHistory.setVisibility(View.GONE);
                    }
                });

                lySearchHistory.addView(lyHistory);
            }
        } else {
            // With an empty or null list only the clear control is hidden; the history container
            // keeps its current visibility.
            lyClearSearchHistory.setVisibility(View.GONE);
        }
    }

    private void addToHistory(String key) {
        List<String> histories = getSearchHistory();
        // Puts the new term first and then drops the first later copy, so a repeated term moves to
        // the front instead of appearing twice; for example, [a, b, c] with key b becomes [b, a,
        // b, c] and then [b, a, c].
        histories.add(0, key);
        if (histories.size() > 1) {
            for (int i = 1; i < histories.size(); i++) {
                if (key.equals(histories.get(i))) {
                    histories.remove(i);
                    break;
                }
            }
        }
        // Only the one entry at index MAX_HISTORY is removed, since each call grows the list by at
        // most one.
        if (histories.size() > GlobalConstant.MAX_HISTORY) {
            histories.remove(GlobalConstant.MAX_HISTORY);
        }
        loginShared.saveSubscribeHistory(histories);
        initHistory(histories);
    }

    /**
     * Never returns null, so callers can add to the result directly; a missing stored list becomes
     * a new empty one.
     */
    private List<String> getSearchHistory() {
        List<String> histories = loginShared.getSubscribeHistory();
        if (histories == null) {
            histories = new ArrayList<String>();
        }
        return histories;
    }

    private void search(String key) {
        searchList.setParam("searchText", key);
        searchList.refresh();
        hideSoftInput();
    }

    private void initListener() {
        // Both controls start visible even though the box is empty; the text watcher adjusts them
        // only after the first edit.
        ivClear.setVisibility(View.VISIBLE);
        tvSearch.setVisibility(View.VISIBLE);
        tvSearch.setOnClickListener(onClickListener);
        ivClear.setOnClickListener(onClickListener);
        tvClearSearchHistory.setOnClickListener(onClickListener);
        etSearch.setOnClickListener(onClickListener);
        etSearch.addTextChangedListener(textWatcher);
    }

    private void clearSearchHistory() {
        initHistory(new ArrayList<String>());
        loginShared.saveSubscribeHistory(new ArrayList<String>());
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear and search controls are shown only while the box holds text.
            if (s.length() > 0) {
                ivClear.setVisibility(View.VISIBLE);
                tvSearch.setVisibility(View.VISIBLE);
            } else {
                ivClear.setVisibility(View.GONE);
                tvSearch.setVisibility(View.GONE);
            }
        }
    };
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == ivClear) {
                etSearch.setText("");
            } else if (v == tvSearch) {
                String key = etSearch.getText().toString();
                // Blank input only shows a prompt and leaves the history and the results
                // untouched.
                if (TextUtils.isEmpty(key)) {
                    showToast("请输入搜索内容");
                } else {
                    addToHistory(key);
                    search(key);
                    lySearchHistory.setVisibility(View.GONE);
                    lyClearSearchHistory.setVisibility(View.GONE);
                }
            } else if (v == tvClearSearchHistory) {
                clearSearchHistory();
            } else if (v == etSearch) {
                // Tapping the field brings the history panel back, because running a search hides
                // it.
                lySearchHistory.setVisibility(View.VISIBLE);
                lyClearSearchHistory.setVisibility(View.VISIBLE);
            }

        }
    };
}
