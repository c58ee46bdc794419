/*
 * Builds an alert dialog in code: a swatch on top and three 0 to 255 bars for red, green and blue,
 * all seeded from the initial colour. One shared listener rebuilds the colour from all three bars
 * on any change, repaints the swatch and reports the colour live. The OK button reads the bars
 * once more and reports the final value.
 */
package com.midevex.wildanimalphotoframes.colorPicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Chooses any colour with red, green and blue seek bars under a swatch of the colour. Each change
 * is reported with onColorSelected(color, true); OK reports the final choice with
 * onColorSelected(color).
 */
public class ColorPickerDialog {

    public interface ColorSelectionListener {
        void onColorSelected(int color);

        void onColorSelected(int color, Boolean fromUser);
    }

    private final AlertDialog dialog;
    private final SeekBar[] channels = new SeekBar[3];
    private final View swatch;

    public ColorPickerDialog(Context context, int initialColor, final ColorSelectionListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        swatch = new View(context);
        swatch.setBackgroundColor(initialColor);
        layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().widthPixels / 6);
        int[] start = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        SeekBar.OnSeekBarChangeListener onChange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int color = color();
                swatch.setBackgroundColor(color);
                listener.onColorSelected(color, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        for (int i = 0; i < channels.length; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            channels[i].setProgress(start[i]);
            // The listener is attached after the starting value is set, so building the dialog
            // reports nothing and color() never reads a bar that has not been created yet.
            channels[i].setOnSeekBarChangeListener(onChange);
            layout.addView(channels[i]);
        }
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Closing the dialog any other way sends no final call, though every bar
                        // change has already been reported live.
                        listener.onColorSelected(color());
                    }
                })
                .create();
    }

    private int color() {
        // Always opaque: bars at 255, 128 and 0 give 0xFFFF8000.
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }

    public void show() {
        dialog.show();
    }
}
