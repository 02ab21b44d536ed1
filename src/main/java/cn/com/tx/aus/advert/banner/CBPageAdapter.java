/*
 * Feeds a ViewPager one page per list item, asking the creator for a new Holder for each page it
 * instantiates. The holder builds the view and fills it with the item at that position, and the
 * view itself is the page's key.
 */
package cn.com.tx.aus.advert.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The banner's pages: one holder, made by the creator, per item of data.
 */
public class CBPageAdapter<T> extends PagerAdapter {
    /**
     * Makes the view of a page and shows an item in it.
     */
    public interface Holder<T> {
        View createView(Context context);

        void UpdateUI(Context context, int position, T data);
    }

    private final CBViewHolderCreator<? extends Holder<T>> creator;
    private final List<T> data;

    public CBPageAdapter(CBViewHolderCreator<? extends Holder<T>> creator, List<T> data) {
        this.creator = creator;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new holder for each instantiated page; none is reused, so a page brought back after
        // destroyItem is built again.
        Holder<T> holder = creator.createHolder();
        View view = holder.createView(container.getContext());
        holder.UpdateUI(container.getContext(), position, data.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view instantiateItem returned, so it can be removed as it is.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
