/*
 * Exercises SwitchCityActivity under Robolectric: the full city list grouped under pinyin letters,
 * the prefix search that swaps the full list for a result list, the auto-location checkbox, and
 * the five-entry history kept in LoginShared. Picking a city finishes the activity, saves it as
 * the current city, puts it at the head of the history and announces it through the MessageManager
 * as MSG_TYPE_UPDATE_CITY. The last test builds a CityAdapter by hand to check that the header
 * slot of a recycled row picks nothing.
 */
package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.d1.d1topic.AppTest;
import com.d1.d1topic.R;
import com.d1.d1topic.app.AppContext;
import com.d1.d1topic.app.adapter.CityAdapter;
import com.d1.d1topic.manager.MessageManager;
import com.d1.d1topic.model.CityModel;
import com.d1.d1topic.model.CityShowModel;
import com.d1.d1topic.myinterface.MessageListener;
import com.d1.d1topic.utils.LoginShared;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Switching the city: picking the city from the server's list, by prefix search and from the history. */
public class SwitchCityActivityTest extends AppTest {

    /**
     * LoginShared is the stored state the activity writes to; the tests read it back to see what a
     * pick saved.
     */
    private LoginShared shared() {
        return LoginShared.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a CityModel with only its name set, which is enough for history entries and adapter
     * rows.
     */
    private static CityModel city(String name) {
        CityModel city = new CityModel();
        city.setName(name);
        return city;
    }

    /**
     * Waits until the all-cities adapter holds more than its single header row, that is, until the
     * server's cities have arrived.
     */
    private SwitchCityActivity launch() {
        SwitchCityActivity activity = Robolectric.buildActivity(SwitchCityActivity.class).setup().get();
        final ListView all = (ListView) activity.findViewById(R.id.lv_all_citys);
        waitUntil(() -> all.getAdapter() != null && all.getAdapter().getCount() > 1);
        return activity;
    }

    @Test
    public void listGroupedByPinyinAndPickingACitySavesAndAnnouncesIt() {
        // Collects every city announced on the update-city message, in order.
        final List<CityModel> announced = new ArrayList<CityModel>();
        // The manager holds listeners weakly: the test keeps its own, as a screen does.
        MessageListener listener = new MessageListener() {
            @Override
            public void handleMessage(Message msg) {
                announced.add((CityModel) msg.obj);
            }
        };
        // Registered before launch so no announcement is missed, and unregistered at the end so it
        // does not carry into later tests.
        AppContext.getApplication().getMessageManager().register(MessageManager.MSG_TYPE_UPDATE_CITY, listener);
        SwitchCityActivity activity = launch();
        ListView all = (ListView) activity.findViewById(R.id.lv_all_citys);
        // One row a city after the header, A to Z by pinyin: 北京市 (B) first, 武汉市 (W) last.
        assertEquals(1 + 9, all.getAdapter().getCount());
        // Position 0 is the header, so position 1 is the first letter group; its first city and
        // its pinyinHeader are checked.
        CityShowModel first = (CityShowModel) all.getAdapter().getItem(1);
        assertEquals("北京市", first.cityModels.get(0).getName());
        assertEquals("B", first.pinyinHeader);

        // getView builds the row outside any window; the first child of the LinearLayout is the
        // city's clickable slot, and clicking it runs the whole pick path.
        View row = all.getAdapter().getView(1, null, all);
        ((LinearLayout) row).getChildAt(0).performClick();
        // A pick ends the screen; the three outputs are then checked in turn: current city, head
        // of the history, and announced city.
        assertTrue(activity.isFinishing());
        assertEquals("北京市", shared().getCurCity().getName());
        assertEquals("北京市", shared().getCitysHistory().get(0).getName());
        assertEquals("北京市", announced.get(0).getName());
        AppContext.getApplication().getMessageManager().unregister(listener);
    }

    @Test
    public void prefixSearchShowsOnlyCitiesStartingWithTheTextAndAutoLocationIsSaved() {
        SwitchCityActivity activity = launch();
        ((EditText) activity.findViewById(R.id.et_input_city)).setText("深");
        ListView found = (ListView) activity.findViewById(R.id.lv_search_citys);
        // Any non-empty text shows lv_search_citys and hides lv_all_citys; only cities whose names
        // start with the text are listed, here exactly one.
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lv_all_citys).getVisibility());
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("深圳市", ((TextView) found.getAdapter().getView(0, null, found).findViewById(R.id.tv_city))
                .getText().toString());

