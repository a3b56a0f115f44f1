/*
 * Base class for the list's view holders, where each subclass fills its row from a plain Object in
 * bind.
 */
package pl.com.fendedor.ui.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseItem extends RecyclerView.ViewHolder {

    public BaseItem(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object object);
}
