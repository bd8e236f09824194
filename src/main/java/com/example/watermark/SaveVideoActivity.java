/*
 * Shows the finished result of an edit and lets the user share it or return home. initView picks
 * image or video mode from AppPrefs2. With no video path it loads AppPrefs2.imagePath into an
 * ImageView with Glide; otherwise it sizes a SurfaceView to the video and registers as that view's
 * SurfaceHolder callback. Playback lives in mMediaPlayer: surfaceCreated prepares and starts it,
 * and surfaceDestroyed or onDestroy releases and nulls it, so each player method checks for null
 * first. The play icon is swapped between play and pause to match the player's state.
 */
package com.example.watermark;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.ads.AdManager;
import com.example.base.BaseActivity;
import com.example.utils.AppPrefs2;
import app.watermark.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.io.IOException;

public class SaveVideoActivity extends BaseActivity implements SurfaceHolder.Callback {
    @BindView(R.id.mBtnShare)
    public MaterialButton mBtnShare;
    /**
     * Set in initView and read by mShareVideo to choose between the image and video share paths.
     */
    public String VideoPath;
    public String ImagePath;
    public boolean ISImage;
    public int mVideoHeight;
    public int mVideoWidth;
    public int screenWidth;
    /**
     * Rotation from the video metadata, in degrees; 90 or 270 means the stored width and height
     * are shown swapped.
     */
    public int rotatiobDegree;
    public SurfaceHolder holder;
    public MediaPlayer mMediaPlayer;
    @BindView(R.id.mImageView)
    public ImageView mImageView;
    @BindView(R.id.mImgHome)
    public ImageView mImgHome;
    @BindView(R.id.mPreview)
    public SurfaceView mPreview;
    @BindView(R.id.mImgPlay)
    public ImageView mImgPlay;

    @Override
    public int getLayoutId() {
        return R.layout.activity_save_video_;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The ad is placed into fl_adplaceholdersmall whichever mode follows.
        AdManager.showSmallAd(this, findViewById(R.id.fl_adplaceholdersmall));
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null AppPrefs2.videoPath selects image mode; any non-null path selects video mode.
        if (AppPrefs2.videoPath == null) {
            ISImage = true;
            initImage();
        } else {
            ISImage = false;
            mImageView.setVisibility(View.GONE);
            mPreview.setVisibility(View.VISIBLE);
            mImgPlay.setVisibility(View.VISIBLE);
            VideoPath = AppPrefs2.videoPath;
            // surfaceCreated reuses this player and only creates a new one if the field is null.
            mMediaPlayer = new MediaPlayer();
            // Sizing runs before the surface is hooked up; if the path or metadata is unusable, it
            // finishes the activity.
            setLayoutParams();
            playVideo();
        }
    }

    private void initImage() {
        ImagePath = AppPrefs2.imagePath;
        mImageView.setVisibility(View.VISIBLE);
        mPreview.setVisibility(View.GONE);
        mImgPlay.setVisibility(View.GONE);
        Glide.with(this).load(ImagePath).into(mImageView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate fills the @BindView fields and wires the @OnClick handler.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If surfaceDestroyed has already released the player, the field is null and this block is
        // skipped.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @OnClick({R.id.mBtnShare, R.id.mImgHome, R.id.mImgPlay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mBtnShare:
                // Playback is paused and the icon shows play before the chooser opens.
                stop();
                mShareVideo();
                break;
            case R.id.mImgHome:
                mGoPreviosAct();
                break;
            case R.id.mImgPlay:
                mSetPausePlay();
                break;
        }
    }

