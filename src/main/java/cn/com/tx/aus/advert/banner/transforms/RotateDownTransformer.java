/*
 * Tilts pages in-plane about their bottom centre as they scroll away.
 */
package cn.com.tx.aus.advert.banner.transforms;

import android.annotation.SuppressLint;
import android.view.View;

public class RotateDownTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;

    @SuppressLint("NewApi")
    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float height = view.getHeight();
        // ROT_MOD times -1.25 gives 18.75° per unit of position, so position 1 yields 18.75° and
        // position -1 yields -18.75°.
        final float rotation = ROT_MOD * position * -1.25f;

        view.setPivotX(width * 0.5f);
        view.setPivotY(height);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }
}
