package app.base;

import androidx.recyclerview.widget.RecyclerView;

/** Base of the app's list adapters over plain view holders. */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
