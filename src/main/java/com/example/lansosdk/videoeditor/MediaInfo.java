package com.example.lansosdk.videoeditor;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.example.lansosdk.box.BoxMediaInfo;

/**
 * Facts about a video file read when it is built: size in pixels, rotation in degrees (d_4),
 * duration in seconds and frame rate. A fact that cannot be read stays 0.
 */
public class MediaInfo extends BoxMediaInfo {
    public int vWidth;
    public int vHeight;
    public float vDuration;
    public float vFrameRate;

    public MediaInfo(String path) {
        this(path, false);
    }

    /**
     * The flag is kept in the form the callers use; the facts are read either way.
     */
    public MediaInfo(String path, boolean flag) {
        super(path);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            vWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            vHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            vDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000f;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    vFrameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
    }
}
