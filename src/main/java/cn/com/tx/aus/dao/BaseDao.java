package cn.com.tx.aus.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database; each dao reads and writes its own table through it.
 */
public class BaseDao extends SQLiteOpenHelper {

    public BaseDao(Context context) {
        super(context, "aus.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (uid INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE chat (id INTEGER PRIMARY KEY AUTOINCREMENT, fuid INTEGER, content TEXT)");
        db.execSQL("CREATE TABLE location (id INTEGER, name TEXT, pid INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates the database and its tables if they are not there yet.
     */
    public void init() {
        getWritableDatabase();
        close();
    }
}
