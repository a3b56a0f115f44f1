package pl.com.fendedor;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.pixplicity.easyprefs.library.Prefs;

import pl.com.fendedor.extras.Constants;

/**
 * The app's Application: keeps the instance for static access and sets up the Prefs store and
 * the Facebook SDK.
 */
public class FendedorApplication extends Application {
    private static FendedorApplication instance;
    private Tracker tracker;

    public static FendedorApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new Prefs.Builder()
                .setContext(this)
                .setPrefsName(getPackageName())
                .build();
        FacebookSdk.sdkInitialize(this);
    }

    /**
     * The analytics tracker, made on first use.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this)
                    .newTracker(Constants.GOOGLE_ANALYTICS_PROPERTY_ID);
        }
        return tracker;
    }
}
