/*
 * Starts the app from its launcher intent under Robolectric and prints what the first real screen
 * shows. The launcher is expected to start exactly one further activity, which is then built from
 * that intent. Its toolbar title, photo size, bottom-bar button labels and first menu item title
 * are printed.
 */
package com.midevex.wildanimalphotoframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not part of the test run: starts the app at its launcher under
 * Robolectric, as Android would, and prints which screen opened and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's package manager resolves the launcher activity that the manifest declares
        // for this package.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() drives the activity through create, start and resume, so any activity it starts
        // there is already recorded.
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // This is null if the launcher started nothing, and then the next line throws a
        // NullPointerException.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // The recorded intent is passed on so that the screen receives the launcher's extras.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Launcher " + launcher.getLocalClassName() + " opened " + screen.getLocalClassName());
        System.out.println("Title: " + ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        ImageView photo = (ImageView) screen.findViewById(R.id.intentImage);
        System.out.println("Photo: " + photo.getWidth() + " x " + photo.getHeight() + " px");
        ViewGroup bar = (ViewGroup) screen.findViewById(R.id.bottomLayout);
        StringBuilder buttons = new StringBuilder("Buttons:");
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each bar child is cast to a ViewGroup whose second child is its TextView label; a
            // child of any other shape throws ClassCastException.
            buttons.append(' ').append(((TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1)).getText());
        }
        System.out.println(buttons);
        // getItem(0) requires the toolbar menu to have been inflated with at least one item.
        System.out.println("Menu: " + ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().getItem(0).getTitle());
    }
}
