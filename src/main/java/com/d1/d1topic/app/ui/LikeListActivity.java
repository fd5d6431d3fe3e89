/*
 * Shows the logged-in user's like list by placing a MyRefreshFragment with a LikeAdapter in the
 * container. The fragment is set up for LikeModel rows, the user id and a page size of 50.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.adapter.LikeAdapter;
import com.d1.d1topic.app.fragment.MyRefreshFragment;
import com.d1.d1topic.http.Urls;
import com.d1.d1topic.model.LikeModel;

public class LikeListActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common);
        initView();
    }

    private void initView() {
        initTitle("赞");
        MyRefreshFragment fragment = new MyRefreshFragment(new LikeAdapter(this)).setClass(LikeModel.class)
                .setParam("userId", AppContext.getApplication().getLoginUserId())
                .setParam("pageSize", "50")
                .setUrl(Urls.LIKE_LIST);
        // replace swaps out anything already in ly_container, so only one list fragment is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.ly_container, fragment).commit();

    }
}
