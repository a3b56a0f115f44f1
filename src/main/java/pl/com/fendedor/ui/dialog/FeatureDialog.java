/*
 * Lists caller-supplied filter values as text checkboxes in a vertical layout, each labelled with
 * its value and count. A box is pre-ticked when its value string matches an entry of
 * alreadyChecked, so setAlreadyCheckedData must come before setData. getCheckedItems returns the
 * tagged FilterValueRO of every ticked box. The progress bar stays visible until setData runs, and
 * the OK text only dismisses; the caller reads the selection afterwards.
 */
package pl.com.fendedor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pl.com.fendedor.R;
import pl.com.fendedor.api.model.FilterValueRO;

public class FeatureDialog extends Dialog
{

	private static final String TAG = FeatureDialog.class.getSimpleName();

	@BindView(R.id.progress_bar)
	ProgressBar progressBar;
	@BindView(R.id.name)
	TextView nameTextView;
	@BindView(R.id.linear_layout)
	LinearLayout linearLayout;
	@BindView(R.id.ok_text_view)
	TextView okTextView;

	/**
	 * Holds the boxes currently added to linearLayout, in display order, so they can be removed on
	 * the next setData.
	 */
	private List<CheckBox> checkBoxes;
	private List<FilterValueRO> alreadyChecked;

	public FeatureDialog(Context context)
	{
		super(context);
		init();
	}

	public FeatureDialog(Context context, int themeResId)
	{
		super(context, themeResId);
		init();
	}

	protected FeatureDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		init();
	}

	private void init()
	{
		View rootView = View.inflate(getContext(), R.layout.dialog_feature, null);
		setContentView(rootView);

		ButterKnife.bind(this, rootView);

		okTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// OK only closes the dialog; the ticks stay readable through getCheckedItems.
				dismiss();
			}
		});

		checkBoxes = new ArrayList<>();
	}

	public void setData(List<FilterValueRO> values, String name)
	{
		nameTextView.setText(name);
		// The checkboxes of an earlier call leave the layout too, not only the list.
		for(CheckBox checkBox : checkBoxes)
		{
			linearLayout.removeView(checkBox);
		}
		checkBoxes.clear();

		Context context = getContext();
		for(FilterValueRO filterValueRO : values)
		{
			CheckBox checkBox = new CheckBox(context);
			// Example: a value "A" with count 3 gets the label "A (3)".
			checkBox.setText(filterValueRO.getValue() + " (" + filterValueRO.getCount() + ")");
			checkBox.setTag(filterValueRO);
			// setPadding takes raw pixels, so this is 12 px on each side, not 12 dp.
			checkBox.setPadding(12, 12, 12, 12);
			checkBox.setTextSize(16f);
			checkBox.setChecked(isAlreadyCheck(filterValueRO));
			checkBoxes.add(checkBox);
			linearLayout.addView(checkBox);
		}

		progressBar.setVisibility(View.GONE);
	}

	public void setAlreadyCheckedData(List<FilterValueRO> alreadyChecked)
	{
		this.alreadyChecked = alreadyChecked;
	}

	public List<FilterValueRO> getCheckedItems()
	{
		List<FilterValueRO> checked = new ArrayList<>();

		for(CheckBox checkBox : checkBoxes)
		{
			if(checkBox.isChecked())
			{
				checked.add((FilterValueRO) checkBox.getTag());
			}
		}

		return checked;
	}

	/**
	 * Matches by value string only, so any earlier FilterValueRO with the same value pre-ticks the
	 * box.
	 */
	private boolean isAlreadyCheck(FilterValueRO filterValueRO)
	{
		for(FilterValueRO value : alreadyChecked)
		{
			if(value.getValue().equals(filterValueRO.getValue()))
			{
				return true;
			}
		}

		return false;
	}
}
