/*
 * Lets the user place image, shape, drawing and text stickers over a video preview and then burns
 * them into a new video file. initView reads the source path from AppPrefs2.videoPath, sizes the
 * preview and the sticker gesture layer to fit the screen, and starts a MediaPlayer that draws
 * onto the TextureView once its surface exists. Each sticker is a PicItem whose RotateHandler
 * holds its position, scale, rotation, style and saved image path; the static mVideoStickerMap
 * links each handler to its item. On save, every handler's bitmap is rotated, the stickers are
 * ordered by stickerIndex, and an ffmpeg command runs through LoadJNI on a worker thread. A second
 * thread turns the ffmpeg log into dialog progress, and a Handler finishes or cancels the run and
 * opens SaveVideoActivity.
 */
package com.example.watermark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import b.x.t;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.FullAdsCustom.FullCustomAdsDailog;
import com.example.fragment.StickerFragment;
import com.example.lansosdk.videoeditor.MediaInfo;
import com.example.view.PicsGestureLayout;
import com.example.view.TextureRenderView;
import com.example.view.videotimeline.CutVideoFramesBlackgroundView;
import com.example.view.videotimeline.ObservableScrollView;
import com.google.android.material.tabs.TabLayout;
import com.netcompss.loader.LoadJNI;

import com.example.ads.AdCallback;
import com.example.ads.AdConfig;
import com.example.ads.AdManager;
import com.example.base.BaseActivity;
import com.example.utils.AppPrefs2;
import app.watermark.utils.ScreenUtils;
import app.video.decode.FrameExtractor;
import app.watermark.ui.PicItem;
import app.watermark.ui.ViewBounds;
import app.watermark.ui.handler.RotateHandler;
import d.g.b.a.e.a.j3;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Many fields are static, so sticker state and style values outlive one instance; onBackPressed
 * and mFinishProgress clear the map and lists by hand for that reason.
 */
public class AddVideoWatermarkActivity extends BaseActivity {


    @BindView(R.id.iv_videoImg)
    public ImageView ivVideoImg;
    @BindView(R.id.layout_surface_view)
    public FrameLayout layoutSurfaceView;
    @BindView(R.id.mIVBack)
    public ImageView mIVBack;
    @BindView(R.id.mTxtSave)
    public TextView mTxtSave;
    @BindView(R.id.mTextureView)
    public TextureRenderView mTextureView;
    @BindView(R.id.mTxtVideoSize)
    public TextView mTxtVideoSize;
    @BindView(R.id.mFLSticker)
    public FrameLayout mFLSticker;
    @BindView(R.id.mIVStickerClose)
    public ImageView mIVStickerClose;
    @BindView(R.id.mIVStickerDone)
    public ImageView mIVStickerDone;
    @BindView(R.id.mTXTDraw)
    public TextView mTXTDraw;
    @BindView(R.id.mIVTextDone)
    public ImageView mIVTextDone;
    @BindView(R.id.mIVTextBack)
    public ImageView mIVTextBack;
    @BindView(R.id.mETView)
    public EditText mETView;
    @BindView(R.id.mLLTextView)
    public LinearLayout mLLTextView;
    @BindView(R.id.mPicsGestureLayout)
    public PicsGestureLayout mPicsGestureLayout;
    @BindView(R.id.mImgPlay)
    public ImageView mImgPlay;
    @BindView(R.id.progressBar1)
    public ProgressBar progressBar1;
    @BindView(R.id.progress_text)
    public TextView progressText;
    @BindView(R.id.mTabLayout)
    public TabLayout mTabLayout;
    @BindView(R.id.mLLTextOption)
    public LinearLayout mLLTextOption;
    @BindView(R.id.mViewFliper)
    public ViewFlipper mViewFliper;
    @BindView(R.id.mTXTImage)
    public TextView mTXTImage;
    @BindView(R.id.mTXTShape)
    public TextView mTXTShape;
    @BindView(R.id.mTXTtext)
    public TextView mTXTtext;
    @BindView(R.id.mLLMainMenu)
    public LinearLayout mLLMainMenu;
    @BindView(R.id.mTxtDuration)
    public TextView mTxtDuration;
    @BindView(R.id.mLeftMarginView)
    public View mLeftMarginView;
    @BindView(R.id.mRightMarginView)
    public View mRightMarginView;
    @BindView(R.id.mObservableScrollView)
    public ObservableScrollView mObservableScrollView;
    @BindView(R.id.mCutVideoFBV)
    public CutVideoFramesBlackgroundView mCutVideoFBV;
    public TextView txtTitle;
    /**
     * Snapshot of the selected sticker's style, filled by setAllValue when a sticker is selected
     * or edited; setValue copies it back when the sticker panel is closed without saving.
     */
    public RotateHandler customStickerModel = new RotateHandler();
    /**
     * Set in initView and returned by getInstance, so other classes can reach the live activity.
     */
    public static AddVideoWatermarkActivity activity;
    public String VideoPath;
    /**
     * Path of the ffmpeg log, built in StartExecution from workFolder; the progress thread and the
     * final status check both read it.
     */
    public String vkLogPath = null;
    /**
     * App files directory with a trailing slash, set in testFFMPEG; vkLogPath is built by
     * appending to it.
     */
    public String workFolder = null;
    public boolean commandValidationFailedFlag = false;
    /**
     * When true, the timeline's frame-extract callback stops the FrameExtractor; mRelease and
     * onDestroy set it, and onResume clears it.
     */
    public static boolean mExtractFrame = false;
    /**
     * Keeps LoadVideoTimeLine's polling loop running; set false in mRelease and onDestroy so the
     * background task ends.
     */
    public static boolean mLoadFrame = true;

    public MediaInfo mediaInfo;
    public MediaPlayer mMediaPlayer;
    public LoadVideoTimeLine loadVideoTimeLine;
    /**
     * Stays at 24 unless getFrameRate finds a video track that reports KEY_FRAME_RATE; the
     * progress thread passes it to its log calculator.
     */
    public int frameRate = 24;
    /**
     * Video length in whole seconds, derived from mainDuration in milliseconds; for example, 65432
     * ms gives 65.
     */
    public int duration;
    public int rotatiobDegree;
    /**
     * Display width in pixels; the timeline's scroll-to-seek and position-to-scroll maths both use
     * it.
     */
    public int mDisplayWidth;
    public int mainDuration;
    public Surface surface;
    public int screenWidth;
    public int screenHeight;
    /**
     * Width and height read from the video metadata, before any rotation is applied.
     */
    public int mVideoWidth;
    public int mVideoHeight;
    /**
     * Pixel size of the preview that setLayoutParams picks; sticker coordinates live in this space
     * and are placed at its centre.
     */
    public int mFinalWidth, mFinalHeight;
    /**
     * Size of the frame returned by MediaMetadataRetriever; createCommand scales preview
     * coordinates by width/mFinalWidth and height/mFinalHeight to get output pixels.
     */
    public int width, height;

    /**
     * Sticker being built or edited: addStickerView sets it and then clears it, while selection,
     * edit and replaceStickerView leave it pointing at the current item.
     */
    public static PicItem mCurrentVideoSticker;

    public boolean paused = false;
    public int mCurrentPos = 0;
    /**
     * Last sticker added or replaced; it is cleared on exit and after saving.
     */
    public static PicItem videoSticker;

    public AlertDialog mProgressDialog;
    public ProgressBar mCustomPb;
    public TextView mTVPercentage;
    /**
     * Message codes for handler: 0 finishes the save and -1 cancels it; runTranscodingUsingLoader
     * sends the same numbers as literals.
     */
    public static final int FINISHED_TRANSCODING_MSG = 0;
    public static final int STOP_TRANSCODING_MSG = -1;
    public static Context mContext;
    /**
     * Every sticker on screen, keyed by its RotateHandler; save requires at least one entry and
     * iterates over these keys.
     */
    public static Map<RotateHandler, PicItem> mVideoStickerMap = new HashMap<>();
    /**
     * mList holds every handler taken from the map at save time; mVSList holds the same handlers
     * ordered by stickerIndex, and createCommand reads mVSList.
     */
    public ArrayList<RotateHandler> mList = new ArrayList<>();
    public ArrayList<RotateHandler> mVSList = new ArrayList<>();
    public String videoOutPath = null;
    /**
     * mColorType chooses which colour action ChangeColor takes ("color" or "shadow");
     * mTxtColorType chooses text versus background colour in "color" mode.
     */
    public String mColorType = "color";
    public String mTxtColorType = "TEXTCOLOR";
    public static int mVideoRotationDegrees;
    /**
     * Starts at -1 so the first sticker added gets stickerIndex 0; deleting a sticker decrements
     * it so indices stay contiguous.
     */
    public int mStickerCount = -1;
    public static String[] mColor;
    public boolean hasSound;


