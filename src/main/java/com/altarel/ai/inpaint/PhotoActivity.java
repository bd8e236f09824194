/*
 * Lets the user load an image, paint a mask over part of it on a DrawingView laid over a GL image
 * view, and fill the masked area with native inpainting. The image comes from the launching intent
 * in initialize, or later from the gallery or camera through onActivityResult. Either way it goes
 * through analyzeBitmap, which caps its size, and then setImage, which builds a new mask view and
 * keeps an untouched copy in origBitmap. Apply runs MaskTask and then runBtnClicked, which starts
 * InpaintTask; that task replaces mBitmap and the mask view with the filled result. Saving reads
 * the GL view's bitmap, stores its path in AppPrefs2 and may show an ad before opening
 * SaveVideoActivity.
 */
package com.altarel.ai.inpaint;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import b.x.t;

import com.example.FullAdsCustom.FullCustomAdsDailog;
import com.example.watermark.R;
import com.example.watermark.SaveVideoActivity;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.altarel.ai.inpaint.helper.SnackbarHelper;
import com.altarel.ai.inpaint.lib.NativeLib;

import com.example.ads.AdManager;
import com.example.ads.AdConfig;
import com.example.ads.AdCallback;
import com.example.utils.AppPrefs2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.wysaid.view.ImageGLSurfaceView;

