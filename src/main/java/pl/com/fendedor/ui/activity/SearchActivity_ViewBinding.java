/*
 * Binds SearchActivity's toolbar, autocomplete field and toolbar icon from a root view. It also
 * wires clicks on the erase icon to onEraseClick through a debouncing listener, without storing
 * the icon in any activity field. unbind nulls the three fields and removes that listener.
 */
package pl.com.fendedor.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.com.fendedor.R;
import pl.com.fendedor.ui.view.InstantAutoCompleteTextView;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    /**
     * The erase icon is kept only here, since no activity field holds it, so unbind can still
     * reach it to remove the listener.
     */
    private View view2131296405;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.autoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.auto_complete, "field 'autoCompleteTextView'", InstantAutoCompleteTextView.class);
        target.toolbarIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_icon, "field 'toolbarIcon'", ImageView.class);
        // The lookup message names only the method, as the view has no matching field.
        view = Utils.findRequiredView(source, R.id.erase_icon, "method 'onEraseClick'");
        view2131296405 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEraseClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // A repeated unbind throws, because target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.autoCompleteTextView = null;
        target.toolbarIcon = null;

        view2131296405.setOnClickListener(null);
        view2131296405 = null;
    }
}
