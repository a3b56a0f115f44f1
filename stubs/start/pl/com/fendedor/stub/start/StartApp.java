// Start driver: plays the Android host for the app under Robolectric. It starts the store's server stand-in, points
// the app at it, starts FendedorApplication and the launcher LoginActivity, delivers the push service's first token
// refresh, runs the main looper until HomeActivity shows its home lists, writes a PNG of each screen shown to
// target/start/ and prints the texts on it.
package pl.com.fendedor.stub.start;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import pl.com.fendedor.async.MyFirebaseInstanceIdService;
import pl.com.fendedor.stub.server.StoreServer;
import pl.com.fendedor.ui.activity.HomeActivity;
import pl.com.fendedor.ui.activity.LoginActivity;
import pl.com.fendedor.ui.fragment.HomeListFragment;

import static org.robolectric.Shadows.shadowOf;

public class StartApp {
    static final File SHOTS = new File("target/start");

    public static void main(String[] args) throws Exception {
        System.setProperty("fendedor.api", StoreServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        StoreServer.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Host {
        @Test
        public void start() throws Exception {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            show(login, "login");
            // Starting the token-refresh service by hand stands in for Firebase, which on a device
            // delivers this event itself; here it comes exactly once, with flags 0 and start id 1.
            Robolectric.buildService(MyFirebaseInstanceIdService.class,
                    new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
            Intent next = null;
            for (int i = 0; i < 300 && next == null; i++) {
                ShadowLooper.idleMainLooper();
                // Under Robolectric, startActivity only records the intent and launches nothing,
                // so the host polls for it and builds HomeActivity itself; it gives up after 300
                // rounds of idling and 50 ms sleeps, at least 15 seconds, where a device would
                // keep waiting.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Thread.sleep(50);
            }
            if (next == null) throw new AssertionError("LoginActivity did not open the home screen");
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().visible().get();
            for (int i = 0; i < 300 && !loaded(home); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            if (!loaded(home)) throw new AssertionError("HomeActivity did not show its home lists");
            show(home, "home");
        }

        private static boolean loaded(AppCompatActivity activity) {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeListFragment && ((HomeListFragment) f).getCategories() != null) return true;
            }
            return false;
        }

        private static void show(AppCompatActivity activity, String name) throws Exception {
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            SHOTS.mkdirs();
            File file = new File(SHOTS, name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
            print(root);
        }

        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
