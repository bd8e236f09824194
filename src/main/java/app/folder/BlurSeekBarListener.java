/*
 * Writes the seek bar's progress into AddVideoWatermarkActivity's static mBlur and calls setShadow
 * on its instance. fromUser is ignored, so changes set from code also apply.
 */
package app.folder;

import android.widget.SeekBar;

import com.example.watermark.AddVideoWatermarkActivity;

public class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener{
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AddVideoWatermarkActivity.mBlur = progress;
        AddVideoWatermarkActivity.getInstance().setShadow(0, "type");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
