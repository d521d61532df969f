/*
 * Opens one local SQLite database, wangcang.db, at schema version 1. The first time it is opened,
 * it creates four tables (citys, nations, searchHistory and shortcutPosition), each keyed by an
 * integer _ID column. SQLiteOpenHelper calls onCreate only when the file does not yet exist.
 * onUpgrade is empty, so raising the version leaves existing tables unchanged.
 */
package com.synelio.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class SqliteDBHelper extends SQLiteOpenHelper{

	
	public SqliteDBHelper(Context context) {
		/**
		 * 创建一个数据库的助手类对象   
		 * 注意：这句代码只是创建了一个db帮助对象，并没有立即创建数据库文件
		 */
		super(context,"wangcang.db",null,1);
	}
	
	/**
	 * 创建一个数据表， 当且仅当要操作（写/读）数据库的时候才创建
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every area column is TEXT, so areaId values compare as strings, not numbers: "10" sorts
		// before "9".
		String sql= "create table citys ("+BaseColumns._ID+" integer primary key not null, areaId text, areaName text, areaType text, parentAreaId text)";
		//根据创建表的sql语句创建表
		db.execSQL(sql);
		String nationSql =  "create table nations ("+BaseColumns._ID+" integer primary key not null, name text)";
		db.execSQL(nationSql);
		// status and timestamp are INTEGER columns, and SQLite stores integers in up to 8 bytes,
		// so a millisecond timestamp fits.
		String searchSql =  "create table searchHistory ("+BaseColumns._ID+" integer primary key not null, user_name text, bus_name text, app_name text, search_value text, status integer, timestamp integer)";
		db.execSQL(searchSql);
		String positionSql = "create table shortcutPosition ("+BaseColumns._ID+" integer primary key not null, user_id text, user_name text, position integer)";
		db.execSQL(positionSql);
	}

	/**
	 * 升级数据库
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}


}
