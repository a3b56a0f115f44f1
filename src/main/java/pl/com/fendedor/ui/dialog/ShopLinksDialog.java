/*
 * A vertical list of underlined link labels built from a label-to-URL map and shown in a
 * MaterialDialog titled with the stored name. Tapping a label sends an analytics event when a
 * tracker is available, then opens WebViewActivity with that URL and label. An exception from
 * either step shows a snackbar instead. setName must precede show for the title, and each setLinks
 * call appends views without removing earlier ones.
 */
package pl.com.fendedor.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Set;

import pl.com.fendedor.R;
import pl.com.fendedor.FendedorApplication;
import pl.com.fendedor.extras.Utilities;
import pl.com.fendedor.ui.activity.WebViewActivity;

public class ShopLinksDialog extends LinearLayout
{

	private String name;

	public ShopLinksDialog(Context context)
	{
		super(context);
		init();
	}

	public ShopLinksDialog(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public ShopLinksDialog(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public ShopLinksDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init()
	{
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setLinks(LinkedTreeMap<String, String> links)
	{
		// A null map adds no links, and the dialog is left with only whatever views it already
		// had.
		if(links != null)
		{
			Set<String> keys = links.keySet();
			// Gson's LinkedTreeMap iterates in insertion order, so the links appear in that order.
			for(final String label : keys)
			{
				// label and url are final so the click listener below can capture them.
				final String url = links.get(label);

				TextView textView = new TextView(getContext());
				LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// 8 dp above and below each link, converted to pixels for LayoutParams.
				layoutParams.setMargins(0, (int) Utilities.convertDpToPixel(8f), 0, (int) Utilities.convertDpToPixel(8f));
				textView.setLayoutParams(layoutParams);
				textView.setText(label);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
				textView.setTextColor(Utilities.getColor(getContext(), android.R.color.black));
				// OR keeps the existing paint flags and only adds underlining.
				textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						// One catch covers both the tracking call and starting the activity; a
						// failure in either ends in the snackbar.
						try
						{
							Tracker tracker = FendedorApplication.getInstance().getDefaultTracker();
							if(tracker != null)
							{
								tracker.send(new HitBuilders.EventBuilder().setAction("Link_clicked").setLabel(url).setCategory("Cart").build());
							}

							Intent intent = WebViewActivity.newIntent(getContext(), url, label);
							getContext().startActivity(intent);
						}
						catch(Exception e)
						{
							Snackbar.make(ShopLinksDialog.this, R.string.error, Snackbar.LENGTH_SHORT).show();
						}
					}
				});
				addView(textView);
			}
		}

	}

	public void show()
	{
		new MaterialDialog.Builder(getContext())
				.title(name)
				.positiveText(android.R.string.ok)
				.customView(this, true)
				.autoDismiss(true)
				.show();
	}
}
