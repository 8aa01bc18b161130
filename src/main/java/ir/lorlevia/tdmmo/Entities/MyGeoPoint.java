package ir.lorlevia.tdmmo.Entities;

import org.osmdroid.util.GeoPoint;

/**
 * The user's position, as MyLocationGPS posts it on EventBus.
 */
public class MyGeoPoint extends GeoPoint {
    public MyGeoPoint() {
        super(0.0, 0.0);
    }
}
