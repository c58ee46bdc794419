/*
 * Tests the editor's photo tools: pan and zoom by touch, replacing the photo from the camera or
 * the gallery, opacity, and flipping. A fake media store provider answers gallery lookups and
 * records inserts. Small helpers write JPEG files, read the photo bitmap back and unpack matrices
 * so that assertions can compare numbers.
 */
package com.midevex.wildanimalphotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmap;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static com.midevex.wildanimalphotoframes.EditorTest.startEditor;
import static com.midevex.wildanimalphotoframes.EditorTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /**
     * The device's media store: it resolves every image to the path that the test sets and keeps
     * the values of the last insert.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * The value put in the single row of every query; the test sets it to null to model an
         * image with no known file.
         */
        static String path;
        /**
         * Values of the last insert; the save tests read the data column from it.
         */
        static ContentValues inserted;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The row holds one value, so it fits only a one-column projection; the URI and
            // selection are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            // Answers with the given URI plus a row id of 1, whatever was inserted.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Bitmap photoOf(Editing_Activity editor) {
        // Works only while the photo is shown through a BitmapDrawable; any other drawable makes
        // the cast fail.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.intentImage)).getDrawable()).getBitmap();
    }

    static void writeJpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // The pixels are all blank; only the width and height matter to the tests.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    private static float[] valuesOf(Matrix matrix) {
        float[] values = new float[9];
        // Fills the nine entries row by row, so constants such as Matrix.MTRANS_X index straight
        // into the array.
        matrix.getValues(values);
        return values;
    }

    @Test
    public void oneFingerMovesAndTwoFingersZoomThePhoto() {
        Editing_Activity editor = startEditor();
        ImageView photo = (ImageView) editor.findViewById(R.id.intentImage);
        float[] start = valuesOf(photo.getImageMatrix());

        // A one-finger drag from (100, 100) to (130, 110): the first touch switches the view to
        // MATRIX, and the move adds 30 to the x translation and 10 to the y translation.
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 130, 110);
        touch(photo, MotionEvent.ACTION_UP, 130, 110);
        assertEquals(ImageView.ScaleType.MATRIX, photo.getScaleType());
        float[] moved = valuesOf(photo.getImageMatrix());
        assertEquals(start[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01f);
        assertEquals(start[Matrix.MTRANS_Y] + 10, moved[Matrix.MTRANS_Y], 0.01f);

        // A new press snapshots the moved matrix as the zoom's starting point.
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // Pointer-down for finger 1, with its index packed above the action bits; the listener
        // reads only the masked action. Fingers at x 100 and 200 give a spacing of 100 and a
        // midpoint of (150, 100).
        pinch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
        // Spreading to x 300 makes the spacing 200, a ratio of 2, so the x scale doubles.
        pinch(photo, MotionEvent.ACTION_MOVE, 200);
        assertEquals(moved[Matrix.MSCALE_X] * 2, valuesOf(photo.getImageMatrix())[Matrix.MSCALE_X], 0.01f);
    }

    /** Two fingers on a line at y 100: one at x 100, the other at x 100 + spread. */
    private static void pinch(View view, int action, float spread) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            coords[i].x = 100 + i * spread;
            coords[i].y = 100;
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void cameraAndGalleryPicturesBecomeThePhoto() throws Exception {
        Editing_Activity editor = startEditor();
        ShadowActivity shadow = shadowOf(editor);
        // The device's camera app.
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Registering an activity that handles image capture lets the capture intent resolve under
        // the test runner.
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(editor.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(editor.getPackageManager()).addIntentFilterForActivity(camera, capture);

        editor.findViewById(R.id.gallerylout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the camera closes the dialog and starts capture for a result.
        dialog.findViewById(R.id.OpenCamera).performClick();
        assertFalse(dialog.isShowing());
        Intent captureIntent = shadow.getNextStartedActivityForResult().intent;
        Uri output = captureIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.midevex.wildanimalphotoframes.provider", output.getAuthority());
        // The camera is told to write into the editor's camera file, shared through the app's file
        // provider.
        assertEquals(Editing_Activity.cameraImageFile.getName(), output.getLastPathSegment());
        // The host's media store decodes the camera's file into a bitmap that names the file.
        writeJpeg(Editing_Activity.cameraImageFile, 64, 48);
        // The file exists before the result arrives, as if a real camera had written it.
        shadow.receiveResult(captureIntent, Activity.RESULT_OK, new Intent());
        assertEquals("Bitmap for " + Uri.fromFile(Editing_Activity.cameraImageFile), ShadowBitmap.visualize(photoOf(editor)));

        File picked = new File(editor.getFilesDir(), "picked.jpg");
        writeJpeg(picked, 90, 60);
        // From here on, the media store authority is answered by the fake provider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        editor.findViewById(R.id.gallerylout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.OpenGallery).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery URI resolves to the picked file through the fake provider's query.
        MediaProvider.path = picked.getPath();
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The 90 by 60 file is expected back at 30 by 20, a third on each side.
        assertEquals(30, photoOf(editor).getWidth());
        assertEquals(20, photoOf(editor).getHeight());

        // A picture whose path the media store does not know leaves the photo as it was.
        Bitmap before = photoOf(editor);
        MediaProvider.path = null;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        // The same bitmap object comes back, so the failed lookup replaced nothing.
        assertSame(before, photoOf(editor));

        editor.findViewById(R.id.gallerylout).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's cancel control just closes it.
        dialog.findViewById(R.id.cancelimagegall).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void opacitySeekBarSetsThePhotoAlphaNoLowerThan100() {
        Editing_Activity editor = startEditor();
        View panel = editor.findViewById(R.id.opacityseekLayout);
        ImageView photo = (ImageView) editor.findViewById(R.id.intentImage);
        SeekBar seekBar = (SeekBar) editor.findViewById(R.id.seekBar1);
        // The opacity button toggles the panel: the first click shows it and the second hides it.
        editor.findViewById(R.id.opacityLayout).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        seekBar.setProgress(180);
        assertEquals(180, photo.getImageAlpha());
        seekBar.setProgress(40);
        // Progress maps straight to image alpha, but values under 100 are raised to 100: 180 stays
        // 180, and 40 becomes 100.
        assertEquals(100, photo.getImageAlpha());
        editor.findViewById(R.id.opacityLayout).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void flipMirrorsThePhotoAndTwiceRestoresIt() {
        Editing_Activity editor = startEditor();
        Bitmap original = photoOf(editor);
        // Each flip makes a new bitmap from the current one through a matrix, so the test checks
        // the chain of source bitmaps and the matrix itself.
        editor.findViewById(R.id.fliplayout).performClick();
        Bitmap once = photoOf(editor);
        editor.findViewById(R.id.fliplayout).performClick();
        Bitmap twice = photoOf(editor);
        assertSame(original, shadowOf(once).getCreatedFromBitmap());
        assertSame(once, shadowOf(twice).getCreatedFromBitmap());
        assertEquals(original.getWidth(), twice.getWidth());
        float[] point = {1, 0};
        // The mirror sends (1, 0) to (-1, 0); mapping that result again with the second flip's
        // matrix brings it back to (1, 0) and leaves y at 0.
        shadowOf(once).getCreatedFromMatrix().mapPoints(point);
        assertEquals(-1f, point[0], 0f);
        shadowOf(twice).getCreatedFromMatrix().mapPoints(point);
        assertEquals(1f, point[0], 0f);
        assertTrue(point[1] == 0f);
    }
}
