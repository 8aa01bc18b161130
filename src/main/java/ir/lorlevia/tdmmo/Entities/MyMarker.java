/*
 * osmdroid Marker that builds its own MyInfoWindow from popup_layout with the given title and
 * subtitle colors. It passes a tap on that window on to its own listener. It also stores two extra
 * snippet strings for callers.
 */
package ir.lorlevia.tdmmo.Entities;

import android.content.Context;

import ir.lorlevia.tdmmo.R;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class MyMarker extends Marker {

    private OnMarkerClickListener mMarkerClickListener;
    private MyInfoWindow myInfoWindow = null;
    /**
     * Only stored and returned; MyInfoWindow reads getSubDescription, not these.
     */
    private String subSnipet1, subSnipet2;

    public MyMarker(MapView mapView, Context context, int titleColor, int subTitleColor) {
        super(mapView, context);

        myInfoWindow = new MyInfoWindow(R.layout.popup_layout,
                mapView, context, titleColor, subTitleColor);
        // Forward clicks on the info window to this marker's listener
        myInfoWindow.setOnMarkerClickListener(new MyInfoWindow.OnMarkerClickListener() {
            @Override
            public void OnItemClick(String subDescription) {
                // With no listener set, the tap is dropped. The field is read at tap time, so the
                // listener may be set after construction.
                if (mMarkerClickListener != null) {
                    mMarkerClickListener.OnItemClick(subDescription);
                }
            }
        });

        // Replaces the default info window, so this marker opens MyInfoWindow.
        this.setInfoWindow(myInfoWindow);
    }

    public String getSubSnipet1() {
        return subSnipet1;
    }

    public String getSubSnipet2() {
        return subSnipet2;
    }

    public void setSubSnipet1(String subSnipet1) {
        this.subSnipet1 = subSnipet1;
    }

    public void setSubSnipet2(String subSnipet2) {
        this.subSnipet2 = subSnipet2;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener onMarkerClickListener) {
        this.mMarkerClickListener = onMarkerClickListener;
    }

    public interface OnMarkerClickListener {
        void OnItemClick(String subDescription);
    }
}
