/*
 * Reports the given ad list string with the device UDID through ComService.sendRecord; nothing is
 * posted back.
 */
package cn.com.tx.aus.advert.runnable;

import android.app.Activity;

import cn.com.tx.aus.service.ComService;
import cn.com.tx.aus.util.SystemUtil;

public class AdExportRunnable implements Runnable {
	private Activity activity;
	private String adList;

	public AdExportRunnable(Activity activity, String adList) {
		this.activity = activity;
		this.adList = adList;
	}

	@Override
	public void run() {
		ComService.getInstance().sendRecord(SystemUtil.getUDID(activity),
				adList);
	}
}
