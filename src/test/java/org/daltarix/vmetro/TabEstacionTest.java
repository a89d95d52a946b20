/*
 * Tests the station tab: a line button filters the list, tapping a station opens Horarios with
 * that stop's id, and Horarios lists that station's trains for today in order, whatever the
 * locale. It also checks the station cursor from MetroSQLite, and that Horarios started without a
 * station shows no trains.
 */
package org.daltarix.vmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TabEstacionTest {

	MainActivity actividad;
	View pestana;
	ListView lista;

	@Before
	public void muestraLaPestanaDeEstaciones() {
		actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
		pestana = Arranque.muestraPestana(actividad, 1);
		lista = (ListView) pestana.findViewById(android.R.id.list);
	}

	@Test
	public void elBotonDeUnaLineaListaSoloSusEstaciones() {
		// Every expected subtitle includes 5; rows are compared as a set, so their order is not
		// checked.
		pestana.findViewById(R.id.button5).performClick();
		List<List<String>> filas = Arranque.filas(lista);
		assertEquals(4, filas.size());
		assertEquals(new HashSet<List<String>>(Arrays.asList(Arrays.asList("Benimaclet", "Zona A Linea  3 5"),
				Arrays.asList("Campanar", "Zona A Linea  5"), Arrays.asList("Empalme", "Zona B Linea  1 5"),
				Arrays.asList("Marítim", "Zona B Linea  5"))), new HashSet<List<String>>(filas));

		pestana.findViewById(R.id.button2).performClick();
		assertEquals(0, lista.getAdapter().getCount());
	}

	@Test
	public void tocarUnaEstacionMuestraSusTrenesDeHoyEnOrden() {
		lista.performItemClick(lista.getAdapter().getView(4, null, lista), 4, 4);
		Intent intent = shadowOf(actividad).getNextStartedActivity();
		assertEquals(Horarios.class.getName(), intent.getComponent().getClassName());
		// 15 is the stop_id of Empalme, the station that row 4 shows.
		assertEquals(15, intent.getIntExtra("estacion", 0));

		// Robolectric only records the started intent, so Horarios is built from it here.
		Horarios horarios = Robolectric.buildActivity(Horarios.class, intent).setup().get();
		assertEquals("Empalme", ((TextView) horarios.findViewById(R.id.textEstacion)).getText().toString());
		assertEquals("Zona B Linea  1 5", ((TextView) horarios.findViewById(R.id.textLineas)).getText().toString());
		List<List<String>> trenes = Arranque.filas((ListView) horarios.findViewById(R.id.listViewHorario));
		String anterior = "";
		HashSet<String> cabeceras = new HashSet<String>();
		for (List<String> fila : trenes) {
			// Empalme: 5 minutes from one end of its lines and 10 from the other, a minute's stop
			assertTrue(fila.get(0), fila.get(0).matches("\\d\\d:(05|10):00"));
			// Departure is arrival plus one minute, worked on the text: "15:05:00" becomes
			// "15:06:00" and "08:10:00" becomes "08:11:00".
			assertEquals(fila.get(0).replace("5:00", "6:00").replace("10:00", "11:00"), fila.get(2));
			// Plain string comparison orders these times because each one is zero-padded hh:mm:ss.
			assertTrue(anterior.compareTo(fila.get(0)) <= 0);
			anterior = fila.get(0);
			cabeceras.add(fila.get(1));
		}
		assertEquals("06:05:00", trenes.get(0).get(0));
		assertEquals("22:10:00", anterior);
		assertEquals(new HashSet<String>(Arrays.asList("Bétera", "Torrent", "Marítim", "Campanar")), cabeceras);
	}

	@Test
	public void losTrenesDeHoyNoDependenDelIdioma() {
		// The default locale becomes French before the tap, so the way today's trains are picked
		// must not depend on it.
		Locale.setDefault(Locale.FRENCH);
		lista.performItemClick(lista.getAdapter().getView(4, null, lista), 4, 4);
		Horarios horarios = Robolectric.buildActivity(Horarios.class, shadowOf(actividad).getNextStartedActivity()).setup().get();
		assertEquals("06:05:00", Arranque.filas((ListView) horarios.findViewById(R.id.listViewHorario)).get(0).get(0));
	}

	@Test
	public void elCursorDeEstacionesSeLeeTrasDevolverse() {
		// ListadoStops hands back an open cursor whose rows must still be readable; the caller
		// closes it.
		Cursor estaciones = new MetroSQLite(actividad).ListadoStops();
		assertTrue(estaciones.moveToFirst());
		assertEquals(Arrays.asList("Aeroport", "B"), Arrays.asList(estaciones.getString(0), estaciones.getString(1)));
		assertEquals(9, estaciones.getCount());
		estaciones.close();
	}

	@Test
	public void horariosSinEstacionMuestraUnaListaVacia() {
		// No estacion extra is put in the intent; the adapter must still be set, or getCount would
		// throw NullPointerException.
		Intent intent = new Intent(actividad, Horarios.class).putExtra("titulo", "Empalme");
		Horarios horarios = Robolectric.buildActivity(Horarios.class, intent).setup().get();
		assertEquals(0, ((ListView) horarios.findViewById(R.id.listViewHorario)).getAdapter().getCount());
	}

}
