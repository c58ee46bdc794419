/*
 * One static slot shared across the process; any screen may set or read it.
 */
package com.midevex.wildanimalphotoframes.utils;

import android.graphics.Bitmap;

/** The photo handed to the editor; when null the editor keeps its layout's own photo. */
public class ImageHolder {

    public static Bitmap bitmap;
}
