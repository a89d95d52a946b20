/*
 * Stand-in for Google Maps (play services), which draws the map on a device and is not here.
 * It keeps what the app gives it and draws nothing. See README.md.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
