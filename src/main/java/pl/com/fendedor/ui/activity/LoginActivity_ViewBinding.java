/*
 * Connects LoginActivity's offline view and progress bar to the views in its layout. A missing or
 * wrongly typed view throws in the constructor, and unbind nulls both fields and may run only
 * once.
 */
package pl.com.fendedor.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;
import pl.com.fendedor.ui.view.OfflineView;

/**
 * Binds LoginActivity's offline view and progress bar from activity_login.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.offlineView = Utils.findRequiredViewAsType(source, R.id.offline_view, "field 'offlineView'", OfflineView.class);
        // Like the offline view, this must exist in the layout as a ProgressBar, or binding
        // throws.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.offlineView = null;
        target.progressBar = null;
    }
}
