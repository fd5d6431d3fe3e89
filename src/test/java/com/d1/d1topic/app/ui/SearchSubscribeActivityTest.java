/*
 * Exercises the company search screen. A search fills the result adapter with companies whose
 * names contain the query and records the query in LoginShared's history. A new screen shows that
 * history and searches again when an entry is tapped, and clearing it empties both the view and
 * the stored list. A second test checks that the clear icon empties the input and hides itself and
 * the search button, and that typing brings the button back.
 */
package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.view.View;

import com.d1.d1topic.AppTest;
import com.d1.d1topic.R;
import com.d1.d1topic.model.SubscribeModel;
import com.d1.d1topic.utils.LoginShared;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Searching companies, with the search history. */
public class SearchSubscribeActivityTest extends AppTest {

    @Test
    public void searchFindsCompaniesByNameAndKeepsTheHistoryUntilCleared() {
        SearchSubscribeActivity activity = Robolectric.buildActivity(SearchSubscribeActivity.class).setup().get();
        // Final copies are taken for the lambdas because activity is reassigned to a second screen
        // later.
        final SearchSubscribeActivity a = activity;
        EditText etSearch = (EditText) activity.findViewById(R.id.et_search);
        etSearch.setText("钢");
        activity.findViewById(R.id.tv_search).performClick();
        waitUntil(() -> a.adapter.getCount() > 0);
        // Every result, not just the first, must contain the query.
        for (int i = 0; i < a.adapter.getCount(); i++) {
            assertTrue(((SubscribeModel) a.adapter.getItem(i)).getCompanyName().contains("钢"));
        }
        // The history holds exactly the one query, read back through a fresh LoginShared.
        assertEquals(Arrays.asList("钢"), LoginShared.getInstance(RuntimeEnvironment.getApplication()).getSubscribeHistory());

        // the history is there on the next visit, and a tap on it searches again
        activity = Robolectric.buildActivity(SearchSubscribeActivity.class).setup().get();
        LinearLayout history = (LinearLayout) activity.findViewById(R.id.ly_search_history);
        // The new screen rebuilds the history row from saved data: one child for one query, with
        // the clear link shown.
        assertEquals(1, history.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_clear_search_history).getVisibility());
        final SearchSubscribeActivity b = activity;
        history.getChildAt(0).performClick();
        waitUntil(() -> b.adapter.getCount() > 0);
        assertEquals("钢", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());

        activity.findViewById(R.id.tv_clear_search_history).performClick();
        // Clearing removes the row's children without any wait and also empties the saved history.
        assertEquals(0, history.getChildCount());
        assertTrue(LoginShared.getInstance(RuntimeEnvironment.getApplication()).getSubscribeHistory().isEmpty());
    }

    @Test
    public void theClearAndSearchButtonsFollowTheInput() {
        SearchSubscribeActivity activity = Robolectric.buildActivity(SearchSubscribeActivity.class).setup().get();
        EditText etSearch = (EditText) activity.findViewById(R.id.et_search);
        etSearch.setText("云");
        activity.findViewById(R.id.iv_clear).performClick();
        assertEquals("", etSearch.getText().toString());
        // An empty input hides both the clear icon and the search button.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_clear).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_search).getVisibility());
        // Typing again shows the search button once more.
        etSearch.setText("云");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_search).getVisibility());
    }
}
