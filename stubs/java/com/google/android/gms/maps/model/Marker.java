// Stand-in for Google Maps' Marker: a point on the map.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "Marker(" + position.latitude + ", " + position.longitude + ")";
    }
}
