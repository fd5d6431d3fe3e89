/*
 * Shows the logged-in user's private messages in one MyRefreshFragment placed in ly_container.
 * Both actions load the same list: page size 50, the user id and Urls.SCRECT_LIST. Only the title
 * they set differs.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;

import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.adapter.UnreadMessageAdapter;
import com.d1.d1topic.app.fragment.MyRefreshFragment;
import com.d1.d1topic.http.Urls;
import com.d1.d1topic.model.UnreadMessageModel;

/**
 * 私信
 */
public class UnreadPrivateMessageActivity extends BaseActivity {

	/**
	 * Expected as the "action" extra. Any other value, including the "action_default" fallback for
	 * a missing key, gets the second title.
	 */
	public static final String ACTION_PRIVATE = "action_private";
	public static final String ACTION_UNATTENT_PRIVATE = "action_unattent_private";

	MyRefreshFragment privateMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_common);

		// privateMessage is only created when the Intent has extras; the fragment transaction
		// below needs it.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String action = bundle.getString("action", "action_default");
			
			if(ACTION_PRIVATE.equals(action)) {
				initTitle("私信");
				// UnreadMessageModel is the row type the fragment parses, and UnreadMessageAdapter
				// displays it.
				privateMessage = new MyRefreshFragment(new UnreadMessageAdapter(this));
				privateMessage.setClass(UnreadMessageModel.class)
					.setParam("pageSize", "50")
					.setParam("userId", AppContext.getApplication().getLoginUserId())
					.setUrl(Urls.SCRECT_LIST);
			} else {
				initTitle("未关注我的人私信");
				privateMessage = new MyRefreshFragment(new UnreadMessageAdapter(this));
				privateMessage.setClass(UnreadMessageModel.class)
					.setParam("pageSize", "50")
					.setParam("userId", AppContext.getApplication().getLoginUserId())
					.setUrl(Urls.SCRECT_LIST);
			}
		}

		getSupportFragmentManager().beginTransaction().replace(R.id.ly_container, privateMessage).commit();

	}

}
