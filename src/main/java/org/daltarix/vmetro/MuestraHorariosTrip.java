/*
 * Lists trains from an origin stop towards a destination from a given time. onCreate reads the two
 * stop names and the time from the intent, then hands them to HorariosRuta. HorariosRuta looks up
 * both stops, checks that they share a line, and only then fills the list through
 * AdaptadorHorariosTripListado.
 */
package org.daltarix.vmetro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

public class MuestraHorariosTrip extends Activity {

	TextView estacion, lineas;
	Vector<HorariosTrip> horariostrip;
	Vector<String> lineasOrigen, lineasDestino;
	ListView listView;
	ListAdapter listadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.horarios);

		Bundle extras = getIntent().getExtras();
		String origen = extras.getString(Comunes.ORIGEN);
		String destino = extras.getString(Comunes.DESTINO);
		String hora = extras.getString(Comunes.HORA);

		estacion = findViewById(R.id.textEstacion);
		lineas = findViewById(R.id.textLineas);

		listView = findViewById(R.id.listViewHorario);

		HorariosRuta(origen, destino, hora);
	}

	/**
	 * Looks up both stops by name. The query then receives the origin id, the weekday, the time
	 * and the destination's coordinates, not its id.
	 */
	public void HorariosRuta(String EstaOrigen, String EstaDestino, String hora) {
		MetroSQLite m = new MetroSQLite(this);

		Stops origen = m.UnaParada(EstaOrigen);
		Stops destino = m.UnaParada(EstaDestino);

		lineasOrigen = m.StopsLineasLista(origen.getStop_id());
		lineasDestino = m.StopsLineasLista(destino.getStop_id());

		// "99" marks that no common line was found. If no origin line equals any destination line,
		// it stays "99" and neither the adapter nor the click listener is set, so the list stays
		// empty.
		String linea = "99";
		String dia = Comunes.ObtnenerDia();

		estacion.setText(origen.getStop_name());
		lineas.setText(origen.getStop_desc());

		// busca una línea común entre origen y destino
		for (int i = 0; i <= (lineasOrigen.size() - 1); i++) {
			// The break ends only the inner loop, so the outer loop keeps scanning and linea ends
			// up as the last origin line that has a match.
			for (int j = 0; j <= (lineasDestino.size() - 1); j++) {
				if (lineasOrigen.get(i).equals(lineasDestino.get(j))) {
					linea = lineasOrigen.get(i);
					break;
				}
			}
		}
		if (!linea.equals("99")) {
			horariostrip = m.HorariosTripListado(origen.getStop_id(), dia, destino.getStop_lat(), destino.getStop_lon(), hora);
			listadapter = new AdaptadorHorariosTripListado(this, horariostrip);
			listView.setAdapter(listadapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int posicion, long id) {
				}
			});
		}

	}

}
