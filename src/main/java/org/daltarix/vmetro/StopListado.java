/*
 * One row of the station list: AdaptadorStopListado shows titulo and subtitulo, and estacion
 * carries an integer alongside that the row never displays.
 */
package org.daltarix.vmetro;

public class StopListado {
	private String titulo;
	private String subtitulo;
	private int estacion;

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getSubtitulo() {
		return subtitulo;
	}

	public void setSubtitulo(String subtitulo) {
		this.subtitulo = subtitulo;
	}

	public int getEstacion() {
		return estacion;
	}

	public void setEstacion(int estacion) {
		this.estacion = estacion;
	}

}
