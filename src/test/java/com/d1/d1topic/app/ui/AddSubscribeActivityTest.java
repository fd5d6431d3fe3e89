/*
 * Tests the add-subscription screen against the stub server. Helpers find the recommend fragment,
 * its ListView and the row of a company by its companyUserId. The first test, as user 1,
 * subscribes to and unsubscribes from company 3, checking both the button label and the server's
 * subscribes table. It also opens the company page, browses by type and opens the search screen.
 * Other tests check that recommendations page 50 at a time and reset on refresh, and that a guest
 * is sent to log in instead of subscribing.
 */
package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.d1.d1topic.AppTest;
import com.d1.d1topic.R;
import com.d1.d1topic.app.fragment.SubscribeRecommendFragment;
import com.d1.d1topic.app.fragment.SubscribeTypeFragment;
import com.d1.d1topic.model.SubscribeModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Adding subscriptions, from the subscribe tab's header. */
public class AddSubscribeActivityTest extends AppTest {

    private static ListView list(Fragment f) {
        // android.R.id.list is the id given to each fragment's ListView.
        return (ListView) f.getView().findViewById(android.R.id.list);
    }

    /** The row of a company in a list, or -1. */
    private static int row(ListView list, String companyUserId) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // The instanceof check skips rows that are not companies, such as headers; the first
            // matching index is returned.
            if (item instanceof SubscribeModel && companyUserId.equals(((SubscribeModel) item).getCompanyUserId())) {
                return i;
            }
        }
        return -1;
    }

    private Fragment recommend(AddSubscribeActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubscribeRecommendFragment) {
                return f;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void subscribeFromARowThenUnsubscribeAndBrowseByType() {
        login("1");
        final AddSubscribeActivity activity = Robolectric.buildActivity(AddSubscribeActivity.class).setup().get();
        final ListView list = list(recommend(activity));
        // Waits for the recommendations to load from the server before looking at company 3.
        waitUntil(() -> row(list, "3") >= 0);

        final int i = row(list, "3");
        final SubscribeModel company = (SubscribeModel) list.getAdapter().getItem(i);
        // A row view built with no convertView is clicked directly; it is never attached to the
        // list on screen.
        View view = list.getAdapter().getView(i, null, list);
        final TextView button = (TextView) view.findViewById(R.id.tv_subscribe);
        assertEquals("订阅", button.getText().toString());
        // The subscriber count on the server before any click must match the number the row shows.
        final int subscribers = server.find("subscribes", "companyUserId", "3").size();
        assertEquals(String.valueOf(subscribers), company.getSubscribeNum());
        button.performClick();
        // The label changes only once the server has answered, so the test waits for it.
        waitUntil(() -> "已订阅".equals(button.getText().toString()));
        assertEquals(subscribers + 1, server.find("subscribes", "companyUserId", "3").size());
        // The same model object is updated in place, e.g. "4" becomes "5".
        assertEquals(String.valueOf(subscribers + 1), company.getSubscribeNum());

        // A second click on a subscribed company unsubscribes, bringing the server count back
        // down.
        button.performClick();
        waitUntil(() -> "订阅".equals(button.getText().toString()));
        assertEquals(subscribers, server.find("subscribes", "companyUserId", "3").size());

        // a row opens the company page
        view.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscribeDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The company page gets the companyUserId in its "action" extra.
        assertEquals("3", started.getStringExtra("action"));

        // 分类: 我做的 lists the manufacturers only
        activity.findViewById(R.id.tv_type).performClick();
        // The type fragment and its children load asynchronously, so the check is polled: it
        // succeeds once a child list holds company 2, and at that point company 3 must be absent
        // from it.
        waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof SubscribeTypeFragment && f.getView() != null) {
                    for (Fragment child : f.getChildFragmentManager().getFragments()) {
                        if (child.getView() != null && row(list(child), "2") >= 0) {
                            assertEquals(-1, row(list(child), "3"));
                            return true;
                        }
                    }
                }
            }
            return false;
        });

        activity.findViewById(R.id.tv_search_subscribe).performClick();
        assertEquals(SearchSubscribeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The companies in the list, without its other rows. */
    private static int companies(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only SubscribeModel items count, so headers and footers are ignored.
            if (list.getAdapter().getItem(i) instanceof SubscribeModel) {
                n++;
            }
        }
        return n;
    }

    /**
     * The recommended companies come 50 a page: the next page is appended to the first, and pulling down
     * starts again from page 1.
     */
    @Test
    public void recommendedListAppendsTheNextPageAndRefreshStartsOver() {
        final int all = addCompanies(55);
        AddSubscribeActivity activity = Robolectric.buildActivity(AddSubscribeActivity.class).setup().get();
        final SubscribeRecommendFragment recommend = (SubscribeRecommendFragment) recommend(activity);
        final ListView list = list(recommend);
        waitUntil(() -> companies(list) == 50);
        // The first page's object for company 2 is kept for the identity check after loadMore.
        Object first = list.getAdapter().getItem(row(list, "2"));

        recommend.loadMore();
        waitUntil(() -> companies(list) == all);
        // The same instance is still in the list, so the next page was appended and the first page
        // was not rebuilt.
        assertSame(first, list.getAdapter().getItem(row(list, "2")));

        // refresh starts again from page 1, so only 50 companies remain.
        recommend.refresh();
        waitUntil(() -> companies(list) == 50);
    }

    @Test
    public void aGuestIsAskedToLogInBeforeSubscribing() {
        // No login, so the screen runs as a guest.
        final AddSubscribeActivity activity = Robolectric.buildActivity(AddSubscribeActivity.class).setup().get();
        final ListView list = list(recommend(activity));
        waitUntil(() -> row(list, "3") >= 0);
        int subscribers = server.find("subscribes", "companyUserId", "3").size();
        View view = list.getAdapter().getView(row(list, "3"), null, list);
        view.findViewById(R.id.tv_subscribe).performClick();

        // The right button of the login prompt leads to LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The server count is unchanged, so nothing was subscribed.
        assertEquals(subscribers, server.find("subscribes", "companyUserId", "3").size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
