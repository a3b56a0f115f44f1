/*
 * A view with a password field and a confirmation field that shows itself inside a MaterialDialog.
 * It stores the hash of the password in UserPreferences when OK is pressed and neither field
 * layout shows an error. PasswordTextWatcher watches both fields and sets the error state. Because
 * autoDismiss is off, a rejected OK leaves the dialog open. Every dismissal, whether it comes from
 * OK, cancel or otherwise, reports passwordAccepted to the optional DismissCallback.
 */
package pl.com.fendedor.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import pl.com.fendedor.R;
import pl.com.fendedor.extras.Utilities;
import pl.com.fendedor.extras.textwatcher.PasswordTextWatcher;
import pl.com.fendedor.model.UserPreferences;

public class SetBankPassDialog extends LinearLayout implements DialogInterface.OnDismissListener, MaterialDialog.SingleButtonCallback
{
	public interface DismissCallback
	{
		void onDismiss(boolean accepted);
	}

	/**
	 * Shared by the error message text and the watcher, so the two stay consistent.
	 */
	private static final int MIN_PASS_SIZE = 4;

	@BindView(R.id.pass) TextInputEditText passEditText;
	@BindView(R.id.pass_confirm) TextInputEditText passConfirmEditText;
	@BindView(R.id.pass_layout) TextInputLayout passEditTextLayout;
	@BindView(R.id.pass_confirm_layout) TextInputLayout passConfirmEditTextLayout;

	private DismissCallback callback;
	/**
	 * False until a successful OK; this is the value the callback receives when the dialog goes
	 * away.
	 */
	private boolean passwordAccepted;

	public SetBankPassDialog(Context context)
	{
		super(context);
		init();
	}

	public SetBankPassDialog(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public SetBankPassDialog(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public SetBankPassDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init()
	{
		Context context = getContext();
		inflate(context, R.layout.dialog_set_bank_pass, this);
		ButterKnife.bind(this, this);
		passwordAccepted = false;

		// MIN_PASS_SIZE is substituted into the pass_short format string, for example 4 into its
		// placeholder.
		String errorMsg = String.format(context.getString(R.string.pass_short), MIN_PASS_SIZE);
		PasswordTextWatcher passwordTextWatcher = new PasswordTextWatcher(passEditTextLayout, passConfirmEditTextLayout, passEditText, passConfirmEditText, errorMsg, context.getString(R.string.pass_wrong), MIN_PASS_SIZE);
		// Both layouts start in the error state, so pressing OK before typing anything is
		// rejected.
		passEditTextLayout.setError(errorMsg);
		passConfirmEditTextLayout.setError(errorMsg);
		passEditText.addTextChangedListener(passwordTextWatcher);
		passConfirmEditText.addTextChangedListener(passwordTextWatcher);
	}

	public void setCallback(DismissCallback callback)
	{
		this.callback = callback;
	}

	public void show()
	{
		new MaterialDialog.Builder(getContext())
				.title(R.string.set_bank_pass)
				.positiveText(android.R.string.ok)
				.neutralText(android.R.string.cancel)
				.customView(this, true)
				.onPositive(this)
				.dismissListener(this)
				.autoDismiss(false)
				.onNeutral(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
					{
						dialog.dismiss();
					}
				})
				.show();
	}

	@Override
	public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
	{
		// Acceptance rests entirely on the layouts' error flags, which the watcher updates as the
		// user types.
		if(passEditTextLayout.isErrorEnabled() || passConfirmEditTextLayout.isErrorEnabled())
		{
			return;
		}

		// Only the hash of the typed password is stored, not the text itself.
		UserPreferences.setPassHash(Utilities.hash(passEditText.getText().toString()));
		passwordAccepted = true;
		dialog.dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// The callback is optional; cancel or back reaches it with false.
		if(callback != null)
		{
			callback.onDismiss(passwordAccepted);
		}
	}
}
