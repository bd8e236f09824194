package app.folder;

import app.folder.AllFolderFragment.DirectoryScanTask;

import app.model.MediaItem;

import java.util.Comparator;

/**
 * Orders items by name, ignoring case; every name must be non-null.
 */
public class FileNameComparator implements Comparator {
    public FileNameComparator(DirectoryScanTask directoryScanTask) {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return ((MediaItem) obj).name.compareToIgnoreCase(((MediaItem) obj2).name);
    }
}
