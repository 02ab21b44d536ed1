/*
 * Stacks a full-size ViewPager under a centred row of dots along the bottom. setPages must come
 * before setPageIndicator and startTurning, since both read the pager's adapter. Auto-turning
 * posts a Runnable on this view that moves one page on, wraps to the first, and reposts itself
 * with the latest interval.
 */
package cn.com.tx.aus.advert.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * A banner of pages that turns by itself, with a dot per page along its bottom.
 */
public class ConvenientBanner<T> extends RelativeLayout {
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * Read by turning each time it reposts, so the interval last given to startTurning is the one
     * used.
     */
    private long turningTime;

    private final Runnable turning = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the last page back to the first: with 3 pages, page 2 goes to (2 +
            // 1) % 3 = 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount());
            // Reposts itself, so turning keeps going until its callbacks are removed.
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Added before the indicator, so the dots draw on top of the pages.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(indicator, lp);
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends CBPageAdapter.Holder<T>> holderCreator,
                                        List<T> data) {
        viewPager.setAdapter(new CBPageAdapter<T>(holderCreator, data));
        return this;
    }

    /**
     * One dot a page: ids[1] for the page shown, ids[0] for the others.
     */
    public ConvenientBanner<T> setPageIndicator(final int[] ids) {
        indicator.removeAllViews();
        // The dot count is fixed from the adapter's count at this moment; pages set later get no
        // dots until this runs again.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            ImageView dot = new ImageView(getContext());
            // Padding is in raw pixels, not dp.
            dot.setPadding(6, 6, 6, 6);
            indicator.addView(dot);
        }
        ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    ((ImageView) indicator.getChildAt(i)).setImageResource(ids[i == position ? 1 : 0]);
                }
            }
        };
        viewPager.addOnPageChangeListener(listener);
        // Called once by hand so the dots mark the current page straight away, before any page
        // change fires.
        listener.onPageSelected(viewPager.getCurrentItem());
        return this;
    }

    /**
     * Turns to the next page every time ms, from the last back to the first.
     */
    public ConvenientBanner<T> startTurning(long time) {
        turningTime = time;
        // Drops any pending turn first, so calling startTurning again does not start a second
        // loop.
        removeCallbacks(turning);
        // The first turn comes one full interval after this call, not at once.
        postDelayed(turning, time);
        return this;
    }
}
