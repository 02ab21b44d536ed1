package cn.com.tx.aus.advert.banner.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the banner's page transformers: each page goes through onTransform.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        // Without paging the page is held in place against the pager's scroll.
        page.setTranslationX(isPagingEnabled() ? 0 : -page.getWidth() * position);
        onTransform(page, position);
    }

    /**
     * True when the page moves with the pager.
     */
    protected boolean isPagingEnabled() {
        return false;
    }
}
