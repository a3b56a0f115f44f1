/*
 * Assigns a FeatureView's list layout and two text fields from views looked up by id, and clears
 * them again on unbind.
 */
package pl.com.fendedor.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class FeatureView_ViewBinding implements Unbinder {
    private FeatureView target;

    @UiThread
    public FeatureView_ViewBinding(FeatureView target) {
        // The view searches its own hierarchy for its child views.
        this(target, target);
    }

    @UiThread
    public FeatureView_ViewBinding(FeatureView target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view has another type, so the
        // inflated layout must contain all three.
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
        target.featureNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'featureNameTextView'", TextView.class);
        target.moreTextView = Utils.findRequiredViewAsType(source, R.id.more_text_view, "field 'moreTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeatureView target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linearLayout = null;
        target.featureNameTextView = null;
        target.moreTextView = null;
    }
}
