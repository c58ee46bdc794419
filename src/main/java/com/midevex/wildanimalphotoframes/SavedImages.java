/*
 * Keeps saved image paths in memory for the life of the process; adding a known path again keeps
 * one entry, and removing an absent one does nothing.
 */
package com.midevex.wildanimalphotoframes;

import java.util.ArrayList;
import java.util.List;

/** The paths of the images that the app saved. */
public class SavedImages {

    static final List<String> paths = new ArrayList<String>();

    /** remove false adds the path, true takes it out. */
    public static void update(String path, boolean remove) {
        if (remove) {
            paths.remove(path);
        } else if (!paths.contains(path)) {
            paths.add(path);
        }
    }
}
