/*
 * Shows the current user's four notification flags as switches and saves every change. A single
 * callback handles both the initial getCurrentUser and each updateSettings answer, and it rewrites
 * all switches from the returned user. The filling flag is set during that rewrite, so the
 * switches' shared listener does not send the values back. A failed request shows the offline view
 * with a retry, and onInternetConnected reloads only in that state.
 */
package pl.com.fendedor.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import pl.com.fendedor.R;
import pl.com.fendedor.api.clients.UserClient;
import pl.com.fendedor.api.model.ChangeUserSettings;
import pl.com.fendedor.api.model.UserRO;
import pl.com.fendedor.extras.ReloginCallback;
import pl.com.fendedor.ui.view.OfflineView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One switch per NotificationType. Every change sends all four switches and the screen then
 * shows what the server answered.
 */
public class SettingsActivity extends BaseActivity {
    private SwitchCompat periodicSwitch;
    private SwitchCompat occasionalSwitch;
    private SwitchCompat cartSwitch;
    private SwitchCompat likedSwitch;
    private OfflineView offlineView;
    // Set while the switches are filled from the server, so the listener sends nothing.
    private boolean filling;

    /**
     * Shared by the load and the update requests, so the switches always end up showing the
     * server's answer.
     */
    private final ReloginCallback<UserRO> callback = new ReloginCallback<UserRO>() {
        @Override
        public void response(Response<UserRO> response) {
            UserRO user = response.body();
            // setChecked fires the change listener, so the flag is raised before the four calls
            // and lowered after them.
            filling = true;
            periodicSwitch.setChecked(user.isPeriodic());
            occasionalSwitch.setChecked(user.isOccasional());
            cartSwitch.setChecked(user.isCart());
            likedSwitch.setChecked(user.isLiked());
            filling = false;
        }

        @Override
        protected void onFailed(String errorMessage, final Call<UserRO> call) {
            offlineView.setVisibility(View.VISIBLE);
            // The clone is enqueued with the same callback, so a successful retry fills the
            // switches as usual.
            offlineView.setCallback(() -> call.clone().enqueue(callback));
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        refreshContainers = false;
        ((TextView) findViewById(R.id.toolbar_title_center)).setText(R.string.menu_notifications);
        findViewById(R.id.toolbar_icon).setOnClickListener(view -> onBackPressed());
        periodicSwitch = findViewById(R.id.periodic_switch);
        occasionalSwitch = findViewById(R.id.occasional_switch);
        cartSwitch = findViewById(R.id.cart_switch);
        likedSwitch = findViewById(R.id.liked_switch);
        offlineView = findViewById(R.id.offline_view);
        // Every change sends all four switch states, not just the one that changed, so the request
        // always carries the full settings.
        CompoundButton.OnCheckedChangeListener listener = (button, checked) -> {
            if (!filling) {
                ChangeUserSettings settings = new ChangeUserSettings();
                settings.setPeriodic(periodicSwitch.isChecked());
                settings.setOccasional(occasionalSwitch.isChecked());
                settings.setCart(cartSwitch.isChecked());
                settings.setLiked(likedSwitch.isChecked());
                UserClient.getClient().updateSettings(settings, callback);
            }
        };
        periodicSwitch.setOnCheckedChangeListener(listener);
        occasionalSwitch.setOnCheckedChangeListener(listener);
        cartSwitch.setOnCheckedChangeListener(listener);
        likedSwitch.setOnCheckedChangeListener(listener);
        // Until this answers, the switches show their layout defaults.
        UserClient.getClient().getCurrentUser(callback);
    }

    @Override
    protected void onInternetConnected() {
        // Reloads only when a request failed; the connectivity broadcast also comes on every resume.
        if (offlineView.getVisibility() == View.VISIBLE) {
            // Hidden before retrying; a new failure shows it again through onFailed.
            offlineView.setVisibility(View.GONE);
            UserClient.getClient().getCurrentUser(callback);
        }
    }

    @Override
    protected String getScreenName() {
        return "SettingsActivity";
    }
}
