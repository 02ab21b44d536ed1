/*
 * Fetches the adverts for this device and app package from NewAdService. It posts their typed
 * groups as JSON under "adList". Unlike the coupon runnables, it always sends a message, so the
 * handler must expect an empty string on failure.
 */
package cn.com.tx.aus.advert.runnable;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.advert.NewAdService;
import cn.com.tx.aus.advert.dao.AdvertsDo;
import cn.com.tx.aus.advert.dao.NewAdResultDao;
import cn.com.tx.aus.advert.dao.TypeAdvertsDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class NewAdListRunnable implements Runnable {
	int type;
	PropertiesUtil util;
	List<AdvertsDo> advertsDos = new ArrayList<AdvertsDo>();
	Activity activity;
	private Handler handler;
	/**
	 * Replaced by the fetched groups when a result arrives; otherwise stays an empty list.
	 */
	private List<TypeAdvertsDo> list = new ArrayList<>();

	public NewAdListRunnable(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		NewAdResultDao result = NewAdService.getInstance().getAdvert(
				SystemUtil.getUDID(activity), activity.getPackageName());
		Message message = new Message();
		Bundle b = new Bundle();
		if (result != null && result.getData() != null) {
			list = result.getData().getTypeAdverts();
			b.putString("adList", JsonUtil.Object2Json(list));
		} else {
			// A failed or empty fetch still posts, with "" as the payload.
			b.putString("adList", "");
		}
		message.setData(b);
		handler.sendMessage(message);
	}
}
