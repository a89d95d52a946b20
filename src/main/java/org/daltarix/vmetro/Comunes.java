package org.daltarix.vmetro;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Comunes {
	public static final String ORIGEN = "origen_estacion";
	public static final String DESTINO = "destino_estacion";
	public static final String HORA = "hora";
	public static final String TIME_PICKER = "time_picker";
	public static final String HOUR = "time_hour";
	public static final String MINUTE = "time_minute";
	public static final String TRIP = "trip_id";

	/**
	 * Returns today's weekday in lowercase English, whatever the device's language. The name is
	 * formatted in Spanish and then translated; for example, "martes" becomes "tuesday".
	 */
	public static String ObtnenerDia() {

		SimpleDateFormat sdf = new SimpleDateFormat("EEEE", new Locale("es", "ES"));
	    Date d = new Date();
	    String diaDelaSemana = sdf.format(d);

	    switch (diaDelaSemana) {
			case "lunes": diaDelaSemana = "monday"; break;
			case "martes": diaDelaSemana = "tuesday"; break;
			case "miércoles": diaDelaSemana = "wednesday"; break;
			case "jueves": diaDelaSemana = "thursday"; break;
			case "viernes": diaDelaSemana = "friday"; break;
			case "sábado": diaDelaSemana = "saturday"; break;
			case "domingo": diaDelaSemana = "sunday"; break;
		}

	    return diaDelaSemana;

	}

}
