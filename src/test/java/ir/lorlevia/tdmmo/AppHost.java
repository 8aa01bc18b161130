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
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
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
        // each test is a new process on a device, but FileProvider keeps the roots it found in a static cache
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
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

    /** Takes the plain network away: every http request goes to a proxy that is not there; https still goes through. */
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Waits for the screen to ask for another one and answers that intent. */
    protected static Intent awaitStarted(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Taps a group of an expandable list of the screen, as a finger would. */
    protected static void tapGroup(Activity activity, int listId, int group) {
        ExpandableListView list = activity.findViewById(listId);
        waitFor(() -> list.getChildCount() > group);
        list.performItemClick(list.getChildAt(group), group, list.getItemIdAtPosition(group));
    }

    /** What the stub server stored for the submission whose tracking number the message names. */
    protected static JSONObject stored(String kind, String message) throws Exception {
        Matcher tracking = Pattern.compile("(\\d+)").matcher(message);
        assertTrue(message, tracking.find());
        Path form = stubData().resolve("submissions").resolve(kind).resolve(tracking.group(1)).resolve("form.json");
        return new JSONObject(new String(Files.readAllBytes(form), StandardCharsets.UTF_8));
    }

    /** Starts the screen that the given one asked for, the way the system would. */
    protected static Activity next(Activity from) {
        Intent intent = awaitStarted(from);
        shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The main screen, once its urgent pop-up has come and the user has closed it. */
    protected static Activity startMain() {
        Activity[] main = new Activity[1];
        alertAfter(() -> main[0] = launch(Main2Activity.class));
        latestDialog().dismiss();
        return main[0];
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Does what the user does, waits for the app's next dialog (not a progress one) and answers its message. */
    protected static String alertAfter(Runnable userAction) {
        AlertDialog before = latestDialog();
        userAction.run();
        waitFor(() -> latestDialog() != before && latestDialog().isShowing() && latestDialog().findViewById(R.id.confirm_msessage) != null);
        return ((TextView) latestDialog().findViewById(R.id.confirm_msessage)).getText().toString();
    }

    /** Says yes in the app's confirmation dialog. */
    protected static void confirm() {
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Sends the form, says yes when asked, and answers the message the app then shows. */
    protected static String send(Activity form) {
        return alertAfter(() -> {
            alertAfter(form.findViewById(R.id.btn_send)::performClick);
            confirm();
        });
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
