/*
 * Builds a step-by-step route between two stops from a start time, changing lines where needed,
 * and lists each departure and arrival. onCreate reads origin, destination and time from the
 * intent and calls CalculaRuta. CalculaRuta queries MetroSQLite one leg at a time, and after each
 * transfer it advances the current origin, time and origin lines. MismaLinea and LineasConsulta
 * read the lineasOrigen and lineasDestino fields, so those must be set before they are called.
 */
package org.daltarix.vmetro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Vector;

public class MuestraRuta extends Activity {

	Vector<HorariosTrip> horariostrip;
	Vector<String> lineasOrigen, lineasDestino;
	ListView listView;
	ListAdapter listadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ruta);

		Bundle extras = getIntent().getExtras();
		String origen = extras.getString(Comunes.ORIGEN);
		String destino = extras.getString(Comunes.DESTINO);
		String hora = extras.getString(Comunes.HORA);
		String trip_id = extras.getString(Comunes.TRIP);

		listView = findViewById(R.id.listViewRuta);

		// A four-character time gets a leading zero, so "9:30" becomes "09:30". Without all three
		// extras no route is computed and the list stays empty.
		if (hora != null && hora.length() == 4) hora = "0" + hora;
		if (!(origen == null || destino == null || hora == null)) {
			 CalculaRuta(origen,destino, hora);
		}
	}

	private void CalculaRuta(String EstaOrigen, String EstaDestino, String hora) {

		MetroSQLite m = new MetroSQLite(this);

		Stops origen = m.UnaParada(EstaOrigen);
		Stops destino = m.UnaParada(EstaDestino);

		lineasOrigen = m.StopsLineasLista(origen.getStop_id());
		lineasDestino = m.StopsLineasLista(destino.getStop_id());

		String dia = Comunes.ObtnenerDia();

		HorariosTrip horOrigen;
		HorariosTrip horDestino;
		Vector<HorariosTrip> listatrenes;

		// Collects rows in travel order: for each leg, a departure followed by its arrival.
		horariostrip = new Vector<HorariosTrip>();

		// va añadiendo tramos con transbordo hasta llegar a la estación de destino
		Boolean continuar = true;
		while (continuar) {
			// Direct case: the loop always ends through a break below.
			if (MismaLinea()) {
				// Fetches the first train from the origin towards the destination's coordinates
				// for this day and time. A null trip id means there is none, and the loop ends
				// with the rows gathered so far.
				horOrigen = m.UnHorariosTrip(origen.getStop_id(), dia, destino.getStop_lat(), destino.getStop_lon(), hora);
				if (horOrigen.getTrip_id() == null) break;
				// Looks for the same trip's stop at the destination. A null stop name means that
				// train does not reach it.
				horDestino = m.UnHorariosTripxTren(destino.getStop_id(), horOrigen.getService_id(), horOrigen.getArrival_time(), horOrigen.getTrip_id());

				if (horDestino.getStop_name() == null) {
					// Fallback that tries each candidate train until one reaches the destination.
					// horOrigen is replaced only on a match; otherwise the first train's departure
					// is kept and the arrival row is skipped.
					listatrenes = m.UnHorariosTripLista(origen.getStop_id(), dia, destino.getStop_lat(), destino.getStop_lon(), hora);
					if (listatrenes.size() != 0) {
						for (int i = 0; i <= (listatrenes.size() - 1); i++) {
							horDestino = m.UnHorariosTripxTren(destino.getStop_id(), listatrenes.get(i).getService_id(), listatrenes.get(i).getArrival_time(), listatrenes.get(i).getTrip_id());
							horDestino.setTipo("LLegada a "  + horDestino.getStop_name());
							if (horDestino.getStop_name() != null) {
								horOrigen = listatrenes.get(i);
								horOrigen.setTipo("Partida de "  + listatrenes.get(i).getStop_name());
								break;
							}
						}
					}
				}
				horOrigen.setTipo("Partida de "  + horOrigen.getStop_name());
				horariostrip.add(horOrigen);
				horDestino.setTipo("LLegada a "  + horDestino.getStop_name());
				if (horDestino.getStop_name() != null) horariostrip.add(horDestino);
				break;
			} else {
				// Transfer case: each condition string covers the lines of one station.
				// UnaParadaXLinea takes both strings and returns the stop used as the change
				// point.
				String consulta1 = LineasConsulta(lineasOrigen);
				String consulta2 = LineasConsulta(lineasDestino);
				Stops cambio = m.UnaParadaXLinea(consulta1, consulta2);

				horOrigen = m.UnHorariosTrip(origen.getStop_id(), dia, cambio.getStop_lat(), cambio.getStop_lon(), hora);
				if (horOrigen.getTrip_id() == null) break;
				// The transfer lookup is used only for its stop id. The second call then fetches
				// the same trip's timing at that stop, with the origin arrival time as reference.
				horDestino = m.UnHorariosTripxTrenTrans(horOrigen.getStop_id(), horOrigen.getService_id(), horOrigen.getTrip_id(), consulta1, consulta2);
				horDestino = m.UnHorariosTripxTren(horDestino.getStop_id(), horOrigen.getService_id(), horOrigen.getArrival_time(), horOrigen.getTrip_id());

				if (horDestino.getStop_name() != null) {
					horOrigen.setTipo("Partida de "  + origen.getStop_name());
					horariostrip.add(horOrigen);
					horDestino.setTipo("Llegada a "  + horDestino.getStop_name());
					horariostrip.add(horDestino);
					// The arrival stop becomes the new origin and its arrival time the new hora.
					// The next pass therefore searches from there, and MismaLinea is rechecked
					// against that stop's lines.
					origen = m.UnaParada(horDestino.getStop_name());
					hora = horDestino.getArrival_time();
					lineasOrigen = m.StopsLineasLista(origen.getStop_id());
				} else {
					listatrenes = m.UnHorariosTripLista(origen.getStop_id(), dia, cambio.getStop_lat(),
							cambio.getStop_lon(), hora);
					if (listatrenes.size() != 0) {
						for (int i = 0; i <= (listatrenes.size() - 1); i++) {
							horDestino = m.UnHorariosTripxTren(cambio.getStop_id(), listatrenes.get(i).getService_id(), listatrenes.get(i).getArrival_time(), listatrenes.get(i).getTrip_id());
							if (horDestino.getStop_name() != null) {
								horOrigen = listatrenes.get(i);
								horOrigen.setTipo("Partida de "  + listatrenes.get(i).getStop_name());
								horariostrip.add(horOrigen);
								horDestino.setTipo("LLegada a "  + horDestino.getStop_name());
								horariostrip.add(horDestino);
								origen = m.UnaParada(horDestino.getStop_name());
								hora = horDestino.getArrival_time();
								lineasOrigen = m.StopsLineasLista(origen.getStop_id());
								break;
							}
						}
					}
					// No candidate train reached the change stop, so the route ends here.
					if (horDestino.getStop_name() == null) break;
				}
			}
			// The loop repeats until the last arrival is at the destination stop, or ends above when
			// no train is left for a leg.
			continuar = !(destino.getStop_id() == horDestino.getStop_id());
		}
		// The rows are shown even when the loop ended early, so the list can stop short of the
		// destination.
		listadapter = new AdaptadoTripListado(this, horariostrip);
		listView.setAdapter(listadapter);
	}

	// construye la condición SQL con las columnas de línea de la estación
	private String LineasConsulta(Vector<String> lineas) {
		// For the lines {"1"} the result is "l1='1'", and each further line is appended after
		// "or". An empty vector yields an empty string.
		String consulta = "";
		for (int i = 0; i <= (lineas.size() - 1); i++) {
			if (i == 0)	consulta = "l" + lineas.get(i) + "='1'";
				else consulta = consulta + "or l" + lineas.get(i) + "='1'";
		}
		return consulta;
	}

	/**
	 * Returns true when the two line vectors share any value and false if either is empty. The
	 * break leaves only the inner loop, which does not change the result.
	 */
	private boolean MismaLinea() {
		boolean v = false;

		for (int i = 0; i <= (lineasOrigen.size() - 1); i++) {
			for (int j = 0; j <= (lineasDestino.size() - 1); j++) {
				if (lineasOrigen.get(i).equals(lineasDestino.get(j))) {
					v = true;
					break;
				}
			}
		}
		return v;
	}
}
