/*
 * Drives MakeServicesActivity through Robolectric after starting it with the ACTION_MAKE action.
 * The test waits for the sub-type grid to hold three cells and the banner to hold one page, clicks
 * the first cell, and checks the NewsActivity intent that the click starts. That same intent then
 * builds NewsActivity, whose list must hold two news rows after its header views, with the
 * expected title on the first row.
 */
package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.d1.d1topic.AppTest;
import com.d1.d1topic.R;
import com.d1.d1topic.model.NewsSimpleModel;
import com.d1.d1topic.widget.advertise.ImageBanner;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The more menu's 制造业 from the main screen's menu: banner, sub-type grid, a sub-type's news in NewsActivity. */
public class MakeServicesActivityTest extends AppTest {

    @Test
    public void subTypeCellOpensThatSubTypesNews() {
        Intent intent = new Intent().putExtra("action", MakeServicesActivity.ACTION_MAKE);
        // setClassName gives the intent an explicit component in the app's package, matching the
        // activity class that Robolectric builds here.
        MakeServicesActivity activity = Robolectric.buildActivity(MakeServicesActivity.class,
                intent.setClassName("com.d1.d1topic", MakeServicesActivity.class.getName())).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.gv_make_service);
        final ImageBanner banner = (ImageBanner) activity.findViewById(R.id.sib_indicator_right_with_text);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3
                && banner.getViewPager().getAdapter() != null);
        assertEquals(1, banner.getViewPager().getAdapter().getCount());

        // Position 0 is the first sub-type. The started intent carries the parent type as
        // news_type and the sub-type's name as action.
        grid.performItemClick(null, 0, 0);
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("制造业", news.getStringExtra("news_type"));
        assertEquals("机械", news.getStringExtra("action"));

        NewsActivity newsActivity = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
        final ListView list = (ListView) newsActivity.findViewById(android.R.id.list);
        // The adapter's count includes the header views, so two news rows means the header count
        // plus two, and the first news row sits at index getHeaderViewsCount().
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 2);
        assertEquals("华东机械发布新一代数控机床",
                ((NewsSimpleModel) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle());
    }
}
