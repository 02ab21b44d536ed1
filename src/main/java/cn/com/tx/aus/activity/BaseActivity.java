package cn.com.tx.aus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.tx.aus.advert.DownloadService;
import cn.com.tx.aus.advert.dao.AdvertsDo;
import cn.com.tx.aus.util.AusUtil;
import cn.com.tx.aus.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: it keeps the open ones, so that messages reach them and clearAll can
 * close them.
 */
public abstract class BaseActivity extends Activity {
    private static final List<BaseActivity> activities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (activities) {
            activities.add(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (activities) {
            activities.remove(this);
        }
    }

    /**
     * A message that came in, such as a ChatDo from the chat socket; called off the UI thread.
     */
    public abstract void receiveMessage(Object msg);

    private static List<BaseActivity> openActivities() {
        synchronized (activities) {
            return new ArrayList<>(activities);
        }
    }

    /**
     * Hands msg to every open screen.
     */
    public static void dispatchMessage(Object msg) {
        for (BaseActivity activity : openActivities()) {
            activity.receiveMessage(msg);
        }
    }

    /**
     * Closes every open screen.
     */
    public static void clearAll() {
        for (BaseActivity activity : openActivities()) {
            activity.finish();
        }
    }

    /**
     * Opens an advert as a banner page tap does: tag 2 in the web view, any other tag by download.
     */
    public void openAdvert(AdvertsDo ad) {
        if (ad.getTag() == 2) {
            AusUtil.goWebView(this, ad.getLinkUrl());
        } else {
            DownloadService.downNewFile(ad, this);
        }
    }

    /**
     * Opens the start advert tapped on the splash screen, handed on in the intent.
     */
    protected void openStartAD() {
        if (getIntent().getBooleanExtra("isDownStartAD", false)) {
            openAdvert((AdvertsDo) getIntent().getSerializableExtra("adver"));
        }
    }

    /**
     * A dialog with no title when title is null; null button words give the system's own.
     */
    public void showConfirmDialog(String title, String message, String okText, String cancelText,
                                  final View.OnClickListener okListener) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(okText == null ? getString(android.R.string.ok) : okText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                okListener.onClick(((AlertDialog) dialog).getButton(which));
                            }
                        })
                .setNegativeButton(cancelText == null ? getString(android.R.string.cancel) : cancelText, null)
                .show();
    }

    /**
     * A dialog with the advert's image; a tap on it opens the advert. type says which exit asked
     * (0: the adverts screen's).
     */
    public void showExitAdDialog(final AdvertsDo ad, int type) {
        ImageView image = new ImageView(this);
        ImageUtil.setImageFast(ad.getImageUrl(), image, ImageUtil.PhotoType.BIG);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(image).show();
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openAdvert(ad);
            }
        });
    }
}
