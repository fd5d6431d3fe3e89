/*
 * Shows either the follower list or the following list of one user, choosing the title and the
 * endpoint from the "action" extra. The list itself is a MyRefreshFragment that posts uid, the
 * logged-in userId and a page size of 50 to the chosen url, and parses the rows as SubscribeModel.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.adapter.AttentAdapter;
import com.d1.d1topic.app.fragment.MyRefreshFragment;
import com.d1.d1topic.http.Urls;
import com.d1.d1topic.model.SubscribeModel;

/**
 * 关注列表 / 粉丝列表。extras: action = action_attent 或 action_fans，uid = 列表所属用户的 id
 */
public class AttentOrFansActivity extends BaseActivity {

    public static final String ACTION_FANS = "action_fans";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common);
        Bundle bundle = getIntent().getExtras();
        String action = bundle.getString("action");
        String url;
        // Only the exact fans value picks the follower list; any other or missing action shows the
        // following list.
        if (ACTION_FANS.equals(action)) {
            initTitle("粉丝");
            url = Urls.FANS_LIST;
        } else {
            initTitle("关注");
            url = Urls.CONCERN_LIST;
        }
        // uid 是列表所属的用户，userId 是当前用户（行上的关注状态相对当前用户）
        MyRefreshFragment fragment = new MyRefreshFragment(new AttentAdapter(this))
                .setClass(SubscribeModel.class)
                .setParam("uid", bundle.getString("uid"))
                .setParam("userId", AppContext.getApplication().getLoginUserId())
                .setParam("pageSize", "50")
                .setUrl(url);
        // replace places the list in ly_container; auto refresh is on by default, so the list
        // loads page 1 once it is built.
        getSupportFragmentManager().beginTransaction().replace(R.id.ly_container, fragment).commit();
    }
}
