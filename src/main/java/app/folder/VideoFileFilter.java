/*
 * Same extension test as DirectoryScanFilter, but only files pass.
 */
package app.folder;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts files whose extension is one of AllFolderFragment.isVideoExtension's, matched
 * case-sensitively: "a.mp4" passes, "a.MP4" does not.
 */
public class VideoFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf(".");
        // isFile() runs first, so a folder named "x.mp4" is rejected; the last dot decides, so
        // "a.b.mkv" checks ".mkv".
        return file.isFile() && dot >= 0 && AllFolderFragment.isVideoExtension(name.substring(dot));
    }
}