    /**
     * Bitmap set from outside by the drawing and shape screens; it is reset before each launch so
     * that a result without a new bitmap adds nothing.
     */
    public static Bitmap mShapeBitmap = null;
    public static int currentBackgroundColor = Color.WHITE;
    /**
     * Parsed palette from AppPrefs2.getColors(), rebuilt in initView; setcolorStikcer indexes it
     * with position minus one.
     */
    public static List<Integer> colorList = new ArrayList<>();
    /**
     * Working style values for the selected sticker, loaded by setAllValue; setShadow writes mBlur
     * and dx back into the handler.
     */
    public static float mBlur = 0;
    public static int mBGAlpha = 255;
    public static int mAlpha = 255;
    public static float dx = 1f;
    /**
     * Set when a save starts, and never reset in this class; it blocks a second save and
     * suppresses the play hint in onRestart.
     */
    public boolean mSave = false;
    public Animation inAnim;
    public Animation outAnim;
    public FullCustomAdsDailog fullCustomAdsDailog;
    public LoadJNI vk;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_video_watermark;
    }

    @Override
    public void initView(Bundle bundle) {
        mContext = this;
        activity = this;
        VideoPath = AppPrefs2.videoPath;
        mSave = false;
        mInitializeData();
        AdManager.showSmallAd(AddVideoWatermarkActivity.this, AddVideoWatermarkActivity.this.findViewById(R.id.fl_adplaceholdersmall));
        hasSound = isVideoHaveAudioTrack();
        mColor = AppPrefs2.getColors();
        colorList.clear();
        // Color.parseColor throws on a string it cannot parse, so one bad preference entry aborts
        // initView at this point.
        for (String color : mColor) {
            colorList.add(Integer.valueOf(Color.parseColor(color)));
        }
    }

    @OnClick({
            R.id.mIVBack,
            R.id.mIVStickerClose,
            R.id.mIVStickerDone
            , R.id.mIVTextBack,
            R.id.mIVTextDone,
            R.id.mImgPlay,
            R.id.mTXTDraw,
            R.id.mTXTImage,
            R.id.mTXTShape,
            R.id.mTXTtext,
            R.id.mTxtSave
    })
    public void onViewClicked(View view) {
        // Main click dispatcher for the bound views; the request codes are 22 for drawing and
        // shape results, 100 for a new image sticker and 44 for replacing an image sticker.
        switch (view.getId()) {
            case R.id.mIVBack:
                onBackPressed();
                return;
            case R.id.mIVStickerClose:
                // No return here: closing restores the snapshot style and then falls through to
                // the Done branch, which returns to the main menu and deselects.
                setOldValue();
            case R.id.mIVStickerDone:
                this.mViewFliper.setDisplayedChild(0);
                PicsGestureLayout mPicsGestureLayout = this.mPicsGestureLayout;
                // This assumes a sticker is selected; the sticker panel is only shown after a
                // selection or an edit.
                mPicsGestureLayout.getSelectedChildImage().selected = false;
                mPicsGestureLayout.invalidate();
                return;
            case R.id.mIVTextBack:
                hideKeyboard(this);
                mLLTextView.setVisibility(View.GONE);
                mETView.getText().clear();
                return;
            case R.id.mIVTextDone:
                hideKeyboard(this);
                mLLTextView.setVisibility(View.GONE);
                // The text must still be in mETView here, because addStickerView copies mETView's
                // text into the new handler; only after that is the field cleared.
                getTextBitmap(mETView.getText().toString());
                mETView.getText().clear();
                // The new text sticker is the selected one, so this opens the text styling panel
                // for it right away.
                mSetEditData();
                return;
            case R.id.mImgPlay:
                mSetPausePlay();
                return;
            case R.id.mTXTDraw:
                mShapeBitmap = null;
                mPausePlayer();
                startActivityForResult(new Intent(this, DrawingActivity.class), 22);
                return;
            case R.id.mTXTImage:
                mPausePlayer();
                Intent pickImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickImageIntent.setType("image/*");
                pickImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(pickImageIntent, 100);
                return;
            case R.id.mTXTShape:
                mPausePlayer();
                mShapeBitmap = null;
                startActivityForResult(new Intent(this, ShapeActivity.class), 22);
                return;
            case R.id.mTXTtext:
                mPausePlayer();
                openKeyboard(this, mETView);
                mLLTextView.setVisibility(View.VISIBLE);
                return;
            case R.id.mTxtSave:
                mPausePlayer();
                // Once mSave is true, further save clicks do nothing; the play button is also made
                // unclickable so the preview stays paused while the export runs.
                if (!mSave) {
                    if (mVideoStickerMap.size() > 0) {
                        mImgPlay.setClickable(false);
                        mSave = true;
                        msetDataForSave();
                    } else {
                        mSave = false;
                        AppPrefs2.showToast(AddVideoWatermarkActivity.this, "Set One Sticker..!!");
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // A null Intent on RESULT_OK ends in a NullPointerException here.
            if (data == null) {
                throw null;
            }
            try {
                // The value of t.N for the picked Uri becomes the sticker bitmap; if t.N throws,
                // the exception is logged and no sticker is added.
                Bitmap bitmap = t.N(mContext, data.getData());
                addStickerView(bitmap, false, true);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            Bitmap shapeBitmap = mShapeBitmap;
            if (shapeBitmap != null) {
                addStickerView(shapeBitmap, false, false);
                return;
            }
            return;
        } else if (requestCode != 44 || resultCode != Activity.RESULT_OK) {
            return;
        } else {
            if (data == null) {
                throw null;
            }
            try {
                Bitmap bitmap = t.N(mContext, data.getData());
                // mSetEditData set mCurrentVideoSticker before it launched the picker, so the
                // replacement keeps that sticker's handler, position, scale and rotation.
                replaceStickerView(bitmap, mCurrentVideoSticker.getRotateHandler());
                return;
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
    }

    /**
     * Builds four tabs and shows a StickerFragment for position 0; selecting a tab swaps in a new
     * StickerFragment built with that tab's position.
     */
    private void mSetTabForTextOption() {
        TabLayout tabLayout = this.mTabLayout;
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_text_1));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_text_2));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_text_3));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_text_4));
        StickerFragment stickerFragment = new StickerFragment(0);
        FragmentManager childFragmentManager = getSupportFragmentManager();
        if (childFragmentManager == null) {
            throw null;
        }
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.mFLSticker, stickerFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
        this.mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                StickerFragment stickerFragment = new StickerFragment(position);
                FragmentManager childFragmentManager = AddVideoWatermarkActivity.this.getSupportFragmentManager();
                if (childFragmentManager == null) {
                    throw null;
                }
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                transaction.replace(R.id.mFLSticker, stickerFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
            }
        });
    }

    /**
     * Renders text with a fixed default style: centred, white, transparent background, 0.1 letter
     * spacing. That bitmap becomes a new text sticker; restyling later goes through getFontBitmap.
     */
    public void getTextBitmap(String text) {
        EditText editText = (EditText) LayoutInflater.from(mContext).inflate(R.layout.material_edit_text, null);
        editText.setGravity(Gravity.CENTER);
        editText.setText(text);
        editText.setTextColor(Color.parseColor("#FFFFFF"));
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setLineSpacing(1.0f, 1.0f);
        editText.setLetterSpacing(0.1f);
        Bitmap buildTextViewSticker = buildTextViewSticker(editText);
        if (buildTextViewSticker != null) {
            addStickerView(addShadow(buildTextViewSticker, buildTextViewSticker.getHeight(), buildTextViewSticker.getWidth(), 0.0f, 0.0f), true, false);
        }
    }

    /**
     * Adds a new sticker at the preview centre with the next stickerIndex. For example, a 1080×607
     * preview puts it at (540, 303); setLayoutParams must already have set mFinalWidth and
     * mFinalHeight.
     */
    public void addStickerView(Bitmap bitmap, boolean isText, boolean isImage) {
        this.mStickerCount++;
        Bitmap addShadow = addShadow(bitmap, bitmap.getHeight(), bitmap.getWidth(), 0.0f, 0.0f);
        mCurrentVideoSticker = new PicItem(1, mFinalWidth / 2, mFinalHeight / 2, addShadow);
        mCurrentVideoSticker.requireHandler(false);
        // The bitmap is written to a file right away; saving reads each sticker back from
        // imagePath rather than from memory.
        mCurrentVideoSticker.getRotateHandler().imagePath = AppPrefs2.saveBitmap(addShadow, this);
        if (mCurrentVideoSticker.getRotateHandler() == null) {
            throw null;
        }
        mCurrentVideoSticker.getRotateHandler().isText = isText;
        mCurrentVideoSticker.getRotateHandler().isImage = isImage;
        // stickerIndex sets this sticker's overlay order in the output video; after deletions,
        // onDelete keeps the indices in the range 0 to count-1.
        mCurrentVideoSticker.getRotateHandler().stickerIndex = this.mStickerCount;
        if (isText) {
            mCurrentVideoSticker.getRotateHandler().text = this.mETView.getText().toString();
        }
        if (!mCurrentVideoSticker.getRotateHandler().initialized) {
            mCurrentVideoSticker.getRotateHandler().initialized = true;
            if (mCurrentVideoSticker.getRotateHandler() == null) {
                throw null;
            }
        }
        // Other stickers are deselected so that only the new one reacts to the next gesture.
        this.mPicsGestureLayout.deselectAll();
        PicItem picItem = mCurrentVideoSticker;
        picItem.selected = true;
        videoSticker = picItem;
        PicsGestureLayout picsGestureLayout = this.mPicsGestureLayout;
        picsGestureLayout.items.add(picItem);
        picsGestureLayout.gestureDetector.setIsLongpressEnabled(true);
        picsGestureLayout.postInvalidate();
        // The handler object is the map key, so the same handler instance must be used later to
        // remove or replace this entry.
        mVideoStickerMap.put(mCurrentVideoSticker.getRotateHandler(), mCurrentVideoSticker);
        mCurrentVideoSticker = null;
    }

    /**
     * Toggles playback; with a null player, mPlayPalyer does nothing.
     */
    private void mSetPausePlay() {
        MediaPlayer mediaPlayer = this.mMediaPlayer;
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            mPlayPalyer();
        } else {
            mPausePlayer();
        }
    }

    private void mPlayPalyer() {
        MediaPlayer mediaPlayer = this.mMediaPlayer;
        if (mediaPlayer != null) {
            boolean wasPaused = this.paused;
            mediaPlayer.start();
            if (wasPaused) {
                this.paused = false;
            }
            mImgPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause));
        }
    }

    /**
     * Does nothing unless the player is playing; otherwise it pauses, shows the play icon and
     * saves the position in mCurrentPos.
     */
    public void mPausePlayer() {
        MediaPlayer mediaPlayer = this.mMediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            this.mMediaPlayer.pause();
            ImageView imageView = this.mImgPlay;
            imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play));
            this.paused = true;
            this.mCurrentPos = this.mMediaPlayer.getCurrentPosition();
        }
    }

    public void openKeyboard(Activity activity, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the keyboard only when some view has focus, because the window token comes from that
     * view.
     */
    public void hideKeyboard(Activity activity) {
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    private void goToNext() {
        // finish() removes this screen, so going back from SaveVideoActivity does not return to
        // the editor.
        startActivity(new Intent(this, SaveVideoActivity.class));
        finish();
    }

    /**
     * Scans every track. The last video track that reports a frame rate sets frameRate; if none
     * does, it keeps its default of 24. Read errors are logged, and the extractor is released in
     * all cases.
     */
    private void getFrameRate() {
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(String.valueOf(new File(VideoPath)));
            int trackCount = mediaExtractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat trackFormat = mediaExtractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/") && trackFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    this.frameRate = trackFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaExtractor.release();
        }
    }

    /**
     * Takes a style snapshot, then opens the panel that fits the selected sticker: the text
     * styling panel for text, the image picker with code 44 for images, or the main menu for other
     * stickers.
     */
    private void mSetEditData() {
        setAllValue();
        PicItem selectedChildImage = mPicsGestureLayout.getSelectedChildImage();
        mCurrentVideoSticker = mPicsGestureLayout.getSelectedChildImage();
        if (selectedChildImage.getRotateHandler().isText) {
            mPausePlayer();
            this.mViewFliper.setDisplayedChild(1);
            setFragmetSticker();
        } else if (selectedChildImage.getRotateHandler().isImage) {
            if (this.mViewFliper.getDisplayedChild() != 0) {
                this.mViewFliper.setDisplayedChild(0);
            }
            mPausePlayer();
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 44);
        } else if (this.mViewFliper.getDisplayedChild() != 0) {
            this.mViewFliper.setDisplayedChild(0);
        }
    }

    private float getXPos(float x) {
        // Maps a preview x to frame pixels; for example, with width 1920 and mFinalWidth 1080, x
        // 540 becomes 960.
        return this.width * x / this.mFinalWidth;
    }

    private float getYPos(float y) {
        return this.height * y / this.mFinalHeight;
    }

    public static AddVideoWatermarkActivity getInstance() {
        return activity;
    }

    /**
     * Connects the gesture layer's delete, edit and select callbacks, then calls setLayoutParams,
     * which sizes the preview and installs the surface listener.
     */
    private void mFindViews() {
        this.mPicsGestureLayout.setOnClickDeleteListener(new PicsGestureLayout.OnClickDeleteListener() {
            @Override
            public void onDelete() {
                AddVideoWatermarkActivity activity = AddVideoWatermarkActivity.this;
                activity.mStickerCount--;
                // Later stickers move down one index, so the indices stay 0..count-1 for the save
                // order.
                int removedIndex = activity.mPicsGestureLayout.getSelectedChildImage().getRotateHandler().stickerIndex;
                for (RotateHandler handler : AddVideoWatermarkActivity.mVideoStickerMap.keySet()) {
                    if (handler.stickerIndex > removedIndex) {
                        handler.stickerIndex--;
                    }
                }
                // Removal uses the selected item's handler as the key, so the selected sticker
                // must still be the one being deleted at this point.
                AddVideoWatermarkActivity.mVideoStickerMap.remove(AddVideoWatermarkActivity.this.mPicsGestureLayout.getSelectedChildImage().getRotateHandler());
                PicsGestureLayout mPicsGestureLayout = AddVideoWatermarkActivity.this.mPicsGestureLayout;
                mPicsGestureLayout.removeItem(mPicsGestureLayout.getSelectedChildImage());
                AddVideoWatermarkActivity.mCurrentVideoSticker = null;
                // Once the last sticker is gone, an open styling panel has nothing to act on, so
                // the view returns to the main menu.
                if (AddVideoWatermarkActivity.mVideoStickerMap.size() == 0 && AddVideoWatermarkActivity.this.mViewFliper.getDisplayedChild() != 0) {
                    AddVideoWatermarkActivity.this.mViewFliper.setDisplayedChild(0);
                }
            }
        });
        this.mPicsGestureLayout.setOnClickEditListener(new PicsGestureLayout.OnClickEditListener() {
            @Override
            public void OnEdit() {
                AddVideoWatermarkActivity.this.mSetEditData();
            }
        });
        this.mPicsGestureLayout.setOnSelectedListener(new PicsGestureLayout.OnSelectedListener() {
            @Override
            public void OnSelect() {
                // Same as mSetEditData except that image stickers do not open the picker;
                // selecting one only returns to the main menu.
                AddVideoWatermarkActivity.this.setAllValue();
                PicItem selectedChildImage = AddVideoWatermarkActivity.this.mPicsGestureLayout.getSelectedChildImage();
                AddVideoWatermarkActivity.mCurrentVideoSticker = AddVideoWatermarkActivity.this.mPicsGestureLayout.getSelectedChildImage();
                if (selectedChildImage.getRotateHandler().isText) {
                    AddVideoWatermarkActivity.this.mPausePlayer();
                    AddVideoWatermarkActivity.this.mViewFliper.setDisplayedChild(1);
                    AddVideoWatermarkActivity.this.setFragmetSticker();
                } else if (AddVideoWatermarkActivity.this.mViewFliper.getDisplayedChild() != 0) {
                    AddVideoWatermarkActivity.this.mViewFliper.setDisplayedChild(0);
                }
            }
        });
        this.mPicsGestureLayout.setOnTimeSelectedListener(new PicsGestureLayout.OnTimeSelectedListener() {
            public void OnTime() {
            }
        });
        setLayoutParams();
    }

    private void setFragmetSticker() {
        // A fresh position-0 fragment is placed, detached and reattached in one transaction, and
        // tab 0 is selected so the tabs match the fragment.
        StickerFragment stickerFragment = new StickerFragment(0);
        FragmentManager childFragmentManager = getSupportFragmentManager();
        if (childFragmentManager == null) {
            throw null;
        }
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.mFLSticker, stickerFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.detach(stickerFragment);
        transaction.attach(stickerFragment);
        transaction.commit();
        TabLayout tabLayout = this.mTabLayout;
        tabLayout.selectTab(tabLayout.getTabAt(0), true);
    }

    /**
     * Same transaction as setFragmetSticker; firstTab picks fragment and tab 0, otherwise fragment
     * and tab 1.
     */
    private void setFragment(boolean firstTab) {
        if (firstTab) {
            StickerFragment stickerFragment = new StickerFragment(0);
            FragmentManager childFragmentManager = getSupportFragmentManager();
            if (childFragmentManager == null) {
                throw null;
            }
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.replace(R.id.mFLSticker, stickerFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.detach(stickerFragment);
            transaction.attach(stickerFragment);
            transaction.commit();
            TabLayout tabLayout = this.mTabLayout;
            tabLayout.selectTab(tabLayout.getTabAt(0), true);
            return;
        }
        StickerFragment stickerFragment = new StickerFragment(1);
        FragmentManager childFragmentManager = getSupportFragmentManager();
        if (childFragmentManager == null) {
            throw null;
        }
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.mFLSticker, stickerFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.detach(stickerFragment);
        transaction.attach(stickerFragment);
        transaction.commit();
        TabLayout tabLayout = this.mTabLayout;
        tabLayout.selectTab(tabLayout.getTabAt(1), true);
    }

    private void setDuration(long position, long total) {
        // Only the current position is shown, formatted by AppPrefs2.formatTime.
        TextView textView = this.mTxtDuration;
        if (textView != null) {
            textView.setText(AppPrefs2.formatTime(position));
        }
    }

    /**
     * Order matters here. Duration comes first, for the timeline. mFindViews then sizes the views.
     * The first player is built while surface is still null. testFFMPEG sets workFolder, which the
     * save needs later.
     */
    private void mInitializeData() {
        this.mDisplayWidth = AppPrefs2.getDisplayWidth(this);
        try {
            // This throwaway player exists only to read the duration; if it fails, the error is
            // logged and mainDuration and duration stay 0.
            MediaPlayer durationPlayer = MediaPlayer.create(this, Uri.parse(this.VideoPath));
            this.mainDuration = durationPlayer.getDuration();
            this.duration = this.mainDuration / 1000;
            durationPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mFindViews();
        mSetMediaPlayer(0, false);
        // The file name includes the current time in milliseconds, so each editing session writes
        // to a new output file.
        this.videoOutPath = new File(AppPrefs2.getFolder(this, getResources().getString(R.string.save_folder)), "Video" + System.currentTimeMillis() + "_video.mp4").getPath();
        getFrameRate();
        testFFMPEG();
        this.inAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        this.outAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        this.mViewFliper.setInAnimation(this.inAnim);
        this.mViewFliper.setOutAnimation(this.outAnim);
        mSetTabForTextOption();
    }

    /**
     * Loads the selected sticker's style into the static working values and into
     * customStickerModel; with no sticker selected the exception is logged and nothing changes.
     */
    private void setAllValue() {
        try {
            RotateHandler rotateHandler = mPicsGestureLayout.getSelectedChildImage().getRotateHandler();
            mAlpha = rotateHandler.textAlpha;
            mBlur = rotateHandler.shadowRadius;
            mBGAlpha = rotateHandler.bgAlpha;
            dx = rotateHandler.shadowDx;
            customStickerModel.textAlpha = rotateHandler.textAlpha;
            customStickerModel.shadowEnabled = rotateHandler.shadowEnabled;
            customStickerModel.isText = rotateHandler.isText;
            customStickerModel.shadowRadius = rotateHandler.shadowRadius;
            customStickerModel.shadowDx = rotateHandler.shadowDx;
            customStickerModel.text = rotateHandler.text;
            customStickerModel.textColor = rotateHandler.textColor;
            customStickerModel.typeface = rotateHandler.typeface;
            customStickerModel.bgAlpha = rotateHandler.bgAlpha;
            customStickerModel.bgColor = rotateHandler.bgColor;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts two threads: one runs ffmpeg, which blocks until it ends, and one reads the log for
     * progress. workFolder must already be set, because vkLogPath is built from it.
     */
    private void StartExecution(final String[] strArr) {
        this.vkLogPath = this.workFolder + "vk.log";
        new Thread() {
            @Override
            public void run() {
                Log.e("ffmpeg4android", "Worker started");
                try {
                    AddVideoWatermarkActivity.this.runTranscodingUsingLoader(strArr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // Polls the ffmpeg log and mirrors the progress into the dialog
        new Thread() {
            // pc reads the ffmpeg log; progress holds the last reading and starts at -1.
            public d.i.a.b_2 pc;
            public int progress;

            {
                this.pc = new d.i.a.b_2(AddVideoWatermarkActivity.this.vkLogPath);
                this.progress = -1;
            }

            @Override
            public void run() {
                Log.e("ffmpeg4android", "Progress update started");
                // isDestroyed() also ends this thread if the activity is closed before ffmpeg
                // reaches 100.
                while (!AddVideoWatermarkActivity.this.isDestroyed()) {
                    try {
                        Thread.sleep(200);
                        // The value from pc.a, given the duration in seconds and the frame rate,
                        // is cast to an int percentage.
                        this.progress = (int) this.pc.a(AddVideoWatermarkActivity.this.duration, AddVideoWatermarkActivity.this.frameRate);
                        Log.e("Tag:Progress", String.valueOf(this.progress));
                        int current = this.progress;
                        // A reading of 0 means nothing is readable yet, and the dialog is left
                        // alone. Exactly 100 shows the final value and ends this thread, as does
                        // the activity's destruction. Readings above 100 are not shown. The UI
                        // runnables read the progress field when they run, which may already hold
                        // a newer reading.
                        if (current == 0 || current >= 100) {
                            if (this.progress == 100) {
                                AddVideoWatermarkActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AddVideoWatermarkActivity.this.mCustomPb.setProgress(progress);
                                        AddVideoWatermarkActivity.this.mTVPercentage.setText(progress + "%");
                                    }
                                });
                                // Before the thread returns, pc.a is reset to 0.
                                d.i.a.b_2 calculator = this.pc;
                                if (calculator != null) {
                                    Log.i("ffmpeg4android", "initCalcParamsForNextInter");
                                    calculator.a = 0;
                                    return;
                                }
                                throw null;
                            }
                        } else {
                            AddVideoWatermarkActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Zero is skipped again at this point, since progress may have
                                    // changed by the time the UI thread runs this.
                                    int value = progress;
                                    if (value != 0) {
                                        AddVideoWatermarkActivity.this.mCustomPb.setProgress(value);
                                        AddVideoWatermarkActivity.this.mTVPercentage.setText(progress + "%");
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }.start();
    }

    /**
     * Builds a new player for VideoPath, releasing any existing one first. Once prepared, it
     * starts playback, optionally seeks to seekPosition and optionally pauses. It also starts a
     * LoadVideoTimeLine that publishes the position every 100 ms.
     */
    public void mSetMediaPlayer(final int seekPosition, final boolean pauseAfterPrepare) {
        if (this.VideoPath != null) {
            MediaPlayer mediaPlayer = this.mMediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                this.mMediaPlayer.release();
                this.mMediaPlayer = null;
            }
            this.mediaInfo = new MediaInfo(this.VideoPath, false);
            this.mMediaPlayer = new MediaPlayer();
            // 3 is AudioManager.STREAM_MUSIC.
            this.mMediaPlayer.setAudioStreamType(3);
            // On completion the player is at the end and paused is cleared, so the next play
            // starts it again from that state.
            this.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    AddVideoWatermarkActivity.this.paused = false;
                    AddVideoWatermarkActivity.this.mImgPlay.setImageResource(R.drawable.ic_play);
                }
            });
            // A null key in the sticker map causes a NullPointerException here, before the player
            // is configured.
            checkStickerMapKeys();
            try {
                this.mMediaPlayer.setDataSource(this.VideoPath);
                // On the first call surface is still null; setupSurfaceListener later calls this
                // method again once a real surface exists.
                this.mMediaPlayer.setSurface(this.surface);
                PicsGestureLayout picsGestureLayout = this.mPicsGestureLayout;
                // Only the drawn items are cleared; mVideoStickerMap keeps its entries.
                picsGestureLayout.items.clear();
                picsGestureLayout.invalidate();
                this.mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        AddVideoWatermarkActivity.this.progressBar1.setVisibility(View.GONE);
                        AddVideoWatermarkActivity.this.progressText.setVisibility(View.GONE);
                        AddVideoWatermarkActivity activity = AddVideoWatermarkActivity.this;
                        activity.loadVideoTimeLine = new LoadVideoTimeLine();
                        AddVideoWatermarkActivity.this.loadVideoTimeLine.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 100);
                        TextureRenderView textureRenderView = AddVideoWatermarkActivity.this.mTextureView;
                        int finalWidth = AddVideoWatermarkActivity.this.mFinalWidth;
                        int finalHeight = AddVideoWatermarkActivity.this.mFinalHeight;
                        if (textureRenderView != null) {
                            if (finalWidth > 0 && finalHeight > 0) {
                                // The preview's final size goes into viewBounds left and top
                                // before requestLayout, and only when both values are positive.
                                ViewBounds viewBounds = textureRenderView.viewBounds;
                                viewBounds.left = finalWidth;
                                viewBounds.top = finalHeight;
                                textureRenderView.requestLayout();
                            }
                            // Playback starts before any seek or pause, so with pauseAfterPrepare
                            // set, mPausePlayer sees a playing player and pauses it at the sought
                            // position.
                            AddVideoWatermarkActivity.this.mMediaPlayer.start();
                            AddVideoWatermarkActivity.this.mTxtVideoSize.setText("" + AppPrefs2.formatTime((long) AddVideoWatermarkActivity.this.mMediaPlayer.getDuration()));
                            int position = seekPosition;
                            if (position != 0) {
                                mediaPlayer.seekTo(position);
                            }
                            if (pauseAfterPrepare) {
                                AddVideoWatermarkActivity.this.mPausePlayer();
                            } else {
                                AddVideoWatermarkActivity.this.mImgPlay.setImageResource(R.drawable.ic_pause);
                            }
                        } else {
                            throw null;
                        }
                    }
                });
                this.mMediaPlayer.prepareAsync();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Shows a dialog that cannot be dismissed, starting at 3%; only the handler's finish or cancel
     * paths dismiss it.
     */
    private void showProgressDialog(AddVideoWatermarkActivity addVideoWatermarkActivity) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.dialog_waiting, null);
            AdManager.loadNativeAd(this, view.findViewById(R.id.fl_adplaceholder));
            this.mCustomPb = view.findViewById(R.id.mCustomPb);
            this.mTVPercentage = view.findViewById(R.id.mTVPercentage);
            this.mCustomPb.setProgress(3);
            this.mTVPercentage.setText("3%");
            builder.setView(view);
            this.mProgressDialog = builder.create();
            this.mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.mProgressDialog.setCancelable(false);
            this.mProgressDialog.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (this.mLLTextView.getVisibility() == View.VISIBLE) {
            hideKeyboard(this);
            this.mLLTextView.setVisibility(View.GONE);
            this.mETView.getText().clear();
            return;
        } else if (this.mViewFliper.getDisplayedChild() != 0) {
            this.mViewFliper.setDisplayedChild(0);
            return;
        } else {
            AppPrefs2.showLoading(this);
            // The loop body always clears pending, so the loop runs exactly once.
            boolean pending = true;
            while (pending) {
                synchronized (this) {
                    for (File file : new File(String.valueOf(AppPrefs2.getFolder(this, "TempSticker"))).listFiles()) {
                        file.delete();
                    }
                    pending = false;
                }
            }
            AppPrefs2.hideLoading();
            try {
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRelease();
            Map<RotateHandler, PicItem> map = mVideoStickerMap;
            if (map != null && map.size() > 0) {
                mVideoStickerMap.clear();
            }
            if (this.mList != null && this.mList.size() > 0) {
                this.mList.clear();
            }
            if (this.mVSList != null && this.mVSList.size() > 0) {
                this.mVSList.clear();
            }
            videoSticker = null;
            finish();
            return;
        }
    }

    /**
     * Setting the two flags stops frame extraction and ends the timeline polling task; then the
     * player is stopped and released.
     */
    private void mRelease() {
        mExtractFrame = true;
        mLoadFrame = false;
        MediaPlayer mediaPlayer = this.mMediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
        }
    }

    public void setShadow(int position, String type) {
        // Turns on the shadow for the selected sticker using the working values mBlur and dx. Only
        // text stickers are re-rendered. With no selection nothing happens; the toast shows only
        // when a selected item has no handler.
        if (this.mPicsGestureLayout.getSelectedChildImage() != null) {
            RotateHandler rotateHandler = this.mPicsGestureLayout.getSelectedChildImage().getRotateHandler();
            if (rotateHandler != null) {
                rotateHandler.shadowEnabled = true;
                rotateHandler.shadowRadius = mBlur;
                rotateHandler.shadowDx = dx;
                if (rotateHandler.isText) {
                    getFontBitmap(rotateHandler);
                    return;
                }
                return;
            }
            Toast.makeText(mContext, "Plz select any sticker first", Toast.LENGTH_SHORT).show();
        }
    }

    private void setLayoutParams() {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            if (this.VideoPath != null) {
                this.screenWidth = ScreenUtils.getScreenWidth();
                mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(this.VideoPath);
                this.mVideoWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                this.mVideoHeight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                this.rotatiobDegree = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                // The decoded frame's size, not the metadata size, is used to scale sticker
                // coordinates into output pixels.
                Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                this.width = bitmap.getWidth();
                this.height = bitmap.getHeight();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mPicsGestureLayout.getLayoutParams();
                // Fit the preview into a square of screen width, honouring the video rotation
                if (this.rotatiobDegree != 90 && this.rotatiobDegree != 270) {
                    // Worked cases with a 1080-pixel screen. A 1920×1080 video at 0° gives
                    // 1080×607. A 1080×1920 video at 0° gives 607×1080. A 1920×1080 video at 90°
                    // gives 607 wide and 1080 high.
                    if (this.mVideoWidth < this.mVideoHeight) {
                        int videoHeight = this.mVideoHeight;
                        int screenWidth = this.screenWidth;
                        if (videoHeight >= screenWidth) {
                            layoutParams.width = (int) (((float) screenWidth) / (((float) videoHeight) / ((float) this.mVideoWidth)));
                            layoutParams.height = this.screenWidth;
                        } else {
                            layoutParams.width = (int) ((((float) screenWidth) / ((float) videoHeight)) * ((float) this.mVideoWidth));
                            layoutParams.height = this.screenWidth;
                        }
                    } else if (this.mVideoWidth >= this.screenWidth) {
                        layoutParams.width = this.screenWidth;
                        layoutParams.height = (int) (((float) this.screenWidth) / (((float) this.mVideoWidth) / ((float) this.mVideoHeight)));
                    } else {
                        layoutParams.width = this.screenWidth;
                        layoutParams.height = (int) (((float) this.mVideoHeight) * (((float) this.screenWidth) / ((float) this.mVideoWidth)));
                    }
                } else if (this.mVideoWidth < this.mVideoHeight) {
                    int videoHeight = this.mVideoHeight;
                    int screenWidth = this.screenWidth;
                    if (videoHeight >= screenWidth) {
                        layoutParams.width = this.screenWidth;
                        layoutParams.height = (int) (((float) this.screenWidth) / (((float) this.mVideoHeight) / ((float) this.mVideoWidth)));
                    } else {
                        layoutParams.width = this.screenWidth;
                        layoutParams.height = (int) ((((float) screenWidth) / ((float) videoHeight)) * ((float) this.mVideoWidth));
                    }
                } else if (this.mVideoWidth >= this.screenWidth) {
                    layoutParams.height = this.screenWidth;
                    layoutParams.width = (int) (((float) this.screenWidth) / (((float) this.mVideoWidth) / ((float) this.mVideoHeight)));
                } else {
                    layoutParams.height = this.screenWidth;
                    layoutParams.width = (int) (((float) this.mVideoHeight) * (((float) this.screenWidth) / ((float) this.mVideoWidth)));
                }
                // The chosen size is applied to both the TextureView and the gesture layer, so
                // sticker coordinates line up with the video pixels on screen.
                this.mFinalWidth = layoutParams.width;
                this.mFinalHeight = layoutParams.height;
                this.mTextureView.setLayoutParams(layoutParams);
                this.mPicsGestureLayout.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) this.mLeftMarginView.getLayoutParams();
                // Half the display width minus 15dp on each side of the frame strip.
                leftParams.width = (AppPrefs2.getDisplayWidth(this) / 2) - AppPrefs2.dpToPx(this, 15.0f);
                this.mLeftMarginView.setLayoutParams(leftParams);
                LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) this.mRightMarginView.getLayoutParams();
                rightParams.width = (AppPrefs2.getDisplayWidth(this) / 2) - AppPrefs2.dpToPx(this, 15.0f);
                this.mObservableScrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
                    @Override
                    public void onScroll(ObservableScrollView observableScrollView, int x, int y, int oldX, int oldY) {
                        MediaPlayer mediaPlayer = AddVideoWatermarkActivity.this.mMediaPlayer;
                        if (mediaPlayer != null && observableScrollView.isTouching) {
                            // Only scrolls the user makes seek the player. Integer maths gives
                            // whole-percent steps: scrollX 300 on a 1080 display with 34dp = 102
                            // px gives 30000/978 = 30, so the player seeks to 30% of the duration.
                            int scrolled = observableScrollView.getScrollX() * 100;
                            AddVideoWatermarkActivity context = AddVideoWatermarkActivity.this;
                            int percent = scrolled / (context.mDisplayWidth - AppPrefs2.dpToPx(context, 34.0f));
                            mediaPlayer.seekTo(AddVideoWatermarkActivity.this.mMediaPlayer.getDuration() * percent / 100);
                            AddVideoWatermarkActivity.this.setDuration((long) AddVideoWatermarkActivity.this.mMediaPlayer.getCurrentPosition(), (long) AddVideoWatermarkActivity.this.mMediaPlayer.getDuration());
                        }
                    }
                });
                this.mCutVideoFBV.loadVideo(this.VideoPath, this.mainDuration);
                setDuration(0, this.mainDuration);
                this.mCutVideoFBV.setOnGetSomeFramesProgressListener(new CutVideoFramesBlackgroundView.OnFramesExtractListener() {
                    @Override
                    public void OnExtract(int i, FrameExtractor frameExtractor) {
                        // While mExtractFrame is set, a decoding extractor is marked idle and
                        // awaitSignal is called on it; in every case decoding ends up false.
                        if (AddVideoWatermarkActivity.mExtractFrame) {
                            if (frameExtractor.decoding) {
                                frameExtractor.decoding = false;
                                frameExtractor.awaitSignal();
                            }
                            frameExtractor.decoding = false;
                        }
                    }
                });
                // The surface listener is installed last, after the sizes are set, because its
                // first callback rebuilds the player.
                setupSurfaceListener();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released in finally so the retriever is freed even when parsing or frame extraction
            // throws.
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void mFinishProgress() {
        // Runs on the UI thread after ffmpeg reports success. It tears down the editing state and
        // publishes the output path. It then shows an interstitial or a custom ad, if enabled, and
        // each path ends in goToNext.
        try {
            if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
                this.mProgressDialog.dismiss();
            }
            AppPrefs2.showLoading(this);
            mRelease();
            boolean pending = true;
            while (pending) {
                synchronized (this) {
                    // Same once-through loop as in onBackPressed: it deletes every file in the
                    // TempSticker folder.
                    for (File file : new File(String.valueOf(AppPrefs2.getFolder(this, "TempSticker"))).listFiles()) {
                        file.delete();
                    }
                    pending = false;
                }
            }
            Map<RotateHandler, PicItem> map = mVideoStickerMap;
            if (map != null && map.size() > 0) {
                mVideoStickerMap.clear();
            }
            if (this.mList != null && this.mList.size() > 0) {
                this.mList.clear();
            }
            if (this.mVSList != null && this.mVSList.size() > 0) {
                this.mVSList.clear();
            }
            AppPrefs2.hideLoading();
            try {
                if (this.videoOutPath != null) {
                    // AppPrefs2.videoPath now points at the output, so the next screen opens it.
                    // scanFile then makes the new file visible to the media store.
                    AppPrefs2.videoPath = this.videoOutPath;
                    AppPrefs2.pendingPath = null;
                }
                videoSticker = null;
                MediaScannerConnection.scanFile(this, new String[]{this.videoOutPath}, null, null);
                Toast.makeText(mContext, "Video saved into \"Video Add WaterMark\" folder..", Toast.LENGTH_SHORT).show();
                // With ads disabled it goes straight to the next screen. With full ads it waits
                // for close or a load failure. Otherwise it shows the custom ad dialog, whose
                // delete action continues.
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
                        return;
                    }
                    this.fullCustomAdsDailog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                        @Override
                        public void delete() {
                            AddVideoWatermarkActivity.this.fullCustomAdsDailog.dismiss();
                            goToNext();
                        }
                    });
                    this.fullCustomAdsDailog.setCancelable(false);
                    this.fullCustomAdsDailog.show(getSupportFragmentManager(), "");
                    return;
                }
                goToNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void setcolorStikcer(int position, String colorType, String txtColorType) {
        this.mColorType = colorType;
        this.mTxtColorType = txtColorType;
        // Position 0 opens the custom colour picker. Position n uses colorList[n-1], the nth
        // colour parsed from AppPrefs2.getColors().
        if (position == 0) {
            OpenColorBox(0);
        } else {
            // For example, position 3 applies colorList.get(2).
            ChangeColor(colorList.get(position - 1));
        }
    }

    /**
     * In "color" mode, TEXTCOLOR sets the text colour and drops both shaders so the flat colour
     * shows; any other value sets the background colour. Only text stickers are re-rendered.
     */
    private void ChangeColor(int color) {
        String colorHex = AppPrefs2.toHexColor(color);
        if (this.mColorType.equals("color")) {
            if (mPicsGestureLayout.getSelectedChildImage() != null) {
                RotateHandler rotateHandler = mPicsGestureLayout.getSelectedChildImage().getRotateHandler();
                if (rotateHandler != null) {
                    if (this.mTxtColorType.equals("TEXTCOLOR")) {
                        rotateHandler.textColor = colorHex;
                        rotateHandler.textShader = null;
                        rotateHandler.bgShader = null;
                    } else {
                        rotateHandler.bgColor = colorHex;
                    }
                    if (rotateHandler.isText) {
                        getFontBitmap(rotateHandler);
                    }
                }
            } else {
                Toast.makeText(mContext, "Plz select any sticker first", Toast.LENGTH_SHORT).show();
            }
        } else if (this.mColorType.equals("shadow")) {
        }
    }

    /**
     * Opens a colour dialog seeded with currentBackgroundColor. Only the positive button, with
     * mColorType "color" and type 0, applies the chosen colour through ChangeColor.
     */
    private void OpenColorBox(final int type) {
        d.e.a.k.c_2 dialogBuilder = new d.e.a.k.c_2(mContext);
        dialogBuilder.a.setTitle("Choose color");
        dialogBuilder.p[0] = currentBackgroundColor;
        d.e.a.l.c_2 renderer = t.M(d.e.a.c_2.b_2.FLOWER);
        dialogBuilder.c.setRenderer(renderer);
        dialogBuilder.c.setDensity(12);
        d.e.a.f colorSelectedListener = new d.e.a.f() {
            @Override
            public void onColorSelected(int color) {

            }
        };
        dialogBuilder.c.B.add(colorSelectedListener);
        d.e.a.k.a_2 okListener = new d.e.a.k.a_2() {
            @Override
            public void onClick(DialogInterface dialogInterface, int color, Integer[] colors) {
                if (AddVideoWatermarkActivity.this.mColorType.equals("color")) {
                    if (type == 0) {
                        AddVideoWatermarkActivity.this.ChangeColor(color);
                    }
                } else if (AddVideoWatermarkActivity.this.mColorType.equals("shadow")) {
                }
            }
        };
        d.e.a.k.b_2 positiveListener = new d.e.a.k.b_2(dialogBuilder, okListener);
        dialogBuilder.a.setPositiveButton("ok", positiveListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        };
        dialogBuilder.a.setNegativeButton("cancel", cancelListener);
        dialogBuilder.a().show();
    }

    /**
     * Rebuilds a text sticker's bitmap from all the style fields on its handler, then swaps it
     * into the same handler through replaceStickerView.
     */
    public void getFontBitmap(RotateHandler rotateHandler) {
        String text = rotateHandler.text;
        EditText editText = (EditText) LayoutInflater.from(mContext).inflate(R.layout.material_edit_text, null);
        int gravity = rotateHandler.gravity;
        // Gravity 0 is left, 1 is centre and 2 is right; any other value leaves the inflated
        // default.
        if (gravity != 0) {
            if (gravity == 1) {
                editText.setGravity(Gravity.CENTER);
            } else if (gravity == 2) {
                editText.setGravity(Gravity.RIGHT);
            }
        } else {
            editText.setGravity(Gravity.LEFT);
        }
        if (rotateHandler.textSize > 0.0f) {
            editText.setTextSize(rotateHandler.textSize.floatValue());
        }
        editText.setText(text);
        // The RGB of textColor is kept and its alpha replaced by textAlpha. For example, "#FF8800"
        // with textAlpha 128 gives argb(128, 255, 136, 0); 16711680 and 65280 are the masks
        // 0xFF0000 and 0xFF00.
        editText.setTextColor(Color.argb(rotateHandler.textAlpha, (Color.parseColor(rotateHandler.textColor) & 16711680) >> 16, (Color.parseColor(rotateHandler.textColor) & 65280) >> 8, Color.parseColor(rotateHandler.textColor) & 255));
        editText.setBackgroundColor(rotateHandler.bgColor != "" ? Color.argb(rotateHandler.bgAlpha, (Color.parseColor(rotateHandler.bgColor) & 16711680) >> 16, (Color.parseColor(rotateHandler.bgColor) & 65280) >> 8, Color.parseColor(rotateHandler.bgColor) & 255) : Color.TRANSPARENT);
        editText.setLineSpacing(rotateHandler.lineSpacing, 1.0f);
        editText.setLetterSpacing(rotateHandler.letterSpacing);
        if (rotateHandler.typeface != null) {
            try {
                editText.setTypeface(rotateHandler.typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When the shadow is off, the shadow layer is still set but with radius 0, which draws no
        // shadow.
        if (rotateHandler.shadowEnabled) {
            editText.getPaint().setShader(null);
            editText.setShadowLayer(rotateHandler.shadowRadius, rotateHandler.shadowDx, rotateHandler.shadowDy, Color.parseColor(rotateHandler.shadowColor));
        } else {
            editText.getPaint().setShader(null);
            editText.setShadowLayer(0.0f, rotateHandler.shadowDx, rotateHandler.shadowDy, Color.parseColor(rotateHandler.shadowColor));
        }
        // A shader removes the shadow layer; if both shaders are set, bgShader is applied last and
        // replaces textShader on the paint.
        if (rotateHandler.textShader != null) {
            editText.getPaint().clearShadowLayer();
            editText.getPaint().setShader(rotateHandler.textShader);
        }
        if (rotateHandler.bgShader != null) {
            editText.getPaint().clearShadowLayer();
            editText.getPaint().setShader(rotateHandler.bgShader);
        }
        Bitmap buildTextViewSticker = buildTextViewSticker(editText);
        if (buildTextViewSticker != null) {
            replaceStickerView(buildTextViewSticker, rotateHandler);
        }
    }

    private void setupSurfaceListener() {
        TextureView textureView = this.mTextureView;
        if (textureView != null) {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    // Returning true lets the TextureView release the SurfaceTexture; a new one
                    // arrives through onSurfaceTextureAvailable.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                }

                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                    // The first surface arrives after mInitializeData has already built a player
                    // without one, so the player is rebuilt from position 0 with the surface. Any
                    // later surface is only handed to the existing player, and the one it
                    // replaces is released.
                    if (AddVideoWatermarkActivity.this.surface == null) {
                        AddVideoWatermarkActivity.this.surface = new Surface(surfaceTexture);
                        AddVideoWatermarkActivity.this.mSetMediaPlayer(0, false);
                        return;
                    }
                    Surface oldSurface = AddVideoWatermarkActivity.this.surface;
                    AddVideoWatermarkActivity.this.surface = new Surface(surfaceTexture);
                    AddVideoWatermarkActivity.this.mMediaPlayer.setSurface(AddVideoWatermarkActivity.this.surface);
                    oldSurface.release();
                }
            });
        }
    }

    /**
     * The result picks whether createCommand maps the source audio with -map 0:a. Only the
     * metadata value "yes" counts as having audio, and errors count as no audio.
     */
    private boolean isVideoHaveAudioTrack() {
        boolean hasAudio = false;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(this.VideoPath);
            String audio = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            if (audio != null && audio.equals("yes")) {
                hasAudio = true;
            }
            mediaMetadataRetriever.release();
        } catch (IllegalArgumentException | IOException e) {
            e.printStackTrace();
        }
        return hasAudio;
    }

    /**
     * Moves the timeline strip along with playback. doInBackground sleeps for the given interval
     * (100 ms from the caller) and publishes the player position until mLoadFrame turns false.
     */
    public class LoadVideoTimeLine extends AsyncTask<Integer, Integer, String> {
        private LoadVideoTimeLine() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Integer... numArr) {
            while (AddVideoWatermarkActivity.mLoadFrame) {
                try {
                    Thread.sleep((long) numArr[0].intValue());
                    if (AddVideoWatermarkActivity.this.mMediaPlayer != null) {
                        publishProgress(AddVideoWatermarkActivity.this.mMediaPlayer.getCurrentPosition());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
        }

        @Override
        public void onProgressUpdate(Integer... numArr) {
            AddVideoWatermarkActivity activity = AddVideoWatermarkActivity.this;
            if (activity.mMediaPlayer != null) {
                ObservableScrollView observableScrollView = activity.mObservableScrollView;
                if (!observableScrollView.isTouching) {
                    // Position over duration sets the scroll offset. For example, 15000 of 60000
                    // ms on a 1080 display with 15dp = 45 px scrolls to 0.25 × 1035 = 258. The
                    // strip is not moved while the user is touching it.
                    float position = (float) numArr[0].intValue();
                    observableScrollView.scrollTo((int) ((position / ((float) activity.mMediaPlayer.getDuration())) * ((float) (AddVideoWatermarkActivity.this.mDisplayWidth - AppPrefs2.dpToPx(activity, 15.0f)))), 0);
                }
                MediaPlayer mediaPlayer = AddVideoWatermarkActivity.this.mMediaPlayer;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    AddVideoWatermarkActivity.this.setDuration((long) AddVideoWatermarkActivity.this.mMediaPlayer.getCurrentPosition(), (long) AddVideoWatermarkActivity.this.mMediaPlayer.getDuration());
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Log.i("ffmpeg4android", "Handler got message");
            // Cancel: vk.fexit is called with LoadJNI.a of the app context, the dialog is
            // dismissed and the activity finishes; vk must already have been created by
            // runTranscodingUsingLoader.
            if (message.what == -1) {
                Log.i("ffmpeg4android", "Got cancel message, calling fexit");
                AddVideoWatermarkActivity activity = AddVideoWatermarkActivity.this;
                LoadJNI loadJNI = activity.vk;
                Context applicationContext = activity.getApplicationContext();
                if (loadJNI == null) {
                    throw null;
                }
                loadJNI.fexit(LoadJNI.a(applicationContext));
                try {
                    if (!(AddVideoWatermarkActivity.this.mProgressDialog == null || !AddVideoWatermarkActivity.this.mProgressDialog.isShowing())) {
                        AddVideoWatermarkActivity.this.mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AddVideoWatermarkActivity.this.finish();
            }
            if (message.what == 0) {
                try {
                    AddVideoWatermarkActivity.this.mCustomPb.setProgress(100);
                    AddVideoWatermarkActivity.this.mTVPercentage.setText("100%");
                    AddVideoWatermarkActivity.this.mFinishProgress();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    };

    /**
     * Cancels panel edits by copying the customStickerModel snapshot back into the selected
     * sticker; text stickers are then re-rendered so the old look shows.
     */
    private void setOldValue() {
        if (this.mPicsGestureLayout != null) {
            RotateHandler rotateHandler = this.mPicsGestureLayout.getSelectedChildImage().getRotateHandler();
            if (rotateHandler != null) {
                RotateHandler rotateHandler2 = setValue(rotateHandler);
                if (rotateHandler2.isText) {
                    getFontBitmap(rotateHandler2);
                    return;
                }
                return;
            }
            Toast.makeText(mContext, "Plz select any sticker first", Toast.LENGTH_SHORT).show();
        }
    }

    private RotateHandler setValue(RotateHandler rotateHandler) {
        // Writes back the same fields that setAllValue copied into the model, leaving position,
        // scale, rotation and image path as they are.
        RotateHandler model = this.customStickerModel;
        rotateHandler.textAlpha = model.textAlpha;
        rotateHandler.shadowEnabled = model.shadowEnabled;
        rotateHandler.isText = model.isText;
        rotateHandler.shadowRadius = model.shadowRadius;
        rotateHandler.shadowDx = model.shadowDx;
        rotateHandler.text = model.text;
        rotateHandler.textColor = model.textColor;
        rotateHandler.typeface = model.typeface;
        rotateHandler.bgAlpha = model.bgAlpha;
        rotateHandler.bgColor = model.bgColor;
        return rotateHandler;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // ButterKnife.bind runs after super.onCreate and fills the @BindView fields and @OnClick
        // handler.
        super.onCreate(bundle);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets frame extraction and the timeline loop run again after a pause.
        mExtractFrame = false;
        mLoadFrame = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaPlayer mediaPlayer = this.mMediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mPausePlayer();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // During a save the player is paused on purpose, so the play hint is skipped.
        if (!this.mSave) {
            MediaPlayer mediaPlayer = this.mMediaPlayer;
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                Toast.makeText(this, "Click on play button to play video.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Besides releasing the player, destruction makes isDestroyed() true, which stops the
        // progress thread.
        super.onDestroy();
        mExtractFrame = true;
        mLoadFrame = false;
        MediaPlayer mediaPlayer = this.mMediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
        }
    }

    /**
     * Shows the progress dialog before the command is built, so the user sees it at once. Each
     * step's errors are only logged, which can leave the dialog showing at 3%.
     */
    private void mSaveVideo() {
        showProgressDialog(this);
        try {
            AppPrefs2.prepareWorkspace(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ArrayList<String> arrayList = createCommand();
            String[] strArr = (String[]) arrayList.toArray(new String[0]);
            // strArr[0] is always "ffmpeg", the first element createCommand adds.
            Log.d("TAG", "saveVideo: " + strArr[0]);
            try {
                StartExecution(strArr);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    // Builds the ffmpeg command that scales every sticker image and overlays them one after another
    private ArrayList<String> createCommand() {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            arrayList.add("ffmpeg");
            arrayList.add("-i");
            arrayList.add(this.VideoPath);
            for (int index = 0; index < this.mVSList.size(); index++) {
                try {
                    arrayList.add("-i");
                    arrayList.add(this.mVSList.get(index).imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            arrayList.add("-filter_complex");
            StringBuilder scaleFilters = new StringBuilder();
            StringBuilder overlayFilters = new StringBuilder();
            boolean started = false;
            int index = 0;
            while (index < this.mVSList.size()) {
                RotateHandler rotateHandler = this.mVSList.get(index);
                // Preview-to-frame factors times the sticker scale. For example, frame width 1920,
                // preview 1080 and scale 1.0 turn a 300-pixel-wide bitmap into 533.3 pixels.
                float scaleX = ((float) this.width * rotateHandler.scale) / this.mFinalWidth;
                float scaleY = ((float) this.height * rotateHandler.scale) / this.mFinalHeight;
                Bitmap bitmap = BitmapFactory.decodeFile(rotateHandler.imagePath);
                float overlayWidth = bitmap.getWidth() * scaleX;
                float overlayHeight = bitmap.getHeight() * scaleY;
                // Converts the sticker centre to frame pixels, then subtracts half the scaled
                // size, because ffmpeg's overlay x:y is the top-left corner.
                float centerX = getXPos(rotateHandler.centerX) - overlayWidth / 2.0f;
                float centerY = getYPos(rotateHandler.centerY) - overlayHeight / 2.0f;
                int next = index + 1;
                int previous = index - 1;
                scaleFilters.append("[" + next + ":v]scale=" + overlayWidth + ":" + overlayHeight + "[ovr" + next + "];");
                if (this.mVSList.size() == 1) {
                    overlayFilters.append("[0:v][ovr" + next + "]overlay=" + centerX + ":" + centerY + "[final]");
                } else if (!started) {
                    overlayFilters.append("[0:v][ovr" + next + "]overlay=" + centerX + ":" + centerY + "[bg" + index + "];");
                    started = true;
                } else if (started && index < this.mVSList.size() - 1) {
                    overlayFilters.append("[bg" + previous + "][ovr" + next + "]overlay=" + centerX + ":" + centerY + "[bg" + index + "];");
                } else {
                    overlayFilters.append("[bg" + previous + "][ovr" + next + "]overlay=" + centerX + ":" + centerY + "[final]");
                }
                index = next;
            }
            scaleFilters.append(overlayFilters);
            arrayList.add(scaleFilters.toString());
            arrayList.add("-map");
            arrayList.add("[final]");
            if (this.hasSound) {
                arrayList.add("-map");
                arrayList.add("0:a");
            }
            arrayList.add("-preset");
            arrayList.add("ultrafast");
            // -shortest stops encoding when the shortest mapped stream ends.
            arrayList.add("-shortest");
            arrayList.add(this.videoOutPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("TAG", "createCommand: " + arrayList);
        return arrayList;
    }

    public Bitmap buildTextViewSticker(EditText editText) {
        return AppPrefs2.viewToBitmap(editText);
    }

    /**
     * Throws a NullPointerException if the map holds a null key; HashMap allows one.
     */
    private void checkStickerMapKeys() {
        if (mVideoStickerMap.keySet().size() != 0) {
            for (RotateHandler rotateHandler : mVideoStickerMap.keySet()) {
                if (rotateHandler == null) {
                    throw null;
                }
            }
        }
    }

    /**
     * Reached only when the map has at least one sticker. It collects every handler, saves a
     * rotated copy of each one's bitmap as its new imagePath, and orders them into mVSList by
     * stickerIndex before the export starts.
     */
    private void msetDataForSave() {
        AppPrefs2.showLoading(this);
        boolean pending = true;
        while (pending) {
            synchronized (this) {
                Iterator<RotateHandler> it = mVideoStickerMap.keySet().iterator();
                while (it.hasNext()) {
                    RotateHandler next = it.next();
                    Bitmap decodeFile = BitmapFactory.decodeFile(next.imagePath);
                    AppPrefs2.saveBitmap(decodeFile, this);
                    this.mList.add(next);
                }
                for (int i = 0; i < this.mList.size(); i++) {
                    // Each handler's imagePath is replaced with the rotated copy, so createCommand
                    // feeds ffmpeg the rotated images.
                    this.mList.get(i).imagePath = AppPrefs2.saveBitmap(mResizeBitmap(this.mList.get(i)), this);
                }
                // Order the stickers by the index they were added with
                for (int order = 0; order < this.mList.size(); order++) {
                    int i = 0;
                    while (true) {
                        if (i >= this.mList.size()) {
                            break;
                        } else if (order == this.mList.get(i).stickerIndex) {
                            this.mVSList.add(this.mList.get(i));
                            break;
                        } else {
                            i++;
                        }
                    }
                    // Inside this loop, order is always below mList.size(), so the first pass
                    // clears pending and the outer loop runs once.
                    if (order < this.mList.size()) {
                        AppPrefs2.hideLoading();
                        pending = false;
                    }
                }
            }
        }
        mSaveVideo();
    }

    /**
     * Rotates the saved image by the handler's rotation modulo 360, so 405° acts as 45°. For
     * angles that are not right angles the bitmap grows to the rotated bounds, and createCommand
     * keeps it centred on the same point. A file that fails to decode yields null.
     */
    private Bitmap mResizeBitmap(RotateHandler rotateHandler) {
        Bitmap decodeFile = BitmapFactory.decodeFile(rotateHandler.imagePath);
        if (decodeFile != null) {
            float rotation = rotateHandler.rotation;
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation % 360.0f);
            Bitmap createBitmap = Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(), decodeFile.getHeight(), matrix, true);
            createBitmap.setHasAlpha(true);
            return createBitmap;
        }
        System.out.println("bitmap is null");
        return decodeFile;
    }

    /**
     * Runs on the worker thread and blocks until ffmpeg ends. vk is kept in a field because the
     * cancel path in the handler calls fexit on it.
     */
    private void runTranscodingUsingLoader(String[] strArr) {
        LoadJNI loadJNI = this.vk = new LoadJNI();
        try {
            loadJNI.b(strArr, this.workFolder, getApplicationContext());
            this.commandValidationFailedFlag = false;
        } catch (d.i.a.a_2 e) {
            e.printStackTrace();
            this.commandValidationFailedFlag = true;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // The status is either the fixed validation-failure text or a line read from the log. A
        // failed validation is handled like a failed run; only the exact strings below send a
        // handler message, so any other status leaves the progress dialog open.
        final String status = this.commandValidationFailedFlag ? "Command Validation Failed" : j3.v(this.vkLogPath);
        Log.e("tag", status);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (status.equals("Transcoding Status: Failed") || status.equals("Command Validation Failed")) {
                    try {
                        AddVideoWatermarkActivity.this.handler.sendEmptyMessage(-1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (status.equals("Transcoding Status: Stopped")) {
                    try {
                        AddVideoWatermarkActivity.this.handler.sendEmptyMessage(-1);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                if (status.equals("Transcoding Status: Finished OK")) {
                    try {
                        AddVideoWatermarkActivity.this.handler.sendEmptyMessage(0);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Sets workFolder to the app files directory with a trailing slash, which StartExecution
     * relies on when it appends "vk.log". It logs the app name with the fixed version string and
     * the return code from j3.z.
     */
    private void testFFMPEG() {
        String version = "41.07.00_LM41_00";
        String appName = getString(R.string.app_name);
        Log.e("ffmpeg4android", appName + " version: " + version);
        this.workFolder = getApplicationContext().getFilesDir().getAbsolutePath() + "/";
        j3.f(this, this.workFolder);
        Log.e("ffmpeg4android", "License check RC: " + j3.z(getApplicationContext(), this.workFolder));
    }

    /**
     * No shadow is drawn: the bitmap is scaled to fit, centred, into a new ARGB_8888 bitmap of
     * width×height, shrunk by the offsets. With its own size and zero offsets it is a plain copy;
     * a 200×100 target with offsets 10,10 draws 180×90 at x=5.
     */
    public static Bitmap addShadow(Bitmap bitmap, int height, int width, float offsetX, float offsetY) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight()), new RectF(0.0f, 0.0f, (float) width - offsetX, (float) height - offsetY), Matrix.ScaleToFit.CENTER);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(createBitmap).drawBitmap(bitmap, matrix, null);
        return createBitmap;
    }

    /**
     * Swaps in a new bitmap while keeping the same RotateHandler, so stickerIndex, position, scale
     * and rotation carry over. The old item and its image file are removed first.
     * mCurrentVideoSticker then points at the new item, so a later replace removes it before
     * adding again.
     */
    public void replaceStickerView(Bitmap bitmap, RotateHandler rotateHandler) {
        Bitmap addShadow = addShadow(bitmap, bitmap.getHeight(), bitmap.getWidth(), 0.0f, 0.0f);
        if (mVideoStickerMap.containsKey(rotateHandler)) {
            mVideoStickerMap.remove(rotateHandler);
        }
        if (mCurrentVideoSticker != null) {
            PicsGestureLayout picsGestureLayout = this.mPicsGestureLayout;
            picsGestureLayout.removeItem(mCurrentVideoSticker);
        }
        mCurrentVideoSticker = new PicItem(1, rotateHandler.centerX, rotateHandler.centerY, addShadow);
        mCurrentVideoSticker.rotateHandler = rotateHandler;
        mCurrentVideoSticker.rotation = rotateHandler.rotation;
        mCurrentVideoSticker.scale = rotateHandler.scale;
        mCurrentVideoSticker.requireHandler(false);
        File file = new File(mCurrentVideoSticker.getRotateHandler().imagePath);
        if (file.exists()) {
            file.delete();
        }
        mCurrentVideoSticker.getRotateHandler().imagePath = AppPrefs2.saveBitmap(addShadow, this);
        if (mCurrentVideoSticker.getRotateHandler() == null) {
            throw null;
        }
        this.mPicsGestureLayout.deselectAll();
        PicItem picItem = mCurrentVideoSticker;
        picItem.selected = true;
        videoSticker = picItem;
        PicsGestureLayout picsGestureLayout = this.mPicsGestureLayout;
        picsGestureLayout.items.add(picItem);
        picsGestureLayout.gestureDetector.setIsLongpressEnabled(true);
        picsGestureLayout.postInvalidate();
        mVideoStickerMap.put(mCurrentVideoSticker.getRotateHandler(), mCurrentVideoSticker);
    }
}
