/*
 * Builds an osmdroid map in code, adds a MyMarker for each point of the current Vars.MapType from
 * a raw JSON resource, and shows the user's position while the fragment is visible. onCreateView
 * must run first, because every later callback uses mMapView and mMyLocation. onStart and onStop
 * pair the EventBus registration, and onResume and onPause pair the map and GPS updates. Each
 * MyGeoPoint event moves one shared location marker, and moveTo lets the host activity recentre
 * the map.
 */
package ir.lorlevia.tdmmo.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.lorlevia.tdmmo.Entities.MyGeoPoint;
import ir.lorlevia.tdmmo.Entities.MyMarker;
import ir.lorlevia.tdmmo.R;
import ir.lorlevia.tdmmo.Utilities.MyLocationGPS;
import ir.lorlevia.tdmmo.Utilities.Vars;

import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

/**
 * The city map with one MyMarker for each point of the map kind Vars.MapType, and the user's
 * position as MyLocationGPS reports it while the screen is shown.
 */
public class MapFragment extends Fragment {

    /**
     * Static, so all instances share one value; this class only resets it to false in
     * onCreateView.
     */
    public static boolean isMarkerClicked = false;

    private MapView mMapView;
    private Marker mMyLocation;
    /**
     * Created with the fragment. getGPS runs in onResume and removeLocationUpdate in onPause, so
     * location updates arrive only while the fragment is resumed.
     */
    private MyLocationGPS mLocationGPS = new MyLocationGPS();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        // Loaded before the MapView is constructed, so the view starts with these settings.
        Configuration.getInstance().load(context, PreferenceManager.getDefaultSharedPreferences(context));
        isMarkerClicked = false;

        mMapView = new MapView(context);
        mMapView.setMultiTouchControls(true);
        mMapView.getController().setZoom(12.0);
        // The starting view is zoom 12 on a fixed point; moveTo later zooms in to 17.
        mMapView.getController().setCenter(new GeoPoint(35.697048, 51.40767));

        try {
            InputStream is = getResources().openRawResource(R.raw.map_points);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            // The raw file is a JSON array of arrays indexed by Vars.MapType, so MapType 2 picks
            // the third inner array. Every entry in it must have lat, lon, title, snippet and sub,
            // or getDouble or getString throws.
            JSONArray points = new JSONArray(new String(buffer)).getJSONArray(Vars.MapType);
            for (int i = 0; i < points.length(); i++) {
                JSONObject point = points.getJSONObject(i);
                // Each point gets its own marker, built with the two theme colors.
                MyMarker marker = new MyMarker(mMapView, context, ContextCompat.getColor(context, R.color.colorPrimary),
                        ContextCompat.getColor(context, R.color.textColorContent));
                marker.setPosition(new GeoPoint(point.getDouble("lat"), point.getDouble("lon")));
                marker.setTitle(point.getString("title"));
                marker.setSnippet(point.getString("snippet"));
                marker.setSubDescription(point.getString("sub"));
                mMapView.getOverlays().add(marker);
            }
        } catch (IOException | JSONException e) {
            // A read or parse error is only logged. Markers added before the failing entry stay on
            // the map, and the fragment still shows.
            Log.e("Map", e.toString());
        }

        // The location marker is created here but is added to the overlays only on the first
        // location event.
        mMyLocation = new Marker(mMapView);
        mMyLocation.setTitle("موقعیت من");
        return mMapView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so onLocationChanged receives events
        // only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        mLocationGPS.getGPS(getActivity());
    }

    @Override
    public void onPause() {
        // Updates stop before the map pauses, which is onResume's order reversed.
        mLocationGPS.removeLocationUpdate();
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Delivered on the main thread because it changes overlays and the view. The contains check
     * keeps repeated events from adding the marker twice, and invalidate redraws it at the new
     * position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChanged(MyGeoPoint point) {
        mMyLocation.setPosition(new GeoPoint(point));
        if (!mMapView.getOverlays().contains(mMyLocation))
            mMapView.getOverlays().add(mMyLocation);
        mMapView.invalidate();
    }

    /**
     * MapActivity calls this when a search result is picked; it zooms to 17 and centres on the
     * given point.
     */
    public void moveTo(double latitude, double longitude) {
        mMapView.getController().setZoom(17.0);
        mMapView.getController().setCenter(new GeoPoint(latitude, longitude));
    }
}
