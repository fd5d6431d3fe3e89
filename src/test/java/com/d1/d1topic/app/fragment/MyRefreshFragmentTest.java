package com.d1.d1topic.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.d1.d1topic.AppTest;
import com.d1.d1topic.app.adapter.CommonAdapter;
import com.d1.d1topic.http.Urls;
import com.d1.d1topic.model.SubscribeModel;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyRefreshFragmentTest extends AppTest {

    /**
     * The recommended companies in pages one short of all: page 1 fills the list by itself, the
     * next page is appended and, being short, ends paging; refresh starts again from page 1.
     */
    @Test
    public void pagesAppendUntilAShortPageAndRefreshStartsOver() {
        final int companies = server.find("users", "userType", "1").size();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final CommonAdapter adapter = new CommonAdapter(activity);
        final MyRefreshFragment list = new MyRefreshFragment(adapter).setUrl(Urls.RECOM_SUBSC_LIST)
                .setClass(SubscribeModel.class).setParam("subscribeType", "0")
                .setParam("pageSize", String.valueOf(companies - 1));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();

        waitUntil(() -> list.pageNo == 2);
        assertEquals(companies - 1, adapter.getCount());
        assertTrue(list.hasMore);
        Object first = adapter.getItem(0);

        list.loadMore();
        waitUntil(() -> list.pageNo == 3);
        assertEquals(companies, adapter.getCount());
        assertSame(first, adapter.getItem(0));
        assertFalse(list.hasMore);

        list.refresh();
        waitUntil(() -> list.pageNo == 2);
        assertEquals(companies - 1, adapter.getCount());
    }
}
