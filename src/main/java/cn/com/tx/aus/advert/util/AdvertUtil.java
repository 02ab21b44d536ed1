package cn.com.tx.aus.advert.util;

import android.app.Activity;

import cn.com.tx.aus.advert.dao.AdvertsDo;
import cn.com.tx.aus.advert.dao.TypeAdvertsDo;
import cn.com.tx.aus.advert.runnable.AdExportRunnable;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the adverts stored under newAdlistData by type, as read when the instance was made.
 */
public class AdvertUtil {
    public static final int TYPE_SCREEN = 1;
    public static final int TYPE_BANNER = 2;
    public static final int TYPE_LIST = 3;
    public static final int TYPE_POPUP = 4;

    private static AdvertUtil instance;
    private final List<TypeAdvertsDo> typeAdverts;

    private AdvertUtil() {
        typeAdverts = JsonUtil.Json2List(PropertiesUtil.getInstance().getString(
                PropertiesUtil.SpKey.newAdlistData, ""), TypeAdvertsDo.class);
    }

    public static synchronized AdvertUtil getInstance() {
        if (instance == null) {
            instance = new AdvertUtil();
        }
        return instance;
    }

    /**
     * Drops what was read, so the next getInstance reads the store again.
     */
    public static synchronized void dstoryInstance() {
        instance = null;
    }

    public List<AdvertsDo> getScreenAD() {
        return getAD(TYPE_SCREEN);
    }

    public List<AdvertsDo> getBannerAD() {
        return getAD(TYPE_BANNER);
    }

    public List<AdvertsDo> getListAD() {
        return getAD(TYPE_LIST);
    }

    /**
     * The stored adverts of one type, empty when there are none.
     */
    public List<AdvertsDo> getAD(int type) {
        List<AdvertsDo> ads = new ArrayList<>();
        if (typeAdverts != null) {
            for (TypeAdvertsDo t : typeAdverts) {
                if (t.getType() == type && t.getAdverts() != null) {
                    ads.addAll(t.getAdverts());
                }
            }
        }
        return ads;
    }

    /**
     * Reports the adverts as shown, in one export record.
     */
    public void sendAdExport(Activity activity, List<AdvertsDo> list) {
        ThreadUtil.execute(new AdExportRunnable(activity, JsonUtil.Object2Json(list)));
    }
}
