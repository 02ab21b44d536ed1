/*
 * Opens a url in the app's web view: an explicit intent to WebViewActivity carries the url as the
 * "url" extra, and the given activity starts it.
 */
package cn.com.tx.aus.util;

import android.content.Intent;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.WebViewActivity;

public class AusUtil {
    /**
     * Opens url in the app's web view.
     */
    public static void goWebView(BaseActivity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
