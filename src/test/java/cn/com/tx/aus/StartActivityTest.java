/*
 * Robolectric tests of the launch screen StartActivity, run against AusServer. They cover which
 * screen the splash opens and when, the start advert, the device report, first-run data loading
 * and the phone-state permission request. Each result is read from the next started intent, stored
 * settings, the database or the server's records.
 */
package cn.com.tx.aus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pmsq.aus.R;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.activity.StartActivity;
import cn.com.tx.aus.activity.TgLoginActivity;
import cn.com.tx.aus.activity.WebViewActivity;
import cn.com.tx.aus.advert.dao.AdvertsDo;
import cn.com.tx.aus.advert.util.AdvertUtil;
import cn.com.tx.aus.dao.BaseDao;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;

public class StartActivityTest extends BackendCase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A launch where the phone-state permission is granted. */
    private StartActivity launch() {
        // Granting READ_PHONE_STATE first means the launch does not ask for it; launchAsIs leaves
        // the permission to the app.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return launchAsIs();
    }

    private StartActivity launchAsIs() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private void storeUser() {
        // A stored user row with uid 20001 makes the launch log in automatically and open
        // MainActivity.
        new BaseDao(app).getWritableDatabase().execSQL("INSERT INTO user (uid) VALUES (?)", new Object[]{20001});
    }

    @Test
    public void storedUserOpensMainOnceAfterCountdownResumed() throws Exception {
        storeUser();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Pausing and resuming during the countdown must still give exactly one start of
        // MainActivity, checked again after 3.5 s more.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().pause().resume().get();
        Intent next = next(start);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isDownStartAD", true));
        assertTrue(next.getBooleanExtra("intentIsAutoLogin", false));
        assertEquals(20001, F.user.getUid());
        assertEquals("0", ((TextView) start.findViewById(R.id.skip_s)).getText().toString());
        assertEquals("official", F.CHANNEL_ID);
        assertEquals(1, F.versionCode);
        idle(3500);
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void skipOpensNextScreenOnlyOnce() throws Exception {
        storeUser();
        StartActivity start = launch();
        start.findViewById(R.id.skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // Skip starts MainActivity at once. Waiting until isGrabPhone is stored, and then 2 s
        // more, shows that the countdown's end does not start it again.
        waitFor(() -> prop.getBoolean(SpKey.isGrabPhone, false));
        idle(2000);
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void advertsOfLastLaunchByTypeStartAdvertShownReportedAndTapped() throws Exception {
        // The first launch only fetches and stores adverts; it shows no start advert, which the
        // single export later proves.
        launch();
        waitFor(() -> !prop.getString(SpKey.newAdlistData, "").isEmpty());
        assertEquals(2, AdvertUtil.getInstance().getBannerAD().size());
        assertEquals("4", AdvertUtil.getInstance().getListAD().get(0).getId());
        // The second launch shows type-1 advert 1, stored by the first launch, loading its image
        // from the server and reporting it in one export.
        StartActivity start = launch();
        ImageView image = start.findViewById(R.id.image_special);
        waitFor(() -> image.getDrawable() != null && server.exports.size() == 1);
        assertTrue(server.exports.get(0).get("adList").contains("\"id\":\"1\""));
        image.performClick();
        Intent next = next(start);
        assertEquals(TgLoginActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the start advert goes through TgLoginActivity with the advert in "adver"; its
        // tag 2 then opens its page in the web view.
        assertTrue(next.getBooleanExtra("isDownStartAD", false));
        assertEquals("1", ((AdvertsDo) next.getSerializableExtra("adver")).getId());
        TgLoginActivity login = Robolectric.buildActivity(TgLoginActivity.class, next).setup().get();
        Intent web = next(login);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.getUrl() + "page/1", web.getStringExtra("url"));
    }

    @Test
    public void deviceReportedUntilAcceptedAndPhoneEventStored() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        launch();
        // checkMobile turns false once the server accepts the device, and isGrabPhone follows
        // phoneEvent true in the data.
        waitFor(() -> !prop.getBoolean(SpKey.checkMobile, true) && prop.getBoolean(SpKey.isGrabPhone, false));
        assertEquals("860000000000001", server.devices.get(0).get("imei"));
        assertEquals(Build.MODEL, server.devices.get(0).get("model"));
        // A second launch must not report the device again, because checkMobile is now false.
        launch();
        idle(1000);
        assertEquals(1, server.devices.size());
    }

    @Test
    public void noReplyKeepsCheckMobileAndClearsGrabPhone() throws Exception {
        // Binding port 0 and closing the socket yields a port nothing listens on, so every request
        // to this URL is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            F.SERVER_URL = "http://localhost:" + closed.getLocalPort() + "/";
        }
        // isGrabPhone is set to true first, to show that a failed call clears it; checkMobile
        // stays true for a later retry, and POPUP_AD is stored as an empty list.
        prop.setBoolean(SpKey.isGrabPhone, true);
        launch();
        waitFor(() -> !prop.getBoolean(SpKey.isGrabPhone, true));
        assertTrue(prop.getBoolean(SpKey.checkMobile, true));
        waitFor(() -> "[]".equals(prop.getString(SpKey.POPUP_AD, null)));
    }

    @Test
    public void firstRunLoadsDataOnce() throws Exception {
        launch();
        // The first launch clears isFirst. After a second launch the location table still has 7
        // rows, so the load ran once, and msg.mp3 was copied into the files directory.
        waitFor(() -> !prop.getBoolean(SpKey.isFirst, true));
        launch();
        idle(1000);
        assertEquals(7, DatabaseUtils.queryNumEntries(new BaseDao(app).getReadableDatabase(), "location"));
        assertTrue(new File(app.getFilesDir(), "msg.mp3").length() > 0);
    }

    @Test
    public void phoneStatePermissionAskedThenReadOnceGranted() throws Exception {
        String permission = Manifest.permission.READ_PHONE_STATE;
        // Without the permission, the launch starts an activity in the package asserted here.
        assertEquals("com.huawei.systemmanager",
                shadowOf(launchAsIs()).getNextStartedActivity().getComponent().getPackageName());
        PackageManager pm = app.getPackageManager(); // only the system dialog here, no Huawei screen
        shadowOf(pm).addResolveInfoForIntent(pm.buildRequestPermissionsIntent(new String[]{permission}), new ResolveInfo());
        // With checkActivities on, starting an intent that has no registered ResolveInfo throws.
        // Only the platform's permission-request intent is registered, and the launch is then
        // expected to request READ_PHONE_STATE with the app's request code.
        shadowOf(app).checkActivities(true);
        assertEquals(StartActivity.REQUEST_CODE_PRESSION_PHONE_STATE,
                shadowOf(launchAsIs()).getLastRequestedPermission().requestCode);
        // When a rationale should be shown, the launch still requests the permission with the same
        // code.
        shadowOf(pm).setShouldShowRequestPermissionRationale(permission, true);
        StartActivity start = launchAsIs();
        assertEquals(StartActivity.REQUEST_CODE_PRESSION_PHONE_STATE,
                shadowOf(start).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(permission);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000002");
        // Answering the request as granted makes the activity read the device id set above into
        // its private mImei, which is read here by reflection.
        start.onRequestPermissionsResult(StartActivity.REQUEST_CODE_PRESSION_PHONE_STATE,
                new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        Field imei = StartActivity.class.getDeclaredField("mImei");
        imei.setAccessible(true);
        assertEquals("860000000000002", imei.get(start));
    }
}
