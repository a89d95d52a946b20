/*
 * Starts MainActivity under Robolectric, steps through its five tabs checking each one's tag and
 * fragment class, then reads the station tab's list to check every station name in order and the
 * two texts of one row.
 */
package org.daltarix.vmetro;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentTabHost;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void arrancaConSusCincoPestanasYLaDeEstacionesListaLasEstaciones() {
		MainActivity actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentTabHost tabHost = (FragmentTabHost) actividad.findViewById(android.R.id.tabhost);
		// Parallel arrays: tab i must carry tag pestanas[i] and hold a fragment of class
		// clases[i].
		String[] pestanas = {"tabmapa", "tabestacion", "tabruta", "tabplano", "tabacercade"};
		Class<?>[] clases = {TabMapa.class, TabEstacion.class, TabRuta.class, TabPlano.class, TabAcercaDe.class};
		for (int i = 0; i < pestanas.length; i++) {
			Arranque.muestraPestana(actividad, i);
			assertEquals(pestanas[i], tabHost.getCurrentTabTag());
			assertEquals(clases[i], actividad.getSupportFragmentManager().findFragmentByTag(pestanas[i]).getClass());
		}

		ListView lista = (ListView) Arranque.muestraPestana(actividad, 1).findViewById(android.R.id.list);
		ListAdapter estaciones = lista.getAdapter();
		List<String> nombres = new ArrayList<String>();
		for (int i = 0; i < estaciones.getCount(); i++) {
			nombres.add(((StopListado) estaciones.getItem(i)).getTitulo());
		}
		// Àngel Guimerà comes after Torrent, as a comparison by character code gives, since À lies
		// above every ASCII letter.
		assertEquals(Arrays.asList("Aeroport", "Benimaclet", "Bétera", "Campanar", "Empalme", "Marítim",
				"Rafelbunyol", "Torrent", "Àngel Guimerà"), nombres);
		// Row 4 is Empalme; the expected subtitle keeps two spaces after Linea.
		assertEquals(Arrays.asList("Empalme", "Zona B Linea  1 5"), Arranque.textos(estaciones.getView(4, null, lista)));
	}

}
