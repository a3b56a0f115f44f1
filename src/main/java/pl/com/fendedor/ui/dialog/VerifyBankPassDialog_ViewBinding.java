/*
 * Connects VerifyBankPassDialog's password field to the view with id pass. A missing view or a
 * wrong type throws in the constructor, and unbind nulls the field and may run only once.
 */
package pl.com.fendedor.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

/**
 * Binds the password field of VerifyBankPassDialog, which inflates its layout into itself.
 */
public class VerifyBankPassDialog_ViewBinding implements Unbinder
{
	private VerifyBankPassDialog target;

	@UiThread
	public VerifyBankPassDialog_ViewBinding(VerifyBankPassDialog target, View source)
	{
		this.target = target;

		target.passEditText = Utils.findRequiredViewAsType(source, R.id.pass, "field 'passEditText'", TextInputEditText.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		VerifyBankPassDialog target = this.target;
		// A second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.passEditText = null;
	}
}
