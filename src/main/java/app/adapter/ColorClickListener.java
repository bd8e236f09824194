/*
 * Handles a tap on a ColorAdapter item: it resolves the view's adapter position, reports it to the
 * adapter's listener, then stores it as the selection and redraws all items.
 */
package app.adapter;

import android.util.Log;
import android.view.View;

public class ColorClickListener implements View.OnClickListener {

    public final ColorAdapter owner;

    public ColorClickListener(ColorAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        final int position = owner.recyclerView.getChildAdapterPosition(view);
        owner.recyclerView.findViewHolderForLayoutPosition(owner.selectedIndex);

        if (owner.selectedView != null) {
            Log.e("Adapter", "selectedListItem " + position);
        }
        Log.e("Adapter", "onClick " + position);

        /*Select the current item*/
        owner.listener.onIndexChanged(position);
        /*Save state*/
        owner.selectedIndex = position;
        // The listener runs before selectedIndex changes, so it still sees the old selection; the
        // position it gets counts the wheel as 0.
        owner.selectedView = view;
        owner.notifyDataSetChanged();

    }
}
