/*
 * Tilts pages in-plane about their top centre as they scroll.
 */
package cn.com.tx.aus.advert.banner.transforms;

import android.annotation.SuppressLint;
import android.view.View;

public class RotateUpTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;

    @SuppressLint("NewApi")
    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        // Position 1 yields -15°, and position -1 yields 15°.
        final float rotation = ROT_MOD * position;

        view.setPivotX(width * 0.5f);
        view.setPivotY(0f);
        // translationX is zeroed on each call, so only rotation moves the page.
        view.setTranslationX(0f);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
