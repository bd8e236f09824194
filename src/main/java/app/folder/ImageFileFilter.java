/*
 * Matches an extension text anywhere in the name, case-sensitively: "a.JPG" is rejected and
 * "a.jpg.txt" is accepted, as is a directory whose name contains one.
 */
package app.folder;

import java.io.File;
import java.io.FileFilter;

public class ImageFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        String name = file.getName();
        if ((name.contains(".") && name.contains(".bmp")) || name.contains(".gif") || name.contains(".jpg") || name.contains(".png") || name.contains(".webp") || name.contains(".jpeg")) {
            return true;
        }
        return false;
    }
}
