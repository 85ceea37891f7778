// Stand-in for Google Maps' GoogleMap (not served): keeps markers, camera and settings, renders nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
	private OnCameraChangeListener cameraChangeListener;
	private boolean myLocationEnabled;

	GoogleMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void clear() {
		markers.clear();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		cameraPosition = new CameraPosition(update.target, update.zoom);
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(cameraPosition);
		}
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	/**
	 * The public GoogleMap has no getMarkers and offers no way to list the markers it holds.
	 */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}
}
