/*
 * Sets up one panel of a sticker-editing screen, picked by the constructor argument: 0 shows a
 * font list, 1 and 2 show a color list with an opacity bar for text color or text background, and
 * 3 shows shadow and angle bars. onViewCreated first copies the activity's static alpha, blur and
 * background alpha into this class's static fields. It then flips the ViewFlipper to the matching
 * child and attaches adapters and listeners. Color picks and opacity changes go to the
 * AddVideoWatermarkActivity singleton, and opacity changes update the selected image's
 * RotateHandler before asking the activity to redraw.
 */
package com.example.fragment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.adapter.FontAdapter;
import com.example.watermark.AddVideoWatermarkActivity;
import com.example.watermark.R;

import app.adapter.ColorAdapter;
import app.folder.BlurSeekBarListener;
import app.folder.ShadowSeekBarListener;
import app.watermark.ui.handler.RotateHandler;
import app.base.BaseFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class StickerFragment extends BaseFragment implements FontAdapter.FontCallback {

    /**
     * Static, so every instance shares them; each onViewCreated overwrites them from the activity,
     * and they serve as the bars' starting progress.
     */
    public static int alpha = 255;
    public static int bgAlpha = 255;
    public static float blur = 0;

    @BindView(R.id.mRVTypeFace)
    public RecyclerView mRVTypeFace;
    @BindView(R.id.mRVColor)
    public RecyclerView mRVColor;
    @BindView(R.id.mSbOpacity)
    public SeekBar     mSbOpacity;
    @BindView(R.id.mViewFliper)
    public ViewFlipper mViewFliper;
    @BindView(R.id.mSbShadow)
    public SeekBar mSbShadow;
    @BindView(R.id.mSbAngle)
    public SeekBar mSbAngle;

    public FontAdapter fontAdapter;
    /**
     * 0 is fonts, 1 is text color, 2 is text background and 3 is shadow; any other value leaves
     * the flipper as it is and wires nothing.
     */
    public int         fragmentType = 0;
    public ArrayList<String> fontNames = new ArrayList<>();
    /**
     * The constructor sets "TEXTCOLOR" for type 1 and "TEXTBG" for type 2. The value is passed
     * with each color pick and decides which alpha the opacity bar reads and writes.
     */
    public String target = "opacity";

    public StickerFragment(int fronttype) {
        if (fronttype == 1) {
            target = "TEXTCOLOR";
        } else if (fronttype == 2) {
            target = "TEXTBG";
        }
        fragmentType = fronttype;
    }

    @Override
    public View onViewCreated(View view) {
        // The bars below start from the activity's current values.
        alpha = AddVideoWatermarkActivity.mAlpha;
        blur = AddVideoWatermarkActivity.mBlur;
        bgAlpha = AddVideoWatermarkActivity.mBGAlpha;
        float dx = AddVideoWatermarkActivity.dx;
        if (fragmentType == 0) {
            mViewFliper.setDisplayedChild(0);
            ArrayList<String> fontNames = new ArrayList<>();
            try {
                // Font names come from the assets "fonts" folder; a missing or empty folder or a
                // read failure hands the adapter an empty list.
                String[] fontList = getContext().getAssets().list("fonts");

                if (fontList != null && fontList.length > 0) {
                    Collections.addAll(fontNames, fontList);
                } else {
                    fontNames = new ArrayList<>();
                }
            } catch (IOException e) {
                fontNames = new ArrayList<>();
            }

            // Replaces the field rather than appending to it, so the adapter sees only the names
            // read in this call.
            this.fontNames = fontNames;
            fontAdapter = new FontAdapter(getActivity(), this.fontNames, this);
            mRVTypeFace.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mRVTypeFace.setAdapter(fontAdapter);
        } else if (fragmentType == 1 || fragmentType == 2) {
            mViewFliper.setDisplayedChild(1);
            mSetColorData();
        } else if (fragmentType == 3) { // shadow
            mViewFliper.setDisplayedChild(2);
            // The shadow bar spans 0 to 20, and blur is truncated to fit it, so 7.8 starts at 7.
            mSbShadow.setMax(20);
            mSbShadow.setProgress((int) blur);
            mSbShadow.setOnSeekBarChangeListener(new BlurSeekBarListener());

            // dx is cast to int, so 12.9 becomes 12; the angle bar keeps the max set in its
            // layout.
            mSbAngle.setProgress((int) AddVideoWatermarkActivity.dx);
            mSbAngle.setOnSeekBarChangeListener(new ShadowSeekBarListener());
        }

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sticker_fragment;
    }

    public final void mSetColorData() {
        // The full 0 to 255 alpha range, started from the shared alpha or bgAlpha depending on
        // target.
        mSbOpacity.setMax(255);
        if (target.equals("TEXTCOLOR")) {
            mSbOpacity.setProgress(alpha);
        } else if(target.equals("TEXTBG")) {
            mSbOpacity.setProgress(bgAlpha);
        }
        mRVColor.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRVColor.setAdapter(new ColorAdapter(new ColorAdapter.OnColorIndexListener() {
            @Override
            public void onIndexChanged(int colorIndex) {
                try {
                    AddVideoWatermarkActivity.getInstance().setcolorStikcer(colorIndex, "color", target);
                } catch (Exception e) {
                    AddVideoWatermarkActivity.getInstance().setcolorStikcer(1, "color", target);
                }
            }
        }, getActivity()));
        mSbOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Looks up the selected child on every change, so the value goes to whichever
                // image is selected at that moment.
                RotateHandler rdt = AddVideoWatermarkActivity.getInstance().mPicsGestureLayout.getSelectedChildImage().getRotateHandler();
                if (target.equals("TEXTCOLOR")) {
                    rdt.textAlpha = progress;
                } else if (target.equals("TEXTBG")) {
                    rdt.bgAlpha = progress;
                }
                // Runs after the alpha is stored on the handler, so the rebuilt bitmap uses the
                // new value.
                AddVideoWatermarkActivity.getInstance().getFontBitmap(rdt);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
