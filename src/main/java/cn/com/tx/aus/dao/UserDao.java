package cn.com.tx.aus.dao;

import android.content.Context;
import android.database.Cursor;

import cn.com.tx.aus.dao.domain.UserDo;

public class UserDao extends BaseDao {

    public UserDao(Context context) {
        super(context);
    }

    /**
     * The user stored on this device, or null when nobody has logged in here.
     */
    public UserDo getUser() {
        Cursor c = getReadableDatabase().rawQuery("SELECT uid FROM user LIMIT 1", null);
        try {
            return c.moveToFirst() ? new UserDo(c.getLong(0)) : null;
        } finally {
            c.close();
        }
    }
}
