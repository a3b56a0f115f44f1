package pl.com.fendedor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import pl.com.fendedor.R;

/**
 * Opaque screen cover with a "no connection" message and a retry button. Its owner shows it and
 * sets the callback; the retry button hides it and then calls back.
 */
public class OfflineView extends LinearLayout {

    public interface OnTryAgainCallback {
        void onTryAgain();
    }

    private OnTryAgainCallback callback;

    public OfflineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.white);
        // Clickable so that touches do not reach the views underneath.
        setClickable(true);
        inflate(getContext(), R.layout.view_offline, this);
        findViewById(R.id.try_again_button).setOnClickListener(view -> {
            setVisibility(GONE);
            if (callback != null) {
                callback.onTryAgain();
            }
        });
    }

    public void setCallback(OnTryAgainCallback callback) {
        this.callback = callback;
    }
}
