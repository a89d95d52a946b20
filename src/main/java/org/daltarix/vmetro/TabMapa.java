/*
 * Shows every stop from MetroSQLite as a marker on a Google map and centres the camera on a fixed
 * point. Stops are read in onCreate, and the child SupportMapFragment is found or created in
 * onActivityCreated. onResume, which runs after both, fetches the map once and then draws the
 * markers and moves the camera.
 */
package org.daltarix.vmetro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

public class TabMapa extends Fragment{

	public GoogleMap mapa;
	List<Stops> lista;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MetroSQLite m = new MetroSQLite(getContext());
		lista=m.listaStops();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.tabmapa, container, false);
	}
	
    public void onActivityCreated(Bundle saveInstancesState) {
        super.onActivityCreated(saveInstancesState);
        final FragmentManager fm = getChildFragmentManager();
        // Reuses the child map fragment if the manager already holds one, so only one is added.
        fragment = (SupportMapFragment)fm.findFragmentById(R.id.mapa);
        if (fragment == null) {
                fragment = SupportMapFragment.newInstance();
                fm.beginTransaction().replace(R.id.mapa, fragment).commit();
        }
	}	

    private SupportMapFragment fragment;
	@Override
	public void onResume() 
	{
	    super.onResume();

	    // The null check makes this setup run once per fragment instance, so later resumes do not
	    // add the markers again.
	    if (mapa == null) 
	    {
	            mapa = fragment.getMap();
	            
	            mapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				mapa.setMyLocationEnabled(true);
				MarcarPosiciones();
				moveCamera();
				
	    }
	    
	}
	
	 
	public void MarcarPosiciones()
	{
			int i;
		    float lati = 0;
		    float longi = 0;
		    for(i=0;i<=lista.size()-1;i++)
			    {
				   // Coordinates are stored as strings and parsed here; a value that is not a
				   // number throws NumberFormatException.
				   lati = Float.parseFloat(lista.get(i).getStop_lat());
				   longi = Float.parseFloat(lista.get(i).getStop_lon());
				   LatLng pos = new LatLng(lati, longi);
				   // Anchor 0.5,0.5 centres the icon on the stop, and the snippet joins zone id
				   // and stop_desc, for example "Zona A Linea 3".
				   mapa.addMarker(new MarkerOptions()
			        .position(pos)
			        .title(lista.get(i).getStop_name())
			        .snippet("Zona " + lista.get(i).getZone_id() + " Linea " +  lista.get(i).getStop_desc())
			        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_tren))
			        .anchor(0.5f, 0.5f));
				}	
	}	
	public void  moveCamera()
	{
    float lat=39.467186f;
    float lng=-.377375f;
		
	LatLng latLng = new LatLng(lat, lng);
	// Fixed target at zoom 13 with a 30-degree tilt, animated rather than jumped to.
	CameraPosition cameraPosition = new CameraPosition.Builder()
	    .target(latLng)
	    .zoom(13.0f)
	    .tilt(30)
	    .build();
	
	mapa.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	
}
}
