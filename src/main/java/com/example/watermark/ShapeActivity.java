/*
 * Lets the user pick a shape image from the app's "shapes" asset folder and hands it back as a
 * bitmap. initView lists the folder's file names into a two-column grid. A tap reaches
 * onItemClick, which loads the path with Glide, draws it into a new bitmap, stores that in
 * AddVideoWatermarkActivity.mShapeBitmap and finishes with RESULT_OK. The back button finishes
 * with RESULT_CANCELED and leaves that static field as it was.
 */
package com.example.watermark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.adapter.ShapeAdapter;

import com.example.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class ShapeActivity extends BaseActivity implements ShapeAdapter.ShapeClickListener {

    @BindView(R.id.mIVBack)
    public ImageView mIVBack;
    @BindView(R.id.mRecyclerVshape)
    public RecyclerView mRecyclerVshape;

    public ShapeAdapter shapeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mIVBack and mRecyclerVshape and attaches the back click through
        // ShapeActivity_ViewBinding, which looks them up in the window's decor view.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shape;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        msetAdpater();
    }

    @Override
    public void onItemClick(String path) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(Uri.parse(path));
        requestBuilder.into(new CustomTarget<Drawable>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // Render the loaded shape into a bitmap for the watermark screen
                Bitmap bitmap = Bitmap.createBitmap(resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                // Bitmap.createBitmap throws for a width or height of zero or less, which a
                // drawable without an intrinsic size reports as -1.
                Canvas canvas = new Canvas(bitmap);
                // The bounds span the whole canvas, so the drawable fills the bitmap at its
                // intrinsic size.
                resource.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                resource.draw(canvas);

                AddVideoWatermarkActivity.getInstance();
                // The bitmap travels through this static field, not through the result, since
                // setResult here carries only the result code.
                AddVideoWatermarkActivity.mShapeBitmap = bitmap;

                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    @OnClick({R.id.mIVBack})
    public void onViewClicked() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private ArrayList<String> getShape(String dirpath) {
        ArrayList<String> filenames = new ArrayList<>();
        try {
            // AssetManager.list returns bare file names, not paths. An empty or unreadable folder
            // makes this method return null rather than an empty list.
            String[] list = getAssets().list(dirpath);
            if (list == null || list.length <= 0) {
                return null;
            }
            Collections.addAll(filenames, list);
            return filenames;
        } catch (IOException e) {
            return null;
        }
    }

    private void msetAdpater() {
        mRecyclerVshape.setLayoutManager(new GridLayoutManager(this, 2));
        ArrayList<String> Shapelist = getShape("shapes");
        // The adapter receives the folder name separately from the bare file names, and the list
        // may be null as described above.
        shapeAdapter = new ShapeAdapter(this, "shapes", Shapelist, this);
        mRecyclerVshape.setAdapter(shapeAdapter);
    }
}
