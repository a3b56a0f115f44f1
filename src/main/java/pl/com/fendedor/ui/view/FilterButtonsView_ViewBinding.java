/*
 * Assigns a FilterButtonsView's reset and apply buttons from views looked up by id, and clears
 * them again on unbind.
 */
package pl.com.fendedor.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class FilterButtonsView_ViewBinding implements Unbinder {
    private FilterButtonsView target;

    @UiThread
    public FilterButtonsView_ViewBinding(FilterButtonsView target) {
        // The view searches its own hierarchy for its child views.
        this(target, target);
    }

    @UiThread
    public FilterButtonsView_ViewBinding(FilterButtonsView target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view is not a RedesignButton.
        target.resetButton = Utils.findRequiredViewAsType(source, R.id.reset_bt, "field 'resetButton'", RedesignButton.class);
        target.applyButton = Utils.findRequiredViewAsType(source, R.id.apply_bt, "field 'applyButton'", RedesignButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterButtonsView target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resetButton = null;
        target.applyButton = null;
    }
}
