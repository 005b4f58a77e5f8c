/*
 * Keeps downloaded offline menus in a one-table SQLite database opened through a lazily built
 * helper. save replaces a row by menuId and delete removes it by menuId. isMenuExist checks on the
 * calling thread. queryAll reads every row on a new thread and hands the map back on the main
 * thread.
 */
package com.zennomex.hrms.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zennomex.hrms.bean.ApplicationBean;
import com.zennomex.hrms.utils.Utils;

import java.util.HashMap;

/**
 * 已下载（离线）应用的本地记录：每个菜单一行，menuId 为键，整个 ApplicationBean 以 JSON 保存。
 */
public class HotpatchDataBaseUtils {

    private static final String TABLE = "hotpatch";
    private static Helper helper;
    /**
     * The context the helper was built with, compared by identity in db().
     */
    private static Context helperContext;

    public interface IqueryallCallBack {
        void success(HashMap<String, ApplicationBean> data);
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper() {
            super(Utils.getContext(), "hotpatch.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (menuId TEXT PRIMARY KEY, data TEXT)");
        }

        /**
         * Empty, so raising the version number would leave the existing table as it is.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static synchronized SQLiteDatabase db() {
        // A new helper is built whenever Utils.getContext() returns a different object than last
        // time; synchronized stops two threads from building helpers at once.
        if (helper == null || helperContext != Utils.getContext()) {
            helperContext = Utils.getContext();
            helper = new Helper();
        }
        return helper.getWritableDatabase();
    }

    /** 查询全部记录；结果在主线程回调。 */
    public static void queryAll(final IqueryallCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, ApplicationBean> data = new HashMap<>();
                // Runs off the main thread, since reading and Gson parsing may be slow; a row Gson
                // cannot parse throws here, and the callback is then not posted.
                Cursor cursor = db().query(TABLE, new String[]{"menuId", "data"}, null, null, null, null, null);
                try {
                    Gson gson = new Gson();
                    while (cursor.moveToNext()) {
                        // Keys come from the menuId column, so the map holds one bean per menu.
                        data.put(cursor.getString(0), gson.fromJson(cursor.getString(1), ApplicationBean.class));
                    }
                } finally {
                    cursor.close();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, so the callback may touch views directly.
                        callBack.success(data);
                    }
                });
            }
        }).start();
    }

    public static boolean isMenuExist(ApplicationBean bean) {
        Cursor cursor = db().query(TABLE, new String[]{"menuId"}, "menuId = ?", new String[]{bean.getMenuId()}, null, null, null);
        try {
            // True when any row matches; the primary key allows at most one.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** 保存（或覆盖）一个已下载菜单的记录。 */
    public static void save(ApplicationBean bean) {
        ContentValues values = new ContentValues();
        values.put("menuId", bean.getMenuId());
        values.put("data", new Gson().toJson(bean));
        // CONFLICT_REPLACE overwrites an existing row with the same menuId instead of failing.
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void delete(ApplicationBean bean) {
        // An id with no row simply deletes nothing.
        db().delete(TABLE, "menuId = ?", new String[]{bean.getMenuId()});
    }
}
