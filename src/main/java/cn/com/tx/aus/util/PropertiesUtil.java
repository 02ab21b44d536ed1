/*
 * Keeps the app's flags and strings in the private SharedPreferences file "aus", behind a single
 * instance that init creates; getInstance returns null until init has run.
 */
package cn.com.tx.aus.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. AusApplication hands it the context at start.
 */
public class PropertiesUtil {
    public enum SpKey {
        /**
         * Values are stored under each constant's name(), so renaming a constant leaves its
         * earlier values unread.
         */
        checkMobile, push, isFirst, isGrabPhone, newAdlistData, POPUP_AD
    }

    private static PropertiesUtil instance;
    private final SharedPreferences sp;

    private PropertiesUtil(Context context) {
        sp = context.getSharedPreferences("aus", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new PropertiesUtil(context);
    }

    public static PropertiesUtil getInstance() {
        return instance;
    }

    public boolean getBoolean(SpKey key, boolean defValue) {
        return sp.getBoolean(key.name(), defValue);
    }

    public void setBoolean(SpKey key, boolean value) {
        // commit writes to disk synchronously on the calling thread before it returns.
        sp.edit().putBoolean(key.name(), value).commit();
    }

    public String getString(SpKey key, String defValue) {
        return sp.getString(key.name(), defValue);
    }

    public void setString(SpKey key, String value) {
        sp.edit().putString(key.name(), value).commit();
    }
}
