/*
 * Scales pages about their centre by distance from position 0.
 */
package cn.com.tx.aus.advert.banner.transforms;

import android.annotation.SuppressLint;
import android.view.View;

public class ZoomInTransformer extends ABaseTransformer {

    @SuppressLint("NewApi")
    @Override
    protected void onTransform(View view, float position) {
        // Position 0 gives scale 1; positions -0.25 and 0.25 both give 0.75.
        final float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        // Pages wholly off-screen, beyond ±1, are made invisible.
        view.setAlpha(position < -1.0f || position > 1.0f ? 0.0f : 1.0f - (scale - 1.0f));
    }
}
