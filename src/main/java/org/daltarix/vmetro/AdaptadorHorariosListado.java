/*
 * Adapts a vector of HorariosListado into rows of the elemento_horarios layout, one row per entry
 * showing arrival, headsign and departure text. Horarios builds it from the station timetable
 * query.
 */
package org.daltarix.vmetro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Vector;

class AdaptadorHorariosListado extends ArrayAdapter<HorariosListado> {

	Vector<HorariosListado> dat;

	public AdaptadorHorariosListado(Context context, Vector<HorariosListado> datos) {
		super(context, R.layout.elemento_horarios, datos);
		dat = datos;
	}

	/**
	 * Inflates a new row on each call rather than reusing convertView. Null fields reach setText
	 * unchanged, such as salida when the two-argument HorariosListado constructor was used.
	 */
	public View getView(int posicion, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View item = inflater.inflate(R.layout.elemento_horarios, null);

		TextView llegada = item.findViewById(R.id.textHora);
		Vector<HorariosListado> datos = getDat();
		llegada.setText(datos.get(posicion).getLlegada());

		TextView cabecera = item.findViewById(R.id.texCabecera);
		cabecera.setText(datos.get(posicion).getCabecera());

		TextView salida = item.findViewById(R.id.textSalida);
		salida.setText(datos.get(posicion).getSalida());

		return (item);
	}

	public Vector<HorariosListado> getDat() {
		return dat;
	}

}
