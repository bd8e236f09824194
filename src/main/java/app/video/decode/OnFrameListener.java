package app.video.decode;

/**
 * Receiver of decoded frames and decode progress; FrameHandler casts the stored listener to
 * CutVideoFramesBlackgroundView.ExtractFrameListener.
 */
public abstract interface OnFrameListener
{
  void onFrameExtract(int index, android.graphics.Bitmap frame);

  void onFrameProgress(int progress);
}
