package app.folder;

import app.folder.AllFolderFragment.ImageFolderTask;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts names containing .bmp, .gif, .jpg, .png, .jpeg or .webp anywhere in the name, so
 * "a.jpg.bak" passes too.
 */
public class ImageFileFilter2 implements FileFilter {
    public ImageFileFilter2(ImageFolderTask imageFolderTask) {
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        if ((name.contains(".") && name.contains(".bmp")) || name.contains(".gif") || name.contains(".jpg") || name.contains(".png") || name.contains(".jpeg") || name.contains(".webp")) {
            return true;
        }
        return false;
    }
}
