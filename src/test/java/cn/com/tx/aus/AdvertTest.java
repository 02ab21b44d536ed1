/*
 * Robolectric tests of the advert screen NewRecommendAppActivity, the banner's page transformers
 * and the coupon runnables, run against the data that BackendCase writes. AusServer's records
 * (exports, downloads) show what the app sent. By these tests, type-2 adverts 2 and 3 fill the
 * banner, type-3 advert 4 fills the list and type-4 adverts 5 and 6 are the back-key popups.
 */
package cn.com.tx.aus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.pmsq.aus.R;
import cn.com.tx.aus.advert.NewRecommendAppActivity;
import cn.com.tx.aus.advert.banner.ConvenientBanner;
import cn.com.tx.aus.advert.banner.transforms.*;
import cn.com.tx.aus.advert.dao.NewAdResultDao;
import cn.com.tx.aus.advert.runnable.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AdvertTest extends BackendCase {

    /**
     * The screen reads adverts that were stored earlier, so fetchAdverts must run before the
     * screen is built.
     */
    private NewRecommendAppActivity openScreen() throws Exception {
        fetchAdverts();
        return Robolectric.buildActivity(NewRecommendAppActivity.class).setup().get();
    }

    private static int dotRes(LinearLayout dots, int i) {
        // Robolectric's shadow gives the resource id that a dot's drawable was made from:
        // ic_focus_select marks the current page and ic_focus marks the others.
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void screenShowsTurningBannerAndListInOneExport() throws Exception {
        NewRecommendAppActivity screen = openScreen();
        ConvenientBanner<?> banner = screen.findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        LinearLayout dots = (LinearLayout) banner.getChildAt(1);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(R.drawable.ic_focus_select, dotRes(dots, 0));
        // Three seconds of looper time turn the banner once, from page 0 to page 1; with two
        // pages, the next turn wraps back to page 0.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.ic_focus, dotRes(dots, 0));
        assertEquals(R.drawable.ic_focus_select, dotRes(dots, 1));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, ((ListView) screen.findViewById(R.id.lv_list)).getAdapter().getCount());
        // Showing the screen reports every shown advert in one /com/sendRecord call, whose adList
        // JSON names ids 2, 3 and 4.
        waitFor(() -> server.exports.size() == 1);
        for (String id : new String[]{"2", "3", "4"}) {
            assertTrue(server.exports.get(0).get("adList").contains("\"id\":\"" + id + "\""));
        }
    }

    @Test
    public void tagTwoOpensWebViewOtherTagsDownloadAndCopyCoupon() throws Exception {
        NewRecommendAppActivity screen = openScreen();
        ConvenientBanner<?> banner = screen.findViewById(R.id.banner);
        ((ViewPager) banner.getChildAt(0)).getChildAt(0).performClick();
        // Banner page 0 is advert 2, which has tag 2, so a tap opens its link in WebViewActivity.
        assertEquals(server.getUrl() + "page/2", next(screen).getStringExtra("url"));
        ListView list = screen.findViewById(R.id.lv_list);
        // A ListView has no child rows without layout, so the shadow populates them before the
        // click.
        shadowOf(list).populateItems();
        // Advert 4 has tag 1. A tap reports a download, the server answers with coupon c4 for the
        // clipboard, and app.apk (the bytes "apk" from BackendCase) is saved to the files
        // directory.
        list.getChildAt(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor(clipboard::hasPrimaryClip);
        assertEquals("c4", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("4", server.downloads.get(0).get("adId"));
        assertEquals("apk", new String(Files.readAllBytes(new File(screen.getFilesDir(), "app.apk").toPath())));
    }

    @Test
    public void onlyBackShowsEachPopupOnceThenCloses() throws Exception {
        NewRecommendAppActivity screen = openScreen();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        // Volume-down and a back event copied with repeat count 1 must both leave the screen with
        // no popup.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(back, 0, 1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Each of the first two plain back presses shows one popup, advert 5 and then advert 6,
        // and an export names that advert; a tap opens its page and the screen stays open.
        for (String id : new String[]{"5", "6"}) {
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            waitFor(() -> server.exports.get(server.exports.size() - 1).get("adList").contains("\"id\":\"" + id + "\""));
            shadowOf(dialog).getView().performClick();
            assertEquals(server.getUrl() + "page/" + id, shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
            assertFalse(screen.isFinishing());
        }
        // With both popups shown, the third back press closes the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void transformersTurnPagesAsMeant() {
        View page = new View(RuntimeEnvironment.getApplication());
        page.layout(0, 0, 100, 200);
        // For example, CubeIn at 0.5 turns the page -45° about its left edge, and Stack at 0.5
        // moves the page back by half its 100 px width.
        new CubeInTransformer().transformPage(page, 0.5f);
        assertEquals(-45f, page.getRotationY(), 0.01);
        assertEquals(0f, page.getPivotX(), 0.01);
        assertEquals(0f, page.getTranslationX(), 0.01);
        new CubeOutTransformer().transformPage(page, -0.5f);
        assertEquals(-45f, page.getRotationY(), 0.01);
        assertEquals(100f, page.getPivotX(), 0.01);
        new FlipVerticalTransformer().transformPage(page, 0.25f);
        assertEquals(-45f, page.getRotationX(), 0.01);
        assertEquals(-25f, page.getTranslationX(), 0.01);
        new RotateDownTransformer().transformPage(page, 1f);
        assertEquals(18.75f, page.getRotation(), 0.01);
        assertEquals(200f, page.getPivotY(), 0.01);
        new RotateUpTransformer().transformPage(page, 1f);
        assertEquals(-15f, page.getRotation(), 0.01);
        new StackTransformer().transformPage(page, 0.5f);
        assertEquals(-50f, page.getTranslationX(), 0.01);
        new ZoomInTransformer().transformPage(page, -0.5f);
        assertEquals(0.5f, page.getScaleX(), 0.01);
        assertEquals(1.5f, page.getAlpha(), 0.01);
    }

    @Test
    public void couponRunnablesAnswerOnlyOnSuccess() throws Exception {
        List<Message> got = new ArrayList<>();
        // Messages arrive on the main looper. Message.obtain copies each one because the looper
        // recycles a message once handleMessage returns.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        // Each run is synchronous on the test thread. AusServer accepts code C1 once only and has
        // no C2, so only the first bind succeeds.
        new BindConponRunnable(handler, "C1").run();
        new BindConponRunnable(handler, "C1").run();
        new BindConponRunnable(handler, "C2").run();
        // c3 is advert 3's coupon url and c9 is no advert's; advert 9 does not exist, so
        // GetAdCouponRunnable gets ok false.
        new CheckCouponRunnable(null, "c3", handler).run();
        new CheckCouponRunnable(null, "c9", handler).run();
        new GetAdCouponRunnable(RuntimeEnvironment.getApplication(), "9", handler).run();
        idle(50);
        // Two messages in all: the successful bind (what 0) and the check of c3, whose result
        // carries that url; failed calls post nothing.
        assertEquals(2, got.size());
        assertEquals(0, got.get(0).what);
        assertEquals("c3", ((NewAdResultDao) got.get(1).getData().getSerializable("result")).getData().getUrl());
    }
}
