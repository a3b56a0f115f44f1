package pl.com.fendedor.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import pl.com.fendedor.R;
import pl.com.fendedor.extras.Utilities;
import pl.com.fendedor.model.UserPreferences;

/**
 * A single password field shown in a MaterialDialog. On OK, empty input is ignored. Otherwise the
 * input is hashed and checked with UserPreferences.verifyPassHash: a match marks it accepted and
 * dismisses, and a mismatch shows a snackbar and keeps the dialog open. Every dismissal reports
 * the result through SetBankPassDialog.DismissCallback.
 */
public class VerifyBankPassDialog extends LinearLayout implements DialogInterface.OnDismissListener, MaterialDialog.SingleButtonCallback
{

	@BindView(R.id.pass) TextInputEditText passEditText;

	private SetBankPassDialog.DismissCallback callback;

	/**
	 * Set only by a successful check; cancel or back leaves it false for the callback.
	 */
	private boolean passwordAccepted;

	public VerifyBankPassDialog(Context context)
	{
		super(context);
		init();
	}

	public VerifyBankPassDialog(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public VerifyBankPassDialog(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public VerifyBankPassDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init()
	{
		inflate(getContext(), R.layout.dialog_verify_bank_pass, this);
		ButterKnife.bind(this, this);
		passwordAccepted = false;
	}

	public void setCallback(SetBankPassDialog.DismissCallback callback)
	{
		this.callback = callback;
	}

	public void show()
	{
		new MaterialDialog.Builder(getContext())
				.title(R.string.put_pass)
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
		String pass = passEditText.getText().toString();

		// An empty field neither dismisses nor shows the error snackbar.
		if(pass.isEmpty()) return;

		// The typed text is hashed the same way SetBankPassDialog stores it, and the two hashes
		// are compared.
		if(UserPreferences.verifyPassHash(Utilities.hash(pass)))
		{
			passwordAccepted = true;
			dialog.dismiss();
		}
		else
		{
			Snackbar.make(this, R.string.pass_single_wrong, Snackbar.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Runs on every dismissal and passes the final passwordAccepted value to the callback, if
		// one is set.
		if(callback != null)
		{
			callback.onDismiss(passwordAccepted);
		}
	}
}
