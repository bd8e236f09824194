/*
 * Orders items by name, ignoring case; FileListTask and DirectoryScanTask sort with it.
 */
package app.folder;

import app.model.MediaItem;

import java.util.Comparator;

public class NameComparator implements Comparator<MediaItem> {
    @Override
    public int compare(MediaItem item, MediaItem other) {
        return item.name.compareToIgnoreCase(other.name);
    }
}
