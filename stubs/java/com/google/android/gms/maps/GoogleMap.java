// Stand-in for the map (the map renderer is not rebuilt here): writes each marker's title and
// snippet, and the camera's target, as plain text into its MapView.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final TextView view;
    private String markers = "";
    private String camera = "";

    GoogleMap(TextView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMapType(int type) {
    }

    public void addMarker(MarkerOptions options) {
        markers += "Marker: " + options.title + " - " + options.snippet + " at " + text(options.position) + "\n";
        view.setText(markers + camera);
    }

    public void animateCamera(CameraUpdate update) {
        camera = "Camera: " + text(update.position.target) + " zoom " + update.position.zoom + "\n";
        view.setText(markers + camera);
    }

    private static String text(LatLng latLng) {
        return latLng.latitude + ", " + latLng.longitude;
    }
}
