/*
 * Callback that receives a selected Value together with a long id.
 */
package pl.com.fendedor.interfaces;

import pl.com.fendedor.api.model.fullproduct.Value;

public interface OnValueSelectedListener {
    void onValueSelected(long id, Value value);
}
