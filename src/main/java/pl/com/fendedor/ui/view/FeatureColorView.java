/*
 * Shows one colour filter as a titled grid of colour check boxes, three per row, with a "more"
 * link shown only when the filter has more values. bind fills the grid from a FilterRO, and
 * tapping the link opens a FeatureColorDialog seeded with the currently checked values. When that
 * dialog closes, the checks are replaced by its result, and new boxes are appended for values not
 * yet shown. getSelectedItems reads the checks back as a new FilterRO. The checkBoxes list, the
 * grid's children and the two placement counters must stay in step, which bind's reset and the
 * private addView keep.
 */
package pl.com.fendedor.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pl.com.fendedor.R;
import pl.com.fendedor.api.model.FilterRO;
import pl.com.fendedor.api.model.FilterValueRO;
import pl.com.fendedor.ui.dialog.FeatureColorDialog;

public class FeatureColorView extends LinearLayout implements View.OnClickListener, ListAdapter{

    @BindView(R.id.grid_layout)
    GridLayout gridLayout;

    @BindView(R.id.name_text_view)
    TextView featureNameTextView;

    @BindView(R.id.more_text_view)
    TextView moreTextView;

    /**
     * Grid width: addView wraps to a new row once a row holds this many boxes.
     */
    private static final int NUMBER_OF_COLUMNS = 3;

    /**
     * Next free grid cell; the column runs from 0 to 3, and at 3 the next addView wraps to column
     * 0 of a new row.
     */
    private int columnCounter;
    private int rowCounter;

    private String name;

    /**
     * Every box in the grid, in placement order; each box's tag is its FilterValueRO, which the
     * lookups below cast back.
     */
    private List<ColorCheckBox> checkBoxes;

    public FeatureColorView(Context context) {
        super(context);
        init();
    }

    public FeatureColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeatureColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FeatureColorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Bound fields are null until ButterKnife.bind runs, so the grid and listener setup must
        // follow it.
        inflate(getContext(), R.layout.view_color_feature, this);
        ButterKnife.bind(this, this);

        checkBoxes = new ArrayList<>();

        columnCounter = 0;
        rowCounter = 0;

        gridLayout.setColumnCount(NUMBER_OF_COLUMNS);
        // Starts with one row; addView raises the count each time it wraps.
        gridLayout.setRowCount(rowCounter + 1);

        moreTextView.setOnClickListener(this);
    }

    /**
     * Needs a non-null getValues list; each value becomes an unchecked colour box whose colour is
     * taken from getValue.
     */
    public void bind(FilterRO filterRO) {
        name = filterRO.getName();

        featureNameTextView.setText(name);
        // The boxes of an earlier bind leave the grid too, and placing starts again at its first
        // cell.
        gridLayout.removeAllViews();
        columnCounter = 0;
        rowCounter = 0;
        checkBoxes.clear();

        if(filterRO.isHasMore()) {
            moreTextView.setVisibility(View.VISIBLE);
        } else {
            moreTextView.setVisibility(View.GONE);
        }

        for(FilterValueRO value : filterRO.getValues()) {
            ColorCheckBox checkBox = new ColorCheckBox(getContext(), true);
            checkBox.setColor(value.getValue());
            checkBox.setTag(value);

            checkBoxes.add(checkBox);
            // Resolves to the private addView(ColorCheckBox), so the box goes into the grid rather
            // than into this LinearLayout.
            addView(checkBox);
        }
    }

    /**
     * Matches with FilterValueRO.equals and, as a side effect, checks the first matching box;
     * returns false and changes nothing when no box matches.
     */
    private boolean alreadyIn(FilterValueRO item) {
        for (ColorCheckBox checkBox : checkBoxes) {
            FilterValueRO tag = (FilterValueRO) checkBox.getTag();
            if (tag.equals(item)) {
                checkBox.setChecked(true);
                return true;
            }
        }
        return false;
    }

    private void clearCheckboxes() {
        for (ColorCheckBox checkBox : checkBoxes) {
            checkBox.setChecked(false);
        }
    }

    /**
     * Tags of the checked boxes in grid order; empty when nothing is checked.
     */
    private List<FilterValueRO> getCheckedItems() {
        List<FilterValueRO> checkedItems = new ArrayList<>();

        for (ColorCheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                FilterValueRO item = (FilterValueRO) checkBox.getTag();
                checkedItems.add(item);
            }
        }

        return checkedItems;
    }

    /**
     * Checks the box of each value already shown and appends a new checked box for every other
     * value, so the grid only grows; a value repeated in items gets one box. Example: with three
     * boxes shown and two new values, the new boxes go to row 1, columns 0 and 1.
     */
    public void setCheckedItems(List<FilterValueRO> items) {
        for (FilterValueRO item : items) {

            if (alreadyIn(item)) {
                continue;
            }

            ColorCheckBox checkBox = new ColorCheckBox(getContext(), true);
            checkBox.setColor(item.getValue());
            checkBox.setTag(item);
            checkBox.setChecked(true);
            checkBoxes.add(checkBox);

            addView(checkBox);
        }
    }

    /**
     * This view registers itself only on the more link, so v is not inspected.
     */
    @Override
    public void onClick(View v) {
        final Context context = getContext();
        List<FilterValueRO> alreadyChecked = getCheckedItems();

        final FeatureColorDialog dialog = new FeatureColorDialog(context);
        dialog.setAlreadyCheckedData(alreadyChecked);
        dialog.getData(name);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Unchecking everything first means a value unchecked in the dialog ends unchecked
                // here; setCheckedItems then re-checks exactly the dialog's choice.
                clearCheckboxes();
                List<FilterValueRO> items = dialog.getCheckedItems();
                setCheckedItems(items);
            }
        });

        dialog.show();
    }

    /**
     * Example: the fourth box finds columnCounter at 3, so it moves to row 1, column 0, and the
     * grid's row count rises to 2.
     */
    private void addView(ColorCheckBox child) {

        if(columnCounter == NUMBER_OF_COLUMNS) {
            columnCounter = 0;
            rowCounter++;
            gridLayout.setRowCount(rowCounter + 1);
        }
        gridLayout.addView(child, new GridLayout.LayoutParams(GridLayout.spec(rowCounter, 1),
                GridLayout.spec(columnCounter, 1)));
        columnCounter++;
    }

    /**
     * A fresh FilterRO holding the feature name and the checked values in grid order, with an
     * empty value list when nothing is checked.
     */
    public FilterRO getSelectedItems() {
        List<FilterValueRO> selectedItems = getCheckedItems();
        FilterRO feature = new FilterRO();
        feature.setName(name);
        feature.setValues(selectedItems);

        return feature;
    }

    /**
     * Observers are not stored, so changes to checkBoxes send no notifications.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    /**
     * Count, items and views all come straight from checkBoxes, and the position doubles as the
     * item id.
     */
    @Override
    public int getCount() {
        return checkBoxes.size();
    }

    @Override
    public Object getItem(int position) {
        return checkBoxes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return checkBoxes.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return checkBoxes.size() == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
