/*
 * Gets the device position and broadcasts each fix as a MyGeoPoint on the default EventBus. getGPS
 * checks the fine-location permission, seeds latitude and longitude from the last known GPS or
 * network fix, and then registers the inner listener on the fine-criteria provider. The listener
 * updates the shared latitude, longitude and myGeoPoint, and when a provider is disabled it
 * registers again on the other provider's name. removeLocationUpdate unregisters the listener and
 * lets getGPS start a new request. When the permission is missing, the Context passed to getGPS
 * must be an Activity, because the permission request casts it.
 */
package ir.lorlevia.tdmmo.Utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import ir.lorlevia.tdmmo.Entities.MyGeoPoint;
import ir.lorlevia.tdmmo.R;

import org.greenrobot.eventbus.EventBus;

public class MyLocationGPS implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Providers chosen by the fine and coarse criteria in getGPS. onProviderDisabled switches
     * between their names.
     */
    private LocationProvider gpsProvider;
    private LocationProvider networkProvider;
    private boolean isUse_GPS_Finder;
    /**
     * Current position. Each new request resets it to the defaults, and every non-null fix
     * overwrites it.
     */
    private double latitude, longitude;
    private double LATITUDE_DEFAULT = 35.697048;
    private double LONGITUDE_DEFAULT = 51.40767;
    private LocationManager locationManager;
    private MyLocationListener mylistener;
    /**
     * Minimum distance in metres and minimum interval in milliseconds passed to
     * requestLocationUpdates. They start at 1 m and 200 ms and rise to 20 m and 5000 ms after a
     * real fix or a first TEMPORARILY_UNAVAILABLE status. They are never reset, so the raised
     * values only affect registrations made later, such as in onProviderDisabled or a later
     * getGPS.
     */
    private float distanceChecker = 1;
    private long timeChecker = 200;
    /**
     * Name of the provider most recently requested. It starts as the fine-criteria provider's
     * name.
     */
    private String changeProvider;

    private Context mContext;
    /**
     * Set to true at the start of each request and cleared by the first null fix or status
     * callback, so the OUT_OF_SERVICE toast and the TEMPORARILY_UNAVAILABLE interval change happen
     * at most once per request.
     */
    private boolean FLAG_FIRST_CALL;
    /**
     * Counts the disabled-provider toasts shown since the last onProviderEnabled. The check in
     * onProviderDisabled caps it at two.
     */
    private int FLAG_PROVIDER_DISABLE;

    /**
     * A new instance is created per request and then reused for every post, so subscribers get the
     * same object with its coordinates overwritten.
     */
    MyGeoPoint myGeoPoint;

    /**
     * Guards getGPS against registering a second listener; removeLocationUpdate, or a missing
     * permission, clears it so a later getGPS call starts a fresh request.
     */
    private boolean mLocationRequestStatus = false;

    public void getGPS(Context context) {
        // Stored before the guard, so callbacks and toasts use the latest context even while a
        // request is already active.
        mContext = context;
        if (!mLocationRequestStatus) {
            mLocationRequestStatus = true;

            // Starting from the defaults means a new request never reports an earlier session's
            // position before its own first fix.
            latitude = LATITUDE_DEFAULT;
            longitude = LONGITUDE_DEFAULT;
            FLAG_FIRST_CALL = true;
            FLAG_PROVIDER_DISABLE = 0;

            myGeoPoint = new MyGeoPoint();

            // Only fine location is checked here. Without it the request ends at once, and getGPS
            // has to be called again after the user grants access.
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.d("getGPS", "true");
                requestPermissionLocation();
                mLocationRequestStatus = false;
            } else {
                Log.d("getGPS", "false");
                locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                // getBestProvider is called with enabledOnly false, so it may return a provider
                // that is currently off. The isProviderEnabled checks below handle that case.
                networkProvider = locationManager.getProvider(locationManager.getBestProvider(createCoarseCriteria(), false));
                gpsProvider = locationManager.getProvider(locationManager.getBestProvider(createFineCriteria(), false));
                Location locationGP = locationManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                Location locationNW = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                // The cached GPS fix takes priority. If neither provider has a cached fix, the
                // defaults stay in place and nothing is posted yet.
                if (locationGP != null) {
                    latitude = locationGP.getLatitude();
                    longitude = locationGP.getLongitude();
                    myGeoPoint.setLatitude(latitude);
                    myGeoPoint.setLongitude(longitude);
                    EventBus.getDefault().post(myGeoPoint);

                } else if (locationNW != null) {
                    latitude = locationNW.getLatitude();
                    longitude = locationNW.getLongitude();
                    myGeoPoint.setLatitude(latitude);
                    myGeoPoint.setLongitude(longitude);
                    EventBus.getDefault().post(myGeoPoint);
                }
                Log.d("longtitude", "" + longitude);
                Log.d("latitude", "" + latitude);

                mylistener = new MyLocationListener();

                // The first enabled provider's cached fix is passed through the listener, so it
                // gets the same posting and interval logic; a null fix there only clears
                // FLAG_FIRST_CALL. If both providers are off, the system location settings screen
                // opens, and FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity context.
                if (locationManager.isProviderEnabled(gpsProvider.getName())) {
                    this.mylistener.onLocationChanged(locationGP);
                } else if (locationManager.isProviderEnabled(networkProvider.getName())) {
                    this.mylistener.onLocationChanged(locationNW);
                } else {

                    Log.i("Location Status......", 4 + "");
                    Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(settingsIntent);

                }
                // Registration always starts on the fine-criteria provider, whatever its enabled
                // state.
                changeProvider = gpsProvider.getName();
                locationManager.requestLocationUpdates(changeProvider, timeChecker, distanceChecker,
                        this.mylistener);
            }
        }


    }

    public void removeLocationUpdate() {
        // Does nothing unless a request is active. Otherwise it unregisters the listener and
        // clears the flag so the next getGPS starts over.
        if (mLocationRequestStatus) {
            mLocationRequestStatus = false;
            locationManager.removeUpdates(this.mylistener);
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Writes the outer class's fields directly, so its callbacks and getGPS share latitude,
     * longitude, myGeoPoint, the flags and the interval values.
     */
    private class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                myGeoPoint.setLatitude(latitude);
                myGeoPoint.setLongitude(longitude);
                EventBus.getDefault().post(myGeoPoint);
                // Throttling starts only when both coordinates differ from their defaults and from
                // zero. Example: a fix at latitude 0, longitude 51.0 keeps 200 ms and 1 m; a fix
                // at 35.7, 51.5 switches to 5000 ms and 20 m.
                if (longitude != LONGITUDE_DEFAULT && longitude != 0
                        && latitude !=  LATITUDE_DEFAULT && latitude != 0) {
                    timeChecker = 5000;
                    distanceChecker = 20;
                }
                Log.d("---location---", "Location changed with latitude=" + latitude + ", longitude= " + longitude);
            } else {
                if (FLAG_FIRST_CALL) FLAG_FIRST_CALL = false;
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                // The toast with code 250 appears only when this is the first status callback
                // since the request began.
                case LocationProvider.OUT_OF_SERVICE:
                    if (FLAG_FIRST_CALL) {
                        FLAG_FIRST_CALL = false;
                        Tools.showToast(mContext, "250: " + "خطا در دریافت موقعیت GPS", 0, Tools.SHORT_TOAST);
                    }
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    if (FLAG_FIRST_CALL) {
                        FLAG_FIRST_CALL = false;
                        timeChecker = 5000;
                        distanceChecker = 20;
                    }
                    break;
                // Clearing the flag here means a later outage shows no toast and leaves the
                // intervals unchanged.
                case LocationProvider.AVAILABLE:
                    FLAG_FIRST_CALL = false;
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d("location activate", "Provider " + provider + " enabled!");
            FLAG_PROVIDER_DISABLE = 0;
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("location activate", "Provider " + provider + " disabled!");
            // Shows the code 201 toast at most twice until onProviderEnabled resets the counter.
            // Example: three disables in a row give two toasts.
            if (FLAG_PROVIDER_DISABLE < 2) {
                Tools.showToast(mContext, "201: " + "خطا در دریافت موقعیت GPS", 0, Tools.SHORT_TOAST);
                FLAG_PROVIDER_DISABLE++;
            }

            // Uses the network provider's name when changeProvider == the GPS provider's name, and
            // the GPS provider's name otherwise.
            if (changeProvider == gpsProvider.getName())
                changeProvider = networkProvider.getName();
            else
                changeProvider = gpsProvider.getName();

            // skip if no location permission is granted
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Registers the same listener under the new name with the current, possibly raised,
            // intervals.
            locationManager.requestLocationUpdates(changeProvider, timeChecker, distanceChecker,
                    MyLocationGPS.this.mylistener);
        }
    }

    /**
     * Both branches request ACCESS_FINE_LOCATION under code 1396; the rationale branch first shows
     * an explanatory toast. mContext must be an Activity, or the cast throws ClassCastException.
     */
    private void requestPermissionLocation() {
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Tools.showToast(mContext, "مجوز دسترسی به شما اجازه ی دسترسی به موقعیت مکانی را میدهد، لطفا در تنظیمات برنامه اجازه ی انجام عملیات را مجددا صادر کنید.");
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1396);
        } else {
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1396);
        }
    }

    /**
     * Coarse-accuracy criteria used to choose networkProvider. No cost is allowed, and high power
     * use is accepted.
     */
    public static Criteria createCoarseCriteria() {
        Criteria c = new Criteria();
        c.setAccuracy(Criteria.ACCURACY_COARSE);
        c.setAltitudeRequired(false);
        c.setBearingRequired(false);
        c.setSpeedRequired(false);
        c.setCostAllowed(false);
        c.setPowerRequirement(Criteria.POWER_HIGH);
        return c;
    }

    /**
     * Same as the coarse criteria but with fine accuracy, used to choose gpsProvider.
     */
    public static Criteria createFineCriteria() {
        Criteria c = new Criteria();
        c.setAccuracy(Criteria.ACCURACY_FINE);
        c.setAltitudeRequired(false);
        c.setBearingRequired(false);
        c.setSpeedRequired(false);
        c.setCostAllowed(false);
        c.setPowerRequirement(Criteria.POWER_HIGH);
        return c;
    }

    /**
     * Handles only code 1396. A grant does nothing here, so updates start only when getGPS is
     * called again. A denial or an empty result shows a dialog: the negative button sends the user
     * to the home screen, and the positive button asks again under the same code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1396:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Do Nothing
                } else {
                    CustomAlert customAlert = new CustomAlert(mContext);
                    customAlert.setCustomTitle(R.string.app_name);
                    customAlert.setCustomMessage("برای ادامه کار حتما باید مجوز دسترسی به موقعیت مکانی صادر شود." +
                            "لطفا در تنظیمات برنامه مجوز مربوطه را صادر نمایید.");
                    customAlert.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    });
                    customAlert.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions((Activity) mContext,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1396);
                        }
                    });
                    customAlert.show();
                }
                break;
        }
    }

}
