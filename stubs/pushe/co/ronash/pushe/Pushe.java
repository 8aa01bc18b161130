package co.ronash.pushe;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Pushe push-notification service, which no package registry serves: it only
 * records that the app asked to start it; no notifications are ever delivered.
 */
public class Pushe {
    public static void initialize(Context context, boolean showDialog) {
        Log.d("Pushe", "initialize (stand-in): " + context.getPackageName());
    }
}
