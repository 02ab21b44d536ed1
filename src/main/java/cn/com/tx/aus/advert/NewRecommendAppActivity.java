/*
 * Shows the app's recommended ads: banner ads from AdvertUtil go into an auto-turning
 * ConvenientBanner, and list ads go into a ListView. Every ad shown is then reported in a single
 * sendAdExport call. Leaving the page, by the back view or the back key, goes through exitCurrent.
 * exitCurrent takes stored popup ads one at a time, so each exit shows and consumes at most one.
 * initView must run before initData, because initData uses the banner and list views it finds.
 */
package cn.com.tx.aus.advert;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pmsq.aus.R;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.advert.banner.CBViewHolderCreator;
import cn.com.tx.aus.advert.banner.ConvenientBanner;
import cn.com.tx.aus.advert.banner.NetworkImageHolderView;
import cn.com.tx.aus.advert.dao.AdvertsDo;
import cn.com.tx.aus.advert.util.AdvertUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;

public class NewRecommendAppActivity extends BaseActivity {

    /**
     * Banner ads; null or empty hides the banner.
     */
    private List<AdvertsDo> bList;
    /**
     * Queue of popup ads read from preferences on each exit; its head is shown, and the rest are
     * written back.
     */
    private List<AdvertsDo> backList;
    /**
     * List ads; set on the ListView only when non-empty.
     */
    private List<AdvertsDo> list;
    private ConvenientBanner<AdvertsDo> banner;
    private ListView listView;
    private ListAdAdapter lAdapter;
    private TextView titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommed_app);
        initView();
        initData();
    }

    private void initData() {
        bList = AdvertUtil.getInstance().getBannerAD();
        list = AdvertUtil.getInstance().getListAD();
        // Gathers banner and list ads so one export call reports everything the page shows.
        List<AdvertsDo> showList = new ArrayList<>();
        if (bList == null || bList.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            showList.addAll(bList);
            banner
                    .setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, bList)
                    .setPageIndicator(
                            new int[]{R.drawable.ic_focus, R.drawable.ic_focus_select});
            // Turning starts only when pages were set, never on a hidden, empty banner.
            banner.startTurning(3000);
        }
        // With null or empty list ads, no adapter is set and the list stays blank.
        if (list != null && list.size() != 0) {
            showList.addAll(list);
            lAdapter = new ListAdAdapter(this, list);
            listView.setAdapter(lAdapter);
        }
        // No export is sent when neither source had ads.
        if (showList.size() != 0) {
            AdvertUtil.getInstance().sendAdExport(this, showList);
        }
    }

    private void initView() {
        banner = findViewById(R.id.banner);
        listView = findViewById(R.id.lv_list);
        titleName = findViewById(R.id.title_name);
        titleName.setText("精彩应用");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitCurrent();
            }
        });
    }

    private void exitCurrent() {
        backList = JsonUtil.Json2List(PropertiesUtil.getInstance().getString(
                PropertiesUtil.SpKey.POPUP_AD, ""), AdvertsDo.class);
        // With no stored popup ad, the page simply finishes.
        if (backList == null || backList.size() == 0) {
            finish();
        } else {
            List<AdvertsDo> showList = new ArrayList<>();
            // Example: with three stored ads, the first is reported and shown in the exit dialog,
            // and the other two are saved back for the next exit.
            showList.add(backList.get(0));
            AdvertUtil.getInstance().sendAdExport(this, showList);
            showExitAdDialog(backList.get(0), 0);
            backList.remove(0);
            PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.POPUP_AD,
                    JsonUtil.Object2Json(backList));
        }
    }

    @Override
    public void receiveMessage(Object event) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back, and not its repeats while held, goes through exitCurrent.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) exitCurrent();
        return false;
    }

    private static class ViewHolder {
        ImageView imageView;
    }
}
