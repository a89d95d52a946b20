/*
 * Opens the route tab and checks that both station spinners hold nine entries. It then checks that
 * the time picker opens at the time textHora shows, writes a newly set time there, and reopens at
 * that time.
 */
package org.daltarix.vmetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTimePickerDialog;

import java.util.Locale;

/** A class of its own: the time last set stays in TabRuta, and this test needs it unset. */
@RunWith(RobolectricTestRunner.class)
public class TabRutaHoraTest {

	private static String hora(TimePickerDialog reloj) {
		ShadowTimePickerDialog sombra = shadowOf(reloj);
		// Locale.ROOT with two digits each gives the text form; for example, hour 7 and minute 5
		// become "07:05".
		return String.format(Locale.ROOT, "%02d:%02d", sombra.getHourOfDay(), sombra.getMinute());
	}

	@Test
	public void elRelojAbreALaHoraFijadaYLaEscribe() {
		MainActivity actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
		View pestana = Arranque.muestraPestana(actividad, 2);
		assertEquals(9, ((Spinner) pestana.findViewById(R.id.spinnerOrigen)).getCount());
		assertEquals(9, ((Spinner) pestana.findViewById(R.id.spinnerDestino)).getCount());
		TextView texto = (TextView) pestana.findViewById(R.id.textHora);

		// Before any time is set, the picker must open at whatever time the text already shows.
		TimePickerDialog reloj = TabRutaTest.reloj(actividad, pestana.findViewById(R.id.btnHora));
		assertEquals(texto.getText().toString(), hora(reloj));

		TabRutaTest.fijaHora(reloj, 17, 5);
		assertEquals("17:05", texto.getText().toString());
		// Tapping the time text, not only btnHora, opens the picker.
		assertEquals("17:05", hora(TabRutaTest.reloj(actividad, texto)));
	}

}
