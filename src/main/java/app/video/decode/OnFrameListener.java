package app.video.decode;

/**
 * Declares no methods; FrameHandler casts the stored listener to a concrete type.
 */
public abstract interface OnFrameListener
{
}
