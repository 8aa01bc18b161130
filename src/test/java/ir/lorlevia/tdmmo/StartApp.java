package ir.lorlevia.tdmmo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;

/**
 * The start command (README): starts the manifest's launcher activity as the host would and
 * prints what its screen shows.
 */
public class StartApp extends AppHost {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity screen = launch(Class.forName(info.activityInfo.name).asSubclass(Activity.class));
        waitFor(() -> true);
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + screenText(screen.getWindow().getDecorView()));
    }
}
