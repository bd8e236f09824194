package com.example.lansosdk.box;

import android.media.MediaMetadataRetriever;

public class BoxMediaInfo { 
	public float value;

	/** Rotation of the video in degrees, 0 when it cannot be read */
	public float vRotateAngle;

	/** Input file name */
	public final String filePath;

	/** Input file name in short form */
	public final String fileName;

	/** File suffix*/
	public final String fileSuffix;

	/**
	 * Derives name and suffix from the path; a null path gives an empty string for both.
	 */
	public BoxMediaInfo(String path) {
		filePath = path;

		if(filePath == null){
			fileName = "";
		}else{ 
			// Name is the text after the last '/', e.g. "/a/b/clip.mp4" gives "clip.mp4"; no slash
			// keeps the whole path.
			int pos = filePath.lastIndexOf('/');
			if (pos >= 0) { 
				fileName = path.substring(pos + 1);
			} else {
				fileName = path;
			}
		}

		String suffix = "";
		if(filePath != null){ 
			// Suffix follows the last '.' in the whole path, e.g. "mp4"; no dot gives "".
			int pos = filePath.lastIndexOf('.');
			if (pos >= 0) {
				suffix = path.substring(pos + 1);
			}
		}
		fileSuffix = suffix;

		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			vRotateAngle = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
		} catch (Exception e) {
			vRotateAngle = 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	public final String toString() {
		// Only path, name, suffix and rotation are real; every other field prints as a fixed zero,
		// false or null.
		String info = "file name:"+filePath+"\n";
		info += "fileName:"+fileName+"\n";
		info += "fileSuffix:"+fileSuffix+"\n";
		info += "vHeight:"+0+"\n";
		info += "vWidth:"+0+"\n";
		info += "vCodecHeight:"+0+"\n";
		info += "vCodecWidth:"+0+"\n";
		info += "vBitRate:"+0+"\n";
		info += "vTotalFrames:"+0+"\n";
		info += "vDuration:"+0.0F+"\n";
		info += "vFrameRate:"+0.0F+"\n";
        info += "vRotateAngle:"+vRotateAngle+"\n";
        info += "vHasBFrame:"+false+"\n";
		info += "vCodecName:"+null+"\n";
		info += "vPixelFmt:"+null+"\n";
		info += "aSampleRate:"+0+"\n";
		info += "aChannels:"+0+"\n";
		info += "aTotalFrames:"+0+"\n";
		info += "aBitRate:"+0+"\n";
		info += "aMaxBitRate:"+0+"\n";
		info += "aDuration:"+0.0F+"\n";
		info += "aCodecName:"+null+"\n";
		
		return info;
	}
}
