/*
 * Inflates a fixed transfers logo row; bind has no data to apply and ignores the object it gets.
 */
package pl.com.fendedor.ui.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.com.fendedor.R;

public class TransferItem extends BaseItem {


	public static BaseItem createInstance(ViewGroup parent) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfers_logo, parent, false);
		return new TransferItem(itemView);
	}


	public TransferItem(View itemView) {
		super(itemView);
	}


	@Override
	public void bind(Object object) {
		// static layout, nothing to bind
	}

}
