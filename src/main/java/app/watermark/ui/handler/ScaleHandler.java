package app.watermark.ui.handler;

/**
 * The handler of a mode 2 sticker.
 */
public class ScaleHandler {
}
