package cn.com.tx.aus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.com.pmsq.aus.R;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {
    /**
     * The size a caller wants; BIG is the whole image.
     */
    public enum PhotoType {
        BIG
    }

    /**
     * Decodes a drawable as a 16-bit bitmap, half the memory of a full-colour one.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        try (InputStream in = context.getResources().openRawResource(resId)) {
            return BitmapFactory.decodeStream(in, null, opt);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Loads the image at url into view in the background, with photo_default until it arrives.
     */
    public static void setImageFast(String url, ImageView view, PhotoType type) {
        Glide.with(view.getContext()).load(url).placeholder(R.drawable.photo_default).into(view);
    }
}
