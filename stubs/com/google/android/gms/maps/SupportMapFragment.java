/*
 * Stand-in for Google Maps (play services), which draws the map on a device and is not here.
 * It keeps what the app gives it and draws nothing. See README.md.
 */
package com.google.android.gms.maps;

import android.support.v4.app.Fragment;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	public final GoogleMap getMap() {
		return map;
	}
}
