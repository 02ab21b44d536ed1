/*
 * Shifts pages right of the current one back by their offset; left pages are untouched.
 */
package cn.com.tx.aus.advert.banner.transforms;

import android.annotation.SuppressLint;
import android.view.View;

public class StackTransformer extends ABaseTransformer {

    @SuppressLint("NewApi")
    @Override
    protected void onTransform(View view, float position) {
        // Width 400 at position 0.5 gives translationX -200.
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }
}
