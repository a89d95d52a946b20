/*
 * Checks what the map tab gives the map: normal type, my location on, one marker per station with
 * title, snippet and position, and a camera on Valencia with a set zoom and tilt. It also checks
 * that the plan tab's view is the plano image.
 */
package org.daltarix.vmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabMapaTest {

	@Test
	public void elMapaMarcaCadaEstacionYSeCentraEnValencia() {
		MainActivity actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
		Arranque.muestraPestana(actividad, 0);
		// Reads TabMapa's mapa field directly, so that field must stay visible in this package.
		GoogleMap mapa = ((TabMapa) actividad.getSupportFragmentManager().findFragmentByTag("tabmapa")).mapa;
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, mapa.getMapType());
		assertTrue(mapa.isMyLocationEnabled());

		assertEquals(9, mapa.getMarkers().size());
		MarkerOptions empalme = null;
		for (MarkerOptions marca : mapa.getMarkers()) {
			// If no marker is titled Empalme, empalme stays null and the next assertion throws
			// NullPointerException.
			if (marca.getTitle().equals("Empalme")) empalme = marca;
		}
		assertEquals("Zona B Linea  1 5", empalme.getSnippet());
		assertEquals(39.5020, empalme.getPosition().latitude, 1e-5);
		assertEquals(-0.4080, empalme.getPosition().longitude, 1e-5);

		CameraPosition camara = mapa.getCameraPosition();
		assertEquals(39.467186, camara.target.latitude, 1e-5);
		assertEquals(-0.377375, camara.target.longitude, 1e-5);
		assertEquals(13f, camara.zoom, 0f);
		assertEquals(30f, camara.tilt, 0f);
	}

	@Test
	public void elPlanoMuestraSuImagen() {
		MainActivity actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The plan tab's fragment view is itself the ImageView, so the root of the tabplano layout
		// must be one.
		ImageView plano = (ImageView) Arranque.muestraPestana(actividad, 3);
		assertEquals(R.drawable.plano, shadowOf(plano.getDrawable()).getCreatedFromResId());
	}

}
