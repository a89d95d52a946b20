/*
 * Mutable record of one stop with an integer id and its name, description, coordinates, zone and
 * url as strings; setters store their argument without checks.
 */
package org.daltarix.vmetro;

public class Stops {
	private int stop_id;
	private String stop_name;
	private String stop_desc;
	/**
	 * Latitude and longitude are text, so any code that places the stop on a map has to parse them
	 * into numbers first.
	 */
	private String stop_lat;
	private String stop_lon;
	private String zone_id;
	private String stop_url;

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

	public String getStop_desc() {
		return stop_desc;
	}

	public void setStop_desc(String stop_desc) {
		this.stop_desc = stop_desc;
	}

	public String getStop_lat() {
		return stop_lat;
	}

	public void setStop_lat(String stop_lat) {
		this.stop_lat = stop_lat;
	}

	public String getStop_lon() {
		return stop_lon;
	}

	public void setStop_lon(String stop_lon) {
		this.stop_lon = stop_lon;
	}

	public String getZone_id() {
		return zone_id;
	}

	public void setZone_id(String zone_id) {
		this.zone_id = zone_id;
	}

	public String getStop_url() {
		return stop_url;
	}

	public void setStop_url(String stop_url) {
		this.stop_url = stop_url;
	}

}
