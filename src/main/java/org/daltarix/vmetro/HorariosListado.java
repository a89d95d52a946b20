/*
 * Holds one timetable row as three strings: arrival, headsign and departure text.
 */
package org.daltarix.vmetro;

public class HorariosListado {
	private String llegada;
	private String cabecera;
	private String salida;

	public HorariosListado() {
	};

	/**
	 * Sets only arrival and headsign, so salida stays null until setSalida is called.
	 */
	public HorariosListado(String hor, String cab) {
		this.llegada = hor;
		this.cabecera = cab;
	}

	public String getLlegada() {
		return llegada;
	}

	public void setLlegada(String llegada) {
		this.llegada = llegada;
	}

	public String getCabecera() {
		return cabecera;
	}

	public void setCabecera(String cabecera) {
		this.cabecera = cabecera;
	}

	public String getSalida() {
		return salida;
	}

	public void setSalida(String salida) {
		this.salida = salida;
	}

}
