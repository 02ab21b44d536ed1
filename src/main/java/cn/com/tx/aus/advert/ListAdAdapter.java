/*
 * Shows a list of adverts as rows of name and image, loading images through ImageUtil at BIG size.
 * A tap on a row hands its advert to the owning BaseActivity's openAdvert, which opens tag 2 in a
 * web view and downloads any other tag.
 */
package cn.com.tx.aus.advert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pmsq.aus.R;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.advert.dao.AdvertsDo;
import cn.com.tx.aus.util.ImageUtil;

import java.util.List;

/**
 * Rows of the list adverts: image and name. A tap opens the advert.
 */
public class ListAdAdapter extends BaseAdapter {
    private final BaseActivity activity;
    /**
     * Kept as given; getCount reads its size on every call, so it must not be null.
     */
    private final List<AdvertsDo> list;

    public ListAdAdapter(BaseActivity activity, List<AdvertsDo> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_ad, parent, false);
        }
        final AdvertsDo ad = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(ad.getName());
        // Runs on every bind, reused views included, so a recycled row gets the image of the
        // advert now shown.
        ImageUtil.setImageFast(ad.getImageUrl(), (ImageView) convertView.findViewById(R.id.iv_icon),
                ImageUtil.PhotoType.BIG);
        // A new listener is set on every bind, replacing the one a reused row carried, so a tap
        // opens the advert the row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openAdvert(ad);
            }
        });
        return convertView;
    }
}
