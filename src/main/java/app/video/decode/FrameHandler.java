/*
 * Handler that receives messages from the decode thread on the extractor's looper. It holds the
 * extractor weakly, so queued messages do not keep it alive; once the extractor is collected,
 * messages are ignored. Message 2 carries a frame Bitmap plus a presentation time split over arg1
 * and arg2, and drives the view's progress callback and thumbnail ImageViews. Message 3 marks the
 * end of a run and only logs when a completion listener is set.
 */
package app.video.decode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.example.view.videotimeline.CutVideoFramesBlackgroundView;

import java.lang.ref.WeakReference;

public final class FrameHandler
  extends Handler
{
  public final WeakReference owner;
  
  public FrameHandler(FrameExtractor frameExtractor, Looper looper)
  {
    super(looper);
    this.owner = new WeakReference(frameExtractor);
  }
  
  public final void handleMessage(Message message)
  {
    FrameExtractor frameExtractor = (FrameExtractor)this.owner.get();
    if (frameExtractor == null) {
      return;
    }
    switch (message.what)
    {
    case 2: 
      Bitmap bitmap = (Bitmap)message.obj;
      // rebuild the 64-bit presentation time from the two int arguments
      long pTime = (long) message.arg1 << 32 | message.arg2 & 0xFFFFFFFFL;
      if (frameExtractor.frameListener != null) {

        CutVideoFramesBlackgroundView.ExtractFrameListener listener = (CutVideoFramesBlackgroundView.ExtractFrameListener) frameExtractor.frameListener;
        final CutVideoFramesBlackgroundView view = listener.view;
        if (view.framesListener != null)
        {
          // Progress value is pTime / (duration * 10). For example, pTime 2,000,000 with duration
          // 1000 gives 200.
          view.framesListener.OnExtract((int) (pTime / (view.duration * 10L)), view.frameExtractor);
        }
        // Matches when the frame's whole second equals duration * currentIndex / 10000, truncated.
        // For example, duration 20000 and currentIndex 1 target second 2, so a frame at 2,500,000
        // matches.
        if(((int) (pTime / 1000000L)) == ((int) (view.duration * view.currentIndex / 10000L))){
          // currentIndex is incremented before the test. The first match (index 2) fills every
          // view with the same bitmap; later matches fill view index-2. The size+1 bound keeps
          // that get() within the list.
          if((++view.currentIndex) <= (view.frameViews.size()+1) && view.currentIndex > 1){
            if(view.currentIndex == 2){
              Log.i("==for111==bitmap", "===:" + bitmap);
              for (ImageView iv : view.frameViews) {
                Log.i("==for==bitmap", "===:" + bitmap);
                iv.setImageBitmap(bitmap);
              }
            }else{
              ImageView iv = view.frameViews.get(view.currentIndex - 2);
              iv.setImageBitmap(bitmap);
            }
          }
        }

        if (bitmap != null && bitmap.isRecycled()) {
          Log.i("==if==bitmap", "===:" + bitmap);
          bitmap.recycle();
        }
      }
      break;
    case 3: 
      if (frameExtractor.completionListener != null) {
        Log.i("sno", "onCompletedListener:");
      }
      break;
    default: 
      break;
    }
  }
}
