/*
 * Lets the user draw a rectangle over a video preview and writes a copy of the video with that
 * area removed by ffmpeg's delogo filter. initView reads the input path from AppPrefs2 and gives a
 * crop view and a SurfaceView the same screen-fitting size. It then plays the video while
 * LoadVideoTimeLine keeps a scrolling frame strip in step with playback. A save tap maps the crop
 * from view pixels to video pixels in setRealPosition and settles the rectangle in CompressTask;
 * mSaveVideo then builds the ffmpeg arguments, and StartExecution runs them on one thread while
 * another polls progress into a dialog. The run's status comes back through handler, which either
 * closes the screen or publishes the output and moves on to SaveVideoActivity, possibly behind an
 * ad. The static mLoadFrame and mExtractFrame flags are set by mRelease and onDestroy and cleared
 * by onResume; they stop timeline polling and hold back frame extraction.
 */
package com.example.watermark;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.example.ads.AdCallback;
import com.example.ads.AdConfig;
import com.example.ads.AdManager;
import com.example.base.BaseActivity;
import app.player.VideoPlayerState;
import com.example.utils.AppPrefs2;
import app.watermark.utils.ScreenUtils;
import app.video.decode.FrameExtractor;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.FullAdsCustom.FullCustomAdsDailog;
import com.example.cropper.CropImageView;
import com.example.view.Banner;
import com.example.view.videotimeline.CutVideoFramesBlackgroundView;
import com.example.view.videotimeline.ObservableScrollView;
import com.netcompss.loader.LoadJNI;

import d.g.b.a.e.a.j3;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements SurfaceHolder.Callback so the player gets its display and is prepared in
 * surfaceCreated, after initVideoView has registered this activity on the surface holder.
 */
