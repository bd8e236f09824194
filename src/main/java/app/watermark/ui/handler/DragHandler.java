package app.watermark.ui.handler;

/**
 * The handler of a mode 0 sticker.
 */
public class DragHandler {
}
