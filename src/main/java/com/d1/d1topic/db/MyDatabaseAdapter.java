package com.d1.d1topic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Wraps the single "d1topic.db" database. Call open() before any data method, because they all use
 * mSQLiteDatabase directly.
 */
public class MyDatabaseAdapter {

	/**app中使用的数据库名称*/
	private static final String DB_NAME = "d1topic.db";
	/** 数据库版本 */
	private static final int DB_VERSION = 1;
	
	/** 发布新闻表 */
	public static final String TABLE_PUBLISH_NEWS      = "table_publish_news";
	/** 主键编号 */
	public static final String _ID                     = "_id";
    /** user id */
	public static final String USER_ID                 = "user_id";
    /** publish news title */
	public static final String PUBLISH_NEWS_TITLE      = "publish_news_title";
    /** publish news author */
	public static final String PUBLISH_NEWS_AUTHOR     = "publish_news_authord";
    /** publish news content */
	public static final String PUBLISH_NEWS_CONTENT    = "publish_news_content";
    /** publish news pic */
	public static final String PUBLISH_NEWS_PIC        = "publish_news_pic";
    /** publish news vedio */
	public static final String PUBLISH_NEWS_VEDIO      = "publish_news_vedio";
    /** publish news title cover photo */
	public static final String PUBLISH_NEWS_COVER      = "publish_news_cover";
    /** publish news summary */
	public static final String PUBLISH_NEWS_SUMMARY    = "publish_news_summary";
    /** publish news type */
	public static final String PUBLISH_NEWS_TYPE       = "publish_news_type";
    /** publish news sub type */
	public static final String PUBLISH_NEWS_SUB_TYPE   = "publish_news_sub_type";
    
	// Database creation sql statement
	private static String SQL_CREATE_PUBLISH_NEWS_TABLE =
		"CREATE TABLE IF NOT EXISTS " + TABLE_PUBLISH_NEWS + " ("
			    + _ID                   + " INTEGER PRIMARY KEY AUTOINCREMENT," 
				+ USER_ID               + " VARCHAR(20),"
			    + PUBLISH_NEWS_TITLE    + " VARCHAR(60)," 
				+ PUBLISH_NEWS_AUTHOR   + " VARCHAR(20)," 
				+ PUBLISH_NEWS_CONTENT  + " VARCHAR(1000)," 
				+ PUBLISH_NEWS_PIC      + " VARCHAR(60)," 
				+ PUBLISH_NEWS_VEDIO    + " VARCHAR(60)," 
				+ PUBLISH_NEWS_COVER    + " VARCHAR(60)," 
				+ PUBLISH_NEWS_SUMMARY  + " VARCHAR(60)," 
				+ PUBLISH_NEWS_TYPE     + " VARCHAR(2)," 
				+ PUBLISH_NEWS_SUB_TYPE + " VARCHAR(2)" + ")";
	
	private Context             mContext         = null;
	public  SQLiteDatabase      mSQLiteDatabase  = null;
	public  DatabaseHelper      mDatabaseHelper  = null;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public MyDatabaseAdapter(Context context) {
		this.mContext = context;
	}
	
