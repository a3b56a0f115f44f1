/*
 * Contract for a component that is given an OptionsConfiguration, reports its selected item id and
 * configuration id, can be set to a value by id, and notifies an OnValueSelectedListener.
 */
package pl.com.fendedor.interfaces;

import pl.com.fendedor.api.model.fullproduct.OptionsConfiguration;

public interface ProductFeature {
    long getSelectedItemId();

    void setOnValueSelectedListener(OnValueSelectedListener onValueSelectedListener);

    void enableTopSeparator();

    void setConfiguration(OptionsConfiguration configuration);

    long getConfigurationId();

    void setValue(long id);
}
