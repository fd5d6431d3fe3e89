/*
 * Saves draft news posts to the local SQLite table through MyDatabaseAdapter and reads them back
 * for one user. Each public method opens its own adapter, does a single operation, then shuts it
 * with the private close helper, so no connection is kept between calls. save inserts when the
 * model's id is negative and updates otherwise, writing the new row id back into the model so a
 * later save updates the same row. query rebuilds models, including their nested PublishNewsModel,
 * from the rows matching a user id, and delete removes the row with the model's id.
 */
package com.d1.d1topic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.d1.d1topic.model.PublishNewsModel;
import com.d1.d1topic.model.SavePublishNewsModel;

import java.util.ArrayList;
import java.util.List;

public class SavePublishNews {

	Context mContext;
	
	public SavePublishNews(Context context) {
		mContext = context;
	}
	
	public void save(SavePublishNewsModel model) {
		MyDatabaseAdapter dbAdapter = new MyDatabaseAdapter(mContext);
		dbAdapter.open();
		
		ContentValues dbValues = new ContentValues();
		dbValues.put(MyDatabaseAdapter.USER_ID, model.publishNewsModel.getCreateBy());
		dbValues.put(MyDatabaseAdapter.PUBLISH_NEWS_TITLE, model.publishNewsModel.getTitle());
		dbValues.put(MyDatabaseAdapter.PUBLISH_NEWS_AUTHOR, model.publishNewsModel.getMaker());
		dbValues.put(MyDatabaseAdapter.PUBLISH_NEWS_CONTENT, model.content);
		dbValues.put(MyDatabaseAdapter.PUBLISH_NEWS_PIC, model.picPath);
		dbValues.put(MyDatabaseAdapter.PUBLISH_NEWS_VEDIO, model.vedioPath);
		dbValues.put(MyDatabaseAdapter.PUBLISH_NEWS_COVER, model.publishNewsModel.getImg());
		dbValues.put(MyDatabaseAdapter.PUBLISH_NEWS_SUMMARY, model.publishNewsModel.getExtract());
		dbValues.put(MyDatabaseAdapter.PUBLISH_NEWS_TYPE, model.newsType);
		dbValues.put(MyDatabaseAdapter.PUBLISH_NEWS_SUB_TYPE, model.newsSubType);	
		
		// A negative id marks a draft not yet stored. Insert returns the generated row id (for
		// example 3), which is kept in the model, so the next save takes the update branch on row
		// 3. SQLiteDatabase.insert returns -1 on failure, which leaves the model in the unsaved
		// state.
		if(model.id > -1){
			dbAdapter.updateData(MyDatabaseAdapter.TABLE_PUBLISH_NEWS, MyDatabaseAdapter._ID, model.id, dbValues);
		}else{
			model.id = (int)dbAdapter.insertData(MyDatabaseAdapter.TABLE_PUBLISH_NEWS, dbValues);
		}
		close(dbAdapter, null);
	}
    
	public List<SavePublishNewsModel> query(String userId) {
		List<SavePublishNewsModel> savePublishNewsModels = new ArrayList<SavePublishNewsModel>();

		MyDatabaseAdapter dbAdapter = new MyDatabaseAdapter(mContext);
		dbAdapter.open();
		// A one-element array makes getTableInfo build a "user_id = ?" clause with userId as the
		// bound argument.
		Cursor mCursor = dbAdapter.getTableInfo(MyDatabaseAdapter.TABLE_PUBLISH_NEWS, MyDatabaseAdapter.USER_ID, new String[] {userId});
		
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		mCursor.moveToFirst();
		while(!mCursor.isAfterLast()){
            SavePublishNewsModel model = new SavePublishNewsModel();
            model.publishNewsModel = new PublishNewsModel();
            model.id = mCursor.getInt(mCursor.getColumnIndex(MyDatabaseAdapter._ID));
            model.content = mCursor.getString(mCursor.getColumnIndex(MyDatabaseAdapter.PUBLISH_NEWS_CONTENT));
            model.picPath = mCursor.getString(mCursor.getColumnIndex(MyDatabaseAdapter.PUBLISH_NEWS_PIC));
            model.vedioPath = mCursor.getString(mCursor.getColumnIndex(MyDatabaseAdapter.PUBLISH_NEWS_VEDIO));
            model.newsType = mCursor.getString(mCursor.getColumnIndex(MyDatabaseAdapter.PUBLISH_NEWS_TYPE));
            model.newsSubType = mCursor.getString(mCursor.getColumnIndex(MyDatabaseAdapter.PUBLISH_NEWS_SUB_TYPE));
            model.publishNewsModel.setCreateBy(mCursor.getString(mCursor.getColumnIndex(MyDatabaseAdapter.USER_ID)));
            model.publishNewsModel.setTitle(mCursor.getString(mCursor.getColumnIndex(MyDatabaseAdapter.PUBLISH_NEWS_TITLE)));
            model.publishNewsModel.setMaker(mCursor.getString(mCursor.getColumnIndex(MyDatabaseAdapter.PUBLISH_NEWS_AUTHOR)));
            model.publishNewsModel.setImg(mCursor.getString(mCursor.getColumnIndex(MyDatabaseAdapter.PUBLISH_NEWS_COVER)));
            model.publishNewsModel.setExtract(mCursor.getString(mCursor.getColumnIndex(MyDatabaseAdapter.PUBLISH_NEWS_SUMMARY)));
            savePublishNewsModels.add(model);
			mCursor.moveToNext();
		}
		
		// Every row has already been read into the list, so the cursor and adapter can be closed
		// before returning.
		close(dbAdapter, mCursor);
		return savePublishNewsModels;
	}
	
	public void delete(SavePublishNewsModel model) {
		MyDatabaseAdapter dbAdapter = new MyDatabaseAdapter(mContext);
		dbAdapter.open();
		// This uses the long-rowId overload, which puts "_id=" plus the number straight into the
		// where clause.
		dbAdapter.deleteData(MyDatabaseAdapter.TABLE_PUBLISH_NEWS, MyDatabaseAdapter._ID, model.id);
		close(dbAdapter, null);
	}
	
	/**
	 * Null arguments are skipped, which lets save and delete pass null for the cursor.
	 */
	private void close(MyDatabaseAdapter dbAdapter, Cursor mCursor){
		if(dbAdapter != null){
			dbAdapter.close();
		}
		
		if(mCursor != null){
			mCursor.close();
		}
	}
	
}
