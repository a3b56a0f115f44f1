/*
 * Displays one product attribute as a row: the name is shown with only its first letter
 * upper-cased, the value as given, and a separator above the row can be shown or hidden by the
 * caller.
 */
package pl.com.fendedor.ui.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.com.fendedor.R;
import pl.com.fendedor.api.model.fullproduct.Attribute;

public class AttributeView extends ConstraintLayout {
    @BindView(R.id.name_text_view)
    TextView nameTextView;

    @BindView(R.id.value_text_view)
    TextView valueTextView;

    @BindView(R.id.view_attribute_top_separator)
    View topSeparator;

    public AttributeView(Context context) {
        super(context);
        init();
    }

    public AttributeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AttributeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // The layout must be inflated into this view before binding, or the annotated fields have
        // nothing to find.
        inflate(getContext(), R.layout.view_attribute, this);

        ButterKnife.bind(this, this);
    }

    public void setAttribute(Attribute attribute) {
        String name = attribute.getName();
        // Needs a non-empty name, since substring(0, 1) throws on an empty one; e.g. "sIZE"
        // becomes "Size".
        name = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();

        nameTextView.setText(name);
        valueTextView.setText(attribute.getValue());
    }

    public void setTopSeparatorVisibility(int visibility) {
        topSeparator.setVisibility(visibility);
    }
}
