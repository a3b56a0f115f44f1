/*
 * Shows one product option as a header and a dropdown whose first entry is a placeholder, and
 * reports every pick to an OnValueSelectedListener. setConfiguration must run first, since it
 * builds valueList, the adapter and the selection handler that the other methods use. The handler
 * keeps valid, selectedItemId and the red warning colours in step. markRed lets a caller flag the
 * header, and the next change from the placeholder to a real value clears it. setValue drops the
 * placeholder and selects a value by its id.
 */
package pl.com.fendedor.ui.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import pl.com.fendedor.R;
import pl.com.fendedor.api.model.fullproduct.OptionsConfiguration;
import pl.com.fendedor.api.model.fullproduct.Value;
import pl.com.fendedor.extras.Utilities;
import pl.com.fendedor.interfaces.OnValueSelectedListener;
import pl.com.fendedor.interfaces.ProductFeature;

public class FeatureSpinnerView extends ConstraintLayout implements ProductFeature {
    private static final String TAG = FeatureSpinnerView.class.getSimpleName();

    private OnValueSelectedListener callback;

    @BindView(R.id.view_attribute_top_separator)
    View topSeparator;

    @BindView(R.id.spinner)
    MaterialSpinner spinner;

    @BindView(R.id.header_text_view)
    TextView headerTextView;

    private long configurationId;
    /**
     * -1 until the first selection, then the id of whichever entry is selected, the placeholder
     * included.
     */
    private long selectedItemId = -1;
    /**
     * True only while the selected entry's id is not -1; false before any selection.
     */
    private boolean valid = false;
    private List<Value> valueList;

    public FeatureSpinnerView(Context context) {
        super(context);
        init();
    }

    public FeatureSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeatureSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_feature_spinner, this);
        // 128 dp, converted to pixels for the current screen.
        setMinimumHeight((int) Utilities.convertDpToPixel(128));
        ButterKnife.bind(this, this);
    }

    @Override
    public void setConfiguration(OptionsConfiguration configuration) {
        this.configurationId = configuration.getId();
        String displayName = configuration.getName();
        // Capitalises the first letter and lower-cases the rest, e.g. "sIZE" becomes "Size"; the
        // name needs at least one character.
        displayName = displayName.substring(0, 1).toUpperCase() +
                displayName.substring(1).toLowerCase();

        headerTextView.setText(displayName);

        valueList = new ArrayList<>();
        // The placeholder sits at index 0, so adapter positions are one more than in
        // configuration.getValues() until setValue removes it.
        valueList.add(Value.createDummy(getContext(), configuration.getName()));
        valueList.addAll(configuration.getValues());

        ArrayAdapter<Value> adapter =
                new ArrayAdapter<>(getContext(), R.layout.spinner_item, valueList);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The earlier state is kept to detect the step from the placeholder to a real
                // value.
                boolean wasValid = valid;

                valid = valueList.get(i).getId() != -1;

                if(!valid) {
                    // Child 0 is the view showing the current selection; it is cast to TextView,
                    // so the spinner item layout must be one.
                    TextView text = (TextView) adapterView.getChildAt(0);
                    text.setTextColor(Utilities.getColor(getContext(), R.color.red_font));
                }

                // Colours reset only on the step from invalid to valid; a change between two real
                // values leaves them as they are.
                if(!wasValid && valid) {
                        clearRed();
                        TextView text = (TextView) adapterView.getChildAt(0);
                        text.setTextColor(Utilities.getColor(getContext(), android.R.color.black));
                }


                selectedItemId = ((Value) spinner.getSelectedItem()).getId();

                if(callback != null) {
                    // Fires for every selection, the placeholder included.
                    callback.onValueSelected(configurationId, (Value) spinner.getSelectedItem());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void setValue(long valueId) {
        // Needs setConfiguration first. Index 0 is removed only while its id is -1, so later calls
        // keep the list as it is.
        Value dummy = valueList.get(0);
        if(dummy.getId() == -1) {
            valueList.remove(dummy);
            // Set again, so the spinner takes the shorter list's count and positions.
            spinner.setAdapter(spinner.getAdapter());
        }

        // Selects the first entry with that id; an unknown id leaves the selection unchanged.
        for(Value value : valueList) {
            if (value.getId() == valueId) {
                int pos = valueList.indexOf(value);
                spinner.setSelection(pos);
                break;
            }
        }
    }

    @Override
    public long getConfigurationId() {
        return configurationId;
    }

    @Override
    public long getSelectedItemId() {
        return selectedItemId;
    }

    @Override
    public void setOnValueSelectedListener(OnValueSelectedListener callback) {
        this.callback = callback;
    }

    @Override
    public void enableTopSeparator() {
        topSeparator.setVisibility(VISIBLE);
    }

    public boolean isValid() {
        return valid;
    }

    public void markRed() {
        headerTextView.setTextColor(Utilities.getColor(getContext(), R.color.red_font));
    }

    private void clearRed() {
        headerTextView.setTextColor(Utilities.getColor(getContext(), android.R.color.black));
    }
}
