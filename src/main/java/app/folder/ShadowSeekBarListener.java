/*
 * Progress from 0 to 7 goes into AddVideoWatermarkActivity's static dx and triggers setShadow.
 * Values of 8 and above are ignored, so dx keeps the last value below 8.
 */
package app.folder;

import android.widget.SeekBar;

import com.example.watermark.AddVideoWatermarkActivity;

public class ShadowSeekBarListener implements SeekBar.OnSeekBarChangeListener{
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress < 8) {
            AddVideoWatermarkActivity.dx = progress;
            AddVideoWatermarkActivity.getInstance().setShadow(0, "type");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
