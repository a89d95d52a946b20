/*
 * Tests the route tab: pide sets the time through the picker, selects origin and destination by
 * name, taps a button and builds the activity from the intent it started. MuestraRuta rows give
 * the text, headsign and time of each leg, and MuestraHorariosTrip lists the trains between two
 * stations of one line.
 */
package org.daltarix.vmetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Routes and trains asked at 07:58 unless a test says, a little before an even hour, so they hold on any day. */
@RunWith(RobolectricTestRunner.class)
public class TabRutaTest {

	MainActivity actividad;
	View pestana;
	/**
	 * Read by pide on each request; a test changes them before asking.
	 */
	int hora = 7, minuto = 58;

	@Before
	public void muestraLaPestanaDeRuta() {
		actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
		pestana = Arranque.muestraPestana(actividad, 2);
	}

	/** Taps the view toque of the route tab and returns the time picker that it opens. */
	static TimePickerDialog reloj(MainActivity actividad, View toque) {
		toque.performClick();
		// Idling lets the fragment transaction run, so the dialog is shown and can be found by its
		// Comunes.TIME_PICKER tag.
		shadowOf(Looper.getMainLooper()).idle();
		return (TimePickerDialog) ((DialogoHora) actividad.getSupportFragmentManager()
				.findFragmentByTag(Comunes.TIME_PICKER)).getDialog();
	}

	static void fijaHora(TimePickerDialog reloj, int hora, int minuto) {
		reloj.updateTime(hora, minuto);
		// Pressing OK makes DialogoHora send a Message to its handler, and idling delivers it.
		reloj.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private <T extends Activity> T pide(Class<T> pantalla, int boton, String origen, String destino) {
		fijaHora(reloj(actividad, pestana.findViewById(R.id.btnHora)), hora, minuto);
		for (int id : new int[] {R.id.spinnerOrigen, R.id.spinnerDestino}) {
			Spinner spinner = (Spinner) pestana.findViewById(id);
			for (int i = 0; i < spinner.getCount(); i++) {
				// Items are matched with equals against the name; if none matches, the spinner
				// keeps its current selection.
				if (spinner.getItemAtPosition(i).equals(id == R.id.spinnerOrigen ? origen : destino)) spinner.setSelection(i);
			}
		}
		pestana.findViewById(boton).performClick();
		Intent intent = shadowOf(actividad).getNextStartedActivity();
		assertEquals(pantalla.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(pantalla, intent).setup().get();
	}

	private List<List<String>> ruta(String origen, String destino) {
		return Arranque.filas((ListView) pide(MuestraRuta.class, R.id.buttonAhora, origen, destino).findViewById(R.id.listViewRuta));
	}

	@Test
	public void rutaDirecta() {
		// The final arrival is spelled LLegada and a transfer arrival Llegada, exactly as expected
		// here.
		assertEquals(Arrays.asList(Arrays.asList("Partida de Bétera", "Torrent", "08:00:00"),
				Arrays.asList("LLegada a Torrent", "Torrent", "08:15:00")), ruta("Bétera", "Torrent"));
	}

	@Test
	public void rutaConUnTransbordo() {
		// At 07:58 the 08:00 train towards Bétera reaches Àngel Guimerà at 08:05; the next
		// Aeroport train leaves at 08:10 and arrives at 08:15.
		assertEquals(Arrays.asList(Arrays.asList("Partida de Torrent", "Bétera", "08:00:00"),
				Arrays.asList("Llegada a Àngel Guimerà", "Bétera", "08:05:00"),
				Arrays.asList("Partida de Àngel Guimerà", "Aeroport", "08:10:00"),
				Arrays.asList("LLegada a Aeroport", "Aeroport", "08:15:00")), ruta("Torrent", "Aeroport"));
	}

	@Test
	public void sinTrenesQueSiganNoHayRuta() {
		hora = 22;
		minuto = 7;
		// the last train from Empalme towards Àngel Guimerà left at 22:05
		assertEquals(Arrays.asList(), ruta("Empalme", "Aeroport"));
		// At 22:58 no train is left, so the route is an empty list rather than a partial one.
		minuto = 58;
		assertEquals(Arrays.asList(), ruta("Torrent", "Aeroport"));
		assertEquals(Arrays.asList(), ruta("Bétera", "Torrent"));
	}

	@Test
	public void elTrenQueVaAlOtroLadoNoSirve() {
		// the train towards Torrent passes Empalme at 08:05, after passing Bétera at 08:00
		assertEquals(Arrays.asList(Arrays.asList("Partida de Empalme", "Bétera", "08:10:00"),
				Arrays.asList("LLegada a Bétera", "Bétera", "08:15:00")), ruta("Empalme", "Bétera"));
	}

	@Test
	public void trenesEntreDosEstacionesDeUnaLinea() {
		Activity horarios = pide(MuestraHorariosTrip.class, R.id.buttonHorarios, "Bétera", "Àngel Guimerà");
		assertEquals("Bétera", ((TextView) horarios.findViewById(R.id.textEstacion)).getText().toString());
		List<List<String>> trenes = Arranque.filas((ListView) horarios.findViewById(R.id.listViewHorario));
		// Asked at 07:58, the list starts with the 08:00:00 train from Bétera, with 08:01:00 in
		// its third column.
		assertEquals(Arrays.asList("08:00:00", "Torrent", "08:01:00"), trenes.get(0));
		assertEquals(Arrays.asList("22:00:00", "Torrent", "22:01:00"), trenes.get(trenes.size() - 1));
		// Starting at 1 compares each train with the one before it; row 0's headsign is checked
		// above.
		for (int i = 1; i < trenes.size(); i++) {
			assertEquals("Torrent", trenes.get(i).get(1));
			assertTrue(trenes.get(i - 1).get(0).compareTo(trenes.get(i).get(0)) < 0);
		}
	}

	@Test
	public void sinLineaComunNoHayTrenes() {
		Activity horarios = pide(MuestraHorariosTrip.class, R.id.buttonHorarios, "Bétera", "Rafelbunyol");
		// Without a common line, no adapter is set at all, rather than an empty one.
		assertNull(((ListView) horarios.findViewById(R.id.listViewHorario)).getAdapter());
	}

}
