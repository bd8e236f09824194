package app.adapter;

import android.view.View;

import com.example.adapter.ShapeAdapter;

public class AssetShapeClickListener implements View.OnClickListener {
    /**
     * The position where the click happened.
     */
    public final int position;

    /**
     * The adapter holding the views.
     */
    public final ShapeAdapter adapter;

    /**
     * Creates a new instance of the click listener, saving the position.
     *  @param adapter  The adapter holding the items.
     * @param position The position clicked.
     */
    public AssetShapeClickListener(final ShapeAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        this.adapter.selectedPosition = this.position;
        if(this.adapter.listener != null) {
            String path = "file:///android_asset/" + this.adapter.folder + "/";
            String name = this.adapter.shapeNames.get(this.position);
            this.adapter.listener.onItemClick(path + name);
        }
        // The selection is recorded and the list rebinds even when no listener is set.
        this.adapter.notifyDataSetChanged();

    }
}
