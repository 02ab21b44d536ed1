/*
 * Reads two facts about the install: the CHANNEL_ID string from the app's manifest meta-data, and
 * the ANDROID_ID secure setting.
 */
package cn.com.tx.aus.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class SystemUtil {
    /**
     * The channel the manifest's CHANNEL_ID meta-data names, or null.
     */
    public static String getAppMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data at all; a key that is missing
            // gives null from getString.
            return info.metaData == null ? null : info.metaData.getString("CHANNEL_ID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * This device's id: its Android id.
     */
    public static String getUDID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
