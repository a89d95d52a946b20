/*
 * Shows HorariosTrip entries in the same elemento_horarios row layout as AdaptadorHorariosListado.
 * It maps arrival_time, trip_headsign and departure_time onto the hour, header and departure
 * fields. MuestraHorariosTrip uses it to list trains from an origin towards a destination.
 */
package org.daltarix.vmetro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Vector;

class AdaptadorHorariosTripListado extends ArrayAdapter<HorariosTrip> {

	Vector<HorariosTrip> dat;

	public AdaptadorHorariosTripListado(Context context, Vector<HorariosTrip> datos) {
		super(context, R.layout.elemento_horarios, datos);
		dat = datos;
	}

	/**
	 * Each call inflates a new row and fills it from the entry at posicion in dat, which is the
	 * same vector handed to the superclass.
	 */
	public View getView(int posicion, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View item = inflater.inflate(R.layout.elemento_horarios, null);

		TextView llegada = item.findViewById(R.id.textHora);
		Vector<HorariosTrip> datos = getDat();
		llegada.setText(datos.get(posicion).getArrival_time());

		TextView cabecera = item.findViewById(R.id.texCabecera);
		cabecera.setText(datos.get(posicion).getTrip_headsign());

		TextView salida = item.findViewById(R.id.textSalida);
		salida.setText(datos.get(posicion).getDeparture_time());

		return (item);
	}

	public Vector<HorariosTrip> getDat() {
		return dat;
	}

}
