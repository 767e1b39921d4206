/*
 * Stand-in for Google Maps' GoogleMap (see model/LatLng.java): it keeps the markers and the camera
 * it is given and draws nothing. The perform* methods stand for a person's taps and camera moves.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLngBounds visibleBounds =
            new LatLngBounds(new LatLng(37.70, -122.52), new LatLng(37.83, -122.35));
    private float zoom = 13;
    private OnMarkerClickListener markerClickListener;
    private OnCameraIdleListener cameraIdleListener;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        visibleBounds = update.apply(visibleBounds, zoom);
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }

    public Projection getProjection() {
        return new Projection(new VisibleRegion(visibleBounds));
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(visibleBounds.getCenter(), zoom);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean setMapStyle(MapStyleOptions style) {
        return style != null && style.isValid();
    }

    /**
     * Does nothing, while the real map shows the location dot and throws SecurityException without
     * location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * The listener is dropped, so map taps never reach it, while the real map calls it on each
     * tap.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /**
     * Dropped too, so the button's listener is never called, unlike on the real map.
     */
    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        // The real GoogleMap has no such method; this copy keeps callers from changing the map's
        // own list.
        return new ArrayList<>(markers);
    }

    /** A tap on a marker. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** The person drags the map: the camera moves, then comes to rest. */
    public void performCameraMove(CameraUpdate update) {
        moveCamera(update);
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }
}
