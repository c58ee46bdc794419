/*
 * Tests saving from the toolbar menu and what follows it. An offline save opens the final screen
 * at once, while an online save may instead show a rating dialog every third time. A loaded
 * interstitial is shown first, and the final screen opens when it closes. The fake media store
 * from PhotoTest records each inserted image.
 */
package com.midevex.wildanimalphotoframes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.midevex.wildanimalphotoframes.EditorTest.idle;
import static com.midevex.wildanimalphotoframes.EditorTest.startEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    @Before
    public void setUp() {
        // Registered before each test so that a save's media store insert lands in the fake
        // provider.
        Robolectric.setupContentProvider(PhotoTest.MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Chooses Save in the menu and returns the path that the final screen was opened with, if any. */
    private static String save(Editing_Activity editor) {
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        Intent next = shadowOf(editor).getNextStartedActivity();
        // Null means no screen was started: the save failed, or a dialog or ad came first.
        if (next == null) {
            return null;
        }
        assertEquals(FinalScreenActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("final_image_path");
    }

    @Test
    public void saveWritesTheSquarePictureAndOfflineOpensTheFinalScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, the device counts as offline and no rating dialog interrupts.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Editing_Activity editor = startEditor();
        // Three saves in a row, enough to reach the count at which an online save would prompt.
        for (int i = 0; i < 3; i++) {
            String path = save(editor);
            File file = new File(path);
            assertEquals(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)), file.getParentFile());
            // Six digits, an underscore and six more digits, then the jpg extension.
            assertTrue(file.getName().matches("Image-\\d{6}_\\d{6}\\.jpg"));
            Bitmap saved = BitmapFactory.decodeFile(path);
            int screenWidth = editor.getResources().getDisplayMetrics().widthPixels;
            // The saved picture is a square as wide as the screen, matching the photo area.
            assertEquals(screenWidth, saved.getWidth());
            assertEquals(screenWidth, saved.getHeight());
            assertTrue(SavedImages.paths.contains(path));
            assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());
            // The media store insert carries the same absolute path in its data column.
            assertEquals(path, PhotoTest.MediaProvider.inserted.getAsString(MediaStore.MediaColumns.DATA));
        }

        // With the folder gone, as when storage is removed, the save fails and no final screen opens.
        for (File saved : editor.appFolder.listFiles()) {
            assertTrue(saved.delete());
        }
        // The folder must be empty before it can be deleted.
        assertTrue(editor.appFolder.delete());
        assertNull(save(editor));
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theThirdSaveOnlineWithNoAdAsksForARating() {
        Editing_Activity editor = startEditor();
        // With the network left untouched, the first two saves go straight to the final screen.
        assertTrue(save(editor) != null);
        assertTrue(save(editor) != null);
        // The third save shows the rating dialog instead.
        assertNull(save(editor));
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.findViewById(R.id.notnowImage).performClick();
        assertFalse(rate.isShowing());
        // Not now closes the dialog and only then opens the final screen.
        assertEquals(FinalScreenActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        assertTrue(save(editor) != null);
        assertTrue(save(editor) != null);
        // The sixth save prompts again; choosing rate opens the app's store page through a view
        // intent.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rateimage).performClick();
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.midevex.wildanimalphotoframes", store.getDataString());

        // Once rated, the dialog does not come back.
        for (int i = 0; i < 3; i++) {
            // After rating, three more saves, including another third one, all reach the final
            // screen.
            assertTrue(save(editor) != null);
        }
    }

    @Test
    public void aLoadedAdIsShownAndTheFinalScreenOpensWhenItCloses() {
        Editing_Activity editor = startEditor();
        SplashScreen.interstitialAd.markLoaded();
        // With an ad ready, the save shows it and starts nothing yet; showing the ad uses it up.
        assertNull(save(editor));
        assertFalse(SplashScreen.interstitialAd.isLoaded());
        // Running the looper delivers the ad's close, which then opens the final screen.
        idle();
        assertEquals(FinalScreenActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void finalScreenShowsTheSavedImage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Image-161226_120000.jpg");
        PhotoTest.writeJpeg(file, 90, 60);
        // The file name follows the saved-image pattern, but any readable path works.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinalScreenActivity.class).putExtra("final_image_path", file.getPath());
        FinalScreenActivity screen = Robolectric.buildActivity(FinalScreenActivity.class, intent).setup().get();
        ImageView image = (ImageView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The width read back shows that the file named in the extra was decoded.
        assertEquals(90, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}
