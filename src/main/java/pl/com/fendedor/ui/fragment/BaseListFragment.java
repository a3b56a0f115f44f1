/*
 * Inflates the shared list layout and keeps references to its recycler view, swipe layout and
 * scroll position label. onViewCreated then calls initializeAdapter, so these fields are set by
 * the time subclasses build their adapter. A subclass that overrides onViewCreated must call super
 * first, or its adapter is still null.
 */
package pl.com.fendedor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.com.fendedor.R;
import pl.com.fendedor.ui.adapter.BaseAdapter;

/**
 * A RecyclerView inside a SwipeRefreshLayout, with a hidden scroll position label. Subclasses set
 * the layout manager and adapter in initializeAdapter, which runs once the view exists.
 */
public abstract class BaseListFragment extends BaseFragment {

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected TextView listScrollPositionText;
    /**
     * Both are null until the subclass's initializeAdapter sets them.
     */
    protected RecyclerView.LayoutManager layoutManager;
    protected BaseAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        listScrollPositionText = view.findViewById(R.id.list_scroll_position_text);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has filled the view fields, so initializeAdapter can use them.
        initializeAdapter();
    }

    protected abstract void initializeAdapter();
}
