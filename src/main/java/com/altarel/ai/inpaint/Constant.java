/*
 * Holds one absolute path on shared external storage, resolved once when the class is first
 * loaded.
 */
package com.altarel.ai.inpaint;

import android.os.Environment;

import java.io.File;

public class Constant {

    /**
     * Where the camera writes the photo it takes for ImageManager.LaunchCamera.
     */
    public static final String CAMERA_TMP_IMAGE_PATH =
            new File(Environment.getExternalStorageDirectory(), "camera_tmp.jpg").getAbsolutePath();
}
