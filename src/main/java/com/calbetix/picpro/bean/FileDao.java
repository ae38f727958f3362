/*
 * Keeps one payment record per picture path in a private SQLite database that App opens once
 * through init. queryOne reads the record for a path and insertFile writes one. Both use the
 * static db, so calling either before init throws a NullPointerException.
 */
package com.calbetix.picpro.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class FileDao {
    private static SQLiteDatabase db;

    //由App启动时打开
    public static void init(Context context) {
        db = context.openOrCreateDatabase("picpro.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS file (path TEXT PRIMARY KEY, orderid TEXT, ispay INTEGER)");
    }

    public static FileBean queryOne(String path) {
        try (Cursor cursor = db.rawQuery("SELECT orderid, ispay FROM file WHERE path = ?", new String[]{path})) {
            // An unknown path gives null, not an empty bean, so callers test for null to learn
            // that the picture was never recorded.
            if (!cursor.moveToFirst()) {
                return null;
            }
            FileBean fileBean = new FileBean();
            fileBean.setPath(path);
            fileBean.setOrderid(cursor.getString(0));
            // ispay is stored as an integer, and only 1 counts as paid.
            fileBean.setIsPay(cursor.getInt(1) == 1);
            return fileBean;
        }
    }

    public static void insertFile(FileBean fileBean) {
        ContentValues values = new ContentValues();
        values.put("path", fileBean.getPath());
        values.put("orderid", fileBean.getOrderid());
        values.put("ispay", fileBean.getIsPay());
        // path is the primary key, so replace overwrites any earlier row for the same picture and
        // leaves a single record.
        db.replace("file", null, values);
    }
}
