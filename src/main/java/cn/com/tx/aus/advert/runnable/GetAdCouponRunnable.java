/*
 * Records a download of one ad for this device through ComService.downloadRecord. It posts the
 * returned URL under "url", the key GetCouponHandler copies to the clipboard. Nothing is sent when
 * the result, its data or the URL is null.
 */
package cn.com.tx.aus.advert.runnable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.advert.dao.NewAdResultDao;
import cn.com.tx.aus.service.ComService;
import cn.com.tx.aus.util.SystemUtil;

public class GetAdCouponRunnable implements Runnable {
	private Context context;
	private String adId;
	private Handler handler;

	public GetAdCouponRunnable(Context context, String adId,
			Handler handler) {
		this.context = context;
		this.adId = adId;
		this.handler = handler;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		NewAdResultDao result = ComService.getInstance().downloadRecord(
				SystemUtil.getUDID(context), adId);
		if (result != null && result.getData() != null) {
			String url = result.getData().getUrl();
			if (url != null) {
				Message message = new Message();
				Bundle b = new Bundle();
				b.putString("url", url);
				message.setData(b);
				handler.sendMessage(message);
			}
		}
	}
}
