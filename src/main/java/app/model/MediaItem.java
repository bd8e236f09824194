/*
 * A mutable row object that is built from either a MediaStore query or a disk scan; the two
 * constructors keep different subsets of their arguments.
 */
package app.model;

/**
 * One entry of the gallery lists: a media file or a folder. path is the full path of the file or
 * folder, name what the list shows, uri what the thumbnail is loaded from (the file itself, or a
 * folder's cover file).
 */
public class MediaItem {
    public String path;
    public String name;
    public String uri;
    public boolean selected;
    /** Byte size of a file, or the number of matching files of a folder. */
    public long size;

    /**
     * A MediaStore row: its id, title, file path (_data), date added, a further text column and
     * the resolution. The thumbnail is the file itself.
     */
    public MediaItem(long id, String title, String path, String dateAdded, String extra, String resolution, boolean selected) {
        // Only path, title and selected are stored: uri is set to the path as well, and size stays
        // 0.
        this.path = path;
        this.name = title;
        this.uri = path;
        this.selected = selected;
    }

    /**
     * A file or folder found on disk: full path, shown name, thumbnail path, then the file flags
     * and the byte size (files) or matching file count (folders).
     */
    public MediaItem(String path, String name, String uri, String dateAdded, boolean isFile, boolean isDirectory, boolean selected, long size, String resolution) {
        // Only path, name, uri, selected and size are kept; no field records whether the item is a
        // file or a folder.
        this.path = path;
        this.name = name;
        this.uri = uri;
        this.selected = selected;
        this.size = size;
    }
}
