/*
 * Row shown while data loads. It has no content to fill and only makes itself span the full width
 * in a staggered grid.
 */
package pl.com.fendedor.ui.items;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.com.fendedor.R;

public class LoadingItem extends BaseItem {

    public static BaseItem createInstance(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
        return new LoadingItem(itemView);
    }

    public LoadingItem(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object object) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

        // The full span applies only under a StaggeredGridLayoutManager, and other layout managers
        // leave the row unchanged.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            params.setFullSpan(true);
        }
    }
}
