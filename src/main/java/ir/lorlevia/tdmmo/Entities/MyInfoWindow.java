/*
 * Pop-up bubble that osmdroid shows for a MyMarker. Opening it closes any other window on the map,
 * writes the marker's position into static MapActivity fields and shows the navigation button. On
 * the first open only, it also applies fonts and colors and fills the text. A tap on the bubble
 * closes it and passes the marker's sub description to the listener set through
 * setOnMarkerClickListener.
 */
package ir.lorlevia.tdmmo.Entities;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.lorlevia.tdmmo.Fragment.MapFragment;
import ir.lorlevia.tdmmo.MapActivity;
import ir.lorlevia.tdmmo.R;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

/**
 * Info window for MyMarker that styles and fills its views on the first open only, points the
 * navigation at its marker on every open, and sends taps on the popup to a listener.
 */
public class MyInfoWindow extends InfoWindow {

    private Context mContext;
    private TextView txtTitle, txtDescription, txtSnippet1, txtSnippet2;
    private int mTitleColor, mSnipetColor;
    /**
     * True until the first onOpen has styled and filled the views. Later opens skip that block, so
     * title or snippet changes made on the marker after the first open are not shown.
     */
    private boolean firstLoadOpen;

    public MyInfoWindow(int layoutResId, MapView mapView, Context mContext,
                        int mTitleColor, int mSnipetColor) {
        super(layoutResId, mapView);
        this.mContext = mContext;
        this.mSnipetColor = mSnipetColor;
        this.mTitleColor = mTitleColor;
        this.firstLoadOpen = true;

        // mView is inflated from layoutResId by the InfoWindow constructor, so these lookups must
        // come after super. The layout must hold all four ids, or the fields stay null.
        txtTitle = (TextView) mView.findViewById(R.id.tv_title);
        txtDescription = (TextView) mView.findViewById(R.id.tv_description);
        txtSnippet1 = (TextView) mView.findViewById(R.id.tv_snippet1);
        txtSnippet2 = (TextView) mView.findViewById(R.id.tv_snippet2);
    }

    @Override
    public void onOpen(final Object item) {
        // Closes every info window on this map, so at most one is open when this finishes.
        closeAllInfoWindowsOn(mMapView);
        // Every open sets static MapFragment and MapActivity state, so this window depends on
        // those classes having been set up.
        MapFragment.isMarkerClicked = true;
        final MyMarker marker = (MyMarker) item;
        LinearLayout layoutInfo = (LinearLayout) mView.findViewById(R.id.info_layout);
        MapActivity.fabNavigation.setVisibility(View.VISIBLE);
        // Stored as strings built with String.valueOf; for example, a latitude of 35.7 becomes
        // "35.7".
        MapActivity.slatitude = String.valueOf(marker.getPosition().getLatitude());
        MapActivity.slongitude = String.valueOf(marker.getPosition().getLongitude());
        if (firstLoadOpen) {

            // Loaded from the app assets; a missing file makes createFromAsset throw, so the first
            // open would fail.
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), "font/IRAN-Sans.ttf");
            Typeface boldfont = Typeface.create(font, Typeface.BOLD);

            txtTitle.setTypeface(boldfont);
            txtDescription.setTypeface(font);
            txtSnippet1.setTypeface(font);
            txtSnippet2.setTypeface(font);

            txtTitle.setTextColor(mTitleColor);
            txtDescription.setTextColor(mSnipetColor);
            txtSnippet1.setTextColor(mSnipetColor);
            txtSnippet2.setTextColor(mSnipetColor);

            txtTitle.setText(marker.getTitle());
            txtDescription.setText(marker.getSnippet());
            String[] arrSnipet = marker.getSubDescription().toString().split("--");

            // Both snippet views are hidden, so only the title and description show.
            txtSnippet1.setVisibility(View.GONE);
            txtSnippet2.setVisibility(View.GONE);

            // The listener keeps the marker from the first open. MyMarker builds one window per
            // marker, so for windows made there this is always the same marker.
            layoutInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read at tap time, so a listener set after the first
                    // open still gets the tap.
                    MyInfoWindow.closeAllInfoWindowsOn(mMapView);
                    if (mMarkerClickListener != null) {
                        mMarkerClickListener.OnItemClick(marker.getSubDescription());
                    }
                }
            });

            firstLoadOpen = false;
        }
    }

    /**
     * Nothing is undone here: the static flag, coordinates and navigation button set in onOpen
     * stay as they are after close.
     */
    @Override
    public void onClose() {
    }

    /**
     * Optional; when null, a tap only closes the window.
     */
    private OnMarkerClickListener mMarkerClickListener;

    public void setOnMarkerClickListener(OnMarkerClickListener onMarkerClickListener) {
        this.mMarkerClickListener = onMarkerClickListener;
    }

    public interface OnMarkerClickListener {
        void OnItemClick(String subDescription);
    }
}
