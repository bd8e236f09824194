/*
 * A plain holder with no checks, so callers keep startTime and endTime consistent.
 */
package app.player;

/**
 * The video a screen plays: its path and the start and end of the part in use, in milliseconds.
 */
public class VideoPlayerState {
    public String path;
    public int startTime;
    public int endTime;
}
