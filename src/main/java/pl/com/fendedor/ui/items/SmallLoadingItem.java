/*
 * Inflates a small loading row and, when bound, makes it stretch across every column of a
 * staggered grid; the bound object is ignored.
 */
package pl.com.fendedor.ui.items;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.com.fendedor.R;

public class SmallLoadingItem extends BaseItem {

	public static BaseItem createInstance(ViewGroup parent) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_small, parent, false);
		return new SmallLoadingItem(itemView);
	}


	public SmallLoadingItem(View itemView) {
		super(itemView);
	}


	@Override
	public void bind(Object object) {
		ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

		// Under any other layout manager the params are left as they are.
		if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
			StaggeredGridLayoutManager.LayoutParams gridLayoutParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
			gridLayoutParams.setFullSpan(true);
		}
	}
}