        ((EditText) activity.findViewById(R.id.et_input_city)).setText("");
        // Clearing the text brings the full list back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_all_citys).getVisibility());

        // The auto-location switch is saved as it is turned.
        CheckBox auto = (CheckBox) activity.findViewById(R.id.cb_auto_location);
        // The checkbox starts checked, and one click writes false to LoginShared at once, while
        // the screen stays open.
        assertTrue(auto.isChecked());
        auto.performClick();
        assertFalse(shared().isAutoLocation());
    }

    @Test
    public void historyKeepsFiveNewestFirstAndLongPressDeletes() {
        // Five names fill the history, so the next pick overflows it.
        List<CityModel> history = new ArrayList<CityModel>();
        for (String name : new String[]{"上海市", "广州市", "杭州市", "南京市", "成都市"}) {
            history.add(city(name));
        }
        shared().saveCitysHistory(history);

        // Picking a sixth city puts it first and drops the oldest.
        SwitchCityActivity activity = launch();
        ((EditText) activity.findViewById(R.id.et_input_city)).setText("武");
        ListView found = (ListView) activity.findViewById(R.id.lv_search_citys);
        // Clicking the only search result picks that city.
        found.getAdapter().getView(0, null, found).performClick();
        List<CityModel> saved = shared().getCitysHistory();
        // The list stays five long with the new city first: [上海市, 广州市, 杭州市, 南京市, 成都市] becomes
        // [武汉市, 上海市, 广州市, 杭州市, 南京市], so the last entry, 成都市, is dropped.
        assertEquals(5, saved.size());
        assertEquals("武汉市", saved.get(0).getName());
        assertEquals("南京市", saved.get(4).getName());

        // Long-press 上海市 and confirm: it leaves the screen and the saved history.
        activity = launch();
        LinearLayout lyHistory = (LinearLayout) activity.findViewById(R.id.ly_history_city);
        // The history layout has some title views before the five city views; subtracting five
        // gives their number, so the index holds whatever the title rows are. Child titleRows + 1
        // is the second history entry, 上海市.
        int titleRows = lyHistory.getChildCount() - 5;
        lyHistory.getChildAt(titleRows + 1).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming removes one view and one saved entry, leaving [武汉市, 广州市, 杭州市, 南京市], so 杭州市
        // moves from index 3 to index 2.
        dialog.findViewById(R.id.btn_dialog_right).performClick();
        assertEquals(titleRows + 4, lyHistory.getChildCount());
        assertEquals(4, shared().getCitysHistory().size());
        assertEquals("杭州市", shared().getCitysHistory().get(2).getName());
    }

    @Test
    public void headerSlotOfARecycledRowPicksNoCity() {
        // No waiting for the list here: only the activity's onCityClickListener is needed.
        SwitchCityActivity activity = Robolectric.buildActivity(SwitchCityActivity.class).setup().get();
        List<CityShowModel> rows = new ArrayList<CityShowModel>();
        // Two groups, A and B, each get one city named after its letter; group A then gets three
        // more, so it holds four cities.
        for (String header : new String[]{"A", "B"}) {
            CityShowModel row = new CityShowModel();
            row.pinyinHeader = header;
            row.cityModels.add(city(header + "城"));
            rows.add(row);
        }
        rows.get(0).cityModels.addAll(java.util.Arrays.asList(city("A1"), city("A2"), city("A3")));
        CityAdapter adapter = new CityAdapter(activity, rows, activity.onCityClickListener);
        // The row that showed four A cities is reused for B: its last slot now shows the letter.
        LinearLayout row = (LinearLayout) adapter.getView(1, adapter.getView(0, null, null), null);
        // Row 0 is built with four city slots and then reused for group B, which has one city;
        // slot 3 is left over and shows the letter B instead of a city.
        assertEquals("B", ((TextView) row.getChildAt(3)).getText().toString());
        // Clicking that slot must pick nothing, so the activity keeps running.
        row.getChildAt(3).performClick();
        assertFalse(activity.isFinishing());
    }
}