public class PhotoActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    public static final String TAG = "PhotoActivity";
    public Bitmap mBitmap;
    public DrawingView maskView;
    public Bitmap origBitmap;
    public ImageGLSurfaceView mImageView;
    public RelativeLayout BtnSave;
    public LinearLayout frameWrapper;
    public SeekBar seekBar;
    public Snackbar mSnackbar;
    public MaterialCardView mCardProgress;
    public TextView mTXTBrush, mTXTErase, mTXTApply;
    public LinearLayout mBottom;
    /**
     * Brush size, used as the mask stroke width and as the seek bar's first progress; checkRadius
     * keeps it within 10 to 200 once the user lets go of the seek bar.
     */
    public float mTouchRadius = 55.0f;
    public Uri imageUri;
    public FullCustomAdsDailog fullCustomAdsDailog;

    static {
        // Runs once when the class loads, so OpenCV's native code is set up before InpaintTask
        // builds any Mat.
        OpenCVLoader.initDebug();
    }

    /**
     * Shown by runBtnClicked when nothing has been painted on the mask. The snackbar is anchored
     * above the bottom bar so it does not cover the tool buttons.
     */
    private void showMsg() {
        Snackbar snackbar = Snackbar.make(mImageView, "Please Select object to Remove..", Snackbar.LENGTH_LONG);
        snackbar.setAnchorView(mBottom);
        View.OnClickListener callback = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reaches the snackbar through mSnackbar, which is assigned before show(), so the
                // field is set by the time the action can be tapped.
                mSnackbar.dismiss();
            }
        };
        snackbar.setAction("OK", callback);

        int actionColor = getResources().getColor(R.color.primary);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(actionColor);
        int messageColor = getResources().getColor(R.color.OnBackground);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView().setTextColor(messageColor);
        mSnackbar = snackbar;
        SnackbarHelper.configSnackbar(PhotoActivity.this, snackbar);
        mSnackbar.show();

        // Hides the progress card that the Apply button showed, because no inpainting will run.
        mCardProgress.setVisibility(View.GONE);
    }

    /**
     * Reuses the dialog_replace layout, changing its title and its confirm label to "OK". The
     * dialog cannot be cancelled, so only its two buttons close it. OK closes this screen without
     * saving.
     */
    @SuppressLint("ResourceType")
    private void showQuitMessage() {
        AlertDialog alertDialog;
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PhotoActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_replace, null);
            TextView btnCANCEL = dialogView.findViewById(R.id.mTXTCANCEL);
            TextView txtTitle = dialogView.findViewById(R.id.tv_title);
            txtTitle.setText("Would you like to quit without saving?");
            TextView btnMP4 = dialogView.findViewById(R.id.mTXTReplace);
            btnMP4.setText("OK");
            alertDialogBuilder.setView(dialogView);
            btnCANCEL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            });
            btnMP4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    finish();
                }
            });

            alertDialog = alertDialogBuilder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(false);
            alertDialog.show();
            // Both button handlers close this dialog through mProgressDialog, so the field must
            // point to it before a button can be tapped.
            mProgressDialog = alertDialog;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds whichever of the two dialogs was shown last. Each of their button handlers dismisses
     * it through this field.
     */
    public AlertDialog mProgressDialog;

    /**
     * Despite its name, shows a confirmation built from the same layout with its default title.
     * The confirm button opens the image picker, and the picked image comes back through
     * onActivityResult.
     */
    private void showProgressDialog() {
        AlertDialog alertDialog;
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PhotoActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_replace, null);
            TextView btnCANCEL = dialogView.findViewById(R.id.mTXTCANCEL);
            TextView btnMP4 = dialogView.findViewById(R.id.mTXTReplace);
            alertDialogBuilder.setView(dialogView);
            btnCANCEL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            });
            btnMP4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseInputSource();
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            });
            alertDialog = alertDialogBuilder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setCancelable(false);
            alertDialog.show();
            mProgressDialog = alertDialog;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the rendered bitmap from the GL view and saves it. The ad and navigation steps are
     * posted with runOnUiThread, so they run on the UI thread whichever thread delivers the
     * bitmap.
     */
    public void okBtnClicked(View view) {
        mImageView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                    @Override
                    public void get(Bitmap bmp) {
                        // The saved file's path is passed to the next screen through this static
                        // field rather than through the intent.
                        AppPrefs2.imagePath = Helper.saveBitmap(bmp, PhotoActivity.this);
                        AppPrefs2.tempBitmap = null;
                        // No video is set, so the result screen shows this image.
                        AppPrefs2.videoPath = null;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Three outcomes: with ads off, go on at once. With full ads on, a
                                // closed ad and an ad that fails to load both go on. Otherwise the
                                // custom ad dialog goes on when its delete callback fires.
                                if (AdConfig.isAdsEnabled(PhotoActivity.this)) {
                                    if (AdConfig.fullAdsEnabled) {
                                        AdManager.getInstance().showAd(PhotoActivity.this, new AdCallback() {
                                            @Override
                                            public void onAdClosed() {
                                                goToNext();
                                            }

                                            @Override
                                            public void onAdFailedToLoad() {
                                                goToNext();
                                            }
                                        });
                                    } else {
                                        fullCustomAdsDailog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                            @Override
                                            public void delete() {
                                                fullCustomAdsDailog.dismiss();
                                                goToNext();
                                            }
                                        });
                                        fullCustomAdsDailog.setCancelable(false);
                                        fullCustomAdsDailog.show(getSupportFragmentManager(), "");
                                    }

                                } else {
                                    goToNext();
                                }
                            }
                        });

                    }
                });

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mImageView != null) {
            // Releases the GL view's resources when the screen is paused. onResume calls the
            // view's onResume again.
            mImageView.release();
            mImageView.onPause();
        }
    }

    private void chooseInputSource() {
        ImageManager.LaunchDirectorySearch(this);
    }

    /**
     * Returns the raw seek bar progress without clamping. Callers that need the 10 to 200 range
     * must call checkRadius afterwards.
     */
    private int GetBrushSize() {
        SeekBar seekBar = findViewById(R.id.seekBar);
        return seekBar.getProgress();
    }

    private void goToNext() {
        Intent intent = new Intent(PhotoActivity.this, SaveVideoActivity.class);
        startActivity(intent);
        // finish() takes the editor off the back stack, so Back on the save screen does not return
        // here.
        finish();
    }

    /**
     * Called at the end of onCreate, after every view field has been looked up.
     */
    private void initialize() {
        AdManager.showSmallAd(this, findViewById(R.id.fl_adplaceholdersmall));
        mImageView = findViewById(R.id.mainImageView);

        try {
            // onCreate runs on the UI thread, so runOnUiThread runs this Runnable straight away.
            // The image is therefore decoded and laid out before the surface callback below is
            // registered.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (getIntent() != null && getIntent().hasExtra(AppPrefs2.EXTRA_IMAGE_URI)) {
                        imageUri = getIntent().getParcelableExtra(AppPrefs2.EXTRA_IMAGE_URI);
                        if (imageUri != null) {
                            mBitmap = t.N(PhotoActivity.this, imageUri);
                            if (mBitmap != null) {
                                mImageView.onResume();
                                // Only a non-null decoded bitmap reaches analyzeBitmap. If the
                                // intent has no usable URI, mBitmap stays null and the surface
                                // callback below finishes the activity.
                                analyzeBitmap(mBitmap);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        mImageView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            // Runs once the GL surface exists. The bitmap is set again here because the surface
            // may not have been ready when analyzeBitmap first set it.
            public void surfaceCreated() {
                if (mBitmap != null) {
                    mImageView.setImageBitmap(mBitmap);
                    // queueEvent runs this Runnable on the GL view's render thread, not the UI
                    // thread.
                    mImageView.queueEvent(new Runnable() {
                        public void run() {
                            mBitmap = mBitmap == null ? BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher) : mBitmap;
                            // True when either side is at least 1280 px. For example, 2000 x 1000
                            // gives min(0.64, 1.28) = 0.64, which is not above 1.
                            boolean isScaleDownNeeded = !(Math.min(1280 / (float) mBitmap.getWidth(), 1280 / (float) mBitmap.getHeight()) > 1);
                            if (isScaleDownNeeded) {
                                float srcSize = Math.min((float) 1280 / (float) mBitmap.getWidth(), (float) 1280 / (float) mBitmap.getHeight());
                                if (srcSize > 1) {
                                }
                            }
                        }
                    });

                } else {
                    finish();
                }
            }
        });
        // Fits the whole image inside the view and keeps its aspect ratio.
        mImageView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
    }

    /**
     * Caps the longer side at 800 px. For 1600 x 1200 the factor is max(2.0, 1.5) = 2, giving 800
     * x 600. For 640 x 480 the factor is 0.8, so the bitmap is used as it is. A null source throws
     * inside the try, so the error is logged and the previous image and mask stay.
     */
    private void analyzeBitmap(Bitmap srcBitmap) {
        try {
            // Limit the size of the image
            float width = srcBitmap.getWidth();
            float height = srcBitmap.getHeight();
            float resizeFactor = Math.max(width / 800.0f, height / 800.0f);
            if (resizeFactor > 1) {
                width /= resizeFactor;
                height /= resizeFactor;
                // The false argument turns off filtering, so the scaled pixels are picked rather
                // than smoothed.
                mBitmap = Bitmap.createScaledBitmap(srcBitmap, (int) width, (int) height, false);
            } else {
                mBitmap = srcBitmap;
            }

            mImageView.setImageBitmap(mBitmap);
            // Must come after mBitmap is replaced, because setImage copies mBitmap for the mask
            // view and for origBitmap.
            setImage();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Inpaints mBitmap using the current mask. doInBackground runs off the UI thread and only sets
     * failed; every view change is made in onPostExecute on the UI thread.
     */
    public class InpaintTask extends AsyncTask<Void, Void, Void> {

        public ProgressDialog dialog;
        public boolean failed;

        @Override
        public void onPreExecute() {

        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                Mat image = new Mat();
                Mat bwImage = new Mat();
                // Utils.bitmapToMat fills each Mat with the bitmap's RGBA pixels at the bitmap's
                // size, so the image and the mask line up pixel for pixel.
                Utils.bitmapToMat(mBitmap, image);
                Utils.bitmapToMat(maskView.getMask(), bwImage);
                // Only the native addresses are passed. The result is then read back from image,
                // so the native call is expected to write its output into that Mat.
                NativeLib.startInpaint(image.getNativeObjAddr(), bwImage.getNativeObjAddr());
                // A fresh ARGB_8888 bitmap of the same size receives the result. The previous
                // mBitmap object is left as it was, and stays mBitmap if the copy fails.
                Bitmap result = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(image, result);
                mBitmap = result;

            } catch (Exception e) {
                failed = true;
                Log.e(TAG, Log.getStackTraceString(e));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // On failure, mBitmap and the mask view are left as they were, so the user can adjust
            // the mask and apply again.
            if (failed) {
                mCardProgress.setVisibility(View.GONE);
                Toast.makeText(PhotoActivity.this, "Something Went Wrong.", Toast.LENGTH_SHORT).show();
                return;
            }
            mImageView.setImageBitmap(mBitmap);
            // The mask view is rebuilt over the inpainted bitmap, so earlier strokes are cleared.
            // origBitmap is not changed, so undo still shows the image as first loaded.
            frameWrapper.removeAllViews();
            Bitmap dummy = mBitmap.copy(mBitmap.getConfig(), true);
            maskView = new DrawingView(PhotoActivity.this, dummy, mBitmap);
            maskView.setStrokeWidth(mTouchRadius);
            frameWrapper.addView(maskView);
            mCardProgress.setVisibility(View.GONE);
            // The save button is hidden in onCreate and first appears after a successful inpaint.
            BtnSave.setVisibility(View.VISIBLE);
            mSetSelectColor(0);
        }

    }

    /**
     * Reads the mask off the UI thread, then decides on the UI thread whether to inpaint.
     */
    public class MaskTask extends AsyncTask<Void, Void, Void> {
        public Bitmap bitmap;

        private MaskTask() {
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                bitmap = maskView.getMask();

            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // A reference comparison: it matches only when getMask returned the origBitmap object
            // itself. If getMask threw, bitmap is null, which does not match, so runBtnClicked
            // still runs.
            if (bitmap == origBitmap) {
                mCardProgress.setVisibility(View.GONE);
                Toast.makeText(PhotoActivity.this, "Please Select Object to Remove", Toast.LENGTH_SHORT).show();
            } else {
                runBtnClicked();
            }
        }

    }

    /**
     * Makes two mutable copies of mBitmap. One is drawn on by the new DrawingView, and origBitmap
     * is kept for undo and for the no-image check in runBtnClicked. Needs frameWrapper and mBitmap
     * to be set already.
     */
    private void setImage() {
        frameWrapper.removeAllViews();
        Bitmap dummy = mBitmap.copy(mBitmap.getConfig(), true);
        origBitmap = mBitmap.copy(mBitmap.getConfig(), true);
        maskView = new DrawingView(PhotoActivity.this, dummy, mBitmap);
        maskView.setStrokeWidth(mTouchRadius);
        frameWrapper.addView(maskView);
    }

    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                // SRC_IN replaces each icon's colour with the given colour and keeps the icon's
                // alpha, so the shape stays the same.
                drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Clamps the brush size and passes it to the mask view. For example, a progress of 5 becomes
     * 10 and 230 becomes 200. Needs maskView to exist.
     */
    public void checkRadius() {
        if (mTouchRadius < 10)
            mTouchRadius = 10;
        if (mTouchRadius > 200)
            mTouchRadius = 200;
        maskView.setStrokeWidth(mTouchRadius);

    }

    /**
     * 0 highlights Brush, 1 highlights Erase, and any other value highlights Apply. All three are
     * reset to the normal colour first, so only one stays highlighted.
     */
    public void mSetSelectColor(int n) {
        mTXTBrush.setTextColor(getResources().getColor(R.color.OnBackground));
        mTXTErase.setTextColor(getResources().getColor(R.color.OnBackground));
        mTXTApply.setTextColor(getResources().getColor(R.color.OnBackground));
        setTextViewDrawableColor(mTXTBrush, R.color.OnBackground);
        setTextViewDrawableColor(mTXTErase, R.color.OnBackground);
        setTextViewDrawableColor(mTXTApply, R.color.OnBackground);

        if (n == 0) {
            setTextViewDrawableColor(mTXTBrush, R.color.primary);
            mTXTBrush.setTextColor(getResources().getColor(R.color.primary));
        } else if (n == 1) {
            setTextViewDrawableColor(mTXTErase, R.color.primary);
            mTXTErase.setTextColor(getResources().getColor(R.color.primary));
        } else {
            setTextViewDrawableColor(mTXTApply, R.color.primary);
            mTXTApply.setTextColor(getResources().getColor(R.color.primary));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the current image and mask stay.
        if (resultCode == RESULT_OK) {
            if (requestCode == ImageManager.LOAD_REQUEST_CODE) {
                InputStream stream = null;
                try {
                    // A null intent or a null data URI makes this line throw something other than
                    // FileNotFoundException, so that error is not caught here.
                    stream = this.getContentResolver().openInputStream(data.getData());
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    analyzeBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // The stream is closed whether or not decoding succeeded. It stays null only if
                // opening it failed.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Shows mBitmap again. If decoding failed, analyzeBitmap kept the previous
                // mBitmap, so the old image stays on screen.
                mImageView.setImageBitmap(mBitmap);
            } else if (requestCode == ImageManager.CAMERA_REQUEST_CODE) {
                // A camera result is decoded from the temporary file and rotated, then goes through
                // analyzeBitmap like a gallery result, so it is scaled and given a new mask view.
                Bitmap bitmap = BitmapFactory.decodeFile(Constant.CAMERA_TMP_IMAGE_PATH);
                analyzeBitmap(ImageManager.fixRotatedImage(Constant.CAMERA_TMP_IMAGE_PATH, bitmap));
                mImageView.setImageBitmap(mBitmap);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation. onKeyDown below does the same for the back key and
        // consumes it.
        showQuitMessage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature is requested before setContentView, which Android requires.
        setContentView(R.layout.photo_activity);

        frameWrapper = findViewById(R.id.frameWrapper);
        seekBar = findViewById(R.id.seekBar);
        // The listener is attached before setProgress, so setting the progress to 55 runs
        // onProgressChanged and writes that value back into mTouchRadius.
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress((int) mTouchRadius);

        mCardProgress = findViewById(R.id.mCardProgress);
        mTXTApply = findViewById(R.id.mTXTApply);
        mBottom = findViewById(R.id.mBottom);
        mTXTBrush = findViewById(R.id.mTXTBrush);
        mTXTErase = findViewById(R.id.mTXTErase);
        BtnSave = findViewById(R.id.BtnSave);
        BtnSave.setVisibility(View.INVISIBLE);

        mTXTApply.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The progress card stays visible until MaskTask, showMsg or InpaintTask hides it.
                mCardProgress.setVisibility(View.VISIBLE);
                mSetSelectColor(2);
                MaskTask task = new MaskTask();
                task.execute();
            }
        });
        mTXTErase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Erase and Brush call maskView directly, so they need an image to have been
                // loaded into a mask view first.
                maskView.setBrush(false);
                mSetSelectColor(1);
            }
        });
        mTXTBrush.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                maskView.setBrush(true);
                mSetSelectColor(0);
            }
        });

        initialize();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showQuitMessage();
                // Returning true consumes the key, so the default back handling never closes the
                // screen.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        double val = (progress + 2) * 1.2;
        if (val > 250)
            val = 250;

        mTouchRadius = GetBrushSize();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchRadius = GetBrushSize();
        // Clamps the value read on release and applies it to the mask view.
        checkRadius();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mImageView != null) {
            mImageView.onResume();
        }
    }

    /**
     * Checks three cases in order. With no image loaded, a toast is shown. With an unpainted mask
     * (mISTouch() false), the snackbar is shown. Otherwise inpainting starts. Any exception, such
     * as a missing mask view, is only logged, and the progress card stays visible.
     */
    public void runBtnClicked() {
        try {
            if (origBitmap == null) {
                mCardProgress.setVisibility(View.GONE);
                Toast.makeText(PhotoActivity.this, "Please choose an image from Gallery !", Toast.LENGTH_SHORT).show();
            } else if (!maskView.mISTouch()) {
                showMsg();
            } else {
                InpaintTask task = new InpaintTask();
                task.execute();
            }

        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Changes only what the GL view displays. mBitmap and the mask keep the latest result, which
     * redoBtnClicked shows again.
     */
    public void undoBtnClicked(View view) {
        mImageView.setImageBitmap(origBitmap);
    }

    public void redoBtnClicked(View view) {
        mImageView.setImageBitmap(mBitmap);
    }

    /**
     * Asks for confirmation before the image picker opens.
     */
    public void upBtnClicked(View view) {
        showProgressDialog();
    }
}
