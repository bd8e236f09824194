/*
 * Provides a row of circular color swatches for a RecyclerView, with a color-wheel item fixed at
 * position 0 and one item per palette entry after it. The constructor parses the hex palette into
 * ints, and binding turns each into an oval GradientDrawable. Every item view gets its own
 * ColorClickListener, which reads the clicked position back from the attached RecyclerView.
 * Selection lives in selectedIndex: the click listener updates it and then calls
 * notifyDataSetChanged, so every item redraws its selection marker.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.watermark.R;

import app.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ColorAdapter extends BaseRecyclerAdapter {
    /**
     * Set in onAttachedToRecyclerView; ColorClickListener needs it to turn a clicked view into a
     * position.
     */
    public RecyclerView recyclerView;
    public View selectedView;
    public List<Integer> colors = new ArrayList<>();
    public String[] hexColors = {"#000000", "#88F7E2", "#44D492", "#F5EB67",
            "#FFA15C", "#FA233E", "#F263CC", "#049DBF", "#05F2DB", "#05C7F2",
            "#FF0076", "#FFCC0D", "#FF7326", "#FF194D", "#BF2669", "#702A8C",
            "#E67E25", "#E74C3B", "#23B99A", "#F5EFE0", "#DE264C", "#00B8A3",
            "#FF9607", "#263248", "#63A69F", "#F2E1AC", "#F2594B", "#CD2C24",
            "#FF5050", "#FF9840"};
    public OnColorIndexListener listener;
    /**
     * Adapter position of the selected item, counting the wheel; the starting value 0 marks the
     * wheel as selected.
     */
    public int selectedIndex = 0;

    public ColorAdapter(OnColorIndexListener listener, Context context) {
        super();
        this.listener = listener;
        // colors.get(i) matches hexColors[i], and onBindViewHolder relies on that order with a
        // shift of one.
        for (String hexColor : hexColors) {
            this.colors.add(Color.parseColor(hexColor));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ColorHolder colorHolder = ((ColorHolder) holder);
        if (position == 0) {
            // The first item is the color wheel, so colors start at position 1.
            colorHolder.colorView.setBackgroundResource(R.drawable.ic_color_wheel);
        } else {
            // Shifted by one for the wheel: position 5 reads colors.get(4), the fifth hex entry.
            colorHolder.colorValue = this.colors.get(position - 1);
            GradientDrawable circle = new GradientDrawable();
            circle.setColor(colorHolder.colorValue);
            circle.setShape(GradientDrawable.OVAL);
            colorHolder.colorView.setBackground(circle);
        }
        colorHolder.selectView.setVisibility(this.selectedIndex == position ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // No position is captured here; the click listener looks it up at click time, so it stays
        // correct when holders are recycled.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_recyclerview, null);
        RecyclerView.ViewHolder holder = new ColorHolder(layout);
        layout.setOnClickListener(new ColorClickListener(this));
        return holder;
    }

    @Override
    public int getItemCount() {
        // Thirty palette entries plus the wheel give 31 items.
        return this.colors.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public interface OnColorIndexListener {
        void onIndexChanged(int index);
    }

    public static class ColorHolder extends RecyclerView.ViewHolder {
        public ImageView colorView;
        public ImageView selectView;
        public int colorValue;

        public ColorHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_picker_view);
            selectView = itemView.findViewById(R.id.select_view);
        }
    }
}
