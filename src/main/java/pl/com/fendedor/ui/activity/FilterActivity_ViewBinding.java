/*
 * Binds the filter screen's toolbar, centred title, icon, button strip and progress view into a
 * FilterActivity's fields, and clears them again on unbind. The one-argument constructor searches
 * the activity's window decor view, while the two-argument one accepts any root view. Construct it
 * only after the layout is inflated, because every lookup is required and fails if its id is
 * absent or has the wrong type.
 */
package pl.com.fendedor.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;
import pl.com.fendedor.ui.view.FilterButtonsView;

public class FilterActivity_ViewBinding implements Unbinder {
    private FilterActivity target;

    @UiThread
    public FilterActivity_ViewBinding(FilterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FilterActivity_ViewBinding(FilterActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_center, "field 'toolbarTitle'", TextView.class);
        target.toolbarIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_icon, "field 'toolbarIcon'", ImageView.class);
        target.filterButtonsView = Utils.findRequiredViewAsType(source, R.id.buttons, "field 'filterButtonsView'", FilterButtonsView.class);
        target.progressView = Utils.findRequiredView(source, R.id.filter_fragment_progress, "field 'progressView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterActivity target = this.target;
        // A second unbind throws instead of silently repeating, because the first call nulled
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
        target.toolbarIcon = null;
        target.filterButtonsView = null;
        target.progressView = null;
    }
}
