/*
 * Adapts a vector of HorariosTrip into list rows built from the elemento_ruta layout. Each row
 * shows a trip's type label, headsign and arrival time. MuestraRuta uses it for its step-by-step
 * route, where the type text carries the departure or arrival wording.
 */
package org.daltarix.vmetro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Vector;

class AdaptadoTripListado extends ArrayAdapter<HorariosTrip> {

	Vector<HorariosTrip> dat;

	public AdaptadoTripListado(Context context, Vector<HorariosTrip> datos) {
		super(context, R.layout.elemento_ruta, datos);
		dat = datos;
	}

	/**
	 * Inflates a new row on every call instead of reusing convertView, then fills the three text
	 * views from the entry at posicion in dat, so posicion must be a valid index.
	 */
	public View getView(int posicion, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View item = inflater.inflate(R.layout.elemento_ruta, null);

		TextView titulo = item.findViewById(R.id.Rutatitulo);
		Vector<HorariosTrip> datos = getDat();
		titulo.setText(datos.get(posicion).getTipo());

		TextView subtitulo = item.findViewById(R.id.Rutasubtitulo);
		subtitulo.setText(datos.get(posicion).getTrip_headsign());

		TextView subsubtitulo = item.findViewById(R.id.Rutasubsubtitulo);
		subsubtitulo.setText(datos.get(posicion).getArrival_time());

		return (item);
	}

	public Vector<HorariosTrip> getDat() {
		return dat;
	}

}
