/*
 * Gives callers a MediaInfo type for a video file; each constructor hands the path to
 * BoxMediaInfo's constructor.
 */
package com.example.lansosdk.videoeditor;

import com.example.lansosdk.box.BoxMediaInfo;

/**
 * A video file's media info, built from its path; the flag is kept in the form the callers use.
 */
public class MediaInfo extends BoxMediaInfo {
    public MediaInfo(String path) {
        super(path);
    }

    public MediaInfo(String path, boolean flag) {
        super(path);
    }
}
