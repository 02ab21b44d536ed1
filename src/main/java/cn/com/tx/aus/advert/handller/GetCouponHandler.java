/*
 * Copies the "url" string from each message's data bundle to the system clipboard as plain text.
 * It matches the messages GetAdCouponRunnable posts.
 */
package cn.com.tx.aus.advert.handller;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class GetCouponHandler extends Handler {

	Context context;

	public GetCouponHandler(Context context) {
		this.context = context;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg != null) {
			String url = msg.getData().getString("url");
			ClipboardManager clipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData myClip = ClipData.newPlainText("langu_url", url);
			clipboard.setPrimaryClip(myClip);
		}
	}
}
