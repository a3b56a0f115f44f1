/*
 * Shows a titled grid of colour checkboxes loaded from a search URL and reports which of them are
 * left checked. The dialog is also the adapter of its own GridView, so the list of checkboxes is
 * both the data and the views the grid shows. getData asks FilterClient for a FilterRO. For each
 * value, in response order, it builds a ColorCheckBox tagged with that FilterValueRO and
 * pre-checks it when its value string matches an entry of alreadyChecked. getCheckedItems reads
 * those tags back. setAlreadyCheckedData has to be called before the response is handled, because
 * the matching iterates that list.
 */
package pl.com.fendedor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pl.com.fendedor.R;
import pl.com.fendedor.api.clients.FilterClient;
import pl.com.fendedor.api.model.FilterRO;
import pl.com.fendedor.api.model.FilterValueRO;
import pl.com.fendedor.extras.ReloginCallback;
import pl.com.fendedor.ui.view.ColorCheckBox;

import retrofit2.Call;
import retrofit2.Response;

public class FeatureColorDialog extends Dialog implements ListAdapter
{

	private static final String TAG = FeatureColorDialog.class.getSimpleName();

	@BindView(R.id.progress_bar)
	ProgressBar progressBar;
	@BindView(R.id.name)
	TextView nameTextView;
	@BindView(R.id.grid_view)
	GridView gridView;

	/**
	 * Backing list of the adapter; the entry at each position is also the exact view returned for
	 * that position.
	 */
	private List<ColorCheckBox> checkBoxes;
	/**
	 * Stays unset until setAlreadyCheckedData is called; isAlreadyCheck iterates it for every
	 * fetched value.
	 */
	private List<FilterValueRO> alreadyChecked;

	public FeatureColorDialog(Context context)
	{
		super(context);
		init();
	}

	public FeatureColorDialog(Context context, int themeResId)
	{
		super(context, themeResId);
		init();
	}

	protected FeatureColorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		init();
	}

	private void init()
	{
		View rootView = View.inflate(getContext(), R.layout.dialog_color_feature, null);
		setContentView(rootView);

		ButterKnife.bind(this, rootView);

		checkBoxes = new ArrayList<>();
		// The adapter is attached only after checkBoxes exists, because getCount and isEmpty read
		// it.
		gridView.setAdapter(this);
	}

	public void getData(String searchUrl)
	{
		FilterClient.getClient().getSearchParameters(searchUrl, new ReloginCallback<FilterRO>() {
			@Override
			public void response(Response<FilterRO> response)
			{
				FilterRO filterRO = response.body();
				nameTextView.setText(filterRO.getName());
				// Clearing makes a repeated getData replace the earlier set instead of appending
				// to it.
				checkBoxes.clear();

				Context context = FeatureColorDialog.this.getContext();
				for(FilterValueRO filterValueRO : filterRO.getValues())
				{
					ColorCheckBox colorCheckBox = new ColorCheckBox(context, false);
					colorCheckBox.setColor(filterValueRO.getValue());
					colorCheckBox.setTag(filterValueRO);
					// Pre-selection compares value strings, so fetched objects match earlier
					// selections even when they are different instances.
					colorCheckBox.setChecked(isAlreadyCheck(filterValueRO));
					checkBoxes.add(colorCheckBox);
				}

				// The progress bar is hidden only on success; onFailed leaves it showing.
				progressBar.setVisibility(View.GONE);
			}

			@Override
			protected void onFailed(String message, Call<FilterRO> call)
			{
				Toast.makeText(FeatureColorDialog.this.getContext(), R.string.data_getting_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void setAlreadyCheckedData(List<FilterValueRO> alreadyChecked)
	{
		this.alreadyChecked = alreadyChecked;
	}

	public List<FilterValueRO> getCheckedItems()
	{
		List<FilterValueRO> checked = new ArrayList<>();

		// The result keeps display order and contains the same FilterValueRO objects that came
		// from the response.
		for(ColorCheckBox colorCheckBox : checkBoxes)
		{
			if(colorCheckBox.isChecked())
			{
				checked.add((FilterValueRO) colorCheckBox.getTag());
			}
		}

		return checked;
	}

	/**
	 * Example: if alreadyChecked holds an item whose value is "x", a newly fetched item with value
	 * "x" returns true on that first match.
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

	//******************************* LIST ADAPTER *********************************

	@Override
	public boolean areAllItemsEnabled()
	{
		return true;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return true;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{

	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{

	}

	@Override
	public int getCount()
	{
		return checkBoxes.size();
	}

	@Override
	public Object getItem(int position)
	{
		return checkBoxes.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the position, which is what the hasStableIds answer below relies on.
		return position;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is ignored and the stored checkbox is returned, so each item's checked state
		// lives in that one view instance.
		return checkBoxes.get(position);
	}

	@Override
	public int getItemViewType(int position)
	{
		return 1;
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public boolean isEmpty()
	{
		return checkBoxes.size() == 0;
	}
}
