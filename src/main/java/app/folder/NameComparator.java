package app.folder;

import app.folder.AllFolderFragment.FileListTask;

import app.model.MediaItem;

import java.util.Comparator;

/**
 * Orders items by name, ignoring case; every name must be non-null.
 */
public class NameComparator implements Comparator {
    public NameComparator(FileListTask fileListTask) {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return ((MediaItem) obj).name.compareToIgnoreCase(((MediaItem) obj2).name);
    }
}
