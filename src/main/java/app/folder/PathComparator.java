package app.folder;

import app.folder.AllFolderFragment.ImageFolderTask;

import app.model.MediaItem;

import java.util.Comparator;

/**
 * Orders items by path, ignoring case; every path must be non-null.
 */
public class PathComparator implements Comparator {
    public PathComparator(ImageFolderTask imageFolderTask) {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return ((MediaItem) obj).path.compareToIgnoreCase(((MediaItem) obj2).path);
    }
}
