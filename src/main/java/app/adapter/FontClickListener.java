package app.adapter;

import android.graphics.Typeface;
import android.view.View;

import com.example.adapter.FontAdapter;
import com.example.watermark.AddVideoWatermarkActivity;

import app.watermark.ui.handler.RotateHandler;

/**
 * The position is fixed when the listener is created, so it must be built for the position it is
 * bound to.
 */
public class FontClickListener implements View.OnClickListener {

    /**
     * The position where the click happened.
     */
    public final int position;

    /**
     * The adapter holding the views.
     */
    public final FontAdapter adapter;

    /**
     * Creates a new instance of the click listener, saving the position.
     *  @param adapter  The adapter holding the items.
     * @param position The position clicked.
     */
    public FontClickListener(final FontAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        this.adapter.selectedPosition = this.position;
        Typeface typeface = this.adapter.typefaces[this.position];
        // Assumes the watermark activity exists and has a selected sticker. The style is changed
        // in place, then re-rendered by getFontBitmap.
        RotateHandler textStyle = AddVideoWatermarkActivity.getInstance().mPicsGestureLayout.getSelectedChildImage().getRotateHandler();
        textStyle.typeface = typeface;
        AddVideoWatermarkActivity.getInstance().getFontBitmap(textStyle);

        // Rebinds so the highlight moves to the new font.
        this.adapter.notifyDataSetChanged();

    }
}
