/*
 * Shows a non-interactive Google map centred on one location with a single pin. newInstance stores
 * the location in the fragment arguments, and onCreate reads it back. onCreateView builds the map,
 * switches off its controls and gestures and places the marker. The map view is kept in a field
 * and detached from its old parent before the view is created again.
 */
package nl.bratatix.app.fragments;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import nl.bratatix.app.R;

public class StaticMapFragment extends SupportMapFragment {

    /**
     * Last view returned by super.onCreateView, kept across view recreations.
     */
    private View mapView;

    private LatLng location;
    /**
     * Point last marked by addMarkerToMap.
     */
    private LatLng latLng;


    /**
     * Set only once getMap has returned a map, so the marker is placed only when there is a map to
     * place it on.
     */
    private boolean mapInitialized = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    public static StaticMapFragment newInstance(LatLng location) {

        StaticMapFragment frag = new StaticMapFragment();
        Bundle args = new Bundle();
        args.putParcelable("location", location);
        frag.setArguments(args);
        return  frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getArguments() != null) {
            try {
                // Any failure while reading the argument is printed and leaves location null.
                location = getArguments().getParcelable("location");
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (mapView != null) {
            // A View can belong to only one parent, so a view still attached from an earlier
            // creation is first removed from its old container.
            ViewGroup parent = (ViewGroup) mapView.getParent();

            if (parent != null) {

                parent.removeView(mapView);

            }
        }

        try {
            mapView =  super.onCreateView(inflater, container,
                    savedInstanceState);

            initMap();

            if (mapInitialized){
                addMarkerToMap(location);
            }

        } catch (InflateException e) {
            e.printStackTrace();

        }

        return mapView;

    }

    private void initMap() {
        // Skipped while getMap returns null, and then mapInitialized stays false.
        if (getMap() != null) {

            getMap().setMyLocationEnabled(false);

            UiSettings uiSettings = getMap().getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setZoomGesturesEnabled(false);
            uiSettings.setScrollGesturesEnabled(false);
            // Together with the calls above, this leaves the user unable to pan, zoom or tilt, so
            // the map acts as a static picture.
            uiSettings.setAllGesturesEnabled(false);


            mapInitialized = true;
        }
    }

    public void addMarkerToMap(LatLng point) {
        if (getMap() != null) {

            // Clearing first keeps at most one marker on the map when this method is called again.
            getMap().clear();

            // The anchor (0.5, 1) puts the bottom centre of the pin image on the point, so the
            // pin's tip marks the location.
            getMap().addMarker(
                    new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin))
                            .position(point).anchor(.5f, 1f));

            latLng = point;
            // Centres the camera on the point at zoom level 16 at once, without animation.
            getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        }
    }


}
