/*
 * Follows one draft from start to finish as user 2. It is saved from the publish screen with a
 * category, a sub-type, text and two picked files, then listed beside a seeded draft. It is
 * reopened for editing through the intent the list item starts, and published. Finally the
 * remaining drafts are marked and deleted. Each step waits on an adapter count or visible text
 * because the screens load their data from the stub server.
 */
package com.d1.d1topic.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.d1.d1topic.AppTest;
import com.d1.d1topic.R;
import com.d1.d1topic.widget.CusSpinner;
import com.d1.d1topic.widget.MyGridView;
import com.d1.d1topic.widget.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RoughDraftActivityTest extends AppTest {

    // Robolectric's spinner otherwise calls the listener at once on setSelection and again at layout;
    // the app expects one call, as on a device
    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinnerSelection() {
        // System properties outlive a test, so clearing this one keeps the real spinner behaviour
        // from leaking into later test classes.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the drafts screen and blocks until its adapter holds exactly count drafts, so callers
     * can rely on positions.
     */
    private RoughDraftActivity openDrafts(int count) {
        final RoughDraftActivity drafts = Robolectric.buildActivity(RoughDraftActivity.class).setup().get();
        waitUntil(() -> drafts.roughDraftAdapter.getCount() == count);
        return drafts;
    }

    // Drafts: save one, open it from the drafts list to edit, manage and delete them.
    @Test
    public void savesADraftReopensItPublishesItAndDeletesMarkedDrafts() throws Exception {
        login("2");
        final PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        final CusSpinner spinner = publish.findViewById(R.id.sp_platform);
        // Waits until the platform spinner has an adapter and the model's sub-type is still the
        // single-space value, before the test changes the selection.
        waitUntil(() -> spinner.getAdapter() != null && " ".equals(publish.publishNewsModel.getNewsSubType()));
        spinner.setSelection(3); // 制造业
        final MyGridView grid = publish.findViewById(R.id.lv_platform_expand);
        // The sub-type grid for the chosen category holds three entries once loaded; the first one
        // is clicked.
        waitUntil(() -> grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 0, 0); // 机械
        PublishSteps.fill(publish, "草稿：新厂区规划");
        PublishSteps.pick(publish, R.id.tv_cover, PublishSteps.file("draft-cover.png"));
        PublishSteps.pick(publish, R.id.tv_upload_pic, PublishSteps.file("draft-pic.png"));
        // Saving as a draft finishes the publish screen, and the draft can then be found by title
        // in the server's draft table.
        publish.findViewById(R.id.tv_save).performClick();
        waitUntil(publish::isFinishing);
        assertEquals("保存为草稿", lastToast());
        JSONObject draft = server.first("drafts", "title", "草稿：新厂区规划");
        assertEquals("机械", draft.getString("newsSubType"));

        // the list holds it (newest first) beside the seeded draft; a tap opens it for editing
        RoughDraftActivity drafts = openDrafts(2);
        // getView needs a parent to inflate into, and a bare FrameLayout serves. Position 0 is the
        // new draft because the list is newest first.
        FrameLayout parent = new FrameLayout(drafts);
        drafts.roughDraftAdapter.getView(0, null, parent).performClick();
        Intent edit = shadowOf(drafts).getNextStartedActivity();
        // The edit intent carries the draft id in the action extra, and the editor is built from
        // that same intent.
        assertEquals(draft.getString("draftId"), edit.getStringExtra("action"));
        final PublishActivity editor = Robolectric.buildActivity(PublishActivity.class, edit).setup().get();
        // The editor is ready once the sub-type label shows the saved value; only then are the
        // title, content and upload label checked.
        waitUntil(() -> "机械".equals(text(editor, R.id.tv_select2)));
        assertEquals("草稿：新厂区规划", text(editor, R.id.et_title));
        assertEquals("新一代数控机床今日发布，加工精度提升一倍，能耗下降三成。", text(editor, R.id.et_content));
        assertEquals("已上传", text(editor, R.id.tv_upload_pic));

        // publishing the draft publishes it under its sub-type and deletes it
        editor.findViewById(R.id.tv_publish).performClick();
        waitUntil(editor::isFinishing);
        // Publishing deletes the draft and stores the news under the same sub-type.
        assertNull(server.first("drafts", "draftId", draft.getString("draftId")));
        assertEquals("机械", server.first("news", "title", "草稿：新厂区规划").getString("newsSubType"));

        // manage: mark all and delete
        drafts = openDrafts(1);
        ((TitleBar) drafts.findViewById(R.id.title)).tvRight.performClick();
        ((CheckBox) drafts.findViewById(R.id.cb_all)).setChecked(true);
        // With manage mode on and select-all ticked, delete removes the one draft left, so user 2
        // has no drafts on the server.
        drafts.findViewById(R.id.btn_delete).performClick();
        final RoughDraftActivity list = drafts;
        waitUntil(() -> list.roughDraftAdapter.getCount() == 0);
        assertTrue(server.find("drafts", "createBy", "2").isEmpty());
    }
}
