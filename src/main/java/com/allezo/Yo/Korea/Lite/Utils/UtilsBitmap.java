package com.allezo.Yo.Korea.Lite.Utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class UtilsBitmap {

    /**
     * Decodes a drawable, halving it while it stays at least as large as the screen on both sides,
     * so a large background takes no more memory than the display needs.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        DisplayMetrics metrics = res.getDisplayMetrics();
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= metrics.widthPixels
                && options.outHeight / (inSampleSize * 2) >= metrics.heightPixels) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
