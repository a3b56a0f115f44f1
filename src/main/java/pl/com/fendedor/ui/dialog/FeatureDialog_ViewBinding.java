/*
 * Finds the dialog's four views by id in a source view and stores them in its package-visible
 * fields, failing if any is missing or of another type. unbind clears them.
 */
package pl.com.fendedor.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class FeatureDialog_ViewBinding implements Unbinder
{
	private FeatureDialog target;

	@UiThread
	public FeatureDialog_ViewBinding(FeatureDialog target)
	{
		// With no explicit source, the lookup searches the dialog window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public FeatureDialog_ViewBinding(FeatureDialog target, View source)
	{
		this.target = target;

		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
		target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
		target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
		target.okTextView = Utils.findRequiredViewAsType(source, R.id.ok_text_view, "field 'okTextView'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		FeatureDialog target = this.target;
		// Unbinding works once; target is nulled so a repeat call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.progressBar = null;
		target.nameTextView = null;
		target.linearLayout = null;
		target.okTextView = null;
	}
}
