/*
 * Shows one row per font file name, with each row rendered in that font, loaded from the app's
 * packaged assets. The constructor builds a typeface array once, in the same order as the name
 * list. onBindViewHolder reads both by position, colors the selected row differently from the
 * rest, and gives the row container a click listener that carries the adapter and the position.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.watermark.R;

import app.adapter.FontClickListener;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public FontCallback listener;
    public Context context;
    public ArrayList<String> fontNames;
    public Typeface[] typefaces;
    /**
     * -1 matches no adapter position, so no row starts highlighted.
     */
    public int selectedPosition = -1;

    @Override
    public int getItemCount() {
        return this.fontNames.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mTVTypeface)
        public TextView mTVTypeface;

        @BindView(R.id.mLinerlayout)
        public LinearLayout mLinerlayout;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false);
        return new FontAdapter.MyViewHolder(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        FontAdapter.MyViewHolder holder = (FontAdapter.MyViewHolder) holder1;
        // typefaces is sized once in the constructor and indexed by the same position as
        // fontNames, so the name list must not grow after construction.
        holder.mTVTypeface.setTypeface(this.typefaces[position]);

        // A color is set on both branches because a recycled holder otherwise keeps the color of
        // the row it showed before.
        if (selectedPosition == position) {
            holder.mTVTypeface.setTextColor(context.getResources().getColor(R.color.primary));
        } else {
            holder.mTVTypeface.setTextColor(context.getResources().getColor(R.color.OnBackground));
        }

        holder.mLinerlayout.setOnClickListener(new FontClickListener(this, position));
    }

    public FontAdapter(Context context, ArrayList<String> fontName, FontCallback listener) {
        this.context = context;
        this.fontNames = fontName;
        this.listener = listener;

        // Every font is loaded here, once, when the adapter is created, so binding a row never
        // reads an asset.
        this.typefaces = new Typeface[this.fontNames.size()];
        for (int pos = 0; pos < this.typefaces.length; pos++) {
            // Each name is a path under the assets fonts folder; for example, "a.ttf" loads
            // fonts/a.ttf.
            this.typefaces[pos] = Typeface.createFromAsset(context.getAssets(), "fonts/" + this.fontNames.get(pos));
        }

    }

    public interface FontCallback {

    }
}
