/*
 * Finds the four password views by id and assigns them to the dialog's package-visible fields,
 * failing if any is missing or of the wrong type. unbind nulls them.
 */
package pl.com.fendedor.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class SetBankPassDialog_ViewBinding implements Unbinder
{
	private SetBankPassDialog target;

	@UiThread
	public SetBankPassDialog_ViewBinding(SetBankPassDialog target)
	{
		// The dialog view inflates its layout into itself, so it is its own lookup source.
		this(target, target);
	}

	@UiThread
	public SetBankPassDialog_ViewBinding(SetBankPassDialog target, View source)
	{
		this.target = target;

		target.passEditText = Utils.findRequiredViewAsType(source, R.id.pass, "field 'passEditText'", TextInputEditText.class);
		target.passConfirmEditText = Utils.findRequiredViewAsType(source, R.id.pass_confirm, "field 'passConfirmEditText'", TextInputEditText.class);
		target.passEditTextLayout = Utils.findRequiredViewAsType(source, R.id.pass_layout, "field 'passEditTextLayout'", TextInputLayout.class);
		target.passConfirmEditTextLayout = Utils.findRequiredViewAsType(source, R.id.pass_confirm_layout, "field 'passConfirmEditTextLayout'", TextInputLayout.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		SetBankPassDialog target = this.target;
		// unbind is single-use; once target is cleared, a further call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.passEditText = null;
		target.passConfirmEditText = null;
		target.passEditTextLayout = null;
		target.passConfirmEditTextLayout = null;
	}
}
