/*
 * Lets a fragment supply only a layout id and an optional post-step: onCreateView inflates the
 * layout, binds views with ButterKnife, then returns what onViewCreated(View) returns, so a
 * subclass may replace the root.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: inflates the layout the fragment names, binds its views and hands
 * the root to onViewCreated(View).
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public View onViewCreated(View view) {
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return onViewCreated(view);
    }
}
