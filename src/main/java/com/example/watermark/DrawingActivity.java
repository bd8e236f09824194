/*
 * Hosts a drawing board whose result becomes a bitmap handed to AddVideoWatermarkActivity, with a
 * tabbed tool panel below it. initView publishes the activity and its DrawingView through static
 * fields, resets the shared brush state and loads the color palette. The nested fragment reads
 * those statics to change brush color, size and opacity, and selecting a tab swaps in a new
 * fragment for that position. The header buttons close, undo, redo or export, and export sets
 * RESULT_OK or RESULT_CANCELED before finishing.
 */
package com.example.watermark;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ColorAdapter;
import com.example.base.BaseActivity;
import app.base.BaseFragment;
import com.example.utils.AppPrefs2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.raed.drawingview.DrawingView;

import d.j.a.i.c_2;

import java.util.ArrayList;
import java.util.List;

public class DrawingActivity extends BaseActivity {
    @BindView(R.id.mIVBack)
    public ImageView mIVBack;
    @BindView(R.id.mIVdone)
    public ImageView mIVdone;
    @BindView(R.id.mDrawingView)
    public DrawingView mDrawingView;
    @BindView(R.id.mTabLayout)
    public TabLayout mTabLayout;
    @BindView(R.id.mFLSticker)
    public FrameLayout mFLSticker;
    @BindView(R.id.mIVUndo)
    public ImageView mIVUndo;
    @BindView(R.id.mIVRedo)
    public ImageView mIVRedo;
    /**
     * Static so the nested fragment and the color dialog can reach the live activity and drawing
     * view; valid only between initView and onDestroy.
     */
    public static Context mContext;
    public static DrawingView DrawingBoardView;
    /**
     * Palette shared with the fragment's color row; entry i is shown at adapter index i + 1
     * because index 0 opens the picker.
     */
    public static List<Integer> colorList = new ArrayList();
    /**
     * Brush state shared by the color row, the picker and the opacity bar, so each can rebuild the
     * ARGB color from the others' last choice. mBrushColor starts at -1, which is 0xFFFFFFFF, so
     * r, g and b all come out as 255 until a color is chosen.
     */
    public static int mAlpha=255;
    public static String[] mColor;
    public static int mBrushColor=-1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_drawing;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer drawing screen may already have published its own instance.
        if (mContext==this) {
            mContext=null;
            DrawingBoardView=null;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mAlpha=255;
        mBrushColor=-1;
        mContext=this;
        DrawingBoardView=mDrawingView;
        DrawingBoardView.setUndoAndRedoEnable(true);
        setBrushSelected(0);
        mSetTabForTextOption();
        mColor= AppPrefs2.getColors();
        // Statics outlive the activity, so the brush values above are reset and the list is
        // cleared; otherwise it would grow by the whole palette on every visit. Color.parseColor
        // throws IllegalArgumentException on any string it cannot parse, which aborts initView.
        colorList.clear();
        for (String aMColor : mColor) {
            colorList.add(Color.parseColor(aMColor));
        }
    }


    private void setBrushSelected(int index) {
        c_2 brushSettings = mDrawingView.getBrushSettings();
        // Select the brush and carry the current size over to it
        brushSettings.b = index;
        brushSettings.a.a(index).c(brushSettings.c);
        brushSettings.a();
        float brushSize = brushSettings.a.a(brushSettings.b).b;
    }

