/*
 * Row with one text view, used for an empty list. In a staggered grid it is stretched to span
 * every column, and it shows the text of an EmptyObject.
 */
package pl.com.fendedor.ui.items;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.com.fendedor.R;

public class EmptyItem extends BaseItem {

    private TextView textView;

    public static BaseItem createInstance(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
        return new EmptyItem(itemView);
    }

    public EmptyItem(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.text_view);
    }

    @Override
    public void bind(Object object) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

        // Only a StaggeredGridLayoutManager uses these layout params. Under any other layout
        // manager the row keeps its normal width.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            params.setFullSpan(true);
        }

        // For any other object, the text from an earlier bind stays in place.
        if (object instanceof ItemFactory.EmptyObject) {
            ItemFactory.EmptyObject emptyObject = (ItemFactory.EmptyObject) object;
            textView.setText(emptyObject.text);
        }
    }
}
