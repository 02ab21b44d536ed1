/*
 * Checks a coupon URL through NewAdService and, on an ok result with data, posts the whole result
 * as a Serializable under "result". On any other outcome no message is sent.
 */
package cn.com.tx.aus.advert.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.advert.NewAdService;
import cn.com.tx.aus.advert.dao.NewAdResultDao;

public class CheckCouponRunnable implements Runnable {
	private MainActivity activity;
	private String url;
	private Handler handler;

	public CheckCouponRunnable( MainActivity activity, String url,
			Handler handler) {
		this.activity = activity;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		NewAdResultDao resultDao = NewAdService.getInstance().checkCoupon(url);
		Message message = new Message();
		Bundle b = new Bundle();
		// All three checks must pass, or the handler hears nothing.
		if (resultDao != null && resultDao.isOk() && resultDao.getData() != null) {
			b.putSerializable("result", resultDao);
			message.setData(b);
			handler.sendMessage(message);
		}
	}
}
