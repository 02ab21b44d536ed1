package cn.com.tx.aus.advert.handller;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.advert.util.AdvertUtil;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.PropertiesUtil;

/**
 * Stores the adverts NewAdListRunnable fetched, for the next launch and the adverts screen, and
 * queues the popup adverts for the adverts screen's exits.
 */
public class GetAllAdHandler extends Handler {

	PropertiesUtil prop;

	public GetAllAdHandler(PropertiesUtil prop) {
		this.prop = prop;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		prop.setString(PropertiesUtil.SpKey.newAdlistData, msg.getData().getString("adList"));
		AdvertUtil.dstoryInstance();
		prop.setString(PropertiesUtil.SpKey.POPUP_AD,
				JsonUtil.Object2Json(AdvertUtil.getInstance().getAD(AdvertUtil.TYPE_POPUP)));
	}
}
