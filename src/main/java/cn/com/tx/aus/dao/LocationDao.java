/*
 * Bulk-loads the location table from a raw UTF-8 text resource inside one transaction, so an I/O
 * error part way through discards every row inserted.
 */
package cn.com.tx.aus.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.pmsq.aus.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LocationDao extends BaseDao {

    public LocationDao(Context context) {
        super(context);
    }

    /**
     * Fills the location table from raw/location, one "id,name,parent id" a line.
     */
    public void initData(Context context) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.location), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                db.execSQL("INSERT INTO location (id, name, pid) VALUES (?, ?, ?)", line.split(","));
            }
            db.setTransactionSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Always ends the transaction; it commits only if setTransactionSuccessful ran, that
            // is, once the whole file was read.
            db.endTransaction();
        }
    }
}
