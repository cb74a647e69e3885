/*
 * Given a Context, returns whatever MapViewKt.createMapView builds from the stored flag, latitude
 * and longitude.
 */
package com.example.test;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class MapCameraMover implements Function1 {
    public final boolean flag;
    public final double latitude;
    public final double longitude;

    /**
     * Coordinates come first and the flag last here, while createMapView takes the flag first.
     */
    public MapCameraMover(double latitude, double longitude, boolean flag) {
        this.flag = flag;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        double longitude = this.longitude;
        return MapViewKt.createMapView(this.flag, this.latitude, longitude, (Context) obj);
    }
}