    private void mGoPreviosAct() {
        // Home is brought back to the top, and finishing drops this screen from the back stack.
        startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    private void mRelease() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void mSetPausePlay() {
        // A null player, as in image mode or after the surface is destroyed, makes taps do
        // nothing.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mImgPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play));
            } else {
                mMediaPlayer.start();
                mImgPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause));
            }
        }
    }

    private void mShareVideo() { 
        if (ISImage) {
            ShareImage(ImagePath);
        } else {
            try { 
                if (VideoPath != null) {
                    // The authority is the package name plus .provider; getUriForFile throws if
                    // that provider is not declared or the file lies outside its paths, and the
                    // catch below only logs it.
                    Uri videoURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(VideoPath));
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    sharingIntent.setType("video/*");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, videoURI);
                    startActivity(Intent.createChooser(sharingIntent, "Share Video"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void playVideo() {
        holder = mPreview.getHolder();
        // Registering the callback is what leads to playback, since surfaceCreated sets the data
        // source and prepares the player.
        holder.addCallback(this);
        // Tapping anywhere on the preview toggles play and pause, the same as the play icon.
        mPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSetPausePlay();
            }
        });
    }

    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            mImgPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause));
        }
    }


    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mImgPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play));
        }
    }

    // Sizes the preview to the screen width, keeping the video's aspect ratio and rotation.
    private void setLayoutParams() {
        MediaMetadataRetriever retriever = null;
        try {
            if (VideoPath == null) {
                finish();
            } else {
                screenWidth = ScreenUtils.getScreenWidth();
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(VideoPath);
                // Integer.valueOf throws if a key is missing and the metadata is null; the catch
                // below then finishes the activity.
                mVideoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                mVideoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                rotatiobDegree = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                // The cast assumes the preview sits in a RelativeLayout; any other parent makes
                // this throw ClassCastException, which also finishes the activity.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPreview.getLayoutParams();
                // For a rotated video the displayed width is mVideoHeight. Example: 1920x1080 at
                // 90 degrees with screenWidth 1080 takes the else branch below, so height is 1080
                // and width is 1080 / (1920/1080) = 607.
                if (rotatiobDegree == 90 || rotatiobDegree == 270) {
                    if (mVideoWidth < mVideoHeight) {
                        // Both inner branches give the same ratio; they differ only in the order
                        // of the float operations.
                        if (mVideoHeight < screenWidth) {
                            params.width = screenWidth;
                            params.height = (int) ((float) (screenWidth) / mVideoHeight * mVideoWidth);
                        } else {
                            params.width = screenWidth;
                            params.height = (int) ((float) screenWidth / ((float) mVideoHeight / mVideoWidth));
                        }
                    } else {
                        if (mVideoWidth < screenWidth) {
                            params.height = screenWidth;
                            params.width = (int) ((float) screenWidth / mVideoWidth * mVideoHeight);
                        } else {
                            params.height = screenWidth;
                            params.width = (int) ((float) screenWidth / ((float) mVideoWidth / mVideoHeight));
                        }
                    }
                } else {
                    // Unrotated, the longer side is set to screenWidth and the other side is
                    // scaled by the aspect ratio. Example: 1920x1080 on a 1080 screen gives width
                    // 1080 and height 1080 / (1920/1080) = 607; a portrait 720x1280 gives height
                    // 1080 and width 607.
                    if (mVideoWidth < mVideoHeight) {
                        if (mVideoHeight < screenWidth) {
                            params.width = (int) ((float) (screenWidth) / mVideoHeight * mVideoWidth);
                            params.height = screenWidth;
                        } else {
                            params.width = (int) ((float) screenWidth / ((float) mVideoHeight / mVideoWidth));
                            params.height = screenWidth;
                        }
                    } else {
                        if (mVideoWidth < screenWidth) {
                            params.width = screenWidth;
                            params.height = (int) ((float) screenWidth / mVideoWidth * mVideoHeight);
                        } else {
                            params.width = screenWidth;
                            params.height = (int) ((float) screenWidth / ((float) mVideoWidth / mVideoHeight));
                        }
                    }
                }
                mPreview.setLayoutParams(params);
            }
        } catch (Exception e) {
            finish();
        } finally {
            // release is wrapped because it can throw IOException; retriever stays null if the
            // path was null.
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new player is created here when surfaceDestroyed has released the earlier one and the
        // surface comes back.
        if (mMediaPlayer == null)
            mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setDisplay(holder);

        try {
            mMediaPlayer.setDataSource(this, Uri.parse(VideoPath));
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The icon shows pause because playback starts at once.
                    mImgPlay.setImageDrawable(ContextCompat.getDrawable(SaveVideoActivity.this, R.drawable.ic_pause));
                    mMediaPlayer.start();
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // On completion the player is paused and the play icon shows; a later start
                    // from this state plays again from the beginning.
                    if (mMediaPlayer != null) {
                        mMediaPlayer.pause();
                    }
                    mImgPlay.setImageDrawable(ContextCompat.getDrawable(SaveVideoActivity.this, R.drawable.ic_play));
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer call the completion listener after an
                    // error, so the icon falls back to play.
                    return false;
                }
            });
            // Prepared only once the listeners are set, so onPrepared is sure to find them.
            mMediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            // Any setup failure is only logged, which leaves the player unprepared and the icon as
            // it was.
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
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing and nulling the player here lets surfaceCreated build a fresh one if the
        // surface is recreated.
        mRelease();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; mGoPreviosAct then opens HomeActivity with
        // CLEAR_TOP, the same as the home icon.
        super.onBackPressed();
        mGoPreviosAct();
    }

    public void ShareImage(String mPath) {
        Uri uri = null;
        try { 
            uri = FileProvider.getUriForFile(
                    this,
                    getPackageName() + ".provider", new File(mPath));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The wildcard type and the read grant let the receiving app open the content Uri.
            shareIntent.setType("*/*");
            // The text is share_url with the package name appended, then a newline, then
            // share_desc.
            shareIntent.putExtra(Intent.EXTRA_TEXT, Uri.parse(getString(R.string.share_url) + getPackageName()) + "\n" + getString(R.string.share_desc));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share Video"));
        } catch (Exception e) {
            // Any failure, including a null mPath rejected by File, shows a toast instead of
            // crashing.
            e.printStackTrace();
            Toast.makeText(this, "Something Went Wrong.", Toast.LENGTH_SHORT).show();
        }
    }
}
