/*
 * Assigns a FeatureColorView's grid and two text fields from views looked up by id, and clears
 * them again on unbind.
 */
package pl.com.fendedor.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class FeatureColorView_ViewBinding implements Unbinder {
    private FeatureColorView target;

    @UiThread
    public FeatureColorView_ViewBinding(FeatureColorView target) {
        // The view searches its own hierarchy for its child views.
        this(target, target);
    }

    @UiThread
    public FeatureColorView_ViewBinding(FeatureColorView target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view has another type, so the
        // inflated layout must contain all three.
        target.gridLayout = Utils.findRequiredViewAsType(source, R.id.grid_layout, "field 'gridLayout'", GridLayout.class);
        target.featureNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'featureNameTextView'", TextView.class);
        target.moreTextView = Utils.findRequiredViewAsType(source, R.id.more_text_view, "field 'moreTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeatureColorView target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridLayout = null;
        target.featureNameTextView = null;
        target.moreTextView = null;
    }
}
