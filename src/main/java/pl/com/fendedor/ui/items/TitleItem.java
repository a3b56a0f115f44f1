/*
 * Shows a single line of heading text: createInstance inflates the title layout, the constructor
 * binds its TextView, and bind copies the text of an ItemFactory.TitleObject into it.
 */
package pl.com.fendedor.ui.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.com.fendedor.R;

public class TitleItem extends BaseItem {

    @BindView(R.id.text_view) TextView textView;

    public static BaseItem createInstance(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false);
        return new TitleItem(itemView);
    }


    public TitleItem(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    @Override
    public void bind(Object object) {
        // Objects of any other type leave the previous text in place.
        if (object instanceof ItemFactory.TitleObject) {
            ItemFactory.TitleObject titleObject = (ItemFactory.TitleObject) object;
            textView.setText(titleObject.text);
        }
    }

}
