/*
 * Robolectric tests for the text panel: choosing a font, style and colour, then confirming the
 * typed text, which is drawn as a bitmap in a ClipArt1 added to the static
 * Editing_Activity.savedLayout. The ShadowFontMetrics shadow, installed through @Config, gives
 * text a real height so that the bitmap can be built. Assertions read the text bitmap through the
 * static ClipArt1.cached, whose width follows the text, because Robolectric measures each
 * character as one pixel.
 */
package com.midevex.wildanimalphotoframes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.midevex.wildanimalphotoframes.EditorTest.idle;
import static com.midevex.wildanimalphotoframes.EditorTest.startEditor;
import static com.midevex.wildanimalphotoframes.EditorTest.tapChild;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextPanelTest.ShadowFontMetrics.class)
public class TextPanelTest {

    /**
     * Robolectric's default graphics gives text no ascent or descent, so rendered text would have
     * no height; this gives them the proportions of a real font.
     */
    @Implements(Paint.class)
    public static class ShadowFontMetrics extends ShadowPaint {
        /**
         * Robolectric injects the Paint being shadowed, so the metrics scale with that paint's own
         * text size.
         */
        @RealObject
        Paint paint;

        @Implementation
        protected float ascent() {
            // With text size 20, ascent is -18 and descent is 5, so a line is 23 px high.
            return -0.9f * paint.getTextSize();
        }

        @Implementation
        protected float descent() {
            return 0.25f * paint.getTextSize();
        }
    }

    /**
     * Counts only ClipArt1 children, so sticker clip arts in the shared layout are not counted.
     */
    private static int textClipArts() {
        int count = 0;
        for (int i = 0; i < Editing_Activity.savedLayout.getChildCount(); i++) {
            if (Editing_Activity.savedLayout.getChildAt(i) instanceof ClipArt1) {
                count++;
            }
        }
        return count;
    }

    private static String fontOf(TextView view) {
        // Robolectric's typeface shadow records an asset font's path as its family name, for
        // example "font/f6.ttf".
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void typedTextInTheChosenFontAndColourBecomesOneTextClipArt() {
        Editing_Activity editor = startEditor();
        View panel = editor.findViewById(R.id.textDialogLinear);
        editor.findViewById(R.id.textlayout).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        idle();

        EditText text = (EditText) editor.findViewById(R.id.userText);
        Spinner fonts = (Spinner) editor.findViewById(R.id.textfontstyle);
        Spinner styles = (Spinner) editor.findViewById(R.id.textfontstyleboldoritealic);
        // Font position p is asset f(p + 1), so position 5 is f6.
        assertEquals(19, fonts.getAdapter().getCount());
        assertEquals("font/f6.ttf", fontOf((TextView) fonts.getAdapter().getView(5, null, fonts)));
        assertEquals(4, styles.getAdapter().getCount());
        fonts.setSelection(5);
        styles.setSelection(2);
        // Idling delivers the spinner selections, which restyle the EditText.
        idle();
        assertEquals("font/f6.ttf", fontOf(text));
        assertEquals(android.graphics.Typeface.ITALIC, text.getTypeface().getStyle());

        RecyclerView colours = (RecyclerView) editor.findViewById(R.id.colorrecyclerview);
        tapChild(colours, 3);
        assertEquals(Color.parseColor("#489ebf"), text.getCurrentTextColor());
        // Position 0 opens a colour-picker dialog instead of applying a fixed colour.
        tapChild(colours, 0);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view holds the channel controls; children 1 and 3 are the seek bars
        // the test drives.
        ViewGroup channels = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((SeekBar) channels.getChildAt(1)).setProgress(200);
        // Moving the red seek bar to 200 recolours the text at once, keeping green 0x9e and blue
        // 0xbf from the colour tapped before.
        assertEquals(Color.rgb(200, 0x9e, 0xbf), text.getCurrentTextColor());
        ((SeekBar) channels.getChildAt(3)).setProgress(10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming keeps both changes: red 200, green 0x9e and blue 10.
        assertEquals(Color.rgb(200, 0x9e, 10), text.getCurrentTextColor());

        text.setText("Hi");
        editor.findViewById(R.id.textOk).performClick();
        text.setText("Wild");
        editor.findViewById(R.id.textOk).performClick();
        // Two confirmations still leave a single text clip art.
        assertEquals(1, textClipArts());
        ClipArt1 clipArt = (ClipArt1) Editing_Activity.savedLayout.getChildAt(Editing_Activity.savedLayout.getChildCount() - 1);
        assertSame(ClipArt1.cached, ((BitmapDrawable) clipArt.getImageView().getDrawable()).getBitmap());
        // The cached bitmap is 4 px wide, one per character of "Wild", so it holds the latest
        // text.
        assertEquals("Wild".length(), ClipArt1.cached.getWidth());
        assertEquals(View.GONE, panel.getVisibility());

        editor.findViewById(R.id.textlayout).performClick();
        text.setText("More");
        // Cancel hides the panel and adds no clip art, so the count stays at 1.
        editor.findViewById(R.id.textCancel).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(1, textClipArts());
    }

    @Test
    public void emptyTextGivesTheDefaultText() {
        Editing_Activity editor = startEditor();
        editor.findViewById(R.id.textlayout).performClick();
        editor.findViewById(R.id.textOk).performClick();
        // Empty input falls back to the textstyltext string, and the bitmap width equals that
        // string's length.
        assertEquals(editor.getString(R.string.textstyltext).length(), ClipArt1.cached.getWidth());
    }
}
