package pl.com.fendedor.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The app's button, used in layouts and set up with setText and setOnClickListener.
 */
public class RedesignButton extends AppCompatButton {

    public RedesignButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
