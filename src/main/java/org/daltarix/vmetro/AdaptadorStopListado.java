/*
 * Feeds a list view from a Vector of StopListado: for a position, getView inflates the
 * elemento_estacion row layout and fills its titulo and subtitulo text views from that item's two
 * texts.
 */
package org.daltarix.vmetro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Vector;

/**
 * Station list adapter: each row shows the name and the zone and lines of one StopListado.
 */
class AdaptadorStopListado extends ArrayAdapter<StopListado> {

	/**
	 * Same Vector passed to the superclass, so a row built by getView shows the item that getItem
	 * returns at that position.
	 */
	Vector<StopListado> dat;

	public AdaptadorStopListado(Context context, Vector<StopListado> datos) {
		super(context, R.layout.elemento_estacion, datos);
		dat = datos;
	}

	public View getView(int posicion, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View item = inflater.inflate(R.layout.elemento_estacion, null);

		TextView titulo = item.findViewById(R.id.titulo);
		Vector<StopListado> datos = getDat();
		titulo.setText(datos.get(posicion).getTitulo());

		TextView subtitulo = item.findViewById(R.id.subtitulo);
		subtitulo.setText(datos.get(posicion).getSubtitulo());

		return (item);
	}

	public Vector<StopListado> getDat() {
		return dat;
	}

}
