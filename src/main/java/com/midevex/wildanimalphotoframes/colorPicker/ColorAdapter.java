/*
 * Reuses the thumbnail strip with smaller squares sized from the shorter screen side; for example,
 * 1080 by 1920 gives 108 px icons.
 */
package com.midevex.wildanimalphotoframes.colorPicker;

import android.content.Context;

import com.midevex.wildanimalphotoframes.FrameAdapter;

/**
 * The colour strip of the text panel: one icon per entry, each a tenth of the screen's shorter
 * side.
 */
public class ColorAdapter extends FrameAdapter {

    public ColorAdapter(Context context, int[] icons, int screenWidth, int screenHeight) {
        super(context, icons, Math.min(screenWidth, screenHeight) / 10);
    }
}
