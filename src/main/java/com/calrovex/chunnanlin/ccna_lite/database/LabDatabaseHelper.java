/*
 * Keeps lab exercise progress in one SQLite table, Lab_Exercise, inside the database named CCNA,
 * with rows looked up by lab name. Each public method opens the writable database, does its work
 * and closes the database before returning, so no handle is held between calls. Rows are read back
 * as maps from column name to string value.
 */
package com.calrovex.chunnanlin.ccna_lite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabDatabaseHelper extends SQLiteOpenHelper {

    public LabDatabaseHelper(Context context) {
        super(context, "CCNA", null, 1);
    }


    //刪除資料表內容
    public int deleteAll() {
        int count = 0;
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row, and the number of rows removed is returned.
        count = db.delete("Lab_Exercise", null, null);
        if (db != null)
            db.close();

        return count;
    }

    //新增或更新資料
    public long saveLab(String labType, String labName, String labDesc,
                        int labStep, int labCount, String exerciseTime) {
        long rc = -1;
        SQLiteDatabase db = getWritableDatabase();
        // This lookup only decides between update and insert; none of its rows are read.
        Cursor cursor = db.query("Lab_Exercise", null, "lab_name = ?",
                new String[]{labName}, null, null, null);

        int rows = cursor.getCount();
        ContentValues cv = new ContentValues();
        cv.put("lab_type", labType);
        cv.put("lab_name", labName);
        cv.put("lab_desc", labDesc);
        cv.put("lab_step", labStep);
        cv.put("lab_count", labCount);
        cv.put("exercise_time", exerciseTime);

        // On the update path rc is the number of updated rows, and every row with this name is
        // changed. On the insert path rc is the new row id, or -1 if the insert fails.
        if (rows > 0) {
            rc = db.update("Lab_Exercise", cv, "lab_name = ?",
                    new String[] { labName });
        } else {
            rc = db.insert("Lab_Exercise", null, cv);
        }

        if (cursor != null)
            cursor.close();
        if (db != null)
            db.close();

        return rc;
    }

    //讀取練習實驗資料
    public Map<String, String> findLab(String labName) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query("Lab_Exercise", null, "lab_name = ?",
                new String[]{labName}, null, null, null);

        Map<String, String> item = new HashMap<String, String>();
        while (cursor.moveToNext()) {
            // The column indexes assume the onCreate layout, with id at 0. If several rows match,
            // the last row's values win; if none match, the map is empty.
            item.put("lab_type", cursor.getString(1));
            item.put("lab_name", cursor.getString(2));
            item.put("lab_desc", cursor.getString(3));
            item.put("lab_step", cursor.getString(4));
            item.put("lab_count", cursor.getString(5));
            item.put("exercise_time", cursor.getString(6));
        }
        if (cursor != null)
            cursor.close();
        if (db != null)
            db.close();

        return item;
    }


    //重置練習實驗步驟至起始步驟(0)
    public int resetLabStep(String labName) {
        int rc = 0;

        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Only the step changes. The return value is how many rows matched the name, 0 if none
        // did.
        cv.put("lab_step", 0);
        rc = db.update("Lab_Exercise", cv, "lab_name = ?", new String[]{labName});
        if (db != null)
            db.close();
        return rc;
    }


    // 傳回資料表全部紀錄(Map)
    public List<Map<String, String>> listLabs() {
        SQLiteDatabase db = getWritableDatabase();

        // Newest first by exercise_time, which is compared as text because the column is declared
        // TEXT.
        Cursor cursor = db.query("Lab_Exercise", null, null, null, null, null,
                "exercise_time DESC");
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        while (cursor.moveToNext()) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("lab_type", cursor.getString(1));
            item.put("lab_name", cursor.getString(2));
            item.put("lab_desc", cursor.getString(3));
            item.put("lab_step", cursor.getString(4));
            item.put("lab_count", cursor.getString(5));
            item.put("exercise_time", cursor.getString(6));
            items.add(item);

        }

        if (cursor != null)
            cursor.close();
        if (db != null)
            db.close();

        return items;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // lab_step and lab_count have TEXT affinity, so the ints stored by saveLab come back as
        // strings such as "3".
        db.execSQL("CREATE TABLE IF NOT EXISTS Lab_Exercise(id INTEGER PRIMARY KEY AUTOINCREMENT,lab_type TEXT, lab_name TEXT, lab_desc TEXT, lab_step Text, lab_count TEXT, exercise_time Text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
