/*
 * Shows a strip of ten thumbnail slots for a video and fills them with frames decoded on a
 * separate thread. The constructor inflates the layout, collects the ten ImageViews into
 * frameViews in slot order and sizes each one to a tenth of the screen width less 32dp. loadVideo
 * builds a FrameExtractor for the path. Its listener puts the frame with index i into slot i and
 * forwards decode progress to the OnFramesExtractListener. Calling loadVideo again stops the
 * previous extractor and fills the slots from the start.
 */
package com.example.view.videotimeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.video.decode.FrameExtractor;
import app.video.decode.OnCompletedListener;
import app.video.decode.OnFrameListener;

import com.example.lansosdk.videoeditor.MediaInfo;
import com.example.watermark.R;

import com.example.utils.AppPrefs2;

import java.util.ArrayList;
import java.util.List;

public class CutVideoFramesBlackgroundView extends LinearLayout {

    public Context context;

    /**
     * Slots in frame-index order: frame i from the extractor lands in frameViews.get(i), so the
     * add order in the constructor decides which image shows which frame.
     */
    public List<ImageView> frameViews = new ArrayList<>();
    public int currentIndex = 0;
    public FrameExtractor frameExtractor;//视频解码器
    public long duration;//视频长度
    public String videoPath;//视频文件路径
    /**
     * Receives decode progress along with the extractor held in the field at that moment; while it
     * is null, progress is dropped.
     */
    public OnFramesExtractListener framesListener;
    public interface OnFramesExtractListener{
        void OnExtract(int progress,FrameExtractor frameExtractor);
    }

    /**
     * Frame listener that knows the view it fills, for FrameHandler.
     */
    public abstract class ExtractFrameListener implements OnFrameListener {
        public final CutVideoFramesBlackgroundView view = CutVideoFramesBlackgroundView.this;
    }

    public void setOnGetSomeFramesProgressListener(OnFramesExtractListener listener) {
        this.framesListener = listener;
    }

    //加载视频
    public void loadVideo(String videoPath, long duration) {
        this.videoPath = videoPath;
        new MediaInfo(videoPath);
        this.duration = duration;
        // A previous extractor still decoding is told to stop, so its frames no longer reach the
        // slots, and the slots are filled again from the first.
        if (frameExtractor != null) {
            frameExtractor.decoding = false;
        }
        currentIndex = 0;
        frameExtractor = new FrameExtractor(this.videoPath);
        // Frames are requested at 480 by 480 pixels, whatever width setImgWidth gave the slots.
        frameExtractor.targetWidth = 480;
        frameExtractor.targetHeight = 480;
        frameExtractor.completionListener = new OnCompletedListener() {
            @Override
            public void completed() {
            }
        };
        frameExtractor.frameListener = new ExtractFrameListener() {
            @Override
            public void onFrameExtract(int index, Bitmap frame) {
                // Only ten slots exist, so a frame with index 10 or higher is ignored instead of
                // throwing IndexOutOfBoundsException.
                if (index < frameViews.size()) {
                    ImageView imageView = frameViews.get(index);
                    imageView.setImageBitmap(frame);
                }
            }

            @Override
            public void onFrameProgress(int progress) {
                if (framesListener != null) {
                    // frameExtractor is read from the field when the callback runs, so after a
                    // later loadVideo an old extractor's progress is reported together with the
                    // newer extractor.
                    framesListener.OnExtract(progress,frameExtractor);
                }
            }
        };
        // The new extractor is started on its own thread only when its decoding flag is not yet
        // set, and awaitSignal is then called on the calling thread before loadVideo returns.
        if (!frameExtractor.decoding) {
            new Thread(frameExtractor).start();
            frameExtractor.awaitSignal();
        }
    }

    public View rootView;

    public ImageView frameImage0;

    public ImageView frameImage1;

    public ImageView frameImage2;

    public ImageView frameImage3;

    public ImageView frameImage4;

    public ImageView frameImage5;

    public ImageView frameImage6;

    public ImageView frameImage7;

    public ImageView frameImage8;

    public ImageView frameImage9;

    public CutVideoFramesBlackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated without a parent, so the root element's layout attributes are not applied;
        // addView below attaches it with this LinearLayout's default parameters.
        rootView = LayoutInflater.from(context).inflate(R.layout.cut_video_frames_blackground_layout, null);
        frameImage0 = rootView.findViewById(R.id.img0);
        frameImage1 = rootView.findViewById(R.id.img1);
        frameImage2 = rootView.findViewById(R.id.img2);
        frameImage3 = rootView.findViewById(R.id.img3);
        frameImage4 = rootView.findViewById(R.id.img4);
        frameImage5 = rootView.findViewById(R.id.img5);
        frameImage6 = rootView.findViewById(R.id.img6);
        frameImage7 = rootView.findViewById(R.id.img7);
        frameImage8 = rootView.findViewById(R.id.img8);
        frameImage9 = rootView.findViewById(R.id.img9);
        addView(rootView);
        frameViews.add(frameImage0);
        frameViews.add(frameImage1);
        frameViews.add(frameImage2);
        frameViews.add(frameImage3);
        frameViews.add(frameImage4);
        frameViews.add(frameImage5);
        frameViews.add(frameImage6);
        frameViews.add(frameImage7);
        frameViews.add(frameImage8);
        frameViews.add(frameImage9);
        for (ImageView imageView : frameViews) {
            setImgWidth(imageView);
        }
    }

    public void setImgWidth(ImageView imageView) {
        // The cast to LinearLayout.LayoutParams throws ClassCastException unless each image's
        // parent in the layout is a LinearLayout.
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        // Example: a 1080-pixel-wide display where 32dp is 96 pixels gives (1080 - 96) / 10 = 98
        // pixels per slot, with integer division dropping the remainder.
        params.width = (AppPrefs2.getDisplayWidth(context) - AppPrefs2.dpToPx(context, 32.0f)) / 10;
        imageView.setLayoutParams(params);
    }
}
