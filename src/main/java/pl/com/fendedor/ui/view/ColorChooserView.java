/*
 * Shows a product option's colours as a grid of radio-style colour boxes, eight per row, with a
 * label naming the chosen colour. setConfiguration builds one box per value and records each value
 * and box pair in a two-way map. A tap on a box reaches onClick through the outer click listener
 * each box is given; onClick unchecks the other boxes, looks the value up from the box, stores its
 * id and reports it to the listener. The listener must be set before setConfiguration, which calls
 * it at once with a placeholder value built from the option's name.
 */
package pl.com.fendedor.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import pl.com.fendedor.R;
import pl.com.fendedor.api.model.fullproduct.OptionsConfiguration;
import pl.com.fendedor.api.model.fullproduct.Value;
import pl.com.fendedor.interfaces.OnValueSelectedListener;
import pl.com.fendedor.interfaces.ProductFeature;

public class ColorChooserView extends LinearLayout implements View.OnClickListener, ProductFeature {
    @BindView(R.id.chosen_color_text_view)
    TextView chosenColorTextView;

    @BindView(R.id.grid_layout)
    GridLayout gridLayout;

    /**
     * Two-way map, so a value finds its box in setValue and a box finds its value in onClick.
     */
    private BiMap<Value, ColorRadioCheckBox> checkBoxValueMap;
    /**
     * With 20 values, the grid lays them out in rows of 8, 8 and 4.
     */
    private static final int COLUMN_COUNT = 8;
    private OnValueSelectedListener callback;
    private long configurationId;
    /**
     * Stays 0 until a box is chosen.
     */
    private long selectedItemId;

    public ColorChooserView(Context context) {
        super(context);

        init();
    }

    public ColorChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public ColorChooserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ColorChooserView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_color_chooser, this);

        ButterKnife.bind(this, this);

        gridLayout.setColumnCount(COLUMN_COUNT);

        checkBoxValueMap = HashBiMap.create();
    }

    @Override
    public void enableTopSeparator() {
    }

    @Override
    public void setConfiguration(OptionsConfiguration configuration) {
        configurationId = configuration.getId();

        for (Value value : configuration.getValues()) {
            ColorRadioCheckBox colorRadioCheckBox = new ColorRadioCheckBox(getContext());
            colorRadioCheckBox.setColor(value.getColor());
            colorRadioCheckBox.setOuterOnClickListener(this);

            checkBoxValueMap.put(value, colorRadioCheckBox);

            gridLayout.addView(colorRadioCheckBox);
        }

        // Reports a placeholder value named after the option before any choice is made; callback
        // must be non-null here.
        callback.onValueSelected(configurationId, Value.createDummy(getContext(), configuration.getName()));
    }

    @Override
    public void setValue(long id) {
        // Linear search that stops at the first value with this id; an id that matches no value
        // leaves everything unchanged.
        for (Value value : checkBoxValueMap.keySet()) {
            if (value.getId() == id) {
                ColorRadioCheckBox colorRadioCheckBox = checkBoxValueMap.get(value);

                colorRadioCheckBox.onClick(colorRadioCheckBox);
                break;
            }
        }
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
    public void onClick(View v) {
        // Every child is cast to ColorRadioCheckBox, so the grid must hold only the boxes added in
        // setConfiguration.
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            ColorRadioCheckBox colorRadioCheckBox = (ColorRadioCheckBox)gridLayout.getChildAt(i);

            if (!colorRadioCheckBox.equals(v)) {
                colorRadioCheckBox.setChecked(false);
            } else {
                // inverse() gives the box-to-value view of the same map.
                Value value = checkBoxValueMap.inverse().get(colorRadioCheckBox);

                chosenColorTextView.setText(value.getName());
                selectedItemId = value.getId();

                if (callback != null) {
                    callback.onValueSelected(configurationId, value);
                }
            }
        }
    }

    @Override
    public long getConfigurationId() {
        return configurationId;
    }
}
