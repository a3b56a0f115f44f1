/*
 * Shows one text filter as a titled list of check boxes, labelled with value and count, placed
 * above a "more" link. bind builds the boxes from a FilterRO, and setListeners attaches one change
 * listener to all of them. Tapping the link opens a FeatureDialog over every value of the feature.
 * When the dialog closes, the checks are replaced by its result and the listener is notified once.
 * getSelectedItems returns the checked values as a new FilterRO.
 */
package pl.com.fendedor.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pl.com.fendedor.R;
import pl.com.fendedor.api.model.FilterRO;
import pl.com.fendedor.api.model.FilterValueRO;
import pl.com.fendedor.ui.dialog.FeatureDialog;
import pl.com.fendedor.ui.fragment.FilterFragment;

public class FeatureView extends LinearLayout implements View.OnClickListener{

    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;

    @BindView(R.id.name_text_view)
    TextView featureNameTextView;

    public interface MoreInterface {
        void onClosed();
    }

    @BindView(R.id.more_text_view)
    TextView moreTextView;

    /**
     * Consulted by onClick; only the FeatureView(Context, FilterFragment) constructor sets it, and
     * it stays null with the attribute-set constructors.
     */
    private FilterFragment parentFragment = null;

    private String name;

    /**
     * Kept so onDismiss can detach it while the checks are reset and attach it again afterwards.
     */
    private CompoundButton.OnCheckedChangeListener checkBoxChangedListener;

    private List<CheckBox> checkBoxes;
    /**
     * Every value of the feature, handed to the dialog; the boxes themselves come from getValues.
     */
    private List<FilterValueRO> allValues;

    public FeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FeatureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public FeatureView(Context context, FilterFragment parentFragment) {
        super(context);
        this.parentFragment = parentFragment;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_feature, this);
        ButterKnife.bind(this, this);

        checkBoxes = new ArrayList<>();
        moreTextView.setOnClickListener(this);
    }

    public void bind(FilterRO filterRO) {
        name = filterRO.getName();

        featureNameTextView.setText(name);
        allValues = filterRO.getAllValues();
        // The boxes of an earlier bind leave the layout too, not only the list.
        for(CheckBox checkBox : checkBoxes) {
            linearLayout.removeView(checkBox);
        }
        checkBoxes.clear();

        if(filterRO.isHasMore()) {
            moreTextView.setVisibility(View.VISIBLE);
        } else {
            moreTextView.setVisibility(View.GONE);
        }

        for(FilterValueRO filterValueRO : filterRO.getValues()) {
            CheckBox checkBox = new CheckBox(getContext());
            // Label is the value followed by its count, e.g. "Red (12)".
            checkBox.setText(filterValueRO.getValue() +
                    " (" + filterValueRO.getCount() + ")");
            checkBox.setTag(filterValueRO);

            checkBox.setTextSize(14);

            checkBoxes.add(checkBox);

            // Inserting at the link's index keeps the new boxes in order directly above the more
            // link.
            int pos = linearLayout.indexOfChild(moreTextView);
            linearLayout.addView(checkBox, pos);
        }
    }

    /**
     * Applies to the current boxes and stores the listener, and null detaches it; boxes created
     * later by setCheckedItems get it only on the next call.
     */
    public void setListeners(CompoundButton.OnCheckedChangeListener checkBoxChangedListener) {
        for(CheckBox checkBox : checkBoxes) {
            checkBox.setOnCheckedChangeListener(checkBoxChangedListener);
        }

        this.checkBoxChangedListener = checkBoxChangedListener;
    }

    private boolean alreadyIn(FilterValueRO item) {
        for (CheckBox checkBox : checkBoxes) {
            FilterValueRO tag = (FilterValueRO) checkBox.getTag();
            // Matches by the value string rather than by equals, and checks the matching box as a
            // side effect.
            if (tag.getValue().equals(item.getValue())) {
                checkBox.setChecked(true);
                return true;
            }
        }
        return false;
    }

    private void clearCheckboxes() {
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setChecked(false);
        }
    }

    private List<FilterValueRO> getCheckedItems() {
        List<FilterValueRO> checkedItems = new ArrayList<>();

        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                FilterValueRO item = (FilterValueRO) checkBox.getTag();
                checkedItems.add(item);
            }
        }

        return checkedItems;
    }

    /**
     * Checks the box whose value string is already shown and appends a checked box above the link
     * for each other value; new boxes carry no listener until setListeners runs again.
     */
    public void setCheckedItems(List<FilterValueRO> items) {
        for (FilterValueRO item : items) {

            if (alreadyIn(item)) {
                continue;
            }

            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(item.getValue() + " (" + item.getCount() + ")");
            checkBox.setTag(item);
            checkBox.setChecked(true);
            checkBoxes.add(checkBox);

            int pos = linearLayout.indexOfChild(moreTextView);
            linearLayout.addView(checkBox, pos);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores taps while the parent fragment reports that the next filter data is still being
        // fetched.
        if(parentFragment.isGettingNextFilterData()) {
            return;
        }

        final Context context = getContext();
        List<FilterValueRO> alreadyChecked = getCheckedItems();

        final FeatureDialog dialog = new FeatureDialog(context);
        dialog.setAlreadyCheckedData(alreadyChecked);
        dialog.setData(allValues, name);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // Detaching first keeps clearCheckboxes and setCheckedItems from firing the
                // listener once per changed box. It is then reattached to all boxes, new ones
                // included, and fired once with a null button, so it must accept null.
                CompoundButton.OnCheckedChangeListener tempListener;
                tempListener = checkBoxChangedListener;
                setListeners(null);

                clearCheckboxes();
                List<FilterValueRO> items = dialog.getCheckedItems();
                setCheckedItems(items);
                setListeners(tempListener);
                tempListener.onCheckedChanged(null, true);
            }
        });

        dialog.show();
    }

    /**
     * Checked values in layout order under the feature name; empty when nothing is checked.
     */
    public FilterRO getSelectedItems() {
        List<FilterValueRO> selectedItems = getCheckedItems();
        FilterRO feature = new FilterRO();
        feature.setName(name);
        feature.setValues(selectedItems);

        return feature;
    }
}
