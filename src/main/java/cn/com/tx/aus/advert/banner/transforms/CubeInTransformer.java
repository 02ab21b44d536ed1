/*
 * Turns pages about their Y axis from the near edge, cube-style.
 */
package cn.com.tx.aus.advert.banner.transforms;

import android.annotation.SuppressLint;
import android.view.View;

public class CubeInTransformer extends ABaseTransformer {
    @SuppressLint("NewApi")
    @Override
    protected void onTransform(View view, float position) {
        // Rotate the fragment on the left or right edge
        view.setPivotX(position > 0 ? 0 : view.getWidth());
        view.setPivotY(0);
        // Position 0.5 pivots on the left edge at -45°; position -0.5 pivots on the right edge at
        // 45°.
        view.setRotationY(-90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
