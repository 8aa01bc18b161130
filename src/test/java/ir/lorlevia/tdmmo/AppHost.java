package ir.lorlevia.tdmmo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the Android host for the app under Robolectric: it creates the providers the manifest
 * declares, lets OkHttp and Retrofit see Android (callbacks on the main looper), grants the
 * permissions a user grants, and waits for the stub server (stubs/server.py) that answers the
 * app's hosts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    protected Application app;

    @Before
    public void startHost() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        waitFor(() -> reachable(80));
    }

    @After
    public void networkBack() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Takes the network away: every http request goes to a proxy that is not there. */
    protected static void networkDown() {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "1");
    }

    /** The stub server binds its https port together with this one. */
    private static boolean reachable(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("localhost", port), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected static Path stubData() {
        return Paths.get(System.getProperty("stub.dir"), "data");
    }

    /** Runs the main looper until the condition holds, as the device would while the user waits. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Starts the screen that the given one asked for, the way the system would. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for a new dialog of the app and answers its text (title and message of dialog_layout). */
    protected static String awaitAlert(AlertDialog before) {
        waitFor(() -> latestDialog() != null && latestDialog() != before && latestDialog().isShowing());
        return ((TextView) latestDialog().findViewById(R.id.confirm_msessage)).getText().toString();
    }

    /** Says yes in the app's confirmation dialog. */
    protected static void confirm() {
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The texts, hints and labels a user sees on the screen, one a line. */
    protected static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append(text.getText().length() > 0 ? text.getText() : text.getHint()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(screenText(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
