/*
 * Keeps several local SQLite tables: an area hierarchy (citys), nation names (nations), per-user
 * search history (searchHistory) and a per-user shortcut position (shortcutPosition). Every method
 * is static and self-contained: it opens its own SqliteDBHelper from the given Context, runs one
 * statement or a short batch, and closes the database and helper in a finally block, so callers
 * need no setup or teardown. Multi-row writes run inside a transaction that is marked successful
 * only after the last statement, so an exception rolls the batch back. Errors are printed and
 * swallowed: the four area queries then return null, while the other readers fall back to an empty
 * list or zero. The four area queries share one static set that drops areas with a repeated name
 * before results are handed back.
 */
package com.synelio.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.synelio.common.activity.base.BaseApplication;
import com.synelio.common.bean.SearchHistoryBean;
import com.synelio.common.bean.address.AddressBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class DbUtils {

    // 同名地区视为重复，其余按原有顺序排列
    private static TreeSet<AddressBean> mAddressSet = new TreeSet<AddressBean>(new Comparator<AddressBean>() {
        // Returns 0 for equal names so the set sees them as one element; otherwise it orders by
        // the index the area queries assign from the row position. For example, indexes 2 and 5
        // give -3, so index 2 comes first. Indexes start at 0 and stay below the row count, so the
        // subtraction cannot overflow.
        @Override
        public int compare(AddressBean first, AddressBean second) {
            if (TextUtils.equals(first.getAREA_NAME(), second.getAREA_NAME())) {
                return 0;
            }
            return first.getIndex()-second.getIndex();
        }
    }) {
        // A tree lookup only compares against nodes on one search path, and the tree is ordered by
        // index. After X(0), A(1), Y(2) the root is A(1), so adding X(3) is compared only with
        // A(1) and Y(2) and would be stored twice. Scanning every element first makes the name
        // check complete, at the cost of one linear pass per insert.
        @Override
        public boolean add(AddressBean bean) {
            for (AddressBean existing : this) {
                if (TextUtils.equals(existing.getAREA_NAME(), bean.getAREA_NAME())) {
                    // The earlier entry wins, so each name keeps its first-seen index and areaId.
                    return false;
                }
            }
            // Reached only when no element has the same name; the tree then places the bean by its
            // index.
            return super.add(bean);
        }
    };



    /**
     * 保存地区信息
     * cityModel 地区实体类 areaType：地区等级（省-1；市-2；县-3；街道-4）
     */
    public static void saveCitys(List<AddressBean> cityModel, Context context) {
        SQLiteDatabase db = null;
        SqliteDBHelper dbHelper = null;
        try {
            dbHelper = new SqliteDBHelper(context);
            db = dbHelper.getWritableDatabase();
            // One transaction covers every insert, so the batch is written in a single commit. If
            // an exception escapes the loop, setTransactionSuccessful below is skipped and
            // endTransaction rolls back every row of this call.
            db.beginTransaction();
            for (int i = 0; i < cityModel.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("areaId", cityModel.get(i).getAREA_ID());
                values.put("areaName", cityModel.get(i).getAREA_NAME());
                values.put("areaType", cityModel.get(i).getAREA_LEVEL());
                values.put("parentAreaId", cityModel.get(i).getPARENT_AREA_ID());
                // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing,
                // so such a row is skipped while the rest still commit. This method does not look
                // for rows already present; the queries later collapse areas of the same name.
                db.insert("citys", "", values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // endTransaction has to run before close; it commits when the transaction was
                // marked successful and rolls back otherwise.
                db.endTransaction();
                db.close();
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除本地地区库中的街道信息
     * areaType：地区等级（省-1；市-2；县-3；街道-4）
     */
    public static void deleteStreets(Context context) {
        SQLiteDatabase db = null;
        SqliteDBHelper dbHelper = null;
        // Removes only level-4 rows, so provinces, cities and counties stay and a later saveCitys
        // call can add streets back without touching the upper levels.
        String sql = "delete from citys where areaType ='4'";
        try {
            dbHelper = new SqliteDBHelper(context);
            db = dbHelper.getWritableDatabase();
            // A single statement with no explicit transaction; SQLite applies it atomically on its
            // own.
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.close();
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除所有地区信息
     */
    public static void deleteAllCity(Context context) {
        SQLiteDatabase db = null;
        SqliteDBHelper dbHelper = null;
        // Empties the whole area table, all four levels at once.
        String sql = "delete from citys";
        try {
            dbHelper = new SqliteDBHelper(context);
            db = dbHelper.getWritableDatabase();
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.close();
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 本地查询省级地区信息
     */
    public static List<AddressBean> getProvinceInChina(Context context) {
        SQLiteDatabase db = null;
        SqliteDBHelper dbHelper = null;
        String sql = "select * from citys where areaType ='1'";
        Cursor cursor = null;
        try {
            dbHelper = new SqliteDBHelper(context);
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            List<AddressBean> addressBeanList  = new ArrayList<>();
            // Each row becomes a bean holding the four area columns; with no order by, rows come
            // in whatever order SQLite returns them.
            while (cursor.moveToNext()) {
                AddressBean city = new AddressBean();
                city.setAREA_ID(cursor.getString(cursor.getColumnIndex("areaId")));
                city.setAREA_NAME(cursor.getString(cursor.getColumnIndex("areaName")));
                city.setAREA_LEVEL(cursor.getString(cursor.getColumnIndex("areaType")));
                city.setPARENT_AREA_ID(cursor.getString(cursor.getColumnIndex("parentAreaId")));
                addressBeanList.add(city);
            }
            // The set is shared by all four area queries, so it is cleared before each fill;
            // otherwise leftovers from an earlier query would mix into this result.
            mAddressSet.clear();
            // Each bean is rebuilt with its row position i as the index, which the set's
            // comparator uses to keep first-seen order. Example: rows A, B, A get indexes 0, 1, 2;
            // the third is rejected by name, leaving A(0), B(1).
            for (int i = 0; i < addressBeanList.size(); i++) {
                // 按名称去重
                mAddressSet.add(new AddressBean(i,addressBeanList.get(i).getAREA_ID(),addressBeanList.get(i).getAREA_NAME(),
                        addressBeanList.get(i).getAREA_LEVEL(),addressBeanList.get(i).getPARENT_AREA_ID(),false));
            }
            // 转换到list
            ArrayList<AddressBean> resultList=new ArrayList<>();
            // Iterating the set yields ascending index, so the result keeps the order of first
            // appearance. New beans are made, so the returned list shares no objects with the set,
            // which the next area query clears.
            for (AddressBean addressTreeSet : mAddressSet) {
                resultList.add(new AddressBean(addressTreeSet.getIndex(),addressTreeSet.getAREA_ID(),addressTreeSet.getAREA_NAME(),
                         addressTreeSet.getAREA_LEVEL(),addressTreeSet.getPARENT_AREA_ID(),false));
            }
            return resultList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor and database are null-checked because the exception may have come before
            // they were assigned.
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null is returned only after a caught exception; a table with no province rows gives an
        // empty list instead.
        return null;
    }

    /**
     * 查询省级地区下面的市级地区
     */
    public static List<AddressBean> getCitiesInProvince(Context context, String areaId) {
        SQLiteDatabase db = null;
        SqliteDBHelper dbHelper = null;
        String sql = "select * from citys where parentAreaId = ? and areaType ='2'";
        Cursor cursor = null;
        try {
            dbHelper = new SqliteDBHelper(context);
            db = dbHelper.getReadableDatabase();
            // String.valueOf on a String resolves to valueOf(Object), so a null areaId binds the
            // text "null" rather than throwing. It then matches only rows whose parentAreaId holds
            // that text.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(areaId)});
            List<AddressBean> addressBeanList  = new ArrayList<>();
            while (cursor.moveToNext()) {
                AddressBean city = new AddressBean();
                city.setAREA_ID(cursor.getString(cursor.getColumnIndex("areaId")));
                city.setAREA_NAME(cursor.getString(cursor.getColumnIndex("areaName")));
                city.setAREA_LEVEL(cursor.getString(cursor.getColumnIndex("areaType")));
                city.setPARENT_AREA_ID(cursor.getString(cursor.getColumnIndex("parentAreaId")));
                addressBeanList.add(city);
            }
            // Same name-based dedup as the province query: cities with the same name under one
            // province collapse to the first one read, and that row's areaId is the one returned.
            mAddressSet.clear();
            for (int i = 0; i < addressBeanList.size(); i++) {
                // 按名称去重
                mAddressSet.add(new AddressBean(i,addressBeanList.get(i).getAREA_ID(),addressBeanList.get(i).getAREA_NAME(),
                        addressBeanList.get(i).getAREA_LEVEL(),addressBeanList.get(i).getPARENT_AREA_ID(),false));
            }
            // 转换到list
            ArrayList<AddressBean> resultList=new ArrayList<>();
            for (AddressBean addressTreeSet : mAddressSet) {
                resultList.add(new AddressBean(addressTreeSet.getIndex(),addressTreeSet.getAREA_ID(),addressTreeSet.getAREA_NAME(),
                        addressTreeSet.getAREA_LEVEL(),addressTreeSet.getPARENT_AREA_ID(),false));
            }
            return resultList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 查询市级地区下面的县级地区
     */
    public static List<AddressBean> getDistrictsInCity(Context context, String areaId) {
        SQLiteDatabase db = null;
        SqliteDBHelper dbHelper = null;
        // distinct drops rows identical in every column first; the name dedup below then also
        // collapses rows that share a name but differ in id.
        String sql = "select distinct * from citys where parentAreaId = ? and areaType ='3'";
        Cursor cursor = null;
        try {
            dbHelper = new SqliteDBHelper(context);
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(areaId)});
            List<AddressBean> addressBeanList  = new ArrayList<>();
            while (cursor.moveToNext()) {
                AddressBean city = new AddressBean();
                city.setAREA_ID(cursor.getString(cursor.getColumnIndex("areaId")));
                city.setAREA_NAME(cursor.getString(cursor.getColumnIndex("areaName")));
                city.setAREA_LEVEL(cursor.getString(cursor.getColumnIndex("areaType")));
                city.setPARENT_AREA_ID(cursor.getString(cursor.getColumnIndex("parentAreaId")));
                addressBeanList.add(city);
            }
            mAddressSet.clear();
            for (int i = 0; i < addressBeanList.size(); i++) {
                // 按名称去重
                mAddressSet.add(new AddressBean(i,addressBeanList.get(i).getAREA_ID(),addressBeanList.get(i).getAREA_NAME(),
                        addressBeanList.get(i).getAREA_LEVEL(),addressBeanList.get(i).getPARENT_AREA_ID(),false));
            }
            // 转换到list
            ArrayList<AddressBean> resultList=new ArrayList<>();
            for (AddressBean addressTreeSet : mAddressSet) {
                resultList.add(new AddressBean(addressTreeSet.getIndex(),addressTreeSet.getAREA_ID(),addressTreeSet.getAREA_NAME(),
                        addressTreeSet.getAREA_LEVEL(),addressTreeSet.getPARENT_AREA_ID(),false));
            }
            // The list is in first-seen order, like the other area queries, and null replaces it
            // only on a caught exception.
            return resultList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 查询县级地区下面的街道地区
     */
    public static List<AddressBean> getStreetsInDistrict(Context context, String areaId) {
        SQLiteDatabase db = null;
        SqliteDBHelper dbHelper = null;
        // Street rows of one county go through the same name dedup, so two streets with equal
        // names under that county show up as one.
        String sql = "select * from citys where parentAreaId = ? and areaType ='4'";
        Cursor cursor = null;
        try {
            dbHelper = new SqliteDBHelper(context);
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(areaId)});
            List<AddressBean> addressBeanList  = new ArrayList<>();
            while (cursor.moveToNext()) {
                AddressBean city = new AddressBean();
                city.setAREA_ID(cursor.getString(cursor.getColumnIndex("areaId")));
                city.setAREA_NAME(cursor.getString(cursor.getColumnIndex("areaName")));
                city.setAREA_LEVEL(cursor.getString(cursor.getColumnIndex("areaType")));
                city.setPARENT_AREA_ID(cursor.getString(cursor.getColumnIndex("parentAreaId")));
                addressBeanList.add(city);
            }
            mAddressSet.clear();
            for (int i = 0; i < addressBeanList.size(); i++) {
                // 按名称去重
                mAddressSet.add(new AddressBean(i,addressBeanList.get(i).getAREA_ID(),addressBeanList.get(i).getAREA_NAME(),
                        addressBeanList.get(i).getAREA_LEVEL(),addressBeanList.get(i).getPARENT_AREA_ID(),false));
            }
            // 转换到list
            ArrayList<AddressBean> resultList=new ArrayList<>();
            for (AddressBean addressTreeSet : mAddressSet) {
                resultList.add(new AddressBean(addressTreeSet.getIndex(),addressTreeSet.getAREA_ID(),addressTreeSet.getAREA_NAME(),
                        addressTreeSet.getAREA_LEVEL(),addressTreeSet.getPARENT_AREA_ID(),false));
            }
            return resultList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 保存国籍信息
     */
    public static void saveNations(List<String> nations, Context context) {
        SQLiteDatabase db = null;
        SqliteDBHelper dbHelper = null;
        try {
            dbHelper = new SqliteDBHelper(context);
            db = dbHelper.getWritableDatabase();
            // All names go in under one transaction, and an exception before
            // setTransactionSuccessful rolls back the whole list. Nothing is removed first, so
            // deleteNations must run beforehand to replace the list rather than extend it.
            db.beginTransaction();
            for (int i = 0; i < nations.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("name", nations.get(i));
                db.insert("nations", "", values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.endTransaction();
                db.close();
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除所有国籍
     */
    public static void deleteNations(Context context) {
        SQLiteDatabase db = null;
        SqliteDBHelper dbHelper = null;
        // Clears every nation row; within this class only saveNations and addNation put rows back.
        String sql = "delete from nations";
        try {
            dbHelper = new SqliteDBHelper(context);
            db = dbHelper.getWritableDatabase();
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.close();
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新国籍名
     */
    public static void updateNation(String oldNationName, String newNationName, Context context) {
        SQLiteDatabase db = null;
        SqliteDBHelper dbHelper = null;
        try {
            dbHelper = new SqliteDBHelper(context);
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", newNationName);
            // Every row whose name equals oldNationName is renamed, duplicates included; when none
            // match, update affects zero rows and nothing is reported.
            db.update("nations", values, "name=?", new String[]{oldNationName});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.close();
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询国籍列表
     */
    public static List<String> getNations(Context context) {
        SQLiteDatabase db = null;
        SqliteDBHelper dbHelper = null;
        String sql = "select * from nations";
        Cursor cursor = null;
        // Created before the try so the method never returns null. On an exception it returns the
        // rows read before the failure, or an empty list if none were read.
        List<String> nations = new ArrayList<>();
        try {
            dbHelper = new SqliteDBHelper(context);
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            // With no order by, names come back in whatever order SQLite returns them.
            while (cursor.moveToNext()) {
                String nation = cursor.getString(cursor.getColumnIndex("name"));
                nations.add(nation);
            }
            return nations;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nations;
    }

    /**
     * 添加一个国籍
     */
    public static void addNation(String nationName, Context context) {
        SQLiteDatabase db = null;
        SqliteDBHelper dbHelper = null;
        try {
            dbHelper = new SqliteDBHelper(context);
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("name", nationName);
            // This method does not look for an existing row with that name before inserting.
            db.insert("nations", "", values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.endTransaction();
                db.close();
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除国籍
     */
    public static void deleteNation(String nationName, Context context) {
        SQLiteDatabase db = null;
        SqliteDBHelper dbHelper = null;
        try {
            dbHelper = new SqliteDBHelper(context);
            db = dbHelper.getWritableDatabase();
            // Removes every row with exactly that name, duplicates included; a name that is absent
            // changes nothing.
            db.delete("nations", "name=?", new String[]{nationName});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.close();
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加搜索记录
     */
    public static void addSearchHis(SearchHistoryBean searchHistoryBean,Context context,int mTypeSearch) {
        SQLiteDatabase db = null;
        SqliteDBHelper dbHelper = null;
        Cursor cursor = null;
        try {
            dbHelper = new SqliteDBHelper(context);
            db = dbHelper.getWritableDatabase();
            // Delete and insert share one transaction, so the keyword is either moved to its new
            // timestamp or left as it was, never lost in between.
            db.beginTransaction();
            // Removing the row with the same user, app, business and keyword first keeps a single
            // copy, so searching again moves the keyword to the top of queryAllSearchHis instead
            // of adding a second copy.
            db.execSQL("delete from searchHistory where user_name = ? and app_name = ? and bus_name = ? and search_value = ?",new String[]{searchHistoryBean.getUserName(),searchHistoryBean.getAppName(),searchHistoryBean.getBusName(),searchHistoryBean.getSearchValue()});
            ContentValues values = new ContentValues();
            values.put("user_name",searchHistoryBean.getUserName());         //用户名
            values.put("app_name", searchHistoryBean.getAppName());          //应用名称
            values.put("bus_name", searchHistoryBean.getBusName());          //业务类型
            values.put("timestamp", searchHistoryBean.getTimeStamp());       //时间戳
            values.put("search_value", searchHistoryBean.getSearchValue());  //搜索关键字
            // Status is stored here, but queryAllSearchHis does not read it back into the beans it
            // returns.
            values.put("status", searchHistoryBean.getStatus());
            db.insert("searchHistory", "", values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.endTransaction();
                db.close();
                dbHelper.close();
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询搜索历史
     */
    public static List<SearchHistoryBean> queryAllSearchHis(Context context,SearchHistoryBean searchHistoryBean) {
        SQLiteDatabase db = null;
        SqliteDBHelper dbHelper = null;
        List<SearchHistoryBean> hisList = new ArrayList<>();
        Cursor cursor = null;
        try {
            dbHelper = new SqliteDBHelper(context);
            db = dbHelper.getReadableDatabase();
            // Newest first by timestamp; limit 0,10 means offset 0 and at most 10 rows, so older
            // rows stay in the table but are not returned. If any of the three bean fields is
            // null, binding it throws, the catch prints the error, and the empty list is returned.
            cursor = db.rawQuery("select * from searchHistory where user_name = ? and app_name = ? and bus_name = ? order by timestamp desc limit 0,10",
                    new String[]{searchHistoryBean.getUserName(), searchHistoryBean.getAppName(), searchHistoryBean.getBusName()});
            while (cursor.moveToNext()) {
                SearchHistoryBean bean = new SearchHistoryBean();
                bean.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));          //用户名
                bean.setAppName(cursor.getString(cursor.getColumnIndex("app_name")));            //应用名称
                bean.setBusName(cursor.getString(cursor.getColumnIndex("bus_name")));            //业务类型
                bean.setSearchValue(cursor.getString(cursor.getColumnIndex("search_value")));    //搜索关键字
                // The timestamp is read back as an int into the bean.
                bean.setTimeStamp(cursor.getInt(cursor.getColumnIndex("timestamp")));            //时间戳
                hisList.add(bean);
            }
            return hisList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception, with whatever rows were collected before it.
        return hisList;
    }

    /**
     * 删除指定条件的搜索历史记录
     */
    public static void delAllSearchHis(Context context,SearchHistoryBean searchHistoryBean) {
        // A null bean makes this a no-op; otherwise every history row for that user, app and
        // business is removed, whatever its keyword.
        if (searchHistoryBean != null) {
            SQLiteDatabase db = null;
            SqliteDBHelper dbHelper = null;
            try {
                dbHelper = new SqliteDBHelper(context);
                db = dbHelper.getReadableDatabase();
                db.execSQL("delete from searchHistory where user_name = ? and app_name = ? and bus_name = ?",
                        new String[]{searchHistoryBean.getUserName(), searchHistoryBean.getAppName(), searchHistoryBean.getBusName()});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    db.close();
                    dbHelper.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存快捷条目位置
     */
    public static void saveShortcutPosition(Context context,int position) {
        SQLiteDatabase db = null;
        SqliteDBHelper dbHelper = null;
        try {
            dbHelper = new SqliteDBHelper(context);
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Deleting the user's old row inside the same transaction leaves one row per user id
            // after this call, so getShortcutPosition reads back the latest value.
            db.execSQL("delete from shortcutPosition where user_id = ?",new String[]{BaseApplication.sp.getValue("sp_user_id")});
            ContentValues values = new ContentValues();
            // User id and name come from the values stored in BaseApplication.sp, not from
            // parameters, so whichever user is stored there owns the row.
            values.put("user_id", BaseApplication.sp.getValue("sp_user_id"));          //登录用户ID
            values.put("user_name", BaseApplication.sp.getValue("sp_person_name"));   //用户名
            values.put("position", position);  //位置
            db.insert("shortcutPosition", "", values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.endTransaction();
                db.close();
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取快捷条目位置
     */
    public static int getShortcutPosition(Context context) {
        // Stays 0 when the user has no saved row or the read fails, so 0 serves both as the
        // default and as a real saved position.
        int position = 0;
        SQLiteDatabase db = null;
        SqliteDBHelper dbHelper = null;
        Cursor cursor = null;
        try {
            String sql = "select * from shortcutPosition where user_id = ?";
            dbHelper = new SqliteDBHelper(context);
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql,new String[]{BaseApplication.sp.getValue("sp_user_id")});
            // Only the first matching row is read; if none match, position keeps its default.
            if (cursor.moveToFirst()) {
                position = cursor.getInt(cursor.getColumnIndex("position"));
            }
            return position;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return position;
    }

}