public class RemoveWaterMarkActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Set in StartExecution to workFolder plus "vk.log"; both the progress thread's calculator and
     * j3.v in runTranscodingUsingLoader take this path.
     */
    public String vkLogPath = null;
    /**
     * Guards the save button against a second run: set on the first save tap, cleared by initView
     * and onBackPressed.
     */
    public boolean mSave = false;
    public String workFolder = null;
    public FullCustomAdsDailog fullCustomAdsDailog;
    public boolean commandValidationFailedFlag = false;
    public int duration;
    /**
     * Stays 24 unless getFrameRate finds a frame rate on a video track; the progress poll passes
     * it to the calculator together with duration.
     */
    public int frameRate = 24;
    /**
     * Assigned by runTranscodingUsingLoader on the worker thread; handler's stop branch calls its
     * fexit, so that branch relies on a run having started.
     */
    public LoadJNI vk;
    public String videoOutPath = null;
    /**
     * A Handler built without a looper argument binds to the thread that creates the activity, the
     * main thread, so the messages sent from runTranscodingUsingLoader are handled on the UI
     * thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Log.i("ffmpeg4android", "Handler got message");
            // A stop message passes LoadJNI.a's value to vk.fexit, dismisses the dialog if it is
            // still showing and closes the screen without publishing anything.
            if (msg.what == STOP_TRANSCODING_MSG) {
                Log.i("ffmpeg4android", "Got cancel message, calling fexit");
                vk.fexit(LoadJNI.a(getApplicationContext()));
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                finish();
            }
            // Sets the bar to 100 before mFinishProgress, since the last value the progress thread
            // showed may be lower; an exception here skips mFinishProgress.
            if (msg.what == FINISHED_TRANSCODING_MSG) {
                try {
                    mCustomPb.setProgress(100);
                    mTVPercentage.setText("100%");
                    mFinishProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static final float BLUR_RADIUS = 7.5f;
    public static final int STOP_TRANSCODING_MSG = -1;
    public static final int FINISHED_TRANSCODING_MSG = 0;
    public static final float BITMAP_SCALE = 0.4f;
    @BindView(R.id.mCropperView)
    public CropImageView mCropperView;
    @BindView(R.id.mIVPlay)
    public ImageView mIVPlay;
    @BindView(R.id.mTxtDuration)
    public TextView mTxtDuration;
    @BindView(R.id.mTxtVideoSize)
    public TextView mTxtVideoSize;
    @BindView(R.id.mCutVideoFBV)
    public CutVideoFramesBlackgroundView mCutVideoFBV;
    @BindView(R.id.mSurfaceView)
    public SurfaceView mSurfaceView;
    @BindView(R.id.mObservableScrollView)
    public ObservableScrollView mObservableScrollView;
    @BindView(R.id.mLeftMarginView)
    public View mLeftMarginView;
    @BindView(R.id.mRightMarginView)
    public View mRightMarginView;
    @BindView(R.id.flv)
    public FrameLayout flv;
    @BindView(R.id.mBanner)
    public Banner mBanner;
    /**
     * Taken from mSurfaceView in initVideoView; surfaceCreated hands this field, not its own
     * argument, to setDisplay.
     */
    public SurfaceHolder holder;
    public int mDisplayWidth;
    /**
     * Stored frame size from the metadata, before rotation; setRealPosition swaps the two for 90
     * and 270 degrees.
     */
    public int oVWidth, oVHeight;
    /**
     * One params object shared by mCropperView and mSurfaceView, so both views always have the
     * same size.
     */
    public FrameLayout.LayoutParams layoutParams;
    /**
     * Corners of the area to clear, in video pixels, filled by CompressTask; of these only
     * leftTopX and leftTopY reach the ffmpeg command, together with mWidth and mHeight.
     */
    public int leftTopX, leftBottomX, leftTopY, leftBottomY, rightTopX, rightBottomX, rightTopY, rightBottomY;
    public boolean hasSound;
    public String VideoPath;
    public Bitmap bitmap;
    /**
     * Size of the first frame decoded in initVideoView, distinct from the metadata size in oVWidth
     * and oVHeight.
     */
    public int height;
    public int width;
    /**
     * Width and height of the delogo rectangle, computed in CompressTask.
     */
    public int mHeight;
    public int mWidth;
    public AlertDialog mProgressDialog;
    public ProgressBar mCustomPb;
    public TextView mTVPercentage;
    public MediaPlayer mMediaPlayer;
    public LoadVideoTimeLine loadVideoTimeLine;
    public StateObserver videoStateObserver = new StateObserver();
    /**
     * Static, so every instance shares them. mRelease and onDestroy set mExtractFrame and clear
     * mLoadFrame, and onResume reverses both. mLoadFrame keeps LoadVideoTimeLine polling, and
     * mExtractFrame makes the frame-extract callback clear the extractor's decoding flag.
     */
    public static boolean mExtractFrame = false;
    public static boolean mLoadFrame = true;
    public static int mVideoRotationDegrees;
    public int mainDuration;
    public VideoPlayerState videoPlayerState = new VideoPlayerState();
    /**
     * Rotation from the metadata, and the crop in video pixels that setRealPosition writes and
     * CompressTask reads.
     */
    public int rotatiobDegree, tempLeft, tempTop, tempRight, tempBottom;
    public Boolean plypush = false;
    public PrefManager prefmanager;
    public int screenWidth;

    /**
     * Scales b, keeping its aspect ratio, to fit inside a box frameWidth - radius wide and
     * frameHeight - bottomPadding high, centred in that box, and draws it onto a new frameWidth x
     * frameHeight ARGB_8888 bitmap. A 100x50 source into 200x120 with radius 10 and padding 20
     * gets a 190x100 box and scale min(1.9, 2) = 1.9. The image is therefore 190x95, drawn at y =
     * 2.5, leaving the right 10 and bottom 22.5 pixels outside it.
     */
    public static Bitmap addShadow(Bitmap b, final int frameHeight, final int frameWidth, float radius, float bottomPadding) {
        RectF frameRect = new RectF(0, 0, b.getWidth(), b.getHeight());

        RectF frameRect2 = new RectF(0, 0, frameWidth - radius, frameHeight - bottomPadding);

        Matrix m = new Matrix();
        m.setRectToRect(frameRect, frameRect2, Matrix.ScaleToFit.CENTER);
        Bitmap scaledBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(scaledBitmap);
        c.drawBitmap(b, m, null);
        return scaledBitmap;
    }

    /**
     * Opens VideoPath with MediaExtractor and copies KEY_FRAME_RATE from each video track that
     * declares one, so with several video tracks the last one wins. With none, or on an
     * IOException, frameRate keeps its current value; the extractor is released in finally on both
     * paths.
     */
    private void getFrameRate() {
        MediaExtractor extractor = new MediaExtractor();
        String videoPath;
        try {

            File file = new File(VideoPath);
            videoPath = String.valueOf(file);
            extractor.setDataSource(videoPath);
            int numTracks = extractor.getTrackCount();
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
    }

    /**
     * Hours come from the whole time, but minutes and seconds from the remainder. 3725000 ms gives
     * hours 1, minutes 62 shown as 62 % 60 = 2, and seconds (3725000 - 3720000) / 1000 = 5, that
     * is "01:02:05" with displayHours or "1:2:05" without. Seconds are zero-padded either way, and
     * hours are printed in both cases.
     */
    public static String getTimeForTrackFormat(int timeInMillis, boolean displayHours) {
        int hours = timeInMillis / 3600000;
        int minutes = timeInMillis / 60000;
        int seconds = (timeInMillis - minutes * 60 * 1000) / 1000;
        String result = (displayHours && hours < 10 ? "0" : "") + hours + ":"
                + (displayHours && minutes % 60 < 10 ? "0" : "") + minutes % 60 + ":";
        if (seconds < 10) {
            result = result + "0";
        }
        return result + seconds;
    }

    /**
     * Sets up everything the preview needs in one pass: metadata sizes and rotation, both
     * durations, view sizing, scroll-to-seek, the frame strip, the player and surface callback,
     * the banner, the output path, the frame rate and workFolder. It does nothing when VideoPath
     * is null. An exception outside the duration and SearchVideo sub-blocks skips every later
     * step, and the retriever is released in finally either way.
     */
    private void initVideoView() {
        MediaMetadataRetriever mMetadata = null;
        if (VideoPath != null) {
            try {
                screenWidth = ScreenUtils.getScreenWidth();
                mMetadata = new MediaMetadataRetriever();
                mMetadata.setDataSource(this.VideoPath);
                // These are the stored frame dimensions, so a clip stored as 1920x1080 with
                // rotation 90 is sized by the branches below as an upright portrait frame.
                oVWidth = Integer.valueOf(mMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                oVHeight = Integer.valueOf(mMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                rotatiobDegree = Integer.valueOf(mMetadata.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                Bitmap bmFrame = mMetadata.getFrameAtTime();
                width = bmFrame.getWidth();
                height = bmFrame.getHeight();
                try {
                    // duration is in whole seconds for the progress calculation; mainDuration
                    // keeps milliseconds for the timeline and time labels. The player is only
                    // read, then released.
                    MediaPlayer durationPlayer = MediaPlayer.create(this, Uri.parse(VideoPath));
                    duration = durationPlayer.getDuration() / 1000;
                    mainDuration = durationPlayer.getDuration();
                    durationPlayer.release();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Fits the view into a screenWidth by screenWidth square: the longer displayed
                // side becomes screenWidth and the other side keeps the aspect ratio, whether the
                // video is larger or smaller than the screen.
                layoutParams = (FrameLayout.LayoutParams) mCropperView.getLayoutParams();
                // Rotated by 90 or 270, the stored width is shown vertically: 1920x1080 with
                // screenWidth 1080 takes the oVWidth >= oVHeight path, giving height 1080 and
                // width 1080 / (1920 / 1080) = 607.
                if (rotatiobDegree == 90 || rotatiobDegree == 270) {
                    if (oVWidth < oVHeight) {
                        if (oVHeight >= screenWidth) {

                            layoutParams.width = screenWidth;
                            layoutParams.height = (int) (screenWidth / ((float) oVHeight / (float) oVWidth));
                        } else {
                            layoutParams.width = screenWidth;
                            layoutParams.height = (int) ((float) oVWidth * ((float) screenWidth / (float) oVHeight));
                        }
                    } else {
                        if (oVWidth >= screenWidth) {
                            layoutParams.height = screenWidth;
                            layoutParams.width = (int) ((float) screenWidth / ((float) oVWidth / (float) oVHeight));
                        } else {
                            layoutParams.height = screenWidth;
                            layoutParams.width = (int) ((float) screenWidth / (float) oVWidth * (float) oVHeight);
                        }
                    }
                } else {
                    // Unrotated, a 640x360 clip on a 1080-pixel screen takes the last branch:
                    // width 1080 and height 1080 / 640 * 360 = 607 after truncation. A 1080x1920
                    // clip gets height 1080 and width 607.
                    if (oVWidth < oVHeight) {
                        if (oVHeight >= screenWidth) {

                            layoutParams.width = (int) (screenWidth / ((float) oVHeight / (float) oVWidth));
                            layoutParams.height = screenWidth;
                        } else {
                            layoutParams.width = (int) ((float) oVWidth * ((float) screenWidth / (float) oVHeight));
                            layoutParams.height = screenWidth;
                        }
                    } else {
                        if (oVWidth >= screenWidth) {
                            layoutParams.width = screenWidth;
                            layoutParams.height = (int) ((float) screenWidth / ((float) oVWidth / (float) oVHeight));
                        } else {
                            layoutParams.width = screenWidth;
                            layoutParams.height = (int) ((float) screenWidth / (float) oVWidth * (float) oVHeight);
                        }
                    }


                }

                mCropperView.setLayoutParams(layoutParams);
                // A blank bitmap exactly the view's size gives the cropper an image of the same
                // dimensions that setRealPosition later divides by.
                mCropperView.setImageBitmap(Bitmap.createBitmap(layoutParams.width, layoutParams.height,
                        Bitmap.Config.ARGB_8888));
                mSurfaceView.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams leftMarginParams = (LinearLayout.LayoutParams) mLeftMarginView.getLayoutParams();
                leftMarginParams.width = AppPrefs2.getDisplayWidth(this) / 2 - AppPrefs2.dpToPx(this, 15.0f);
                mLeftMarginView.setLayoutParams(leftMarginParams);
                LinearLayout.LayoutParams rightMarginParams = (LinearLayout.LayoutParams) mRightMarginView.getLayoutParams();
                rightMarginParams.width = AppPrefs2.getDisplayWidth(this) / 2 - AppPrefs2.dpToPx(this, 15.0f);
                mCropperView.setImageBitmap(Bitmap.createBitmap(layoutParams.width, layoutParams.height,
                        Bitmap.Config.ARGB_8888));
                try {
                    SearchVideo(getApplicationContext(), VideoPath, layoutParams.width, layoutParams.height);
                } catch (Exception e) {
                    // a failed media store lookup is ignored
                }
                // Only user drags seek: isTouching keeps the programmatic scrolls from
                // LoadVideoTimeLine out of here. The offset becomes a whole percentage of
                // mDisplayWidth less 34 dp. On a 1080-pixel display where 34 dp is 102 px, scrollX
                // 489 gives 48900 / 978 = 50, so the player seeks to half its duration.
                mObservableScrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
                    @Override
                    public void onScroll(ObservableScrollView observableScrollView, int l, int t, int oldl, int oldt) {
                        if (mMediaPlayer != null && observableScrollView.isTouching) {
                            int mValue = observableScrollView.getScrollX() * 100;
                            int value = mValue / (mDisplayWidth - AppPrefs2.dpToPx(RemoveWaterMarkActivity.this, 34.0f));
                            mMediaPlayer.seekTo((mMediaPlayer.getDuration() * value) / 100);
                            setDuration(mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
                        }
                    }
                });
                // The frame strip loads the same file with the length in milliseconds, and the
                // time label starts at zero.
                mCutVideoFBV.loadVideo(VideoPath, mainDuration);
                setDuration(0, mainDuration);
                // Once mRelease or onDestroy has set mExtractFrame, every extraction callback
                // clears the extractor's decoding flag, first calling awaitSignal if decoding was
                // still on; while mExtractFrame is false the callback does nothing.
                mCutVideoFBV.setOnGetSomeFramesProgressListener(new CutVideoFramesBlackgroundView.OnFramesExtractListener() {
                    @Override
                    public void OnExtract(int position, FrameExtractor frameExtractor) {
                        if (mExtractFrame) {
                            if (frameExtractor.decoding) {
                                frameExtractor.decoding = false;
                                frameExtractor.awaitSignal();
                            }
                            frameExtractor.decoding = false;
                        }
                    }
                });
                // The player is created here but gets its display, source and preparation only in
                // surfaceCreated, which the callback registered next receives once the surface
                // exists.
                mMediaPlayer = new MediaPlayer();
                holder = mSurfaceView.getHolder();
                holder.addCallback(this);

                // The IsShow preference hides the banner view; loadAd is called either way.
                if (prefmanager.pref.getBoolean("IsShow", false)) {
                    mBanner.setVisibility(View.GONE);
                }
                mBanner.loadAd(this);
                // The output goes into the remove_folder directory from AppPrefs2.getFolder under
                // a name built from the current time in milliseconds, for instance
                // Video123456_video.mp4. The name is fixed here, before any save.
                videoOutPath = new File(AppPrefs2.getFolder(this,
                        getResources().getString(R.string.remove_folder)), "Video" + System.currentTimeMillis() + "_video" + ".mp4").getPath();
                // frameRate and workFolder are read only once a save starts, by the progress
                // thread and StartExecution.
                getFrameRate();
                testFFMPEG();

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (mMetadata != null) {
                    try {
                        mMetadata.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * mDisplayWidth and videoPlayerState.path are set before initVideoView: the scroll listener
     * and timeline updates divide by the first, and CompressTask copies the second into
     * inputFileName.
     */
    private void mFindViews() {
        mDisplayWidth = AppPrefs2.getDisplayWidth(this);
        videoPlayerState.path = AppPrefs2.videoPath;

        initVideoView();
    }

    /**
     * Builds the progress dialog and keeps references to its bar and percentage text, which the
     * progress thread and handler update later; a native ad goes into the dialog's placeholder.
     * Only a missing resource is caught, and then mCustomPb and mTVPercentage are not reassigned.
     */
    private void showProgressDialog(RemoveWaterMarkActivity trimActivity) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.dialog_waiting, null);
            FrameLayout fl_adplaceholder = view.findViewById(R.id.fl_adplaceholder);
            AdManager.loadNativeAd(this, fl_adplaceholder);
            mCustomPb = view.findViewById(R.id.mCustomPb);
            mTVPercentage = view.findViewById(R.id.mTVPercentage);
            // The bar starts at 3% and stays there until the first polled value that is shown.
            mCustomPb.setProgress(3);
            mTVPercentage.setText("3%");
            builder.setView(view);
            mProgressDialog = builder.create();
            // Colour 0 is fully transparent, so only the inflated layout is drawn.
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Not cancelable; in this class only handler's stop branch and mFinishProgress dismiss
            // it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the command on one thread and polls its progress on another; both start at once and
     * neither is joined.
     */
    private void StartExecution(final String[] commands) {

        // Must be assigned before the progress thread below is constructed, because that thread's
        // calculator field takes vkLogPath at construction, not when run starts.
        vkLogPath = workFolder + "vk.log";
        // run transcoding
        Thread workerThread = new Thread() {
            @Override
            public void run() {
                Log.e("ffmpeg4android", "Worker started");
                try {

                    runTranscodingUsingLoader(commands);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        workerThread.start();

        //  update progress in ui
        Thread progressThread = new Thread() {
            d.i.a.b_2 calculator = new d.i.a.b_2(vkLogPath);
            int progress = -1;

            @Override
            public void run() {
                Log.e("ffmpeg4android", "Progress update started");
                try {

                    // Polls every 200 ms with duration in seconds and the frame rate from
                    // getFrameRate. The loop ends on a value of exactly 100 or once the screen is
                    // finishing; 0 and anything above 100 are not shown and polling goes on.
                    do {
                        Thread.sleep(200);
                        progress = (int) calculator.a(duration, frameRate);
                        Log.e("Tag:Progress", String.valueOf(progress));
                        if (progress != 0 && progress < 100) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // progress is a field of the thread, read when this runnable
                                    // runs on the UI thread, so it may already hold a later poll;
                                    // for that reason the zero check is repeated here.
                                    if (progress != 0) {
                                        mCustomPb.setProgress(progress);
                                        mTVPercentage.setText(progress + "%");
                                    }
                                }
                            });
                        } else {
                            if (progress == 100) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCustomPb.setProgress(progress);
                                        mTVPercentage.setText(progress + "%");
                                    }
                                });
                                Log.i("ffmpeg4android", "initCalcParamsForNextInter");
                                calculator.a = 0;
                                break;
                            }
                        }
                    } while (!isFinishing());


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        progressThread.start();
    }

    /**
     * Finishing after starting SaveVideoActivity removes this screen from the back stack, so
     * pressing back on the next screen does not return here.
     */
    private void goToNext() {
        startActivity(new Intent(this, SaveVideoActivity.class));
        finish();
    }

    /**
     * Asks MediaMetadataRetriever whether the file has audio. Only the exact string "yes" counts;
     * a missing value or a failed setDataSource gives false, and removecreateCommand then maps
     * only the video stream.
     */
    private boolean isVideoHaveAudioTrack() {
        boolean result = false;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(VideoPath);
            String s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            result = s != null && s.equals("yes");
            retriever.release();
        } catch (IllegalArgumentException | IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Moves leftTopX 2 pixels left when |leftTopX - oVWidth| and |oVWidth - layoutParams.width|
     * differ by exactly |layoutParams.width - leftTopX|, which holds whenever neither leftTopX nor
     * the width exceeds oVWidth. With leftTopX 500, oVWidth 1920 and width 1080, the two terms are
     * 1420 and 840 with difference 580, equal to 1080 - 500, so leftTopX becomes 498. The values 0
     * and 2 are left alone.
     */
    private void mCheckXPosition() {
        Log.e("video===leftTopX", "" + leftTopX);
        Log.e("video===oVWidth", "" + oVWidth);
        Log.e("video===lp.width", "" + layoutParams.width);
        if (leftTopX != 0) {
            float first, second, resultWidth, posX;
            first = leftTopX > oVWidth ? leftTopX - oVWidth : oVWidth - leftTopX;
            second = oVWidth > layoutParams.width ? oVWidth - layoutParams.width : layoutParams.width - oVWidth;
            resultWidth = first > second ? first - second : second - first;
            posX = layoutParams.width > leftTopX ? (float) layoutParams.width - leftTopX : leftTopX - (float) layoutParams.width;
            if (resultWidth == posX) {
                if (leftTopX != 2)
                    leftTopX = leftTopX - 2;

            }
        }
    }

    /**
     * Same test on the vertical axis: with leftTopY 300, oVHeight 1080 and height 607, the terms
     * are 780 and 473 with difference 307, equal to 607 - 300, so leftTopY becomes 298.
     */
    private void mCheckYPosition() {
        Log.e("video===leftTopY", "" + leftTopY);
        Log.e("video===oVHeight", "" + oVHeight);
        Log.e("video===lp.height", "" + layoutParams.height);
        if (leftTopY != 0) {
            float first, second, resultHeight, posY;
            first = leftTopY > oVHeight ? leftTopY - oVHeight : oVHeight - leftTopY;
            second = oVHeight > layoutParams.height ? oVHeight - layoutParams.height : layoutParams.height - oVHeight;
            resultHeight = first > second ? first - second : second - first;
            posY = layoutParams.height > leftTopY ? (float) layoutParams.height - leftTopY : leftTopY - (float) layoutParams.height;
            if (resultHeight == posY) {
                if (leftTopY != 2)
                    leftTopY = leftTopY - 2;

            }
        }
    }

    /**
     * remove progress dailog, publish the saved video and move on to the save screen
     */
    private void mFinishProgress() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            // The player is released before the output is published; mRelease also clears
            // mLoadFrame, which ends the timeline poll.
            AppPrefs2.reset();
            mRelease();
            try {
                if (videoOutPath != null) {
                    // The output path replaces AppPrefs2.videoPath, the field initView read its
                    // input from, and is written after reset(), so that call cannot affect it;
                    // pendingPath is cleared.
                    AppPrefs2.videoPath = videoOutPath;
                    AppPrefs2.pendingPath = null;
                }

                // Asks the media scanner to index the new file so apps reading the media store can
                // see it; no completion callback is given.
                MediaScannerConnection.scanFile(RemoveWaterMarkActivity.this, new String[]{videoOutPath}, null, null);

                Toast.makeText(this, "Video saved into \"Video Remove WaterMark\" folder..", Toast.LENGTH_SHORT).show();
                // Each route below ends in goToNext: a full-screen ad closing or failing to load,
                // the custom ad dialog's delete callback, or ads being disabled.
                if (AdConfig.isAdsEnabled(this)) {
                    if (AdConfig.fullAdsEnabled) {
                        AdManager.getInstance().showAd(this, new AdCallback() {
                            @Override
                            public void onAdFailedToLoad() {
                                goToNext();
                            }

                            @Override
                            public void onAdClosed() {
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
                        // The run may end while the screen is in the background: the dialog is then
                        // added without the saved-state check and shows when the screen comes back.
                        getSupportFragmentManager().beginTransaction().add(fullCustomAdsDailog, "").commitAllowingStateLoss();
                    }
                } else {
                    goToNext();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Stops and releases the player and drops the reference so later null checks skip it. It also
     * sets the shared static flags, ending LoadVideoTimeLine's loop and making the frame-extract
     * callback clear its extractor's decoding flag. A second call does nothing because the field
     * is already null.
     */
    private void mRelease() {
        if (mMediaPlayer != null) {
            mExtractFrame = true;
            mLoadFrame = false;
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * save Video as per the changes.
     */
    private void mSaveVideo() {
        // The dialog is shown first so that mCustomPb and mTVPercentage exist before the progress
        // thread and handler touch them.
        showProgressDialog(this);
        try {
            AppPrefs2.prepareWorkspace(this);

        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            // removecreateCommand starts its list with "ffmpeg", so the first element logged is
            // that word; the rectangle fields must already hold CompressTask's results.
            String[] commandsTrim = removecreateCommand().toArray(new String[0]);
            Log.d("TAG", "saveVideo: " + commandsTrim[0]);
            try {

                StartExecution(commandsTrim);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Toggles playback and swaps the icon to match; with no player it does nothing.
     */
    private void mSetPausePlay() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mIVPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play));
            } else {
                mMediaPlayer.start();
                mIVPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause));
            }
        }
    }

    /**
     * Builds the ffmpeg argument list from VideoPath, the delogo rectangle, hasSound and
     * videoOutPath. With x 960, y 100, w 240, h 200 and sound, it reads: ffmpeg -i VideoPath
     * -filter_complex delogo=x=960:y=100:w=240:h=200 -map 0:v -map 0:a -pix_fmt yuv420p -strict
     * experimental -preset ultrafast -shortest videoOutPath.
     */
    private ArrayList<String> removecreateCommand() {
        ArrayList<String> commandList = new ArrayList<String>();
        try {
            commandList.add("ffmpeg");

            commandList.add("-i");
            commandList.add(VideoPath);

            commandList.add("-filter_complex");
            // delogo fills the given rectangle by interpolating the pixels around it.
            String waterMark = "delogo=x=" + leftTopX + ":y=" + leftTopY + ":w=" + mWidth + ":h=" + mHeight;
            commandList.add(waterMark);

            commandList.add("-map");
            commandList.add("0:v");
            // The audio map is added only when an audio track was found, because mapping 0:a on a
            // file without audio makes ffmpeg stop with an error.
            if (hasSound) {
                commandList.add("-map");
                commandList.add("0:a");
            }
            // yuv420p output is widely playable and the ultrafast preset keeps encoding quick;
            // -shortest ends the file with its shortest mapped stream.
            commandList.add("-pix_fmt");
            commandList.add("yuv420p");


            commandList.add("-strict");
            commandList.add("experimental");

            commandList.add("-preset");
            commandList.add("ultrafast");

            commandList.add("-shortest");
            commandList.add(videoOutPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("TAG", "createCommand: " + commandList);
        return commandList;
    }

    /**
     * Queries the media store for videos whose _data column contains path anywhere, newest _id
     * first, and reads the first row's _id when there is a match; nothing from the query is
     * returned.
     */
    public void SearchVideo(Context context, String path, int viewWidth, int viewHeight) {
        Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id"},
                "_data  like ?", new String[]{"%" + path + "%"}, " _id DESC");
        int count = cursor.getCount();
        Log.e("", "count" + count);
        if (count > 0) {
            cursor.moveToFirst();
            cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            cursor.moveToNext();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_remove_water_mark;
    }

    /**
     * Sets up in order: the input path from AppPrefs2, prefmanager (which initVideoView reads for
     * the banner), the small ad, then the views and player, and last the audio check used when the
     * command is built.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        VideoPath = AppPrefs2.videoPath;
        prefmanager = new PrefManager(this);
        FrameLayout fl_small_adplaceholder = findViewById(R.id.fl_adplaceholdersmall);
        AdManager.showSmallAd(this, fl_small_adplaceholder);
        mFindViews();
        mSave = false;
        hasSound = isVideoHaveAudioTrack();

    }

    @Override
    public void onBackPressed() {
        mSave = false;
        mRelease();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Same cleanup as mRelease, after the base onDestroy; if back was pressed, mRelease has
     * already nulled the player and this does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mExtractFrame = true;
            mLoadFrame = false;
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Pauses only a playing player and shows the play icon; onResume does not restart playback, so
     * it waits for a tap on play.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mIVPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play));
        }
    }

    /**
     * Undoes the static flags set by mRelease and onDestroy, so that timeline polling and frame
     * extraction may run again.
     */
    @Override
    public void onResume() {
        super.onResume();
        mExtractFrame = false;
        mLoadFrame = true;

    }

    /**
     * A save tap runs once per mSave. setRealPosition converts the crop to video pixels first,
     * then the player is stopped, play is disabled and CompressTask continues the save.
     */
    @OnClick({R.id.mIVBack, R.id.mTxtSave, R.id.mIVPlay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIVBack:
                onBackPressed();
                break;
            case R.id.mIVPlay:
                mSetPausePlay();
                break;
            case R.id.mTxtSave:
                if (!mSave) {
                    mSave = true;
                    setRealPosition();
                    stop();

                    // A stopped MediaPlayer must be prepared again before start, so the play
                    // button is disabled rather than left able to call start on it.
                    mIVPlay.setClickable(false);
                    new CompressTask().execute();
                }
                break;

        }
    }

    /**
     * Runs on the worker thread: creates vk, hands it the commands, workFolder and context through
     * vk.b, then turns the outcome into a status string. A d.i.a.a_2 exception sets
     * commandValidationFailedFlag, and any other Throwable is only logged. Otherwise the status
     * comes from j3.v applied to vkLogPath.
     */
    private void runTranscodingUsingLoader(String[] commands) {
        vk = new LoadJNI();
        try {

            vk.b(commands, workFolder, getApplicationContext());
            commandValidationFailedFlag = false;

        } catch (d.i.a.a_2 e) {
            e.printStackTrace();
            commandValidationFailedFlag = true;

        } catch (Throwable e) {
            e.printStackTrace();
        }
        String status;
        if (commandValidationFailedFlag) {
            status = "Command Validation Failed";
        } else {
            status = j3.v(vkLogPath);
        }

        Log.e("tag", status);
        // The result goes to the UI thread and then to handler as a message, so dismissing the
        // dialog, finishing the screen and mFinishProgress all run on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Statuses are matched exactly: Finished OK completes the screen, and Failed,
                // Stopped or any other text, a failed command validation among them, closes it
                // through STOP_TRANSCODING_MSG.
                if (!status.equals("Transcoding Status: Stopped") && !status.equals("Transcoding Status: Finished OK")) {
                    try {
                        handler.sendEmptyMessage(STOP_TRANSCODING_MSG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (status.equals("Transcoding Status: Stopped")) {
                    try {
                        handler.sendEmptyMessage(STOP_TRANSCODING_MSG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (status.equals("Transcoding Status: Finished OK")) {
                    try {
                        handler.sendEmptyMessage(FINISHED_TRANSCODING_MSG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows only the current position; with a null label it does nothing.
     */
    private void setDuration(long cpos, long duration) {
        if (mTxtDuration != null) {
            mTxtDuration.setText(AppPrefs2.formatTime(cpos));
        }

    }

    /**
     * Sets workFolder to the app's files directory plus a trailing slash, so workFolder + "vk.log"
     * names a file inside it. It then passes workFolder to j3.f and j3.z and logs the latter's
     * result.
     */
    private void testFFMPEG() {

        String appName = getString(R.string.app_name);
        getApplicationContext();
        Log.e("ffmpeg4android", appName + " version: " + "41.07.00_LM41_00");

        String fileDirAbsolutePath = getApplicationContext().getFilesDir().getAbsolutePath();
        workFolder = fileDirAbsolutePath + "/";
        j3.f(this, workFolder);
        Log.e("ffmpeg4android", "License check RC: " + j3.z(getApplicationContext(), workFolder));
    }

    /**
     * Stops playback without releasing: the player then needs prepare before it can start again,
     * and mRelease or onDestroy still release it.
     */
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Creates a player if mRelease had dropped one, attaches it to the holder, sets the source and
     * prepares it synchronously. Each of the four listed exception types is only logged, leaving
     * the player unprepared.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mMediaPlayer == null) {

            mMediaPlayer = new MediaPlayer();
        }

        mMediaPlayer.setDisplay(this.holder);
        try {

            mMediaPlayer.setDataSource(this, Uri.parse(VideoPath));
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {

                    // The timeline task gets 100, its poll interval in milliseconds, and runs on
                    // the thread pool so it is not queued behind other AsyncTasks on the default
                    // serial executor.
                    loadVideoTimeLine = new LoadVideoTimeLine();
                    loadVideoTimeLine.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 100);
                    mIVPlay.setImageDrawable(ContextCompat.getDrawable(RemoveWaterMarkActivity.this, R.drawable.ic_pause));

                    if (mMediaPlayer != null) {
                        mMediaPlayer.start();
                    }
                    // The total length label is set once, from the prepared player's duration.
                    mTxtVideoSize.setText("" + AppPrefs2.formatTime(mediaPlayer.getDuration()));
                }
            });
            // At the end of the clip the player is paused and the icon set back to play.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.pause();
                    }
                    mIVPlay.setImageResource(R.drawable.ic_play);
                }
            });
            // Returning false leaves the error unhandled, and MediaPlayer then calls the
            // completion listener, which pauses playback and shows the play icon.
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });
            // Prepared only once the listeners are set, so onPrepared is sure to find them.
            mMediaPlayer.prepare();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * A self-repeating tick on the main looper, since it is created as an activity field.
     * startVideoProgressObserving sends a message unless one is already pending, and handleMessage
     * clears the flag and posts observerWork after 50 ms, which calls startVideoProgressObserving
     * again; once started, the cycle repeats every 50 ms.
     */
    public class StateObserver extends Handler {
        public boolean alreadyStarted = false;
        public Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                startVideoProgressObserving();
            }
        };

        public void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            alreadyStarted = false;
            postDelayed(observerWork, 50L);
        }
    }

    /**
     * Scales CropImageView's static crop edges from view pixels to video pixels using the upright
     * size, so for 90 or 270 degrees the stored width and height swap. With a 1920x1080 rotation-0
     * clip in a 1080x607 view, cropLeft 540 gives 1920 * 540 / 1080 = 960, and cropTop 100 gives
     * 1080 * 100 / 607 = 177 after truncation.
     */
    public void setRealPosition() {
        if (rotatiobDegree == 90 || rotatiobDegree == 270) {
            float width = oVHeight;
            float height = oVWidth;
            float videoViewWidth = mCropperView.getWidth();
            float videoViewHeight = mCropperView.getHeight();
            Log.e("video===width", "" + width);
            Log.e("video==height=", "" + height);

            Log.e("video===viewwidth", "" + videoViewWidth);
            Log.e("video===viewheight", "" + videoViewHeight);

            Log.e("video===Crop.left", "" + CropImageView.cropLeft);
            tempLeft = (int) (width * CropImageView.cropLeft / videoViewWidth);
            tempRight = (int) (width * CropImageView.cropRight / videoViewWidth);
            tempTop = (int) (height * CropImageView.cropTop / videoViewHeight);
            tempBottom = (int) (height * CropImageView.cropBottom / videoViewHeight);
            Log.e("video===Crop.left", "" + CropImageView.cropLeft);

        } else {
            float width = oVWidth;
            float height = oVHeight;
            float videoViewWidth = mCropperView.getWidth();
            float videoViewHeight = mCropperView.getHeight();
            tempLeft = (int) (width * CropImageView.cropLeft / videoViewWidth);
            tempRight = (int) (width * CropImageView.cropRight / videoViewWidth);
            tempTop = (int) (height * CropImageView.cropTop / videoViewHeight);
            tempBottom = (int) (height * CropImageView.cropBottom / videoViewHeight);
        }
    }

    /**
     * Finishes the save preparation. The constructor prepares the workspace on the calling thread,
     * doInBackground turns the temp crop into the delogo rectangle off the main thread, and
     * onPostExecute starts the ffmpeg run back on the main thread.
     */
    public class CompressTask extends AsyncTask<Void, Void, Void> {
        public int orientation;
        public String inputFileName;

        public String outputformat;

        public CompressTask() {
            AppPrefs2.prepareWorkspace(RemoveWaterMarkActivity.this);
        }

        @Override
        public Void doInBackground(Void... params) {
            // In the 90-degree branch the corner fields first take top and bottom as x and left
            // and right as y, then leftTopX, leftTopY, mWidth and mHeight are overwritten. The
            // rectangle that reaches removecreateCommand is x = tempLeft, y = tempTop, w =
            // tempRight - tempLeft and h = tempBottom - tempTop.
            if (rotatiobDegree == 90) {
                leftTopX = tempTop;
                leftBottomX = tempBottom;
                rightTopX = tempTop;
                rightBottomX = tempBottom;
                leftTopY = tempLeft;
                rightTopY = tempRight;
                leftBottomY = tempLeft;
                rightBottomY = tempRight;
                mWidth = tempBottom - tempTop;
                mHeight = tempRight - tempLeft;
                Log.v("wat90", mWidth + "");
                Log.v("hat90", mHeight + "");
                leftTopY = oVHeight - (mHeight + tempLeft);
                leftTopX = tempLeft;
                leftTopY = tempTop;
                mWidth = tempRight - leftTopX;
                mHeight = tempBottom - leftTopY;


            } else if (rotatiobDegree == 270) {
                leftTopX = tempTop;
                leftBottomX = tempBottom;
                rightTopX = tempTop;
                rightBottomX = tempBottom;
                leftTopY = tempLeft;
                rightTopY = tempRight;
                leftBottomY = tempLeft;
                rightBottomY = tempRight;
                mWidth = tempBottom - tempTop;
                mHeight = tempRight - tempLeft;
                Log.v("wat270", mWidth + "");

                Log.v("hat270", mHeight + "");

                // ffmpeg turns the frame upright before the filter, so as for 90 degrees the crop
                // goes in as displayed: x = tempLeft, y = tempTop, w = tempRight - tempLeft and
                // h = tempBottom - tempTop.
                leftTopX = tempLeft;
                leftTopY = tempTop;
                mWidth = tempRight - leftTopX;
                mHeight = tempBottom - leftTopY;


            } else {
                // Unrotated clips use the crop as it is: tempLeft 960, tempTop 100, tempRight 1200
                // and tempBottom 300 give x 960, y 100, w 240 and h 200.
                leftTopX = tempLeft;
                leftTopY = tempTop;
                rightTopX = tempRight;
                rightTopY = tempTop;
                leftBottomX = tempLeft;
                leftBottomY = tempBottom;
                rightBottomX = tempRight;
                rightBottomY = tempBottom;
                mWidth = tempRight - tempLeft;
                mHeight = tempBottom - tempTop;
            }
            String.valueOf(videoPlayerState.startTime / 1000);
            String.valueOf((videoPlayerState.endTime - videoPlayerState.startTime) / 1000);
            // inputFileName takes the path stored by mFindViews; the command itself reads
            // VideoPath.
            inputFileName = videoPlayerState.path;

            return null;
        }

        /**
         * Runs on the main thread, where mSaveVideo can build and show the dialog.
         */
        @Override
        public void onPostExecute(Void result) {
            AppPrefs2.reset();
            mSaveVideo();
        }
    }

    /**
     * Polls the player's position off the main thread and moves the frame strip and time label on
     * the main thread, for as long as mLoadFrame stays true.
     */
    public class LoadVideoTimeLine extends AsyncTask<Integer, Integer, String> {
        private LoadVideoTimeLine() {
        }

        @SuppressLint("WrongThread")
        @Override
        public String doInBackground(Integer... params) {
            // The loop checks the static mLoadFrame on each pass, so mRelease or onDestroy ends it
            // on the next one; an exception in a pass is logged and the loop goes on.
            while (mLoadFrame) {
                try {
                    Thread.sleep(params[0]);
                    if (mMediaPlayer != null) {
                        publishProgress(mMediaPlayer.getCurrentPosition());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * While the user is not dragging, the strip scrolls to the played fraction of
         * mDisplayWidth less 15 dp. 30000 ms of 60000 on a 1080-pixel display, where 15 dp is 45
         * px, gives 0.5 * 1035 = 517. The label updates only while playing.
         */
        @Override
        public void onProgressUpdate(Integer... pos) {
            if (mMediaPlayer != null && !mObservableScrollView.isTouching) {
                float currentposition = (float) pos[0] / mMediaPlayer.getDuration();
                mObservableScrollView.scrollTo((int) ((currentposition) * (mDisplayWidth - AppPrefs2.dpToPx(RemoveWaterMarkActivity.this, 15.0f))), 0);
            }
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                setDuration(mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
            }
        }

        @Override
        public void onPostExecute(String result) {
        }
    }


}
