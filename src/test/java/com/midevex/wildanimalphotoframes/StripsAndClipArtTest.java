/*
 * Robolectric tests for the editor's frames strip, stickers strip and sticker clip arts. Each test
 * starts a fresh editor with the EditorTest helpers, drives clicks and raw touch events, and reads
 * back views, layout params and Robolectric shadows. New clip arts are appended to the static
 * Editing_Activity.savedLayout, so a test finds them by child index after tapping. idle() runs
 * posted work: after a strip opens, so its RecyclerView has laid-out children to tap, and after
 * gestures, so their results settle.
 */
package com.midevex.wildanimalphotoframes;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.midevex.wildanimalphotoframes.EditorTest.idle;
import static com.midevex.wildanimalphotoframes.EditorTest.startEditor;
import static com.midevex.wildanimalphotoframes.EditorTest.tap;
import static com.midevex.wildanimalphotoframes.EditorTest.tapChild;
import static com.midevex.wildanimalphotoframes.EditorTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StripsAndClipArtTest {

    /**
     * Robolectric's drawable shadow records which resource the drawable was built from, so the
     * test can assert that a frame resource was used.
     */
    private static int resourceOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Throws ClassCastException if the view holds anything other than a BitmapDrawable.
     */
    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void framesButtonTogglesTheStripAndATapShowsThatFrame() {
        Editing_Activity editor = startEditor();
        View strip = editor.findViewById(R.id.framesrecylerLayout);
        // The opacity panel is opened first so the test can check that opening the frames strip
        // hides it.
        editor.findViewById(R.id.opacityLayout).performClick();
        editor.findViewById(R.id.framesLout).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.opacityseekLayout).getVisibility());
        idle();

        RecyclerView frames = (RecyclerView) editor.findViewById(R.id.edit_framesRecyclerView);
        ImageView overlay = (ImageView) editor.findViewById(R.id.bgframeImage);
        // Positions are zero-based, so position 2 is the third frame, frame3.
        tapChild(frames, 2);
        assertEquals(R.drawable.frame3, resourceOf(overlay));

        // A tap in the gap between two frames, and a swipe over one, choose nothing.
        View first = frames.getChildAt(0), second = frames.getChildAt(1);
        // x lies one pixel past the first frame's right edge, in the gap, at its vertical middle.
        tap(frames, first.getRight() + 1, first.getTop() + first.getHeight() / 2f);
        // Down at (2, 2) inside the second frame, then a move and an up 100 px past its right
        // edge, make a swipe rather than a tap.
        touch(frames, MotionEvent.ACTION_DOWN, second.getLeft() + 2, second.getTop() + 2);
        touch(frames, MotionEvent.ACTION_MOVE, second.getRight() + 100, second.getTop() + 2);
        touch(frames, MotionEvent.ACTION_UP, second.getRight() + 100, second.getTop() + 2);
        idle();
        assertEquals(R.drawable.frame3, resourceOf(overlay));

        // A second click on the same button closes the strip, so the button toggles it.
        editor.findViewById(R.id.framesLout).performClick();
        assertEquals(View.GONE, strip.getVisibility());
    }

    /** Opens the stickers strip and taps the stickers at the given positions. */
    private static void tapStickers(Editing_Activity editor, int... positions) {
        editor.findViewById(R.id.stickerlayout).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.stickersrecylerLayout).getVisibility());
        // Idling lets the RecyclerView lay out children before tapChild looks them up; the idle
        // after the loop runs the work that each tap posted.
        idle();
        for (int position : positions) {
            tapChild((RecyclerView) editor.findViewById(R.id.stickersRecyclerView), position);
        }
        idle();
    }

    @Test
    public void eachStickerTapAddsAClipArt() {
        Editing_Activity editor = startEditor();
        RelativeLayout picture = Editing_Activity.savedLayout;
        // New clip arts are appended, so the two taps add children at indices before and before +
        // 1.
        int before = picture.getChildCount();
        tapStickers(editor, 1, 3);
        assertEquals(before + 2, picture.getChildCount());
        // Sticker position p gives animal(p + 1): position 1 is animal2 and position 3 is animal4.
        assertEquals(R.drawable.animal2, shadowOf(bitmapOf(((ClipArt) picture.getChildAt(before)).getImageView())).getCreatedFromResId());
        assertEquals(R.drawable.animal4, shadowOf(bitmapOf(((ClipArt) picture.getChildAt(before + 1)).getImageView())).getCreatedFromResId());
    }

    @Test
    public void clipArtMovesScalesRotatesFlipsAndDeletes() {
        Editing_Activity editor = startEditor();
        RelativeLayout picture = Editing_Activity.savedLayout;
        tapStickers(editor, 0, 1);
        // The two stickers just added are the last two children.
        ClipArt first = (ClipArt) picture.getChildAt(picture.getChildCount() - 2);
        ClipArt second = (ClipArt) picture.getChildAt(picture.getChildCount() - 1);

        // Touching one shows its controls and hides the other's.
        tap(second, 80, 80);
        assertEquals(View.VISIBLE, second.delButton.getVisibility());
        tap(first, 80, 80);
        assertEquals(View.VISIBLE, first.delButton.getVisibility());
        // Showing one clip art's controls makes the other's INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, second.delButton.getVisibility());

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) first.getLayoutParams();
        // A drag from (80, 80) to (110, 100) is a delta of (30, 20), which shifts the margins from
        // 0 to 30 and 20.
        touch(first, MotionEvent.ACTION_DOWN, 80, 80);
        touch(first, MotionEvent.ACTION_MOVE, 110, 100);
        assertEquals(30, params.leftMargin);
        assertEquals(20, params.topMargin);
        idle();

        int width = first.getWidth();
        // Dragging the scale button 40 px to the right widens the clip art by 80 px, twice the
        // drag.
        touch(first.scaleButton, MotionEvent.ACTION_DOWN, 100, 100);
        touch(first.scaleButton, MotionEvent.ACTION_MOVE, 140, 100);
        assertEquals(width + 80, first.getLayoutParams().width);
        touch(first.scaleButton, MotionEvent.ACTION_UP, 140, 100);
        idle();

        int[] origin = new int[2];
        picture.getLocationOnScreen(origin);
        // The centre in screen coordinates is the picture's screen origin plus the margins plus
        // half the size; rotate-button touches are placed around it.
        int centerX = origin[0] + params.leftMargin + first.getWidth() / 2;
        int centerY = origin[1] + params.topMargin + first.getHeight() / 2;
        // Down 50 px right of the centre is at 0°; the move to 50 px below it is at 90°, because
        // screen y points down.
        touch(first.rotateButton, MotionEvent.ACTION_DOWN, centerX + 50, centerY);
        touch(first.rotateButton, MotionEvent.ACTION_MOVE, centerX, centerY + 50);
        assertEquals(90f, first.getRotation(), 0.01f);

        // A quarter turn on, a drag of (-30, -40) lies -40 along the clip art's own x axis and 30 along its y axis.
        idle();
        int height = first.getHeight();
        touch(first.scaleButton, MotionEvent.ACTION_DOWN, 100, 100);
        touch(first.scaleButton, MotionEvent.ACTION_MOVE, 70, 60);
        // The 30 px along the clip art's y axis grows its height by 60, twice that amount, within
        // 2 px for rounding.
        assertEquals(height + 60, first.getLayoutParams().height, 2);
        touch(first.scaleButton, MotionEvent.ACTION_UP, 70, 60);
        idle();

        // Flip mirrors the clip arts whose controls show: only the first one here.
        tap(first, 80, 80);
        // Both bitmaps are kept so the test can tell which clip art the flip replaced.
        Bitmap firstBefore = bitmapOf(first.clipArtImage);
        Bitmap secondBefore = bitmapOf(second.clipArtImage);
        first.flipButton.performClick();
        // Robolectric records the source bitmap, so the new bitmap must be derived from the old
        // one.
        assertSame(firstBefore, shadowOf(bitmapOf(first.clipArtImage)).getCreatedFromBitmap());
        float[] point = {1, 0};
        shadowOf(bitmapOf(first.clipArtImage)).getCreatedFromMatrix().mapPoints(point);
        // Mapping (1, 0) through the creation matrix gives x = -1, which is a horizontal mirror.
        assertEquals(-1f, point[0], 0f);
        // The second clip art's bitmap is the same object, because its controls were hidden.
        assertSame(secondBefore, bitmapOf(second.clipArtImage));

        first.delButton.performClick();
        // indexOfChild returns -1 once the view has been removed from the picture.
        assertEquals(-1, picture.indexOfChild(first));
        assertTrue(picture.indexOfChild(second) >= 0);
    }

    @Test
    public void frozenClipArtStaysAndColorAndOpacityApply() {
        Editing_Activity editor = startEditor();
        tapStickers(editor, 0);
        ClipArt clipArt = (ClipArt) Editing_Activity.savedLayout.getChildAt(Editing_Activity.savedLayout.getChildCount() - 1);

        clipArt.setFreeze(true);
        // A 50 px drag on a frozen clip art leaves its left margin at 0, yet the touch still shows
        // its controls.
        touch(clipArt, MotionEvent.ACTION_DOWN, 80, 80);
        touch(clipArt, MotionEvent.ACTION_MOVE, 130, 130);
        assertEquals(0, ((RelativeLayout.LayoutParams) clipArt.getLayoutParams()).leftMargin);
        assertEquals(View.VISIBLE, clipArt.delButton.getVisibility());

        clipArt.setColor(Color.RED);
        // setColor stores the colour as the image view's tag and tints the drawable with a
        // colour-matrix filter.
        assertEquals(Color.RED, clipArt.getImageView().getTag());
        assertTrue(clipArt.getImageView().getDrawable().getColorFilter() instanceof ColorMatrixColorFilter);
        clipArt.setOpacity(120);
        // Opacity is applied as the image alpha on the 0–255 scale, so 120 stays 120.
        assertEquals(120, clipArt.getImageView().getImageAlpha());
    }
}
