/*
 * Tests the database update taken from a GTFS zip. Before each test, old feed and storage folders
 * are deleted, ServidorFeed serves target/feed, and HTTP is sent to it through the JVM proxy
 * properties. publica builds the zip from the bundled raw files with text edits, actualiza taps
 * the update button, and consulta reads the database back. The cases cover an unchanged calendar,
 * a changed one, a broken stop_times file and no feed at all.
 */
package org.daltarix.vmetro;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import servidor.ServidorFeed;

/** The feed is served by the stand-in in stubs/, reached through the JVM's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class TabAcercaDeTest {

	File feed = new File("target/feed");
	ServidorFeed servidor;
	MainActivity actividad;

	@Before
	public void arranca() throws IOException {
		// Both folders are cleared so no file from an earlier test remains; SECONDARY_STORAGE must
		// be set, since new File(null) throws NullPointerException.
		for (File carpeta : new File[] {feed, new File(System.getenv("SECONDARY_STORAGE"))}) {
			if (carpeta.exists()) {
				// Reverse order puts every path before its parent folder. For example,
				// target/feed/google_transit_feed/google_transit.zip comes before
				// target/feed/google_transit_feed, because File.delete does not remove a folder
				// that still holds files.
				Files.walk(carpeta.toPath()).map(p -> p.toFile()).sorted((a, b) -> b.compareTo(a)).forEach(File::delete);
			}
		}
		servidor = new ServidorFeed(feed, 0);
		// With these properties, java.net HTTP connections go to localhost at the server's port,
		// whatever host the app names.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(servidor.getPuerto()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// AsyncTask background work runs on the calling thread, so after the click and one idle of
		// the main looper the update has finished.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void para() {
		// Clearing the proxy keeps later tests from sending HTTP to the server that was just
		// stopped.
		servidor.para();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Serves the bundled GTFS files as google_transit.zip, with each change: file, text, new text. */
	private void publica(String... cambios) throws IOException {
		File zip = new File(feed, "google_transit_feed/google_transit.zip");
		zip.getParentFile().mkdirs();
		try (ZipOutputStream salida = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String nombre : new String[] {"agency", "calendar", "calendar_dates", "routes", "shapes", "stops", "trips", "stop_times"}) {
				String texto = new String(Files.readAllBytes(Paths.get("src/main/res/raw", nombre + ".txt")), UTF_8);
				// Changes are read in threes, so their count must be a multiple of three;
				// String.replace changes every occurrence in the matching file.
				for (int i = 0; i < cambios.length; i += 3) {
					if (cambios[i].equals(nombre)) texto = texto.replace(cambios[i + 1], cambios[i + 2]);
				}
				salida.putNextEntry(new ZipEntry(nombre + ".txt"));
				salida.write(texto.getBytes(UTF_8));
			}
		}
	}

	private void actualiza() {
		// Tab 4 holds btnActualiza; idling runs what the update posted back to the main thread.
		Arranque.muestraPestana(actividad, 4).findViewById(R.id.btnActualiza).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> consulta(String sql) {
		SQLiteDatabase db = new MetroSQLite(actividad).getReadableDatabase();
		Cursor datos = db.rawQuery(sql, null);
		List<String> result = new ArrayList<String>();
		while (datos.moveToNext()) result.add(datos.getString(0));
		datos.close();
		db.close();
		return result;
	}

	@Test
	public void conElMismoCalendarioSoloCambianLasFechas() throws IOException {
		// Only a holiday date and a stop name change: the dates are reloaded, but stop 15 keeps
		// its old name.
		publica("calendar_dates", "FES,20261225", "FES,20261226", "stops", "Empalme", "Empalme Nou");
		actualiza();
		assertEquals(Arrays.asList("20260101", "20260106", "20261226"), consulta("select date from calendar_dates order by date"));
		assertEquals(Arrays.asList("Empalme"), consulta("select stop_name from stops where stop_id=15"));
	}

	@Test
	public void conOtroCalendarioSeRecargaTodo() throws IOException {
		// A new calendar end date makes the whole feed reload, so row 4 of the station list now
		// reads Empalme Nou while the list keeps nine rows.
		publica("calendar", "20271231", "20281231", "stops", "Empalme", "Empalme Nou");
		actualiza();
		assertEquals(Arrays.asList("20281231", "20281231"), consulta("select end_date from calendar"));
		ListView lista = (ListView) Arranque.muestraPestana(actividad, 1).findViewById(android.R.id.list);
		assertEquals(Arrays.asList("Empalme Nou", "Zona B Linea  1 5"), Arranque.textos(lista.getAdapter().getView(4, null, lista)));
		assertEquals(9, lista.getAdapter().getCount());
	}

	@Test
	public void unFicheroMalFormadoNoCambiaNadaYSeAvisa() throws IOException {
		List<String> paradas = consulta("select count(*) from stop_times");
		// The last change cuts one stop_times line down to its first two fields. Afterwards
		// calendar, stops and the stop_times count are all as before, so the update applies
		// completely or not at all.
		publica("calendar", "20271231", "20281231", "stops", "Empalme", "Empalme Nou", "stop_times", "1V_LAB_22,22:00:00,22:01:00,102,1,0,0", "1V_LAB_22,22:00:00");
		actualiza();
		assertEquals("No se pudo actualizar la Base de Datos", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("20271231", "20271231"), consulta("select end_date from calendar"));
		assertEquals(Arrays.asList("Empalme"), consulta("select stop_name from stops where stop_id=15"));
		assertEquals(paradas, consulta("select count(*) from stop_times"));
	}

	@Test
	public void sinFeedNadaCambia() {
		actualiza();
		assertEquals(Arrays.asList("20260101", "20260106", "20261225"), consulta("select date from calendar_dates order by date"));
		assertEquals(9, consulta("select stop_name from stops").size());
	}

}
