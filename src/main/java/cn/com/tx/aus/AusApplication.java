/*
 * Loads PropertiesUtil with the application context when the process starts, before any screen is
 * created.
 */
package cn.com.tx.aus;

import android.app.Application;

import cn.com.tx.aus.util.PropertiesUtil;

public class AusApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PropertiesUtil.init(this);
    }
}
