/*
 * Sets and clears the TitleItem's text view field: the constructor looks up text_view in source,
 * failing if it is missing or not a TextView, and unbind nulls the field, throwing if called a
 * second time.
 */
package pl.com.fendedor.ui.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class TitleItem_ViewBinding implements Unbinder {

    private TitleItem target;

    @UiThread
    public TitleItem_ViewBinding(TitleItem target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
    }

}
