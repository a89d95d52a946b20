/*
 * Holds one row of a timetable query joining a stop, by id and name, with a trip that calls there:
 * its service, route, headsign, arrival and departure times, shape reference and a tipo label.
 * Each field has a plain getter and setter with no checks, so values, null included, are kept
 * exactly as given and nothing is derived between them.
 */
package org.daltarix.vmetro;

public class HorariosTrip {
	/**
	 * The only numeric field; every other value, the times and the sequence included, is stored as
	 * text.
	 */
	private int stop_id;
	private String stop_name;
	private String trip_id;
	private String service_id;
	private String route_id;
	private String trip_headsign;
	private String arrival_time;
	private String departure_time;
	private String shape_id;
	/**
	 * Because this is a String, two sequence values compare as text, where "10" sorts before "9".
	 */
	private String shape_pt_sequence;
	private String tipo;

	public int getStop_id() {
		return stop_id;
	}

	public void setStop_id(int stop_id) {
		this.stop_id = stop_id;
	}

	public String getStop_name() {
		return stop_name;
	}

	public void setStop_name(String stop_name) {
		this.stop_name = stop_name;
	}

	public String getTrip_id() {
		return trip_id;
	}

	public void setTrip_id(String trip_id) {
		this.trip_id = trip_id;
	}

	public String getService_id() {
		return service_id;
	}

	public void setService_id(String service_id) {
		this.service_id = service_id;
	}

	public String getRoute_id() {
		return route_id;
	}

	public void setRoute_id(String route_id) {
		this.route_id = route_id;
	}

	public String getTrip_headsign() {
		return trip_headsign;
	}

	public void setTrip_headsign(String trip_headsign) {
		this.trip_headsign = trip_headsign;
	}

	public String getArrival_time() {
		return arrival_time;
	}

	public void setArrival_time(String arrival_time) {
		this.arrival_time = arrival_time;
	}

	public String getDeparture_time() {
		return departure_time;
	}

	public void setDeparture_time(String departure_time) {
		this.departure_time = departure_time;
	}

	public String getShape_id() {
		return shape_id;
	}

	public void setShape_id(String shape_id) {
		this.shape_id = shape_id;
	}

	public String getShape_pt_sequence() {
		return shape_pt_sequence;
	}

	public void setShape_pt_sequence(String shape_pt_sequence) {
		this.shape_pt_sequence = shape_pt_sequence;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

}
