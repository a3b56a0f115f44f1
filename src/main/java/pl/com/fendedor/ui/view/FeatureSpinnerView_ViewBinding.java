/*
 * Assigns a FeatureSpinnerView's separator, spinner and header fields from views looked up by id,
 * and clears them again on unbind.
 */
package pl.com.fendedor.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.ganfra.materialspinner.MaterialSpinner;

import pl.com.fendedor.R;

public class FeatureSpinnerView_ViewBinding implements Unbinder {
    private FeatureSpinnerView target;

    @UiThread
    public FeatureSpinnerView_ViewBinding(FeatureSpinnerView target) {
        // The view searches its own hierarchy for its child views.
        this(target, target);
    }

    @UiThread
    public FeatureSpinnerView_ViewBinding(FeatureSpinnerView target, View source) {
        this.target = target;

        // The separator is used only as a plain View, so it is looked up without a type check; the
        // other two must also match their types.
        target.topSeparator = Utils.findRequiredView(source, R.id.view_attribute_top_separator, "field 'topSeparator'");
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", MaterialSpinner.class);
        target.headerTextView = Utils.findRequiredViewAsType(source, R.id.header_text_view, "field 'headerTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeatureSpinnerView target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topSeparator = null;
        target.spinner = null;
        target.headerTextView = null;
    }
}
