/*
 * Runs a draft through SavePublishNews against the app's local database. The first save gives the
 * model an id above -1, and a second save of the same model updates that row instead of adding
 * one. query filters by the creator id, and delete removes the row.
 */
package com.d1.d1topic.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.d1.d1topic.AppTest;
import com.d1.d1topic.model.PublishNewsModel;
import com.d1.d1topic.model.SavePublishNewsModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SavePublishNewsTest extends AppTest {

    // The local draft store: save, update, query and delete.
    @Test
    public void savesUpdatesQueriesAndDeletesLocalDrafts() {
        SavePublishNews store = new SavePublishNews(RuntimeEnvironment.getApplication());
        SavePublishNewsModel model = new SavePublishNewsModel();
        model.publishNewsModel = new PublishNewsModel();
        model.publishNewsModel.setCreateBy("2");
        model.publishNewsModel.setTitle("本地草稿");
        model.publishNewsModel.setMaker("华东机械");
        model.publishNewsModel.setExtract("摘要");
        model.content = "正文";
        model.picPath = "/sdcard/DCIM/a.png";
        store.save(model);
        // The saved model now carries an id, and saving the same model again below changes that
        // row.
        assertTrue(model.id > -1);
        model.publishNewsModel.setTitle("本地草稿（改）");
        store.save(model);

        List<SavePublishNewsModel> saved = store.query("2");
        // Exactly one row exists for creator "2", so the second save replaced the first; the
        // changed title and every other field come back intact.
        assertEquals(1, saved.size());
        assertEquals("本地草稿（改）", saved.get(0).publishNewsModel.getTitle());
        assertEquals("华东机械", saved.get(0).publishNewsModel.getMaker());
        assertEquals("正文", saved.get(0).content);
        assertEquals("/sdcard/DCIM/a.png", saved.get(0).picPath);
        // Drafts of other creators are not returned.
        assertTrue(store.query("3").isEmpty());

        store.delete(saved.get(0));
        assertTrue(store.query("2").isEmpty());
    }
}
