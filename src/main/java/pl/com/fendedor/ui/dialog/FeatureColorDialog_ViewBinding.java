/*
 * Finds the three views by id in a source view and writes them into the dialog's package-visible
 * fields, failing when a view is missing or has the wrong type. unbind nulls the fields again.
 */
package pl.com.fendedor.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class FeatureColorDialog_ViewBinding implements Unbinder
{
	private FeatureColorDialog target;

	@UiThread
	public FeatureColorDialog_ViewBinding(FeatureColorDialog target)
	{
		// With no source given, the lookup searches the dialog window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public FeatureColorDialog_ViewBinding(FeatureColorDialog target, View source)
	{
		this.target = target;

		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
		target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
		target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		FeatureColorDialog target = this.target;
		// A second unbind throws, because target is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.progressBar = null;
		target.nameTextView = null;
		target.gridView = null;
	}
}
