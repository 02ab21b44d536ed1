/*
 * Copies an advert's link on a pool thread into the app's private files directory, then runs
 * GetAdCouponRunnable on that same thread with a handler made by the caller. The record and coupon
 * step happens only after the whole file was written.
 */
package cn.com.tx.aus.advert;

import android.content.Context;
import android.os.Handler;

import cn.com.tx.aus.advert.dao.AdvertsDo;
import cn.com.tx.aus.advert.handller.GetCouponHandler;
import cn.com.tx.aus.advert.runnable.GetAdCouponRunnable;
import cn.com.tx.aus.util.ThreadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadService {
    /**
     * Downloads the advert's file into the app's files, then records the download, whose coupon
     * url GetCouponHandler puts on the clipboard.
     */
    public static void downNewFile(final AdvertsDo ad, final Context context) {
        // Created on the calling thread, before the worker starts.
        final Handler handler = new GetCouponHandler(context);
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                String url = ad.getLinkUrl();
                File file = new File(context.getFilesDir(), url.substring(url.lastIndexOf('/') + 1));
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[4096];
                    // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                    for (int len; (len = in.read(buf)) != -1; ) {
                        out.write(buf, 0, len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // On any I/O failure the download is not recorded and no coupon is asked for.
                    return;
                }
                // run() is called directly, so the record call blocks this worker thread rather
                // than starting another.
                new GetAdCouponRunnable(context, ad.getId(), handler).run();
            }
        });
    }
}
