/*
 * Robolectric tests for launch and exit, plus helpers that the other test classes reuse.
 * startEditor runs the real launch path, splash then editor. touch, tap and tapChild fake finger
 * input in view coordinates, and idle drains the main looper so that posted work runs before
 * assertions.
 */
package com.midevex.wildanimalphotoframes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /** Starts the launcher and the editor that it opens. */
    static Editing_Activity startEditor() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash must finish itself after starting the editor, so back never returns to it.
        assertTrue(splash.isFinishing());
        // The editor is built from the very intent that the splash started, not from a fresh one.
        return Robolectric.buildActivity(Editing_Activity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    static void idle() {
        // Runs everything queued on the main looper, such as dialog dismissals and posted clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a touch with the given action at (x, y) of the view, in its own coordinates. */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Events come from a shared pool; recycling returns this one once it has been dispatched.
        event.recycle();
    }

    /** Taps the view at (x, y) and lets the main looper run what the tap posted. */
    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** Taps the centre of the child at the given index of a strip. */
    static void tapChild(ViewGroup strip, int index) {
        View child = strip.getChildAt(index);
        // Coordinates are in the strip's space: a child spanning 0 to 216 horizontally is hit at
        // 108.
        tap(strip, (child.getLeft() + child.getRight()) / 2f, (child.getTop() + child.getBottom()) / 2f);
    }

    @Test
    public void launcherOpensTheEditor() {
        Editing_Activity editor = startEditor();
        assertNotNull(SplashScreen.interstitialAd);
        // The splash creates the ad but does not load it, which is the state the save tests start
        // from.
        assertFalse(SplashScreen.interstitialAd.isLoaded());

        Toolbar toolbar = (Toolbar) editor.findViewById(R.id.toolbar);
        assertEquals("Edit", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals(R.id.save, toolbar.getMenu().getItem(0).getItemId());

        ImageView photo = (ImageView) editor.findViewById(R.id.intentImage);
        int screenWidth = editor.getResources().getDisplayMetrics().widthPixels;
        // The photo area is a square as wide as the screen.
        assertEquals(screenWidth, photo.getWidth());
        assertEquals(screenWidth, photo.getHeight());
        assertNotNull(photo.getDrawable());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bgframeImage).getVisibility());
        assertEquals(6, ((ViewGroup) editor.findViewById(R.id.bottomLayout)).getChildCount());
    }

    @Test
    public void backAsksBeforeExitingAndUpFinishes() {
        Editing_Activity editor = startEditor();
        // Seeds the text cache so the test can see whether exiting clears it.
        ClipArt1.cached = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);

        editor.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
        // The negative answer closes the dialog but keeps both the editor and the cache.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        assertNotNull(ClipArt1.cached);

        editor.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
        // Confirming finishes the editor and drops the cached text bitmap.
        assertNull(ClipArt1.cached);

        Editing_Activity other = startEditor();
        Toolbar otherToolbar = (Toolbar) other.findViewById(R.id.toolbar);
        // The toolbar's navigation icon is its ImageButton child; pressing it finishes the editor
        // without asking.
        for (int i = 0; i < otherToolbar.getChildCount(); i++) {
            if (otherToolbar.getChildAt(i) instanceof ImageButton) {
                otherToolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(other.isFinishing());
    }
}
