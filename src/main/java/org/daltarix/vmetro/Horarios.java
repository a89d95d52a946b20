/*
 * Shows today's timetable for one station. The caller passes a title, a subtitle and a station id
 * as extras, and the rows come from MetroSQLite for that id and the current weekday.
 */
package org.daltarix.vmetro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

public class Horarios extends Activity {

	TextView estacion, lineas;
	Vector<HorariosListado> listado;
	ListView listView;
	ListAdapter listadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.horarios);

		// The intent must carry extras, since a null Bundle would fail on the first getString. A
		// missing estacion key yields 0.
		Bundle extras = getIntent().getExtras();
		String titulo = extras.getString("titulo");
		String subTitulo = extras.getString("subtitulo");
		int idestacion = extras.getInt("estacion");

		estacion = findViewById(R.id.textEstacion);
		lineas = findViewById(R.id.textLineas);

		estacion.setText(titulo);
		lineas.setText(subTitulo);

		listView = findViewById(R.id.listViewHorario);

		MetroSQLite m = new MetroSQLite(this);

		// The day is the lowercase English weekday, such as "tuesday", passed with the station id
		// to listaHorariosListados.
		String dia = Comunes.ObtnenerDia();

		listado = m.listaHorariosListados(idestacion,dia);
		listadapter = new AdaptadorHorariosListado(this, listado);
		listView.setAdapter(listadapter);

	}

}
