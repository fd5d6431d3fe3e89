/*
 * Tests the subscribe tab of the main screen against the stub server. openTab logs in as user 1,
 * builds MainActivity, moves the pager to page 1 and finds the SubscribeFragment among the support
 * fragments. The first test waits for one recommended row per company user. It then checks the row
 * order of subscribed news, a single divider and then companies, and that the list header opens
 * AddSubscribeActivity. The second test adds 55 companies and checks that the rows arrive 50 at a
 * time through loadMore.
 */
package com.d1.d1topic.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;

import com.d1.d1topic.AppTest;
import com.d1.d1topic.R;
import com.d1.d1topic.app.ui.AddSubscribeActivity;
import com.d1.d1topic.app.ui.MainActivity;
import com.d1.d1topic.globle.GlobalConstant;
import com.d1.d1topic.model.NewsModel;
import com.d1.d1topic.model.SubscribeModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The subscribe tab of the main screen. */
public class SubscribeFragmentTest extends AppTest {

    private SubscribeFragment openTab() {
        login("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_container)).setCurrentItem(1);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubscribeFragment) {
                return (SubscribeFragment) f;
            }
        }
        throw new AssertionError("no subscribe tab");
    }

    private static int count(List<NewsModel> rows, String type) {
        int n = 0;
        for (NewsModel row : rows) {
            // Calling equals on the wanted type means a row whose type is null counts as a
            // non-match rather than throwing.
            if (type.equals(row.getType())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void liveItemsThenHeaderThenRecommendedCompanies() {
        final SubscribeFragment tab = openTab();
        // Users with userType "1" on the stub server are the companies; one recommended row is
        // expected for each of them.
        final int companies = server.find("users", "userType", "1").size();
        waitUntil(() -> count(tab.subscribeModels, GlobalConstant.SUBSCRIBE_RECOMMEND) == companies);

        List<NewsModel> rows = tab.subscribeModels;
        int header = -1;
        for (int i = 0; i < rows.size(); i++) {
            // The first divider's index, e.g. 3 when three subscribed news rows come first.
            if (GlobalConstant.SUBSCRIBE_DIVIDE.equals(rows.get(i).getType())) {
                header = i;
                break;
            }
        }
        // user 1 subscribed to company 2: its news come first, then the header row, then the companies
        assertTrue(header > 0);
        // The divider's index equals the number of SUBSCRIBE rows only when all of them sit before
        // it.
        assertEquals(header, count(rows, GlobalConstant.SUBSCRIBE));
        assertEquals(1, count(rows, GlobalConstant.SUBSCRIBE_DIVIDE));
        boolean subscribedShown = false;
        for (NewsModel row : rows.subList(header + 1, rows.size())) {
            // Every row after the divider is cast to SubscribeModel, so any other kind of row
            // there fails the test with a ClassCastException.
            SubscribeModel company = (SubscribeModel) row;
            if ("2".equals(company.getCompanyUserId())) {
                subscribedShown = SubscribeModel.SUBSCRIBED.equals(company.getIsSubscribed());
            }
        }
        assertTrue(subscribedShown);

        // the list's header opens AddSubscribeActivity
        HeaderViewListAdapter list = (HeaderViewListAdapter) tab.listView.getAdapter();
        // In a HeaderViewListAdapter, position 0 is the first header view, here the row that opens
        // the add screen.
        list.getView(0, null, tab.listView).performClick();
        assertEquals(AddSubscribeActivity.class.getName(),
                shadowOf(tab.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadMoreAddsTheNextPageOfCompanies() {
        final int companies = addCompanies(55);
        final SubscribeFragment tab = openTab();
        // The first page holds 50 companies even though more exist.
        waitUntil(() -> count(tab.subscribeModels, GlobalConstant.SUBSCRIBE_RECOMMEND) == 50);
        assertTrue(tab.hasMore);

        tab.loadMore();
        waitUntil(() -> count(tab.subscribeModels, GlobalConstant.SUBSCRIBE_RECOMMEND) == companies);
        assertEquals(1, count(tab.subscribeModels, GlobalConstant.SUBSCRIBE_DIVIDE));
        // After the second page brings the rest, no further page is expected.
        assertTrue(!tab.hasMore);
        // The adapter must show every model row, news and divider included, not only the
        // companies.
        assertEquals(tab.subscribeModels.size(), tab.adapter.getCount());
    }
}
