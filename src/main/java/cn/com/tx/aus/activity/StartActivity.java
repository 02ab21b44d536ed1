/*
 * Shows the launch screen: it records channel and version in F, asks for phone-state permission,
 * reports the device, then after a three-second countdown or a tap opens either the main screen or
 * the login screen. onCreate builds the view, starts the two report tasks, shows the first screen
 * ad from AdvertUtil and queues a fresh ad load. onResume runs first-launch data setup and
 * restarts the countdown task. The countdown, the skip button and the ad click all end in
 * checkIsGoLogin. The pending flag is shared by the skip button and the countdown thread so that
 * the two do not both navigate.
 */
package cn.com.tx.aus.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pmsq.aus.R;
import cn.com.tx.aus.F;
import cn.com.tx.aus.advert.dao.AdvertsDo;
import cn.com.tx.aus.advert.handller.GetAllAdHandler;
import cn.com.tx.aus.advert.runnable.NewAdListRunnable;
import cn.com.tx.aus.advert.util.AdvertUtil;
import cn.com.tx.aus.dao.BaseDao;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ComService;
import cn.com.tx.aus.service.UserService;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.SystemUtil;
import cn.com.tx.aus.util.ThreadUtil;

import com.bumptech.glide.Glide;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class StartActivity extends Activity {
    private PropertiesUtil prop;
    RelativeLayout bg;
    private LocationDao locationDao;
    private UserDao userDao;
    TextView verson;
    TextView txt;
    TextView girl;
    TextView boy;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_PRESSION_PHONE_STATE = 1;
    /**
     * Set only when READ_PHONE_STATE is usable, that is below Android 6.0 or after a grant;
     * otherwise it stays null and SendTask sends null.
     */
    private String mImei;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored in F before the view and the tasks start, so later code can read it.
        F.CHANNEL_ID = SystemUtil.getAppMetaData(this);
        initView();

        try {
            PackageInfo packageInfo = getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(getPackageName(), 0);

            // If the lookup of the app's own package fails, F.versionCode keeps whatever value it
            // had.
            F.versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        setContentView(R.layout.start);
        bg = findViewById(R.id.view);
        mBgBitmap = ImageUtil.readBitMap(this, R.drawable.welcome);
        bg.setBackgroundDrawable(new BitmapDrawable(mBgBitmap));

        prop = PropertiesUtil.getInstance();
        userDao = new UserDao(this);
        locationDao = new LocationDao(this);
        try {
            // Analytics setup catches Throwable, so any failure there, including a missing class,
            // does not stop the launch screen.
            TCAgent.init(this);
            TCAgent.setReportUncaughtExceptions(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // initData runs before SendTask is created so that mImei is already set when the
        // permission was granted earlier; a permission asked for now is answered later in
        // onRequestPermissionsResult.
        initData();
        // checkMobile defaults to true and is cleared by SendTask after a non-error reply, so the
        // device is reported on each launch until the server accepts it once.
        if (prop.getBoolean(PropertiesUtil.SpKey.checkMobile, true)) new SendTask().execute();

        BaseActivity.clearAll();
        new PhoneEventTask().execute();


        // skipAD reads the screen ad before the stored ad list is emptied and the reload is queued
        // below, so it uses whatever getScreenAD returns at this moment.
        skipAD();
        //广告
        PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.newAdlistData, "");
        AdvertUtil.dstoryInstance();
        ThreadUtil.execute(new NewAdListRunnable(this, new GetAllAdHandler(prop))); //该操作在刚进入app加载所有类型的广告内容
    }

    private void initData() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //6.0才用动态权限
            mImei = getIMEI();
        } else {
            // 检查该权限是否已经获取
            int permission = ActivityCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_PHONE_STATE);
            // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
            if (permission != PackageManager.PERMISSION_GRANTED) {
                Log.i("ContentValues", "click: -------sdk>23---------------------没有获得权限");
                // This returns false both before the first request and after the user chose not to
                // be asked again. In both cases this path opens the Huawei permission screen,
                // or asks through the system dialog where that screen is missing.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_PHONE_STATE);
                Log.i("ContentValues", "click: ------is----------------------" + showRationale);
                // When true, the standard system dialog asks again, and its answer comes back in
                // onRequestPermissionsResult.
                if (showRationale) {
                    Log.i("ContentValues", "click: ------提示----------------------");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_PRESSION_PHONE_STATE);
                } else {
                    Log.i("ContentValues", "click: ------禁止----------------------");
                    gotoHuaweiPermission();
                }
            } else {
                mImei = getIMEI();
            }
        }
    }

    /**
     * 处理权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PRESSION_PHONE_STATE:
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before index 0 is read; a denial leaves mImei unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mImei = getIMEI();
                }

                break;

            default:
                break;
        }
    }

    /**
     * 跳转华为权限管理
     */
    private void gotoHuaweiPermission() {

        try {

            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The permission manager is opened by an explicit component; on devices without it,
            // startActivity throws and the catch falls back to the standard permission dialog.
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理

            intent.setComponent(comp);

            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ContentValues", "gotoHuaweiPermission: ------------------");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_PRESSION_PHONE_STATE);
        }

    }


    private Intent getAppDetailSettingIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return intent;
    }

    private void gotoMeizuPermission() {

        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");

        intent.addCategory(Intent.CATEGORY_DEFAULT);

        intent.putExtra("packageName", "android.support.v4");

        try {

            startActivity(intent);
        } catch (Exception e) {

            e.printStackTrace();

            gotoHuaweiPermission();

        }
    }

    private void gotoMiuiPermission() {

        Intent i = new Intent("miui.intent.action.APP_PERM_EDITOR");

        ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");

        i.setComponent(componentName);

        i.putExtra("extra_pkgname", getPackageName());

        try {

            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            gotoMeizuPermission();

        }
    }

    TextView skip_s;
    LinearLayout skip;
    ImageView image_special;

    Bitmap mBgBitmap = null;

    private void initView() {
        setContentView(R.layout.start);
        bg = findViewById(R.id.view);
        mBgBitmap = ImageUtil.readBitMap(this, R.drawable.welcome);
        bg.setBackgroundDrawable(new BitmapDrawable(mBgBitmap));
        skip_s = findViewById(R.id.skip_s);
        skip = findViewById(R.id.skip);
        image_special = findViewById(R.id.image_special);
    }

    AdvertsDo adver;
    private AdvertsDo showAd;

    private void skipAD() {
        skip_s = findViewById(R.id.skip_s);
        skip = findViewById(R.id.skip);
        image_special = findViewById(R.id.image_special);

        //广告
        List<AdvertsDo> list = AdvertUtil.getInstance().getScreenAD();
        // With no screen ad the image stays empty and gets no click listener, so only the
        // countdown and the skip button can navigate.
        if (list == null || list.size() == 0) {//没有启动界面广告
        } else {
            // Only the first screen ad is shown and reported as exposed; it is also kept in
            // showAd, which checkIsGoLogin and goLogin pass on as the adver extra.
            showAd = list.get(0);

            if (showAd != null) {

                List<AdvertsDo> showList = new ArrayList<>();
                showList.add(showAd);
                AdvertUtil.getInstance().sendAdExport(this, showList);

                Glide.with(this).load(showAd.getImageUrl()).into(image_special);

                // The ad image is clickable only when it has a link; a click navigates with
                // isDownAD true and cancels the countdown so that its onPostExecute does not
                // navigate a second time.
                if (!StringUtil.isBlank(showAd.getLinkUrl())) {
                    image_special.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkIsGoLogin(true);
                            task.cancel(true);
                        }
                    });
                }

            }
        }

        // Matches the countdown's first value of 3 before the first progress update arrives.
        skip_s.setText("3");

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pending blocks a second tap; setting it to false also makes the countdown loop
                // return early and its onPostExecute skip navigation.
                if (pending) {
                    checkIsGoLogin(false);
                    pending = false;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("start", "start");
        if (prop.getBoolean(PropertiesUtil.SpKey.push, true)) {
        }
    }

    /**
     * True until the skip button navigates; read both by the countdown's worker thread and by the
     * UI callbacks.
     */
    boolean pending = true;

    @Override
    protected void onResume() {
        super.onResume();
        // isFirst defaults to true when it was never stored. Location data and the sound copy run
        // off the UI thread, and isFirst is cleared once they are done.
        if (prop.getBoolean(PropertiesUtil.SpKey.isFirst, true)) {
            Log.i("start", "init base data");
            Log.i("start", "init base data");
            // BaseDao.init runs on the UI thread before the worker starts; the worker then loads
            // location data and copies the sound file.
            new BaseDao(this).init();
            new Thread() {
                @Override
                public void run() {
                    locationDao.initData(StartActivity.this);
                    moveSound();
                    // isFirst is cleared only after both steps finish, so if the process ends
                    // earlier the setup runs again on the next resume.
                    prop.setBoolean(PropertiesUtil.SpKey.isFirst, false);
                }
            }.start();
        } else {
            Log.i("start", "not init base data");
        }
        TCAgent.onResume(this);
        // Runs on every resume, so each resume cancels the running countdown and starts a new one.
        begin();

    }

    /**
     * Countdown task, kept so that begin and the ad click can cancel it.
     */
    private AsyncTask<String, Integer, String> task;

    private void begin() {
        // cancel(true) interrupts the old task's sleep, and a cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, so the old countdown never navigates.
        if (task != null) task.cancel(true);
        task = new AsyncTask<String, Integer, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                // Trace: it publishes 3 and sleeps, then 2 and 1 with a sleep after each, then
                // publishes 0 and breaks; that takes about three seconds and returns "0".
                int s = 3;
                while (s >= 0){
                    try {
                        // Checked once per second, so a skip tap ends the loop within one sleep.
                        if (!pending) {
                            return "";
                        }
                        publishProgress(s);
                        if (s != 0) {
                            Thread.sleep(1000);
                        } else {
                            break;
                        }
                    } catch (InterruptedException e) {
                        // The interrupt comes from cancel(true); the loop stops, and because the
                        // task is cancelled onPostExecute does not run.
                        e.printStackTrace();
                        break;
                    }
                    s--;
                }

                return "" + s;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // Stops updating the label once the skip button has navigated.
                if (pending) skip_s.setText("" + values[0]);

            }

            @Override
            protected void onPostExecute(String result) {
                // Navigates when the countdown ends, unless the skip button already did; the
                // result string is not used.
                if (pending) checkIsGoLogin(false);
            }

        };
        task.execute("");
    }

    private void checkIsGoLogin(boolean isDownAD) {

        // A stored user skips the login step: MainActivity opens, F.user is set, and auto-login is
        // requested only when a network is available.
        UserDo user = userDao.getUser();
        if (user != null) {
            NetworkUtil.NetState net = NetworkUtil.CheckNetworkState(this);
            Log.d("network state", "" + net);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("isDownStartAD", isDownAD);
            intent.putExtra("adver", showAd);
            F.user = user;
            // With no network the intentIsAutoLogin extra is left out rather than set to false.
            if (net != NetworkUtil.NetState.NONE) {
                intent.putExtra("intentIsAutoLogin", true);
            }
            startActivity(intent);
            finish();
        } else {
            // Without a stored user the login screen opens after a 500 ms delay, posted to a
            // Handler on the calling UI thread.
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goLogin(isDownAD);
                }
            }, 500);

        }

    }

    /**
     * Opens the login screen with the same ad extras that MainActivity would get, and finishes
     * this activity so that Back does not return to the splash.
     */
    private void goLogin(boolean isDownAD) {
        Intent intent = new Intent(StartActivity.this, TgLoginActivity.class);
        intent.putExtra("isDownStartAD", isDownAD);
        intent.putExtra("adver", showAd);
        startActivity(intent);
        finish();
    }

    /**
     * Copies the raw msg sound into the app's private files directory as msg.mp3, 1024 bytes at a
     * time, replacing any existing file; it runs on the first-launch worker thread and only logs
     * errors.
     */
    private void moveSound() {
        InputStream is = getResources().openRawResource(R.raw.msg);
        File file = new File(getFilesDir(), "msg.mp3");
        // try-with-resources closes both streams, also when reading or writing fails.
        try (is; OutputStream os = new FileOutputStream(file)) {
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("start", "stop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("start", "pause");
        TCAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("start", "destory");
        // Frees the splash background bitmap; the null and isRecycled checks prevent a second
        // recycle.
        if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
            mBgBitmap.recycle();
            mBgBitmap = null;
        }

    }

    public String getIMEI() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Needs READ_PHONE_STATE; callers reach it only below Android 6.0 or after the permission
        // is granted.
        return tm.getDeviceId();
    }

    public String getandroidId() {
        return Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getMobile() {
        return Build.MODEL;
    }

    /**
     * Reports a phone event on a worker thread and stores the outcome in isGrabPhone: a null
     * result gives false, a non-error result gives true, and an error result leaves the stored
     * value as it was.
     */
    class PhoneEventTask extends AsyncTask<Void, Integer, AusResultDo> {

        @Override
        protected AusResultDo doInBackground(Void... params) {
            return UserService.getInstance().phoneEvent();
        }

        @Override
        protected void onPostExecute(AusResultDo result) {
            super.onPostExecute(result);
            if (result == null) {
                prop.setBoolean(PropertiesUtil.SpKey.isGrabPhone, false);
            } else if (!result.isError()) {
                prop.setBoolean(PropertiesUtil.SpKey.isGrabPhone, true);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Sends the IMEI, manufacturer, ANDROID_ID and model for the mobile check; a null result
     * changes nothing, and a non-error one turns checkMobile off so that later launches skip the
     * report.
     */
    class SendTask extends AsyncTask<Void, Integer, AusResultDo> {


        @Override
        protected AusResultDo doInBackground(Void... params) {
            return ComService.getInstance().checkMobile(mImei, Build.MANUFACTURER, getandroidId(), getMobile());
        }

        @Override
        protected void onPostExecute(AusResultDo result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            if (!result.isError()) {
                prop.setBoolean(PropertiesUtil.SpKey.checkMobile, false);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
