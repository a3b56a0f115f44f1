package pl.com.fendedor.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pl.com.fendedor.ui.items.BaseItem;
import pl.com.fendedor.ui.items.ItemFactory;

/**
 * List of raw row objects whose view types and holders come from ItemFactory. With a loading row,
 * the list starts as that single row, and subclasses remove it when data arrives.
 */
public class BaseAdapter extends RecyclerView.Adapter<BaseItem> {

    protected final Activity activity;
    protected final List<Object> data = new ArrayList<>();
    protected final Object loadingObject = new ItemFactory.LoadingObject();
    private final boolean withLoadingRow;

    public BaseAdapter(Activity activity, boolean withLoadingRow) {
        this.activity = activity;
        this.withLoadingRow = withLoadingRow;
        clear();
    }

    /**
     * Drops every row; with a loading row, the list shows only that row again.
     */
    public void clear() {
        data.clear();
        if (withLoadingRow) {
            data.add(loadingObject);
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseItem onCreateViewHolder(ViewGroup parent, int viewType) {
        return ItemFactory.createInstance(parent, viewType, activity);
    }

    @Override
    public void onBindViewHolder(BaseItem holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return ItemFactory.resolveViewType(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
