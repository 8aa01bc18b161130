/*
 * Opens the map screen for one of the four groups in the sixth section and inspects the osmdroid
 * MapView inside its fragment. It checks the markers the map holds as overlays, the navigation
 * button and its geo intent, the search results list, and the marker added for the user's
 * position. Positions come from the shadow LocationManager. One test withholds fine location to
 * check that the map finds the user once the permission is granted while it is paused.
 */
package ir.lorlevia.tdmmo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import ir.lorlevia.tdmmo.Entities.MyMarker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The four emergency maps with their markers, navigation, place search and the user's position. */
public class MapTest extends AppHost {

    /**
     * Takes a main screen whose sixth section is already open, so one main screen can open several
     * maps in turn; next consumes each started intent.
     */
    private static Activity openMap(Activity main, int kind) {
        tapGroup(main, R.id.list6, kind);
        Activity map = next(main);
        assertTrue(map instanceof MapActivity);
        return map;
    }

    private static Activity openMap(int kind) {
        Activity main = startMain();
        main.findViewById(R.id.btn6).performClick();
        return openMap(main, kind);
    }

    private static MapView mapView(Activity map) {
        // The map lives in a fragment whose root view is the MapView.
        return (MapView) ((AppCompatActivity) map).getSupportFragmentManager().findFragmentById(R.id.map_container).getView();
    }

    private static List<Marker> markers(Activity map) {
        // Keeps overlay order, so indices follow the order markers were added: the stub places
        // first, the user's position after them.
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : mapView(map).getOverlays())
            if (overlay instanceof Marker) markers.add((Marker) overlay);
        return markers;
    }

    private static void assertAt(double latitude, double longitude, IGeoPoint point) {
        assertEquals(latitude, point.getLatitude(), 1e-4);
        assertEquals(longitude, point.getLongitude(), 1e-4);
    }

    @Test
    public void eachMapKindShowsItsOwnMarkers() {
        Activity main = startMain();
        main.findViewById(R.id.btn6).performClick();
        String[][] places = {{"پارک لاله", "پارک ملت"}, {"مجموعه ورزشی آزادی", "ورزشگاه شیرودی"},
                {"پایگاه مدیریت بحران ناحیه ۱", "پایگاه مدیریت بحران ناحیه ۲"}, {"ایستگاه آتش نشانی ۱", "ایستگاه آتش نشانی ۲"}};
        String[] names = {"نقشه مراکز امن اضطراری", "نقشه مراکز اسکان اضطراری", "نقشه پایگاه های مدیریت بحران", "نقشه ایستگاه های آتش نشانی"};
        for (int kind = 0; kind < places.length; kind++) {
            Activity map = openMap(main, kind);
            assertEquals(names[kind], ((TextView) map.findViewById(R.id.title)).getText().toString());
            List<String> titles = new ArrayList<>();
            for (Marker marker : markers(map)) {
                assertTrue(marker instanceof MyMarker);
                titles.add(marker.getTitle());
            }
            // The lists are compared whole, so an extra, missing or reordered marker fails.
            assertEquals(Arrays.asList(places[kind]), titles);
        }
    }

    @Test
    public void openingAMarkerShowsTheNavigationButtonThatNavigatesThere() {
        Activity map = openMap(3);
        View navigation = map.findViewById(R.id.fabNavigation);
        // The button stays hidden until a marker's info window opens.
        assertEquals(View.GONE, navigation.getVisibility());
        Marker station = markers(map).get(1);
        station.showInfoWindow();
        View window = station.getInfoWindow().getView();
        assertEquals("ایستگاه آتش نشانی ۲", ((TextView) window.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("خیابان شریعتی", ((TextView) window.findViewById(R.id.tv_description)).getText().toString());
        assertEquals(View.VISIBLE, navigation.getVisibility());
        // Opening another marker and then the station again leaves the station as the last one
        // opened, so the geo intent below must carry its coordinates.
        markers(map).get(0).showInfoWindow();
        station.showInfoWindow();

        navigation.performClick();
        Intent navigate = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        assertEquals("geo:35.74,51.444?q=35.74,51.444", navigate.getDataString());
    }

    @Test
    public void aSearchListsTheServersPlacesAndATapMovesTheMapThere() {
        Activity map = openMap(0);
        EditText search = map.findViewById(R.id.edt_search);
        search.setText("بیمارستان");
        // Starting the search through the keyboard action sends the query to the stub server. The
        // wait holds until the list is shown with both results.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = map.findViewById(R.id.search_list);
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getChildCount() == 2);
        assertEquals("بیمارستان امام خمینی", ((TextView) results.getChildAt(0).findViewById(R.id.tvDesc)).getText().toString());
        assertEquals("بلوار کشاورز - منطقه ۶ - ناحیه ۲", ((TextView) results.getChildAt(0).findViewById(R.id.tvSubDesc)).getText().toString());

        // Tapping the second result hides the list and centres the map on that place.
        results.getChildAt(1).performClick();
        assertEquals(View.GONE, results.getVisibility());
        assertAt(35.687, 51.414, mapView(map).getMapCenter());
    }

    private void simulateFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.7512);
        fix.setLongitude(51.4231);
        fix.setTime(System.currentTimeMillis());
        // The shadow LocationManager hands this GPS fix to the listeners the map has registered.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    @Test
    public void aFixFromTheLocationProviderShowsAsTheUsersPosition() {
        Activity map = openMap(0);
        simulateFix();
        // Two places plus the user's position make three markers, with the user's appended last.
        waitFor(() -> markers(map).size() == 3);
        Marker me = markers(map).get(2);
        assertEquals("موقعیت من", me.getTitle());
        assertAt(35.7512, 51.4231, me.getPosition());
    }

    @Test
    public void aMapOpenedBeforeLocationIsAllowedFindsTheUserOnceItIs() {
        // Only fine location is denied; coarse location stays granted from startHost.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = startMain();
        main.findViewById(R.id.btn6).performClick();
        tapGroup(main, R.id.list6, 0);
        // Built by hand from the waiting intent instead of through next, to keep the controller
        // for the pause and resume below. awaitStarted leaves the intent in place.
        ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class, awaitStarted(main)).setup();
        map.pause(); // the permission question covers the map
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Resuming with the permission now granted is the point where the map must start
        // listening, which the three markers after the fix confirm.
        map.resume();
        simulateFix();
        waitFor(() -> markers(map.get()).size() == 3);
    }
}
