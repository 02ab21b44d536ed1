/*
 * Wraps the advert endpoints in one shared instance over ComService.post; each call blocks for the
 * HTTP round trip and returns null when no reply came.
 */
package cn.com.tx.aus.advert;

import cn.com.tx.aus.advert.dao.NewAdResultDao;
import cn.com.tx.aus.service.ComService;

public class NewAdService {
    private static final NewAdService instance = new NewAdService();

    public static NewAdService getInstance() {
        return instance;
    }

    /**
     * Every advert for this app, grouped by type.
     */
    public NewAdResultDao getAdvert(String udid, String packageName) {
        return ComService.post("ad/getAdvert", NewAdResultDao.class, "udid", udid, "packageName", packageName);
    }

    public NewAdResultDao checkCoupon(String url) {
        // Sends only the url; a coupon reply carries its url in the returned Data.
        return ComService.post("ad/checkCoupon", NewAdResultDao.class, "url", url);
    }
}
