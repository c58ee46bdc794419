/*
 * Builds clip art from a rendered text bitmap and also stores that bitmap in a static field, which
 * the editor's exit clears.
 */
package com.midevex.wildanimalphotoframes;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The text clip art: the same overlay as ClipArt, showing the bitmap rendered from the user's
 * text. The last text bitmap is kept in cached.
 */
public class ClipArt1 extends ClipArt {

    public static Bitmap cached;

    public ClipArt1(Context context, Bitmap textBitmap) {
        super(context, textBitmap);
        cached = textBitmap;
    }
}