    /**
     * Adds tab 0 for colors and tab 1 for stroke, then shows the position-0 panel directly,
     * because the first tab is selected while being added, before the listener below is attached.
     */
    private void mSetTabForTextOption() {

        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_text_2));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.stroke));


        DrawingFragment mStrickerFragment = new DrawingFragment(0);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(
                R.id.mFLSticker, mStrickerFragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();



        // Each selection commits a new DrawingFragment for tab.getPosition() into mFLSticker,
        // replacing the previous one; reselecting the current tab does nothing, so that panel
        // keeps its state.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                DrawingFragment mStrickerFragment = new DrawingFragment(tab.getPosition());
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(
                        R.id.mFLSticker, mStrickerFragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @OnClick({R.id.mIVBack, R.id.mIVdone,R.id.mIVUndo,R.id.mIVRedo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mIVBack:
                finish();
                break;
            case R.id.mIVdone:
                mGetBitmap();
                break;
            case R.id.mIVUndo:
                mSetUndo();
                break;
            case R.id.mIVRedo:
                mSetRedo();
                break;
        }
    }

    private void mSetRedo() {
        d.j.a.a_2 actionStack = mDrawingView.t;
        // Checked before any other access to t, so the failure carries this message rather than a
        // NullPointerException.
        if (actionStack == null) {
            throw new IllegalStateException("Redo functionality is disable you can enable it by calling setUndoAndRedoEnable(true)");
        }
        // Take the last action off the redo stack and move it back to the undo stack
        if (actionStack.c.size() != 0 && !mDrawingView.u.j) {
            // Nothing moves when t.c is empty or u.j is true; the two button states below are
            // refreshed on every click either way.
            d.j.a.b_2 action = mDrawingView.t.b(mDrawingView.t.c);
            d.j.a.b_2 undoAction = mDrawingView.b(action);
            d.j.a.a_2 targetStack = mDrawingView.t;
            Log.d("ActionStack", "Add getAction to undo stack: " + undoAction);
            targetStack.a(targetStack.b, undoAction);
            mDrawingView.f(action);
        }
        mIVUndo.setEnabled(!mDrawingView.e());
        mIVRedo.setEnabled(!mDrawingView.d());
    }

    private void mSetUndo() {
        d.j.a.a_2 actionStack = mDrawingView.t;
        if (actionStack == null) {
            throw new IllegalStateException("Undo functionality is disable you can enable it by calling setUndoAndRedoEnable(true)");
        }
        // Take the last action off the undo stack and move it to the redo stack
        if (actionStack.b.size() != 0 && !mDrawingView.u.j) {
            // The item removed from t.b goes through b() before being pushed onto t.c, and the
            // original item, not the converted one, is then given to f().
            d.j.a.b_2 action = mDrawingView.t.b(mDrawingView.t.b);
            d.j.a.b_2 redoAction = mDrawingView.b(action);
            d.j.a.a_2 targetStack = mDrawingView.t;
            Log.d("ActionStack", "Add getAction to redo stack: " + redoAction);
            targetStack.a(targetStack.c, redoAction);
            mDrawingView.f(action);
        }
        mIVUndo.setEnabled(!mDrawingView.e());
        mIVRedo.setEnabled(!mDrawingView.d());
    }

    private void mGetBitmap() {
        // The output's size comes from k; Bitmap.createBitmap throws IllegalArgumentException when
        // either side is 0, which the catch below turns into RESULT_CANCELED.
        try {
            // Flatten the background color, background image and drawing into one bitmap
            Bitmap bitmap = Bitmap.createBitmap(mDrawingView.k.getWidth(), mDrawingView.k.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Drawing order decides what ends up on top: m fills the whole canvas first, l is
            // drawn over it only when set, and k goes last at the origin.
            canvas.drawColor(mDrawingView.m);
            Bitmap backgroundBitmap = mDrawingView.l;
            if (backgroundBitmap != null) {
                canvas.drawBitmap(backgroundBitmap, 0.0F, 0.0F, null);
            }
            canvas.drawBitmap(mDrawingView.k, 0.0F, 0.0F, null);
            if (bitmap != null) {
                AddVideoWatermarkActivity.getInstance();
                // The bitmap travels in the static mShapeBitmap rather than in the result Intent,
                // so the caller has to read it from there after RESULT_OK.
                AddVideoWatermarkActivity.mShapeBitmap = bitmap;
                setResult(Activity.RESULT_OK);
                finish();
            }
        }catch (Exception e) {
            // Any failure while composing finishes with RESULT_CANCELED, so RESULT_OK is only set
            // after a new bitmap has been stored.
            e.printStackTrace();
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }


    /**
     * Tool panel under the board; pos picks the ViewFlipper page and which controls get wired. It
     * works only through the outer class's statics, so a DrawingActivity must have run initView
     * first.
     */
    public static class DrawingFragment extends BaseFragment {
        @BindView(R.id.mRVColor)
        public RecyclerView mRVColor;
        @BindView(R.id.mViewFliper)
        public ViewFlipper mViewFliper;
        @BindView(R.id.mSbSize)
        public SeekBar mSbSize;
        @BindView(R.id.mSbOpacity)
        public SeekBar mSbOpacity;
        public int pos;

        /**
         * The framework re-creates fragments through this no-argument constructor, so a restored
         * panel falls back to the color page.
         */
        public DrawingFragment() {
            pos = 0;
        }

        public DrawingFragment(int pos) {
            this.pos = pos;
        }

        @Override
        public int getLayoutId() {
            return R.layout.drawing_fragment;
        }

        @Override
        public View onViewCreated(View view) {
            // Only 0 and 1 are handled; any other pos leaves the flipper on its current child with
            // no listeners attached.
            if (pos == 0) {
                mViewFliper.setDisplayedChild(0);
                mSetColorData();
            } else if (pos == 1) {
                mSetSeekbarClick();
                mViewFliper.setDisplayedChild(1);
            }
            return view;
        }

        private void mSetSeekbarClick() {
            mSbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (seekBar != null ) {
                        // Progress is divided by 100 before being passed to c, so a progress of 50
                        // sends 0.5f.
                        DrawingBoardView.getBrushSettings().c(progress / 100f);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // The saved opacity is applied before the listener is attached, so restoring the bar
            // does not fire onProgressChanged and re-set the brush color.
            mSbOpacity.setProgress(mAlpha);
            mSbOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    assert seekBar != null;
                    mAlpha = seekBar.getProgress();
                    c_2 brushSettings = DrawingBoardView.getBrushSettings();
                    // Only the RGB bytes of mBrushColor are kept and the bar supplies alpha: with
                    // mBrushColor -1 and progress 128, r, g and b are 255 and the brush gets
                    // 0x80FFFFFF.
                    int r = (mBrushColor & 0xFF0000) >> 16;
                    int g = (mBrushColor & 0xFF00) >> 8;
                    int b = (mBrushColor & 0xFF);
                    brushSettings.b(Color.argb(seekBar.getProgress(), r, g, b));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        /**
         * Lays the palette out as one horizontal row. The adapter reports an index where 0 opens
         * the custom picker and any other index n selects colorList entry n - 1; index 3, for
         * example, picks colorList.get(2) and combines it with the current mAlpha.
         */
        private void mSetColorData() {
            mRVColor.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            mRVColor.setAdapter(new ColorAdapter(new ColorAdapter.OnColorIndexListener() {
                @Override
                public void onIndexChanged(int index) {
                    if (index == 0) {
                        OpenColorBox(0, true);
                    } else {
                        c_2 brushSettings = DrawingBoardView.getBrushSettings();
                        mBrushColor=colorList.get(index-1);
                        int r = (colorList.get(index-1) & 0xFF0000) >> 16;
                        int g = (colorList.get(index-1) & 0xFF00) >> 8;
                        int b = (colorList.get(index-1) & 0xFF);
                        brushSettings.b(Color.argb(mAlpha, r, g, b));
                    }
                }
            },getActivity()));
        }

        /**
         * Builds and shows a color picker dialog on the static activity context, starting at white
         * with density 12; only the ok button changes the brush.
         */
        private void OpenColorBox(int pose, boolean bzoom) {

            d.e.a.k.c_2 colorPickerBuilder = new d.e.a.k.c_2(DrawingActivity.mContext);
            colorPickerBuilder.a.setTitle("Choose color");
            // Initial color of the picker
            colorPickerBuilder.p[0] = Color.WHITE;
            colorPickerBuilder.c.setRenderer(b.x.t.M(d.e.a.c_2.b_2.FLOWER));
            colorPickerBuilder.c.setDensity(12);
            colorPickerBuilder.c.B.add(new d.e.a.f() {
                @Override
                public void onColorSelected(int selectedColor) {

                }
            });
            colorPickerBuilder.a.setPositiveButton("ok", new d.e.a.k.b_2(colorPickerBuilder, new d.e.a.k.a_2() {
                @Override
                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                    // onDestroy may have released the board while the dialog was open, in which
                    // case nothing is applied and the chosen color is not saved either.
                    if (DrawingBoardView != null) {
                        AppPrefs2.saveBrushColor(selectedColor);
                        c_2 brushSettings = DrawingBoardView.getBrushSettings();
                        mBrushColor=selectedColor;
                        // The picker's own alpha is dropped and replaced by mAlpha: choosing
                        // 0x80FF0000 with mAlpha 255 gives the brush 0xFFFF0000.
                        int r = (selectedColor & 0xFF0000) >> 16;
                        int g = (selectedColor & 0xFF00) >> 8;
                        int b = (selectedColor & 0xFF);
                        brushSettings.b(Color.argb(mAlpha,r,g,b));

                    }
                }
            }));
            colorPickerBuilder.a.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            colorPickerBuilder.a().show();
        }
    }
}
