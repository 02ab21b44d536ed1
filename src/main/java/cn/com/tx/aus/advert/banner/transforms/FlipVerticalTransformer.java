package cn.com.tx.aus.advert.banner.transforms;

import android.annotation.SuppressLint;
import android.view.View;

public class FlipVerticalTransformer extends ABaseTransformer {
    @SuppressLint("NewApi")
    @Override
    protected void onTransform(View view, float position) {
        // -180 degrees per unit of position, so position 0.25 tilts the page -45 degrees about its
        // horizontal centre line.
        final float rotation = -180f * position;

        // Hide the page once it has turned past the halfway point
        view.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationX(rotation);
    }
}
