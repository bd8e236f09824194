/*
 * Orders items by full path, ignoring case; ImageFolderTask sorts its folders with it.
 */
package app.folder;

import app.model.MediaItem;

import java.util.Comparator;

public class PathComparator implements Comparator<MediaItem> {
    @Override
    public int compare(MediaItem item, MediaItem other) {
        return item.path.compareToIgnoreCase(other.path);
    }
}
