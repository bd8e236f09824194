/*
 * Full-screen viewer for one saved creation, given by a file path and a TYPE extra: an image is
 * shown with Glide, anything else is played as a video on a SurfaceView, and the user can delete
 * or share the file. For video, initView sizes the surface from the file's metadata and registers
 * the activity as the surface callback. The MediaPlayer is loaded in surfaceCreated and released
 * in surfaceDestroyed or onDestroy, and a null player means none is active. Each start and pause
 * path also updates the play button icon. Deleting removes the file and then asks the media
 * scanner so the gallery entry goes too.
 */
package com.altarel.ai.inpaint;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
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

import com.example.base.BaseActivity;
import app.watermark.utils.ScreenUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.watermark.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;

public class MyShareActivity extends BaseActivity implements SurfaceHolder.Callback {


    /**
     * Path of the file being shown, read from the imagePath extra; used for display, playback,
     * deletion and sharing.
     */
    public String ImagePath = null;
    public String type = null;
    /**
     * True when the TYPE extra equals Image, ignoring case; it chooses between the image and video
     * paths for display, sharing and pausing.
     */
    public boolean ISImage;
    @BindView(R.id.mIvBack)
    public ImageView mIvBack;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.mPreview)
    public SurfaceView mPreview;
    public SurfaceHolder holder;
    @BindView(R.id.mImgPlay)
    public ImageView mImgPlay;
    public MediaPlayer mMediaPlayer;
    public int mVideoWidth, mVideoHeight;
    public Intent intent;
    public int screenWidth;
    /**
     * Rotation read from the video metadata; 90 and 270 mean the stored frame is shown turned, so
     * its width and height swap when the surface is sized.
     */
    public int rotatiobDegree;

    /**
     * Shows the image view, hides the video surface and play button, and lets Glide load the file
     * path into the view.
     */
    private void initImage() {
        ivImage.setVisibility(View.VISIBLE);
        mPreview.setVisibility(View.GONE);
        mImgPlay.setVisibility(View.GONE);
        Glide.with(this).load(ImagePath).into(ivImage);
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_my_share;
    }

    /**
     * Requires a non-null TYPE extra, and any value other than Image is treated as a video. The
     * player created here is replaced in surfaceCreated if it has been released in the meantime.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        intent = getIntent();
        ImagePath = intent.getStringExtra("imagePath");
        type = intent.getStringExtra("TYPE");
        if (type.equalsIgnoreCase("Image")) {
            ISImage = true;
            initImage();
        } else {
            ISImage = false;
            ivImage.setVisibility(View.GONE);
            mPreview.setVisibility(View.VISIBLE);
            mImgPlay.setVisibility(View.VISIBLE);
            mMediaPlayer = new MediaPlayer();
            setLayoutParams();
            playVideo();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Binds the annotated view fields through ButterKnife.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Fits the video surface to the screen width while keeping the displayed aspect ratio: the
     * side that is longer on screen becomes screenWidth and the other is scaled in proportion. A
     * null path finishes the activity. So does missing metadata, where Integer.valueOf throws, or
     * any other failure. The retriever is released in finally on every path.
     */
    private void setLayoutParams() {

        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            if (ImagePath == null) {
                finish();
            } else {
                screenWidth = ScreenUtils.getScreenWidth();
                mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(ImagePath);

                    mVideoWidth = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    mVideoHeight = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    rotatiobDegree = Integer.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));


                // The cast requires the surface's parent to be a RelativeLayout; otherwise the
                // ClassCastException lands in the catch below and the activity finishes.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPreview.getLayoutParams();
                // Unrotated video: a portrait frame gets height screenWidth, and a landscape or
                // square frame gets width screenWidth. Both inner branches of each case compute
                // the same proportion. On a 1080-wide screen, 720 x 1280 gives 607 x 1080 and 1920
                // x 1080 gives 1080 x 607.
                if (rotatiobDegree != 90 && rotatiobDegree != 270) {

                    if (mVideoWidth < mVideoHeight) {

                        if (mVideoHeight >= screenWidth) {

                            params.width = (int) ((float) screenWidth / ((float) mVideoHeight / mVideoWidth));
                            params.height = screenWidth;
                        } else {

                            params.width = (int) (((float) screenWidth / mVideoHeight) * mVideoWidth);
                            params.height = screenWidth;
                        }
                    } else {

                        if (mVideoWidth >= screenWidth) {

                            params.width = screenWidth;
                            params.height = (int) (((float) screenWidth / ((float) mVideoWidth / mVideoHeight)));
                        } else {

                            params.width = screenWidth;
                            params.height = (int) ((float) mVideoHeight * ((float) screenWidth / mVideoWidth));
                        }

                    }
                } else {

                    // Rotated by 90 or 270: a stored portrait frame displays as landscape and gets
                    // width screenWidth, while a stored landscape frame displays as portrait and
                    // gets height screenWidth. For example, 1080 x 1920 stored on a 1080-wide
                    // screen gives 1080 x 607.
                    if (mVideoWidth < mVideoHeight) {


                        if (mVideoHeight >= screenWidth) {

                            params.width = screenWidth;
                            params.height = (int) (((float) screenWidth / ((float) mVideoHeight / mVideoWidth)));
                        } else {

                            // Example: a stored 480 x 640 frame rotated 90 on a 1080-wide screen
                            // is enlarged to 1080 x 810, the upright shape.
                            params.width = screenWidth;
                            params.height = (int) ((float) mVideoWidth * ((float) screenWidth / mVideoHeight));

                        }
                    } else {

                        // For example, 1920 x 1080 stored and rotated on a 1080-wide screen gives
                        // 607 x 1080.
                        if (mVideoWidth >= screenWidth) {

                            params.height = screenWidth;
                            params.width = (int) (((float) screenWidth / ((float) mVideoWidth / mVideoHeight)));
                        } else {

                            // Example: a stored 640 x 480 frame rotated 90 on a 1080-wide screen
                            // is enlarged to 810 x 1080, the upright shape.
                            params.width = (int) (((float) screenWidth / mVideoWidth) * mVideoHeight);
                            params.height = screenWidth;
                        }
                    }
                }
                mPreview.setLayoutParams(params);


            }

        } catch (Exception e) {

            finish();
        } finally {
            // The null check covers the null-path branch, where no retriever was created.
            // release() declares IOException, hence the inner catch.
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Registers the activity for surface lifecycle callbacks so the player is loaded only once the
     * surface exists, and makes a tap on the video toggle play and pause.
     */
    private void playVideo() {
        holder = mPreview.getHolder();
        holder.addCallback(this);
        mPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSetPausePlay();

            }
        });
    }

    /**
     * Recreates the player if surfaceDestroyed released it, as when the surface comes back after
     * the activity returns to the foreground. It then binds the player to the surface and prepares
     * it synchronously from the path. Each of the four load failures shows the same toast and
     * leaves the player unprepared.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }

        mMediaPlayer.setDisplay(holder);
        try {
            mMediaPlayer.setDataSource(this, Uri.parse(ImagePath));
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mImgPlay.setImageDrawable(ContextCompat.getDrawable(MyShareActivity.this, R.drawable.ic_pause));
                    mMediaPlayer.start();
                }
            });

            // At the end of the video the player is paused and the icon switches to play, so the
            // next tap starts it again.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.pause();

                    }
                    mImgPlay.setImageDrawable(ContextCompat.getDrawable(MyShareActivity.this, R.drawable.ic_play));
                }
            });

            // Returning false leaves the error unhandled here, and MediaPlayer then calls the
            // completion listener above.
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }
            });

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(this, "File can`t open..!", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            e.printStackTrace();
            Toast.makeText(this, "File can`t open..!", Toast.LENGTH_SHORT).show();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Toast.makeText(this, "File can`t open..!", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "File can`t open..!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The surface is gone, so the player is stopped and released; surfaceCreated builds a new one
     * if the surface returns.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mRelease();
    }


    /**
     * Clearing the field after release makes later null checks skip the player, so release never
     * runs twice.
     */
    private void mRelease() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;

        }


    }

    /**
     * Releases the player only if the surface callback has not already done so.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Resumes playback and shows the pause icon; start and stop do nothing when no player is
     * active.
     */
    public void start() {
        if (mMediaPlayer != null) {


            mMediaPlayer.start();
            mImgPlay.setImageDrawable(ContextCompat.getDrawable(MyShareActivity.this, R.drawable.ic_pause));

        }

    }


    /**
     * Pauses rather than stops, so playback can resume at the same position; the click handler
     * uses it before delete and share.
     */
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mImgPlay.setImageDrawable(ContextCompat.getDrawable(MyShareActivity.this, R.drawable.ic_play));
        }

    }

    /**
     * Toggles from the player's own state and sets the icon to the action the next tap will take.
     */
    private void mSetPausePlay() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mImgPlay.setImageDrawable(ContextCompat.getDrawable(MyShareActivity.this, R.drawable.ic_play));

            } else {
                mMediaPlayer.start();
                mImgPlay.setImageDrawable(ContextCompat.getDrawable(MyShareActivity.this, R.drawable.ic_pause));

            }
        }
    }

    /**
     * Java evaluates the delete() call before scanFile runs, so the scan sees the file already
     * removed, and the returned flag decides what the scan listener does.
     */
    private void mDeleteImage() {
        scanFile(ImagePath, new File(ImagePath).delete());

    }

    /**
     * Images go through ShareImage. A video is shared as a content Uri from the FileProvider whose
     * authority is the package name plus .provider, which must match the provider declared for the
     * app. Nothing is sent when the path is null, and failures are only printed.
     */
    private void mShareVideo() {
        if (ISImage) {
            ShareImage(ImagePath);
        } else {
            try {
                if (ImagePath != null) {
                    Uri uri = FileProvider.getUriForFile(MyShareActivity.this, getPackageName() + ".provider", new File(ImagePath));

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, (getResources().getString(R.string.app_name)));
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, "Share Video"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shares the file with any MIME type, plus text made of the share_url string, the package name
     * and the share_desc string. It grants the receiving app read access to the content Uri. Any
     * failure, such as a path outside the provider's configured folders, shows a toast.
     */
    public void ShareImage(String imagePath) {
        try {
            String ReferrerURL = getString(R.string.share_url) + getPackageName();
            Uri uri = FileProvider.getUriForFile(MyShareActivity.this, getPackageName() + ".provider", new File(imagePath));

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            share.putExtra(Intent.EXTRA_TEXT, Uri.parse(ReferrerURL) + "\n" + getString(R.string.share_desc));
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share Video"));

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Something Went Wrong.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the media scanner about the path, and the listener runs when the scan completes. If the
     * file was deleted and the scanner still returns a media Uri, that entry is removed through
     * the content resolver. If it returns no Uri, the activity reports RESULT_OK and closes. When
     * isDelete is false nothing happens.
     */
    private void scanFile(String path, final boolean isDelete) {
        try {
            MediaScannerConnection.scanFile(MyShareActivity.this, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri uri) {
                            if (isDelete) {
                                if (uri != null) {
                                    MyShareActivity.this.getContentResolver().delete(uri, null, null);
                                } else {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Delete and share pause a playing video first, and for images those branches add nothing. The
     * play button toggles playback the same way a tap on the video does.
     */
    @OnClick({R.id.mIvBack, R.id.mTXTDelete, R.id.mTXTShare, R.id.mImgPlay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                onBackPressed();
                break;
            case R.id.mTXTDelete:
                if (ISImage) {
                } else {
                    stop();
                }
                mDeleteImage();
                break;
            case R.id.mTXTShare:
                if (ISImage) {
                } else {
                    stop();
                }
                mShareVideo();
                break;
            case R.id.mImgPlay:
                mSetPausePlay();
                break;
        }
    }
}
