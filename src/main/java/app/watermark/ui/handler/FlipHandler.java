package app.watermark.ui.handler;

/**
 * The handler of a mode 3 sticker.
 */
public class FlipHandler {
}
