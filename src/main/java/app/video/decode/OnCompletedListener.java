package app.video.decode;

/**
 * Told when a decode run ends; FrameHandler only checks whether one is set.
 */
public abstract interface OnCompletedListener
{
  void completed();
}