	/**
	 * open
	 */
	public void open() {
		// Any failure while opening is swallowed. mSQLiteDatabase then keeps its previous value,
		// which is null on the first open.
		try {
			mDatabaseHelper = new DatabaseHelper(mContext);
			// An already-open handle is reused, but a new helper is still built on every call.
			if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
				mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
			}
		} catch (Exception ex) {
		}
	}
	
	/**
	 * close
	 */
	public void close() {
		// Both references are cleared so that a later open() starts again with a fresh helper and
		// handle.
		if (mDatabaseHelper != null) {
			mDatabaseHelper.close();
			mDatabaseHelper = null;
		}
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
			mSQLiteDatabase = null;
		}
	}
	
	/**
	 *  insert
	 * @param table table name
	 * @param initialValues content values
	 * @return
	 */
	public long insertData(String table, ContentValues initialValues) {
		// _ID is passed as the null-column hack, so empty values still insert a row whose _ID
		// AUTOINCREMENT fills. Returns the new row id, or -1 on error.
		return mSQLiteDatabase.insert(table, _ID, initialValues);
	}
    /**
     * replace object
     * @param table
     * @param initialValues
     * @return
     */
	public long replaceData(String table, ContentValues initialValues) {
		// Only _ID is unique here, so a row with a matching _ID is replaced and any other row is
		// inserted.
		return mSQLiteDatabase.replace(table, null, initialValues);
	}
	
	/**
	 * delete values
	 * @param table table name
	 * @param key_id identity
	 * @param rowId row id
	 * @return
	 */
	public boolean deleteData(String table, String key_id, long rowId) {
		// rowId is written into the where clause rather than bound. Returns true only if at least
		// one row was removed.
		return mSQLiteDatabase.delete(table, key_id + "=" + rowId, null) > 0;
	}
	
	/**
	 *  delete all data
	 * @param table
	 * @return
	 */
	public boolean deleteData(String table) {
		// A null where clause removes every row. Returns false if the table was already empty.
		return mSQLiteDatabase.delete(table, null , null) > 0;
	}
	
	/**
	 * 根据where条件删除一条或多条数据
	 * @param table table name
	 * @param key_id condition name
	 * @param id condition value
	 * @return
	 */
	public boolean deleteData(String table, String key_id, String id) {
		// A null column or value deletes the whole table instead of matching nothing.
		if (key_id == null || id == null) {
			return mSQLiteDatabase.delete(table, null , null) > 0;
		}
		return mSQLiteDatabase.delete(table, key_id + "=?", new String[] {id}) > 0;
	}
	/**
	 * update 
	 * @param table
	 * @param key_id
	 * @param rowId
	 * @param newValues
	 * @return
	 */
	public boolean updateData(String table, String key_id, long rowId, ContentValues newValues) {
		return mSQLiteDatabase.update(table, newValues, key_id + "=" + rowId, null) > 0;
	}
    
	/**
	 * 查询一个表的数据
	 * @param table  表名
	 * @param key  Where条件
	 * @param value    给定值
	 * @return
	 */
	public Cursor getTableInfo(String table, String key, String[] value) {
        // Table and column names are concatenated into the SQL, and only the values are bound.
        StringBuffer sbSQL = new StringBuffer("select * from " + table);
        sbSQL.append(" where ");
		
		int len = value.length;
		// values are bound as query arguments
		String[] args = new String[len];
		// For example, {"a"} gives "key = ?", and {"a","b","c"} gives "key in(?,?,?)" with args a,
		// b, c.
		if(len == 1){
			sbSQL.append(key).append(" = ?");
			args[0] = String.valueOf(value[0]);
		}else if(len > 1){
			sbSQL.append(key).append(" in(");
			String inStr = "";
			for(int i = 0; i < len; i ++){
				args[i] = String.valueOf(value[i]);
				if(i == (len - 1)){
					inStr += "?";
				}else{
					inStr += "?,";
				}
			}
			sbSQL.append(inStr).append(")");
		}
		
		Cursor mCursor = null; 
		// A failed query returns null instead of throwing.
		try { 
			mCursor = mSQLiteDatabase.rawQuery(sbSQL.toString(), args); 
		} catch(Exception e) {
		}
		return mCursor; 
	}
	
	
	/**
	 * 数据库操作Helper类
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			// onUpgrade is empty, so raising DB_VERSION leaves an installed table's columns
			// unchanged.
			super(context, DB_NAME, null, DB_VERSION);
		}
		/**
		 * 创建数据表
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(SQL_CREATE_PUBLISH_NEWS_TABLE);
		}
		/**
		 * 当表格升级时候调用
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
	}
}
