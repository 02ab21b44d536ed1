/*
 * Binds a coupon code through ComService. It posts an empty message with what 0 only on success,
 * so a null or error result sends nothing.
 */
package cn.com.tx.aus.advert.runnable;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.ComService;

public class BindConponRunnable implements Runnable {
	private String code;
	private Handler handler;

	public BindConponRunnable(Handler handler, String code) {
		this.code = code;
		this.handler = handler;
	}

	@Override
	public void run() {
		Message message = new Message();
		AusResultDo result = ComService.getInstance().bindCoupon(code);
		if (result != null && !result.isError()) {
			message.what = 0;
			handler.sendMessage(message);
		}
	}
}
