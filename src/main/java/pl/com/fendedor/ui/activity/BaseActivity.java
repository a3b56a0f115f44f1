/*
 * Common base for the app's activities. It locks orientation to portrait, reports a screen view to
 * the analytics tracker, styles the status bar, and refreshes the liked and cart counts that
 * subclasses show as badges in the options menu. Dialog helpers show only while canShowDialog is
 * true; onStart sets it and onStop clears it, so requests made while the activity is stopped are
 * dropped. A connectivity receiver is registered in onResume and unregistered in onPause; when it
 * sees a connected network it closes any retry dialog and calls onInternetConnected.
 */
package pl.com.fendedor.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import me.anshulagarwal.simplifypermissions.MarshmallowSupportActivity;

import pl.com.fendedor.R;
import pl.com.fendedor.FendedorApplication;
import pl.com.fendedor.api.clients.UserClient;
import pl.com.fendedor.api.model.ContainerRO;
import pl.com.fendedor.extras.ReloginCallback;
import pl.com.fendedor.extras.Utilities;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseActivity extends MarshmallowSupportActivity {
    /**
     * Latest progress dialog shown, kept so hideProgressDialog can dismiss it; each show replaces
     * the reference.
     */
    private MaterialDialog dialog;
    /**
     * Retry dialog from showRetryDialog. Its dismiss listener clears this field, so the
     * connectivity receiver only dismisses a dialog still on screen.
     */
    private MaterialDialog connectionErrorDialog;
    /**
     * True between onStart and onStop; every dialog helper checks it and shows nothing when it is
     * false.
     */
    private boolean canShowDialog;
    /**
     * Set true in onCreate; a subclass may set it false to skip the container refresh in onResume.
     */
    protected boolean refreshContainers;

    /**
     * Last known item counts of the liked and cart containers, updated by updateContainers and
     * read by subclasses when drawing menu badges.
     */
    protected int likedCount;
    protected int cartCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        refreshContainers = true;

        FendedorApplication application = FendedorApplication.getInstance();
        Tracker tracker = application.getDefaultTracker();
        // The tracker may be null, in which case no screen view is sent.
        if(tracker != null) {
            // getScreenName runs inside the base onCreate, before the rest of the subclass's own
            // onCreate body, so its implementation must not rely on fields set there.
            tracker.setScreenName(getScreenName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Window window = getWindow();
        View view = getMainView();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, hence the version check.
        // Without a main view the window keeps its default status bar.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && view != null) {
            window.setStatusBarColor(Utilities.getColor(this, R.color.colorPrimary));
            // The light status bar flag makes the system draw dark status icons over the primary
            // color.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Returning null, the default, turns off the status bar styling in onPostCreate.
     */
    protected View getMainView() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        canShowDialog = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        canShowDialog = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the receiver runs only while the
        // activity is resumed. The two calls must stay paired, or unregisterReceiver throws.
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if(refreshContainers) {
            updateContainers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkStateReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void updateContainers() {
        // Asynchronous: counts change and the menu is rebuilt only when the response arrives.
        UserClient.getClient().getContainers(new ReloginCallback<List<ContainerRO>>() {
            @Override
            public void response(Response<List<ContainerRO>> response) {
                ContainerRO liked = null;
                ContainerRO cart = null;
                // If several containers share a type, the last one in the list wins.
                for (ContainerRO containerRO : response.body()) {
                    if (containerRO.getContainerType() == ContainerRO.ContainerType.CART) {
                        cart = containerRO;
                    }
                    if (containerRO.getContainerType() == ContainerRO.ContainerType.LIKED) {
                        liked = containerRO;
                    }
                }
                boolean hasChange = false;
                // A missing LIKED container keeps the current count, so the comparison fails and
                // the field is left alone. Example: likedCount 2 and a LIKED container with count
                // 5 set likedCount to 5 and mark a change.
                int nextLikedCount = liked != null ? liked.getCount() : likedCount;
                if (likedCount != nextLikedCount) {
                    likedCount = liked.getCount();
                    hasChange = true;
                }
                int nextCartCount = cart != null ? cart.getCount() : cartCount;
                if (cartCount != nextCartCount) {
                    cartCount = cart.getCount();
                    hasChange = true;
                }

                if (hasChange) {
                    // Rebuilds the options menu so subclasses redraw the badges with the new
                    // counts; skipped when neither count changed.
                    invalidateOptionsMenu();
                }
            }

            // A failed request leaves both counts and the menu as they were.
            @Override
            protected void onFailed(String errorMessage, Call<List<ContainerRO>> call) {

            }
        });
    }

    // Renders the action bar icon layout with its counter badge into a bitmap drawable
    @NonNull
    protected Drawable buildCounterDrawable(int count, @DrawableRes int backgroundImageId) {
        View view = View.inflate(this, R.layout.view_actionbar_icon, null);

        TextView counterTextView = view.findViewById(R.id.counter_text_view);

        // Counts of zero or less hide the badge with INVISIBLE, which keeps its space, so the
        // icon's size matches the badged version. Example: count 3 shows "3", while count 0 shows
        // only the icon.
        if (count > 0) {
            counterTextView.setText(String.valueOf(count));
        } else {
            counterTextView.setVisibility(View.INVISIBLE);
        }
        ImageView baseImageView = view.findViewById(R.id.icon);
        baseImageView.setImageResource(backgroundImageId);

        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The inflated view has no parent, so it is measured with UNSPECIFIED specs to take its
        // natural size and then laid out at that size; the drawing cache needs a laid-out view.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The cache bitmap is copied before the cache is turned off, because turning it off
        // discards the cache bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return new BitmapDrawable(getResources(), bitmap);
    }

    public void showProgressDialog(@StringRes int titleResId) {
        showProgressDialog(getString(titleResId));
    }

    public void showProgressDialogCancelable(@StringRes int titleResId) {
        showProgressDialogCancelable(getString(titleResId));
    }

    /**
     * Neither cancelable nor auto-dismissed, so the dialog stays until hideProgressDialog is
     * called.
     */
    protected void showProgressDialog(String title) {
        if (canShowDialog) {
            dialog = new MaterialDialog.Builder(this)
                    .title(title)
                    .content(R.string.please_wait)
                    .progress(true, 0)
                    .autoDismiss(false)
                    .cancelable(false)
                    .show();
        }
    }

    /**
     * Like showProgressDialog, except that a back press or outside touch can close it. The field
     * still refers to it afterwards until hideProgressDialog clears it.
     */
    protected void showProgressDialogCancelable(String title) {
        if (canShowDialog) {
            dialog = new MaterialDialog.Builder(this)
                    .title(title)
                    .content(R.string.please_wait)
                    .progress(true, 0)
                    .autoDismiss(false)
                    .cancelable(true)
                    .show();
        }
    }

    /**
     * Does nothing when no dialog is held and always clears the reference, so repeated calls are
     * harmless.
     */
    public void hideProgressDialog() {
        if(dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void showInfoDialog(@StringRes int messageResId) {
        showInfoDialog(getString(messageResId));
    }

    /**
     * Not stored in a field; the OK button closes it.
     */
    protected void showInfoDialog(String content) {
        if (canShowDialog) {
            new MaterialDialog.Builder(this)
                    .content(content)
                    .positiveText(android.R.string.ok)
                    .show();
        }
    }

    public void showInfoDialog(@StringRes int messageResId, MaterialDialog.SingleButtonCallback callback) {
        showInfoDialog(getString(messageResId), callback);
    }

    /**
     * Runs the callback when OK is pressed.
     */
    protected void showInfoDialog(String content, MaterialDialog.SingleButtonCallback callback) {
        if (canShowDialog) {
            new MaterialDialog.Builder(this)
                    .content(content)
                    .positiveText(android.R.string.ok)
                    .onPositive(callback)
                    .show();
        }
    }

    protected void showInfoWaitingDialog(@StringRes int titleResId) {
        showInfoWaitingDialog(getString(titleResId));
    }

    /**
     * Shows the please-wait text with an OK button instead of a progress bar, so the user closes
     * it.
     */
    protected void showInfoWaitingDialog(String title) {
        if (canShowDialog) {
            new MaterialDialog.Builder(this)
                    .title(title)
                    .content(R.string.please_wait)
                    .positiveText(android.R.string.ok)
                    .show();
        }
    }


    protected void showDialog(@StringRes int titleResId, @StringRes int contentResId) {
        showDialog(getString(titleResId), getString(contentResId));
    }

    protected void showDialog(@StringRes int titleResId, String content) {
        showDialog(getString(titleResId), content);
    }


    protected void showDialog(String title, String content) {
        if (canShowDialog) {
            new MaterialDialog.Builder(this)
                    .title(title)
                    .content(content)
                    .positiveText(android.R.string.ok)
                    .show();
        }
    }

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    /**
     * Retry is the only button, and the dialog is neither cancelable nor auto-dismissed. It
     * therefore stays until Retry is pressed with a non-null callback or the connectivity receiver
     * dismisses it. A second call replaces the field with the new dialog.
     */
    public void showRetryDialog(final OnRetryClickListener callback, String content) {
        if (canShowDialog) {
            connectionErrorDialog = new MaterialDialog.Builder(this)
                    .title(R.string.network_error)
                    .neutralText(R.string.retry)
                    .autoDismiss(false)
                    .cancelable(false)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            // With a null callback, Retry does nothing and the dialog stays open.
                            if(callback != null) {
                                // Dismissed before the callback runs, so a retry dialog that the
                                // callback opens is not closed here.
                                materialDialog.dismiss();
                                callback.onRetryClick();
                            }
                        }
                    })
                    .dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            connectionErrorDialog = null;
                        }
                    })
                    .show();
        }
    }

    private final BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras are ignored.
            if (intent.getExtras() != null) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                // Only a connected active network counts; a disconnect broadcast leaves the retry
                // dialog open.
                if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    if (connectionErrorDialog != null) {
                        connectionErrorDialog.dismiss();
                        connectionErrorDialog = null;
                    }
                    // Runs on every connectivity broadcast that finds a connected network while
                    // the activity is resumed, so it may be called more than once.
                    onInternetConnected();
                }
            }
        }
    };

    /**
     * Called from the connectivity receiver after any retry dialog has been closed.
     */
    protected abstract void onInternetConnected();

    /**
     * Screen name sent to the analytics tracker from onCreate.
     */
    protected abstract String getScreenName();
}
