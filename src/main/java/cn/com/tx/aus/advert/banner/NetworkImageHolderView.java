/*
 * Banner page holder. createView makes the single ImageView, and it must run before UpdateUI fills
 * it. UpdateUI first shows a default picture, then loads the ad's image URL at BIG size, and opens
 * the ad on tap.
 */
package cn.com.tx.aus.advert.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.pmsq.aus.R;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.advert.dao.AdvertsDo;
import cn.com.tx.aus.util.ImageUtil;

public class NetworkImageHolderView implements CBPageAdapter.Holder<AdvertsDo> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, int position, final AdvertsDo data) {
        imageView.setImageResource(R.drawable.photo_default);
        ImageUtil.setImageFast(data.getImageUrl(), imageView, ImageUtil.PhotoType.BIG);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) context).openAdvert(data);
            }
        });
    }
}
