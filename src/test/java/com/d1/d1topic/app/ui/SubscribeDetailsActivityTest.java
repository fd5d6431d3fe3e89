/*
 * Drives SubscribeDetailsActivity for company user "2" under Robolectric, once logged in as user
 * "1" and once as a guest. It checks the profile, the company's news rows, the follow toggle and
 * the private-message button. Each test first waits for userInfoModel to load, because the labels
 * and fan count are filled only after that. Counts are compared against the server's "concerns"
 * and "news" records, so the expectations follow whatever data the server holds.
 */
package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.d1.d1topic.AppTest;
import com.d1.d1topic.R;
import com.d1.d1topic.globle.GlobalConstant;
import com.d1.d1topic.model.NewsModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A company's page, with follow / unfollow. */
public class SubscribeDetailsActivityTest extends AppTest {

    /**
     * The company id travels in the "action" extra; setup() takes the activity through create,
     * start and resume, so its views and first requests exist before the test touches them.
     */
    private SubscribeDetailsActivity open(String companyUserId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeDetailsActivity.class);
        intent.putExtra("action", companyUserId);
        return Robolectric.buildActivity(SubscribeDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void profileAndNewsThenFollowAndUnfollowMoveTheFanCount() {
        login("1");
        final SubscribeDetailsActivity activity = open("2");
        final TextView attent = (TextView) activity.findViewById(R.id.tv_attent);
        final TextView fans = activity.tvFansCount;
        // Fan count and labels mean something only after the profile answer arrives; asserting
        // earlier would read the layout's defaults.
        waitUntil(() -> activity.userInfoModel != null);
        assertEquals("+关注", attent.getText().toString());
        // The expected fan count is the number of concern records for company "2", so the test
        // does not hard-code it.
        final int fansBefore = server.find("concerns", "companyUserId", "2").size();
        assertEquals(String.valueOf(fansBefore), fans.getText().toString());
        assertEquals("华东机械", activity.tvNickName.getText().toString());

        // the company's own news, as type "11" rows
        ListAdapter rows = ((ListView) activity.findViewById(android.R.id.list)).getAdapter();
        // Only NewsModel rows whose type is LIVE_COMPANY are counted; any other rows in the list
        // are skipped.
        int news = 0;
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof NewsModel && GlobalConstant.LIVE_COMPANY.equals(((NewsModel) rows.getItem(i)).getType())) {
                news++;
            }
        }
        assertEquals(server.find("news", "companyUserId", "2").size(), news);

        // The first click follows: the label changes, and the displayed fan count and the server's
        // records each grow by one. For example, with 3 fans before, both read 4 after.
        attent.performClick();
        waitUntil(() -> "已关注".equals(attent.getText().toString()));
        assertEquals(String.valueOf(fansBefore + 1), fans.getText().toString());
        assertEquals(fansBefore + 1, server.find("concerns", "companyUserId", "2").size());

        // The second click unfollows and brings both counts back to fansBefore, so follow and
        // unfollow exactly undo each other.
        attent.performClick();
        waitUntil(() -> "+关注".equals(attent.getText().toString()));
        assertEquals(String.valueOf(fansBefore), fans.getText().toString());
        assertEquals(fansBefore, server.find("concerns", "companyUserId", "2").size());

        // The private-message button opens ChatActivity with the company id in "action" and its
        // nickname in "extra".
        activity.findViewById(R.id.tv_private_message).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("action"));
        assertEquals("华东机械", chat.getStringExtra("extra"));
    }

    @Test
    public void aGuestIsAskedToLogInToFollowOrWrite() {
        // There is no login() call here, so the activity runs as a guest.
        final SubscribeDetailsActivity activity = open("2");
        final TextView attent = (TextView) activity.findViewById(R.id.tv_attent);
        waitUntil(() -> activity.userInfoModel != null);
        int fans = server.find("concerns", "companyUserId", "2").size();

        // Following as a guest shows a dialog whose right button leads to LoginActivity, and no
        // concern record is added.
        attent.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(fans, server.find("concerns", "companyUserId", "2").size());

        // Writing a message as a guest takes the same dialog route to LoginActivity.
        activity.findViewById(R.id.tv_private_message).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
