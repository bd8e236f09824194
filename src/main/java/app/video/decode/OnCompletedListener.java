package app.video.decode;

/**
 * Declares no methods; FrameHandler only checks whether one is set.
 */
public abstract interface OnCompletedListener
{
}
