/*
 * Lets a folder listing keep every directory and every file whose final extension passes the video
 * check.
 */
package app.folder;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts sub-folders, which open like an album when tapped, and files whose extension is one of
 * AllFolderFragment.isVideoExtension's, matched case-sensitively.
 */
public class DirectoryScanFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return true;
        }
        String name = file.getName();
        int dot = name.lastIndexOf(".");
        // substring keeps the dot, so "clip.final.mp4" checks ".mp4"; a name with no dot is
        // rejected.
        return dot >= 0 && AllFolderFragment.isVideoExtension(name.substring(dot));
    }
}
