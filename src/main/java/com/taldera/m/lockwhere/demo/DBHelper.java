/*
 * Keeps contacts in one SQLite table at schema version 1, which is created on first open. Rows
 * come back as ContactsModel objects in insertion order. Insert, update and delete each report
 * whether any row changed. Rename and delete match rows by the identifier column, which the table
 * does not declare unique.
 */
package com.taldera.m.lockwhere.demo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人数据库：一张表，保存账号、名称和第三个字段
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "contacts.db";
    private static final String TABLE = "contacts";

    public DBHelper(Context context) {
        // Passing a null factory gives default cursors; because onUpgrade is empty, raising this
        // version would run no migration.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " identifier TEXT, extra TEXT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 按添加顺序返回全部联系人
     */
    public List<ContactsModel> query() {
        List<ContactsModel> result = new ArrayList<>();
        // Ordering by the AUTOINCREMENT _id lists contacts oldest first: inserts 3, 1, 2 come back
        // as 3, 1, 2. The column order here fixes the indexes 0 to 2 read below.
        Cursor c = getReadableDatabase().query(TABLE,
                new String[] { "name", "identifier", "extra" }, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                result.add(new ContactsModel(c.getString(0), c.getString(1), c.getString(2)));
            }
        } finally {
            // Closed in finally so that a failed read still releases the cursor.
            c.close();
        }
        return result;
    }

    public boolean insert(String identifier, String extra, String name) {
        ContentValues values = new ContentValues();
        values.put("identifier", identifier);
        values.put("extra", extra);
        values.put("name", name);
        // SQLiteDatabase.insert signals failure by returning -1 rather than throwing.
        return getWritableDatabase().insert(TABLE, null, values) != -1;
    }

    public boolean update(String identifier, String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // Renames every row with that identifier and returns false when none matched.
        return getWritableDatabase().update(TABLE, values, "identifier = ?",
                new String[] { identifier }) > 0;
    }

    /**
     * 在一个事务中删除这些账号的联系人
     */
    public boolean delete(String[] identifiers) {
        SQLiteDatabase db = getWritableDatabase();
        int count = 0;
        // All deletes share one transaction, so they commit together or not at all. The count sums
        // the rows removed, so the result is true if any identifier matched, even when others did
        // not.
        db.beginTransaction();
        try {
            for (String identifier : identifiers) {
                count += db.delete(TABLE, "identifier = ?", new String[] { identifier });
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count > 0;
    }
}
