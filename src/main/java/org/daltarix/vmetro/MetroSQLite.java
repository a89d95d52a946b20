/*
 * Builds and serves a local SQLite copy of a metro timetable. onCreate creates the tables and
 * loads each raw CSV resource through InsertarCsv. It then derives stops_lineas and each stop's
 * line list with actualizaLineas and flags the transfer stops. Query methods run joins over stops,
 * stop_times, trips, routes, shapes and stops_lineas and map the rows into Stops, StopListado,
 * HorariosListado or HorariosTrip objects or string vectors. Timetable lookups first turn a
 * weekday column name into a service_id with CalendarDaSecuencia and bind that value as a
 * parameter. Data can be replaced by emptying tables with VaciaBda, reloading each one with
 * ActualizaCsv and rebuilding line data with ActualizaDatos.
 */
package org.daltarix.vmetro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Opens bdaMetro.db. On first creation it builds GTFS-style tables plus stops_lineas, which holds
 * per-line flags l1..l9 and a transbordo flag, and fills them from raw CSV resources. Query
 * methods open the database and close it before returning, but for ListadoStops, whose cursor
 * still reads it.
 */
public class MetroSQLite extends SQLiteOpenHelper {

	/**
	 * Passed to SQLiteOpenHelper. Raising it makes the helper call onUpgrade, which is empty here,
	 * so existing tables and rows are left as they are.
	 */
	public static final int DATABASE_VERSION=1;
	public static final String DATABASE_NAME="bdaMetro.db";
	/**
	 * Kept so onCreate can open the raw CSV resources through getContexto().getResources().
	 */
	public Context contexto;


	public Context getContexto(){
		return this.contexto;
	}
	/**
	 * SQLiteOpenHelper does not open or create the file here. The first getReadableDatabase or
	 * getWritableDatabase call does that, and it runs onCreate when the file does not yet exist.
	 */
	public MetroSQLite(Context context) {
		super(context,DATABASE_NAME,null,DATABASE_VERSION);		
		this.contexto=context;		
	}

	/**
	 * Runs once, when the database file is first created. Every later read depends on the loading
	 * order below: actualizaLineas joins stops, stop_times, trips and routes, so all of them must
	 * be filled before it runs. The transfer updates only touch rows that actualizaLineas has
	 * inserted into stops_lineas.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.w("SQL", "Crea Base de datos sql");		
		//Crea tablas
		db.execSQL("CREATE TABLE Agency (agency_id	INTEGER,agency_name	TEXT,agency_url	TEXT,agency_timezone	TEXT,agency_lang	TEXT,agency_phone	TEXT, PRIMARY KEY(agency_id))");
		// Keyed on service_id, so each service has one row with 0/1 flags per weekday column.
		// CalendarDaSecuencia queries these weekday columns by name.
		db.execSQL("CREATE TABLE calendar ( service_id	TEXT, monday	NUMERIC, tuesday	NUMERIC, wednesday	NUMERIC, thursday	NUMERIC, friday 	NUMERIC, saturday	NUMERIC, sunday	NUMERIC, start_date	TEXT, end_date	TEXT, PRIMARY KEY(service_id))");
		// The primary key is date alone, so inserting a second row for the same date fails even if
		// its service_id differs.
		db.execSQL("CREATE TABLE calendar_dates ( service_id	TEXT, date	TEXT, exception_type	NUMERIC, PRIMARY KEY(date))");
		db.execSQL("CREATE TABLE routes ( route_id	TEXT, agency_id	NUMERIC, route_short_name	NUMERIC, route_long_name	TEXT, route_desc	TEXT, route_type	NUMERIC, route_url	TEXT, route_color	TEXT, route_text_color	TEXT, PRIMARY KEY(route_id))");
		db.execSQL("CREATE TABLE shapes ( shape_id	NUMERIC, shape_pt_lat	TEXT, shape_pt_lon	TEXT, shape_pt_sequence	NUMERIC)");
		db.execSQL("CREATE TABLE stops ( stop_id	NUMERIC, stop_name	TEXT, stop_desc	TEXT, stop_lat	TEXT, stop_lon	TEXT, zone_id	TEXT, stop_url	TEXT, PRIMARY KEY(stop_id))");
		db.execSQL("CREATE TABLE trips ( route_id	TEXT, service_id	TEXT, trip_id	TEXT, trip_headsign	TEXT, block_id	TEXT, shape_id	NUMERIC, PRIMARY KEY(trip_id))");		
		db.execSQL("CREATE TABLE stop_times (trip_id	TEXT, arrival_time	TEXT, departure_time	TEXT, stop_id	NUMERIC, stop_sequence	NUMERIC, pickup_type	NUMERIC, drop_off_type	NUMERIC)");
		// l1..l9 are 0/1 flags for the lines that serve a stop, and transbordo marks a transfer
		// stop. A row exists only for stops that StopsLineas found on at least one route.
		db.execSQL("CREATE TABLE stops_lineas ( stop_id TEXT, l1 NUMERIC, l2 NUMERIC, l3 NUMERIC, l4 NUMERIC,l5 NUMERIC,l6 NUMERIC, l7 NUMERIC, l8 NUMERIC,l9 numeric,transbordo Numeric, PRIMARY KEY(stop_id))");
		
		//Carga los datos de los CSV
		InputStream inputStream;
		// Each stream is closed inside InsertarCsv, so a new one is opened for every table.
		inputStream = getContexto().getResources().openRawResource(R.raw.agency);		  
		this.InsertarCsv(inputStream,"Agency", db);
		inputStream = getContexto().getResources().openRawResource(R.raw.calendar);		  
		this.InsertarCsv(inputStream,"calendar", db);
		inputStream = getContexto().getResources().openRawResource(R.raw.calendar_dates);		  
		this.InsertarCsv(inputStream,"calendar_dates", db);
		inputStream = getContexto().getResources().openRawResource(R.raw.shapes);		  
		this.InsertarCsv(inputStream,"shapes", db);
		inputStream = getContexto().getResources().openRawResource(R.raw.trips);		  
		this.InsertarCsv(inputStream,"trips", db);
		inputStream = getContexto().getResources().openRawResource(R.raw.stop_times);		  
		this.InsertarCsv(inputStream,"stop_times", db);
		inputStream = getContexto().getResources().openRawResource(R.raw.routes);		  
		this.InsertarCsv(inputStream,"routes", db);
		inputStream = getContexto().getResources().openRawResource(R.raw.stops);		  
		this.InsertarCsv(inputStream,"stops", db);
		//Distintos colores para las paradas para formar la tabla stops_lineas
		this.actualizaLineas(db);
		//Transbordos
		db.execSQL("update stops_lineas  set transbordo=1 where stop_id=120");
		// These nine stop_ids are the transfer stops. ActualizaDatos repeats the same list, so the
		// two lists must be kept identical. An id with no stops_lineas row is silently unaffected.
		db.execSQL("update stops_lineas  set transbordo=1 where stop_id=33");
		db.execSQL("update stops_lineas  set transbordo=1 where stop_id=17");
		db.execSQL("update stops_lineas  set transbordo=1 where stop_id=15");
		db.execSQL("update stops_lineas  set transbordo=1 where stop_id=25");
		db.execSQL("update stops_lineas  set transbordo=1 where stop_id=55");
		db.execSQL("update stops_lineas  set transbordo=1 where stop_id=12");
		db.execSQL("update stops_lineas  set transbordo=1 where stop_id=123");
		db.execSQL("update stops_lineas  set transbordo=1 where stop_id=115");
		
		// Logged only after every table has been loaded. An exception while loading propagates out
		// of onCreate before this point.
		Log.w("SQL", "Tablas Inicializadas");

	}

	/**
	 * Left empty, so changing DATABASE_VERSION keeps the old schema and data.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	/**
	 * Reads a CSV stream into a raw list of String[] rows and drops the first (header) line. It
	 * splits on every comma, so a quoted field that contains a comma is broken apart, and
	 * String.split drops trailing empty fields: "a,b,," gives ["a","b"]. The stream is closed in
	 * finally, and an IOException is rethrown as a RuntimeException.
	 */
	public List Leer(InputStream inputStream){
		List resultList = new ArrayList();
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(inputStream));
		try {
			String csvLine;
			// True only until the first line is read, so exactly one header line is skipped.
			Boolean primera=true;
			while ((csvLine = reader.readLine()) != null) {
				String[] row = csvLine.split(",");
				if (primera)
					primera=false;
				else 
					resultList.add(row);				
			}
		} catch (IOException ex) {
			throw new RuntimeException("Error in reading CSV file: " + ex);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				throw new RuntimeException(
						"Error while closing input stream: " + e);
			}
		}
		return resultList;

	}
	
//Guarda en stop_desc las lineas de cada parada y rellena stops_lineas
	public void actualizaLineas(SQLiteDatabase db) {
		// For every stop, StopsLineas inserts its stops_lineas row, sets the line flags and
		// returns a string such as " 1 3". That string then replaces stop_desc, and
		// listaStopListado shows it as the line list. The db passed in must be writable. Line
		// order follows the order the DISTINCT query returns, which has no ORDER BY.
		Cursor sacaParadas = db.rawQuery("select stop_id from stops ", null);
		while (sacaParadas.moveToNext()) {
			int parada = sacaParadas.getInt(0);
			String lineas = StopsLineas(parada, db);
			db.execSQL("update stops set stop_desc='" + lineas
					+ "' where stop_id=" + parada);
		}
		// Closed only after the loop, because the loop runs other statements on the same
		// connection while this cursor is still open.
		sacaParadas.close();

	}
	/**
	 * Works out which lines serve a stop from the distinct colours of the routes passing through
	 * it, ignoring routes 5RFA and 5RFD. The matching flag columns are written as the colours are
	 * read. A stop with no matching routes gets no stops_lineas row and an empty result.
	 */
	public String StopsLineas(int stop,SQLiteDatabase db){
		String result="";		

		String consulta="SELECT DISTINCT routes.route_color "+ 
	"FROM         stops INNER JOIN "+
    				"stop_times ON stops.stop_id = stop_times.stop_id INNER JOIN "+
                     "trips ON stop_times.trip_id = trips.trip_id INNER JOIN "+
                     "routes ON trips.route_id = routes.route_id "+
"WHERE     (stops.stop_id = "+stop+" AND routes.route_id<>'5RFA'  and routes.route_id<>'5RFD' )";
		String linea="0";
		boolean primero=true;
		Cursor datos=db.rawQuery(consulta, null);
		while(datos.moveToNext()){
			if (primero){
				// The row is inserted with every flag at 0 on the first result only, and the
				// updates below then set single flags. stop_id is the primary key, so stops_lineas
				// must not already hold this stop or the insert fails. This is why the table has
				// to be emptied before the lines are rebuilt.
				consulta="insert into  Stops_Lineas  Values ("+stop+",0,0,0,0,0,0,0,0,0,0)";
				db.execSQL(consulta);
				primero=false;
			}
			String color=datos.getString(0);			
			//Color de la ruta -> numero de linea
			switch(color){
			case "FEC601":
				linea="1";
				break;
			case "E60096":
				linea="2";
				break;
			case "DD052C":
				linea="3";
				break;
			case "014A99":
				linea="4";
				break;
			case "008F71":
				linea="5";
				break;
			case "009870":
				linea="5";
				break;				
			case "8884BF":
				linea="6";
				break;
			case "F28D01":
				linea="7";
				break;
			case "B8804F":
				linea="9";
			}
			
			if (result.equals("")) {
				consulta="update stops_lineas  set l"+linea+"=1 where stop_id="+stop;
				db.execSQL(consulta);							
				result=result+" "+linea;
			}else{ 
				consulta="update Stops_Lineas  set l"+linea+"=1 where stop_id="+stop;
				db.execSQL(consulta);			
				result=result+" "+linea;			
			}			
		}
		datos.close();
		return result;
	}

	/**
	 * Loads every stop in table order, one Stops per row, with all seven columns.
	 */
	public List<Stops> listaStops(){
		List<Stops> result=new ArrayList<Stops>();
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor datos=db.rawQuery("select stop_id,stop_name,stop_desc,stop_lat,stop_lon,zone_id,stop_url from stops",null);
		while(datos.moveToNext()){
			Stops st=new Stops();
			st.setStop_id(datos.getInt(0));
			st.setStop_name(datos.getString(1));
			st.setStop_desc(datos.getString(2));
			st.setStop_lat(datos.getString(3));
			st.setStop_lon(datos.getString(4));
			st.setZone_id(datos.getString(5));
			st.setStop_url(datos.getString(6));
			result.add(st);
		}
		datos.close();
		db.close();
		return result;

	}
	
	
	public String StopsLineas(int stop){
		String result="";
		SQLiteDatabase db=this.getReadableDatabase();

		String consulta="SELECT DISTINCT routes.route_short_name "+ 
	"FROM         stops INNER JOIN "+
    				"stop_times ON stops.stop_id = stop_times.stop_id INNER JOIN "+
                     "trips ON stop_times.trip_id = trips.trip_id INNER JOIN "+
                     "routes ON trips.route_id = routes.route_id "+
"WHERE     (stops.stop_id = "+stop+")";
		
		Cursor datos=db.rawQuery(consulta, null);
		while(datos.moveToNext()){
			String linea=datos.getString(0);
			// A route_short_name of "0" is reported as line "2".
			if (linea.equals("0")) linea="2";
			if (result.equals("")) {				
				result=result+" "+linea;
			}
			else
				result=result+" "+linea;			
		}
		datos.close();
		db.close();
		return result;
	}	
	/**
	 * Same lookup as StopsLineas(int), but it leaves out routes 5RFA and 5RFD and returns one
	 * Vector entry per distinct short name instead of a joined string.
	 */
	public Vector<String> StopsLineasLista(int stop){
		Vector<String> lineas=new Vector<String>();
		SQLiteDatabase db=this.getReadableDatabase();
		String consulta="SELECT DISTINCT routes.route_short_name "+ 
	"FROM         stops INNER JOIN "+
    				"stop_times ON stops.stop_id = stop_times.stop_id INNER JOIN "+
                     "trips ON stop_times.trip_id = trips.trip_id INNER JOIN "+
                     "routes ON trips.route_id = routes.route_id "+
"WHERE     (stops.stop_id = "+stop+") and routes.route_id<>'5RFA' AND routes.route_id<>'5RFD'";
		Cursor datos=db.rawQuery(consulta, null);
		while(datos.moveToNext()){
			String linea=datos.getString(0);
			if (linea.equals("0")) linea="2";
			lineas.add(linea);
		}
		datos.close();
		db.close();
		return lineas;
	}
	/**
	 * Returns every stop name, sorted. Names that appear more than once in stops appear more than
	 * once here.
	 */
	public Vector<String> listaEstaciones(){
		Vector<String> result=new Vector<String>();
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor datos=db.rawQuery("select stop_name from stops order by stop_name",null);		
		while(datos.moveToNext()){
			result.add(datos.getString(0));
		}
		datos.close();
		db.close();
		return result;	
	}

	/**
	 * Returns the distinct names of stops served by any route whose route_short_name equals linea,
	 * sorted. linea is bound as a parameter.
	 */
	public Vector<String> listaEstaciones(String linea){
		Vector<String> result=new Vector<String>();
		SQLiteDatabase db=this.getReadableDatabase();
		String consulta="SELECT distinct stops.stop_name FROM stops INNER JOIN stop_times ON stops.stop_id = stop_times.stop_id INNER JOIN trips ON stop_times.trip_id = trips.trip_id INNER JOIN routes ON trips.route_id = routes.route_id WHERE     (routes.route_short_name = ?) order by stop_name";
		Cursor datos=db.rawQuery(consulta,new String[]{linea});		
		while(datos.moveToNext()){
			result.add(datos.getString(0));
		}
		datos.close();
		db.close();
		return result;	
	}
	
	/**
	 * The caller owns the returned cursor and must close it. It has rows for stop_name and zone_id
	 * ordered by name.
	 */
	public Cursor ListadoStops(){				
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor result=db.rawQuery("select stop_name,zone_id from stops order by stop_name",null);
		return result;
	}
	/**
	 * The subtitle combines zone_id with stop_desc, which actualizaLineas filled with the line
	 * list. Zone "A" and stop_desc " 1 3" give "Zona A Linea  1 3", with the double space coming
	 * from the list's leading space.
	 */
	public Vector<StopListado> listaStopListado(){
		Vector<StopListado> result= new Vector<StopListado>();
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor datos=db.rawQuery("select stop_name,zone_id,stop_desc,stop_id from stops order by stop_name",null);
		while(datos.moveToNext()){
			StopListado s=new StopListado();
			s.setTitulo(datos.getString(0));
			String sub="Zona "+datos.getString(1)+" Linea "+datos.getString(2);
			s.setSubtitulo(sub);
			s.setEstacion(datos.getInt(3));
			result.add(s);
			
		}
		datos.close();
		db.close();
		return result;
		
	}
	
	/**
	 * linea is pasted into the column name l<linea>, so it must be a digit from 1 to 9. Any other
	 * value names a column that does not exist, and rawQuery throws. The inner join leaves out
	 * stops that have no stops_lineas row, and the results come in table order.
	 */
	public Vector<StopListado> listaStopListado(String linea){
		Vector<StopListado> result= new Vector<StopListado>();
		SQLiteDatabase db=this.getReadableDatabase();
		String consulta="SELECT        stop_name,zone_id,stop_desc,stops.stop_id FROM            stops INNER JOIN stops_lineas ON stops.stop_id = stops_lineas.stop_id where stops_lineas.l"+linea+"='1'";
		Cursor datos=db.rawQuery(consulta,null);
		while(datos.moveToNext()){
			StopListado s=new StopListado();
			s.setTitulo(datos.getString(0));
			String sub="Zona "+datos.getString(1)+" Linea "+datos.getString(2);
			s.setSubtitulo(sub);
			s.setEstacion(datos.getInt(3));
			result.add(s);
			
		}
		datos.close();
		db.close();
		return result;
		
	}
	
	/**
	 * Resolves the weekday to a service_id, then lists every stop_times row for this stop on that
	 * service. Arrival times are text and are sorted as strings, so "09:05:00" comes before
	 * "10:00:00" but an unpadded "9:05:00" would sort after it.
	 */
	public Vector<HorariosListado> listaHorariosListados(int parada,String dia){
		Vector<HorariosListado> result= new Vector<HorariosListado>();
		String secuencia=this.CalendarDaSecuencia(dia);
		SQLiteDatabase db=this.getReadableDatabase();
		String consulta="SELECT stop_times.arrival_time,  trips.trip_headsign,stop_times.departure_time FROM          stop_times INNER JOIN  trips ON  stop_times.trip_id =  trips.trip_id WHERE     ( stop_times.stop_id = "+parada+")  AND ( trips.service_id = ?) order by arrival_time" ;
		Cursor datos=db.rawQuery(consulta,new String[]{secuencia});
		while(datos.moveToNext()){
			HorariosListado h=new HorariosListado();
			h.setLlegada(datos.getString(0));
			h.setCabecera(datos.getString(1));
			h.setSalida(datos.getString(2));
			result.add(h);
		}
		datos.close();
		db.close();
		return result;
		
	}
	
	//Consultas para horarios
	
	public String CalendarDaSecuencia(String dia){
		// "000" is returned when no calendar row has 1 in the day column. dia is pasted in as a
		// column name, so it must be one of monday..sunday. When several services run that day,
		// only the first row returned is used.
		String secuencia="000";
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor  datos=db.rawQuery("Select service_id from calendar where "+dia+"=1 ",null);
		if (datos!=null&&datos.moveToFirst()){
			secuencia=datos.getString(0);
		}		
		datos.close();
		db.close();
		return secuencia;

	}
	
	/**
	 * Matches the stop name exactly. If several stops share the name, the loop overwrites the
	 * fields so the last row wins. With no match, a Stops with its default field values is
	 * returned.
	 */
	public Stops UnaParada(String paradaNombre){
		
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor datos=db.rawQuery("select stop_id,stop_name,stop_desc,stop_lat,stop_lon,zone_id,stop_url from stops where stop_name=?",new String[]{paradaNombre});
		Stops st=new Stops();
		while(datos.moveToNext()){
			st.setStop_id(datos.getInt(0));
			st.setStop_name(datos.getString(1));
			st.setStop_desc(datos.getString(2));
			st.setStop_lat(datos.getString(3));
			st.setStop_lon(datos.getString(4));
			st.setZone_id(datos.getString(5));
			st.setStop_url(datos.getString(6));
		}
		datos.close();
		db.close();
		return st;		
	}
	
	
	/**
	 * Lists trips at parada on the weekday's service that arrive after hora, limited to trips
	 * whose shape has a point whose text exactly equals latitud and longitud. Trips whose headsign
	 * equals this stop's name are left out. Both the time and the coordinates are compared as
	 * strings, so hora must use the stored format, for example "08:30:00".
	 */
	public Vector<HorariosTrip> HorariosTripListado(int parada,String dia,String latitud,String longitud,String hora){
		
		Vector<HorariosTrip> result= new Vector<HorariosTrip>();		
		String secuencia=this.CalendarDaSecuencia(dia);
		SQLiteDatabase db=this.getReadableDatabase();
		String consulta="SELECT      stop_times.stop_id, stop_times.trip_id, stop_times.arrival_time, stop_times.departure_time, trips.trip_headsign, trips.route_id, shapes.shape_id, shapes.shape_pt_sequence FROM         stop_times INNER JOIN trips ON stop_times.trip_id = trips.trip_id INNER JOIN stops ON stop_times.stop_id = stops.stop_id AND trips.trip_headsign <> stops.stop_name INNER JOIN shapes ON trips.shape_id = shapes.shape_id WHERE     (stop_times.stop_id = "+parada+") AND (trips.service_id = ?) AND (stop_times.arrival_time > ?) AND (shapes.shape_pt_lat = ?) AND (shapes.shape_pt_lon = ?) ORDER BY stop_times.arrival_time";		
		Cursor datos=db.rawQuery(consulta,new String[]{secuencia,hora,latitud,longitud});
		while(datos.moveToNext()){
			HorariosTrip h=new HorariosTrip();//       stop_times.stop_id=0, stop_times.trip_id=1, stop_times.arrival_time=2, stop_times.departure_time=3 
			h.setStop_id(datos.getInt(0));      //trips.trip_headsign =4, trips.route_id=5, shapes.shape_id=6, shapes.shape_pt_sequence=7 
			h.setTrip_id(datos.getString(1));
			h.setArrival_time(datos.getString(2));
			h.setDeparture_time(datos.getString(3));
			h.setTrip_headsign(datos.getString(4));
			h.setRoute_id(datos.getString(5));
			h.setShape_id(datos.getString(6));
			h.setShape_pt_sequence(datos.getString(7));			
			result.add(h);			
		}
		datos.close();
		db.close();
		return result;
		
	}
	
	/**
	 * Same query as HorariosTripListado with stop_name added, but it keeps only the first row,
	 * which is the earliest arrival after hora. service_id is set only when a row is found;
	 * otherwise an empty HorariosTrip is returned.
	 */
	public HorariosTrip UnHorariosTrip(int parada,String dia,String latitud,String longitud,String hora){
		
		String secuencia=this.CalendarDaSecuencia(dia);
		SQLiteDatabase db=this.getReadableDatabase();
		String consulta="SELECT      stop_times.stop_id, stop_times.trip_id, stop_times.arrival_time, stop_times.departure_time, trips.trip_headsign, trips.route_id, shapes.shape_id, shapes.shape_pt_sequence, stops.stop_name FROM         stop_times INNER JOIN trips ON stop_times.trip_id = trips.trip_id INNER JOIN stops ON stop_times.stop_id = stops.stop_id AND trips.trip_headsign <> stops.stop_name INNER JOIN shapes ON trips.shape_id = shapes.shape_id WHERE     (stop_times.stop_id = "+parada+") AND (trips.service_id = ?) AND (stop_times.arrival_time > ?) AND (shapes.shape_pt_lat = ?) AND (shapes.shape_pt_lon = ?) ORDER BY stop_times.arrival_time";		
		Cursor datos=db.rawQuery(consulta,new String[]{secuencia,hora,latitud,longitud});
		HorariosTrip h=new HorariosTrip();
		if (datos!=null && datos.moveToFirst()){
			h.setStop_id(datos.getInt(0));      //trips.trip_headsign =4, trips.route_id=5, shapes.shape_id=6, shapes.shape_pt_sequence=7 
			h.setTrip_id(datos.getString(1));
			h.setArrival_time(datos.getString(2));
			h.setDeparture_time(datos.getString(3));
			h.setTrip_headsign(datos.getString(4));
			h.setRoute_id(datos.getString(5));
			h.setShape_id(datos.getString(6));
			h.setShape_pt_sequence(datos.getString(7));			
			h.setStop_name(datos.getString(8));
			h.setService_id(secuencia);
			
		}
		datos.close();
		db.close();
		return h;
		
	}
	
	/**
	 * Same query and fields as UnHorariosTrip, but every matching row becomes a HorariosTrip, in
	 * arrival order, each carrying the resolved service_id.
	 */
	public Vector<HorariosTrip> UnHorariosTripLista(int parada,String dia,String latitud,String longitud,String hora){
		Vector<HorariosTrip> result= new Vector<HorariosTrip>();		
		String secuencia=this.CalendarDaSecuencia(dia);
		SQLiteDatabase db=this.getReadableDatabase();
		String consulta="SELECT      stop_times.stop_id, stop_times.trip_id, stop_times.arrival_time, stop_times.departure_time, trips.trip_headsign, trips.route_id, shapes.shape_id, shapes.shape_pt_sequence, stops.stop_name FROM         stop_times INNER JOIN trips ON stop_times.trip_id = trips.trip_id INNER JOIN stops ON stop_times.stop_id = stops.stop_id AND trips.trip_headsign <> stops.stop_name INNER JOIN shapes ON trips.shape_id = shapes.shape_id WHERE     (stop_times.stop_id = "+parada+") AND (trips.service_id = ?) AND (stop_times.arrival_time > ?) AND (shapes.shape_pt_lat = ?) AND (shapes.shape_pt_lon = ?) ORDER BY stop_times.arrival_time";		
		Cursor datos=db.rawQuery(consulta,new String[]{secuencia,hora,latitud,longitud});
		while(datos.moveToNext()){
			HorariosTrip h= new HorariosTrip();
			h.setStop_id(datos.getInt(0));      //trips.trip_headsign =4, trips.route_id=5, shapes.shape_id=6, shapes.shape_pt_sequence=7 
			h.setTrip_id(datos.getString(1));
			h.setArrival_time(datos.getString(2));
			h.setDeparture_time(datos.getString(3));
			h.setTrip_headsign(datos.getString(4));
			h.setRoute_id(datos.getString(5));
			h.setShape_id(datos.getString(6));
			h.setShape_pt_sequence(datos.getString(7));			
			h.setStop_name(datos.getString(8));
			h.setService_id(secuencia);
			
			result.add(h);			
		}
		datos.close();
		db.close();
		return result;
	}

	/**
	 * Looks up one given trip at one stop after hora. The service_id is passed in directly here
	 * instead of being resolved from a weekday. A HorariosTrip with no fields set is returned when
	 * nothing matches.
	 */
	public HorariosTrip UnHorariosTripxTren(int parada,String servicio,String hora,String tren){
		HorariosTrip t=new HorariosTrip();
		
		SQLiteDatabase db=this.getReadableDatabase();
		String consulta="SELECT     stops.stop_id, stops.stop_name, trips.trip_id, trips.service_id, trips.route_id, trips.trip_headsign, stop_times.arrival_time, stop_times.departure_time FROM         stop_times INNER JOIN trips ON stop_times.trip_id = trips.trip_id INNER JOIN stops ON stop_times.stop_id = stops.stop_id WHERE     (stop_times.stop_id = "+parada+") AND (trips.service_id = ?) AND (stop_times.arrival_time > ?) AND (stop_times.trip_id = ?) ORDER BY  arrival_time";
		Cursor datos=db.rawQuery(consulta,new String[]{servicio,hora,tren});
		
		if (datos!=null && datos.moveToFirst()){
			t.setStop_id(datos.getInt(0));      
			t.setStop_name(datos.getString(1));      
			t.setTrip_id(datos.getString(2));      
			t.setService_id(datos.getString(3));      
			t.setRoute_id(datos.getString(4));      
			t.setTrip_headsign(datos.getString(5));          
			t.setArrival_time(datos.getString(6)); 
			t.setDeparture_time(datos.getString(7)); 
		}
		datos.close();
		db.close();
		return t;
		
	}
	
	/**
	 * Finds stops on trip tren's shape whose coordinates exactly equal a shape point, that are
	 * flagged transbordo, that differ from parada, and that meet the conditions in linea1 and
	 * linea2. These are raw SQL fragments on stops_lineas columns, such as "l1='1'". Rows are
	 * ordered by shape_pt_sequence, so the first one is the earliest matching point along the
	 * whole shape, not only the points after parada.
	 */
	public HorariosTrip UnHorariosTripxTrenTrans(int parada,String servicio,String tren,String linea1,String linea2){
		HorariosTrip t=new HorariosTrip();
		
		SQLiteDatabase db=this.getReadableDatabase();
		String consulta="Select stops_1.stop_id, stops_1.stop_name, trips.trip_id, trips.service_id, trips.route_id, "+
					"trips.trip_headsign, stop_times.arrival_time, stop_times.departure_time "+
					"FROM            stops INNER JOIN "+
				                   "stop_times ON stops.stop_id = stop_times.stop_id INNER JOIN "+
				                   "trips ON stop_times.trip_id = trips.trip_id INNER JOIN "+
				                   "shapes ON trips.shape_id = shapes.shape_id INNER JOIN "+
				                   "stops AS stops_1 ON shapes.shape_pt_lon = stops_1.stop_lon AND shapes.shape_pt_lat = stops_1.stop_lat INNER JOIN stops_lineas ON stops_1.stop_id = stops_lineas.stop_id "+
				    "WHERE   (stops_1.stop_id != "+parada+") and       (stops.stop_id = "+parada+") "+
                    "AND (stop_times.trip_id = '"+tren+"') and (stops_lineas.transbordo=1) "+
                    "and ("+linea1+") and  ("+linea2+")  "+
                    "ORDER BY shapes.shape_pt_sequence";                                
		Cursor datos=db.rawQuery(consulta,null);
		
		if (datos!=null && datos.moveToFirst()){
			t.setStop_id(datos.getInt(0));      
			t.setStop_name(datos.getString(1));      
			t.setTrip_id(datos.getString(2));      
			t.setService_id(datos.getString(3));      
			t.setRoute_id(datos.getString(4));      
			t.setTrip_headsign(datos.getString(5));          
			t.setArrival_time(datos.getString(6)); 
			t.setDeparture_time(datos.getString(7)); 
		}
		datos.close();
		db.close();
		return t;
		
	}
	
	/**
	 * Returns the first transfer stop whose stops_lineas flags meet both SQL fragments. When
	 * linea1 is exactly the text "l4='1'or l6='1'", the query is replaced by a fixed lookup of
	 * stop 12. The comparison is exact, so any other spacing takes the general query.
	 */
	public Stops UnaParadaXLinea(String linea1, String linea2) {

		String consulta = "SELECT        stops.stop_id, stops.stop_name, stops.stop_desc, stops.stop_lat, stops.stop_lon, stops.zone_id, stops.stop_url"
				+ " FROM            stops INNER JOIN"
				+ " stops_lineas ON stops.stop_id = stops_lineas.stop_id "
				+ " where transbordo='1' and ( " + linea1 + ") and (" + linea2
				+ ")    ";
		if (linea1.contentEquals("l4='1'or l6='1'"))
			consulta = "SELECT        stops.stop_id, stops.stop_name, stops.stop_desc, stops.stop_lat, stops.stop_lon, stops.zone_id, stops.stop_url"
					+ " FROM            stops INNER JOIN"
					+ " stops_lineas ON stops.stop_id = stops_lineas.stop_id "
					+ " where transbordo='1' and stops_lineas.stop_id='12'";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor datos = db.rawQuery(consulta, null);
		Stops st = new Stops();
		if (datos != null && datos.moveToFirst()) {
			st.setStop_id(datos.getInt(0));
			st.setStop_name(datos.getString(1));
			st.setStop_desc(datos.getString(2));
			st.setStop_lat(datos.getString(3));
			st.setStop_lon(datos.getString(4));
			st.setZone_id(datos.getString(5));
			st.setStop_url(datos.getString(6));
		}
		db.close();
		datos.close();
		return st;
	}
	//Introduce datos de los ficheros
	public void InsertarCsv (InputStream inputStream,String tabla,SQLiteDatabase db){
		
		// Escapes each line, splits it and inserts it as one row of the named table. A table name
		// that matches no case, including a different letter case such as "agency", inserts
		// nothing. Every row must have at least as many fields as its case indexes, or an
		// ArrayIndexOutOfBoundsException is thrown.
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(inputStream));
		try {
			String csvLine;
			Boolean primera=true;
			while ((csvLine = reader.readLine()) != null) {
				// Single quotes are doubled before splitting so a value such as a'b becomes 'a''b'
				// inside the quoted SQL literal. Commas still split fields.
				String s=csvLine.replace("'", "''");
				String[] row = s.split(",");
				if (primera)
					primera=false;
				else{
					switch (tabla){
					case "calendar":
						//CREATE TABLE calendar ( service_id	TEXT, monday	NUMERIC, tuesday	NUMERIC, wednesday	NUMERIC, thursday	NUMERIC, friday 	NUMERIC, saturday	NUMERIC, sunday	NUMERIC, start_date	TEXT, end_date	TEXT, PRIMARY KEY(service_id));")
						db.execSQL("INSERT INTO calendar VALUES ('"+row[0]+"','"+row[1]+"','"+row[2]+"','"+row[3]+"','"+row[4]+"','"+row[5]+"','"+row[6]+"','"+row[7]+"','"+row[8]+"','"+row[9]+"' )");
						break;
					case "calendar_dates":						
//						CREATE TABLE calendar_dates ( service_id	TEXT, date	    TEXT, exception_type  NUMERIC, PRIMARY KEY(date))");						
						db.execSQL("INSERT INTO calendar_dates VALUES ('"+row[0]+"','"+row[1]+"','"+row[2]+"')" );   
						break;
					case "routes":
						//CREATE TABLE routes ( route_id TEXT, agency_id	NUMERIC, route_short_name NUMERIC, route_long_name TEXT, route_desc TEXT, route_type NUMERIC, route_url TEXT, route_color	TEXT, route_text_color TEXT, PRIMARY KEY(route_id))")
						db.execSQL("INSERT INTO routes VALUES ('"+row[0]+"','"+row[1]+"','"+row[2]+"','"+row[3]+"','"+row[4]+"','"+row[5]+"','"+row[6]+"','"+row[7]+"',' ' )");
						break;
					case "Agency":
						//CREATE TABLE Agency	(agency_id	INTEGER,agency_name	TEXT,agency_url	TEXT,agency_timezone	TEXT,agency_lang	TEXT,agency_phone	TEXT, PRIMARY KEY(agency_id)
						db.execSQL("INSERT INTO Agency VALUES ('"+row[0]+"','"+row[1]+"','"+row[2]+"','"+row[3]+"','"+row[4]+"','"+row[5]+"' )");
						break;
					case "shapes":
						//CREATE TABLE shapes ( shape_id NUMERIC, shape_pt_lat TEXT, shape_pt_lon TEXT, shape_pt_sequence NUMERIC)				
						db.execSQL("INSERT INTO shapes VALUES ('"+row[0]+"','"+row[1]+"','"+row[2]+"','"+row[3]+"' )");
						break;
					case "stops":
						//CREATE TABLE stops ( stop_id NUMERIC, stop_name	TEXT, stop_desc TEXT, stop_lat TEXT, stop_lon TEXT, zone_id TEXT, stop_url TEXT, PRIMARY KEY(stop_id))
						db.execSQL("INSERT INTO stops VALUES ('"+row[0]+"','"+row[1]+"','"+row[3]+"','"+row[3]+"','"+row[4]+"','"+row[5]+"','' )");
						break;
					case "trips":
						//CREATE TABLE trips ( route_id TEXT, service_id TEXT, trip_id TEXT, trip_headsign TEXT, block_id TEXT, shape_id NUMERIC)								
						
						db.execSQL("INSERT INTO trips VALUES ('"+row[0]+"','"+row[1]+"','"+row[2]+"','"+row[3]+"','"+row[4]+"','"+row[5]+"' )");
						break;
					case "stop_times":
						//CREATE TABLE stop_times (trip_id TEXT, arrival_time TEXT, departure_time TEXT, stop_id NUMERIC, stop_sequence NUMERIC, pickup_type NUMERIC, drop_off_type NUMERIC)								
						db.execSQL("INSERT INTO stop_times VALUES ('"+row[0]+"','"+row[1]+"','"+row[2]+"','"+row[3]+"','"+row[4]+"','"+row[5]+"','"+row[6]+"' )");
						break;						
					}						
				}
			}
		} catch (IOException ex) {
			// Rows inserted before a read error stay in the table, because this method opens no
			// transaction of its own.
			throw new RuntimeException("Error in reading CSV file: " + ex);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				throw new RuntimeException(
						"Error while closing input stream: " + e);
			}
		}
		
		
	}
	/**
	 * Same column mapping as InsertarCsv, and the two switches must stay in step. It opens its own
	 * writable database and inserts without a transaction of its own, so a failure mid-file leaves
	 * the rows already inserted unless the caller's transaction rolls them back. The table should
	 * be emptied first, or primary keys collide. Inside a transaction the database stays open.
	 */
	public void ActualizaCsv(InputStream inputStream,String tabla ){
		// SQLiteOpenHelper returns its cached connection, so when a caller has opened a
		// transaction on it, these inserts run inside that transaction.
		SQLiteDatabase db=this.getWritableDatabase();
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(inputStream));
		try {
			String csvLine;
			Boolean primera=true;
			while ((csvLine = reader.readLine()) != null) {
				String s=csvLine.replace("'", "''");
				String[] row = s.split(",");
				if (primera)
					primera=false;
				else {									
					switch (tabla) {
					case "calendar":
						// CREATE TABLE calendar ( service_id TEXT, monday
						// NUMERIC, tuesday NUMERIC, wednesday NUMERIC, thursday
						// NUMERIC, friday NUMERIC, saturday NUMERIC, sunday
						// NUMERIC, start_date TEXT, end_date TEXT, PRIMARY
						// KEY(service_id));")
						db.execSQL("INSERT INTO calendar VALUES ('" + row[0]
								+ "','" + row[1] + "','" + row[2] + "','"
								+ row[3] + "','" + row[4] + "','" + row[5]
								+ "','" + row[6] + "','" + row[7] + "','"
								+ row[8] + "','" + row[9] + "' )");
						break;
					case "calendar_dates":
						// CREATE TABLE calendar_dates ( service_id TEXT, date
						// TEXT, exception_type NUMERIC, PRIMARY KEY(date))");
						db.execSQL("INSERT INTO calendar_dates VALUES ('"
								+ row[0] + "','" + row[1] + "','" + row[2]
								+ "')");
						break;
					case "routes":
						// CREATE TABLE routes ( route_id TEXT, agency_id
						// NUMERIC, route_short_name NUMERIC, route_long_name
						// TEXT, route_desc TEXT, route_type NUMERIC, route_url
						// TEXT, route_color TEXT, route_text_color TEXT,
						// PRIMARY KEY(route_id))")
						db.execSQL("INSERT INTO routes VALUES ('" + row[0]
								+ "','" + row[1] + "','" + row[2] + "','"
								+ row[3] + "','" + row[4] + "','" + row[5]
								+ "','" + row[6] + "','" + row[7] + "',' ' )");
						break;
					case "Agency":
						// CREATE TABLE Agency (agency_id INTEGER,agency_name
						// TEXT,agency_url TEXT,agency_timezone TEXT,agency_lang
						// TEXT,agency_phone TEXT, PRIMARY KEY(agency_id)
						db.execSQL("INSERT INTO Agency VALUES ('" + row[0]
								+ "','" + row[1] + "','" + row[2] + "','"
								+ row[3] + "','" + row[4] + "','" + row[5]
								+ "' )");
						break;
					case "shapes":
						// CREATE TABLE shapes ( shape_id NUMERIC, shape_pt_lat
						// TEXT, shape_pt_lon TEXT, shape_pt_sequence NUMERIC)
						db.execSQL("INSERT INTO shapes VALUES ('" + row[0]
								+ "','" + row[1] + "','" + row[2] + "','"
								+ row[3] + "' )");
						break;
					case "stops":
						// CREATE TABLE stops ( stop_id NUMERIC, stop_name
						// TEXT, stop_desc TEXT, stop_lat TEXT, stop_lon TEXT,
						// zone_id TEXT, stop_url TEXT, PRIMARY KEY(stop_id))
						db.execSQL("INSERT INTO stops VALUES ('" + row[0]
								+ "','" + row[1] + "','" + row[3] + "','"
								+ row[3] + "','" + row[4] + "','" + row[5]
								+ "','' )");
						break;
					case "trips":
						// CREATE TABLE trips ( route_id TEXT, service_id TEXT,
						// trip_id TEXT, trip_headsign TEXT, block_id TEXT,
						// shape_id NUMERIC)
						db.execSQL("INSERT INTO trips VALUES ('" + row[0]
								+ "','" + row[1] + "','" + row[2] + "','"
								+ row[3] + "','" + row[4] + "','" + row[5]
								+ "' )");
						break;
					case "stop_times":
						// CREATE TABLE stop_times (trip_id TEXT, arrival_time
						// TEXT, departure_time TEXT, stop_id NUMERIC,
						// stop_sequence NUMERIC, pickup_type NUMERIC,
						// drop_off_type NUMERIC)
						db.execSQL("INSERT INTO stop_times VALUES ('" + row[0]
								+ "','" + row[1] + "','" + row[2] + "','"
								+ row[3] + "','" + row[4] + "','" + row[5]
								+ "','" + row[6] + "' )");
						break;
					}
				}
			}
		} catch (IOException ex) {
			throw new RuntimeException("Error in reading CSV file: " + ex);
		} finally {
			// The database is closed only when no transaction is active, so a caller's transaction
			// can span several ActualizaCsv, VaciaBda and ActualizaDatos calls.
			if (!db.inTransaction()) db.close();
			try {
				inputStream.close();
			} catch (IOException e) {
				throw new RuntimeException(
						"Error while closing input stream: " + e);
			}
		}
	}	
	/**
	 * Deletes every row from all nine tables, stops_lineas included. It returns true whenever it
	 * completes; a failing delete throws instead of returning false.
	 */
	public boolean VaciaBda(){
		SQLiteDatabase db=this.getWritableDatabase();

		db.execSQL("delete from Agency");
		db.execSQL("delete from calendar");
		db.execSQL("delete from calendar_dates");
		db.execSQL("delete from routes");
		db.execSQL("delete from shapes");
		db.execSQL("delete from stops");
		db.execSQL("delete from trips");
		db.execSQL("delete from stop_times");
		db.execSQL("delete from stops_lineas");
		if (!db.inTransaction()) db.close();
		return true;
	}
	public boolean VaciaBda(String tabla){
		SQLiteDatabase db=this.getWritableDatabase();

		// tabla is pasted in as the table name, so it must be one of the tables created in
		// onCreate, or execSQL throws.
		db.execSQL("delete from "+tabla);
		if (!db.inTransaction()) db.close();
		return true;
	}
	/**
	 * Rebuilds stops_lineas and each stop's stop_desc from the current stops, stop_times, trips
	 * and routes data, then flags the transfer stops. stops_lineas must be empty beforehand,
	 * because StopsLineas inserts one row per stop.
	 */
	public boolean ActualizaDatos(){
		SQLiteDatabase db=this.getWritableDatabase();
		this.actualizaLineas(db);
		// Same nine transfer stop_ids as in onCreate.
		db.execSQL("update stops_lineas  set transbordo=1 where stop_id=120");
		db.execSQL("update stops_lineas  set transbordo=1 where stop_id=33");
		db.execSQL("update stops_lineas  set transbordo=1 where stop_id=17");
		db.execSQL("update stops_lineas  set transbordo=1 where stop_id=15");
		db.execSQL("update stops_lineas  set transbordo=1 where stop_id=25");
		db.execSQL("update stops_lineas  set transbordo=1 where stop_id=55");
		db.execSQL("update stops_lineas  set transbordo=1 where stop_id=12");
		db.execSQL("update stops_lineas  set transbordo=1 where stop_id=123");
		db.execSQL("update stops_lineas  set transbordo=1 where stop_id=115");
		if (!db.inTransaction()) db.close();
		return true;
		
	}
	/**
	 * Returns the end_date stored for a service, or "" when the service is not in calendar.
	 */
	public String listaCalendar(String servicio){
		String fecha="";
		SQLiteDatabase db=this.getReadableDatabase();
		Cursor datos=db.rawQuery("select end_date from calendar where service_id=?",new String[]{servicio});		
		if (datos!=null&&datos.moveToFirst()){
			fecha=datos.getString(0);
		}
		datos.close();
		db.close();
		return fecha;
	}
	/**
	 * Checks a calendar CSV against the stored data and returns false if any row's tenth field
	 * (end_date) differs from the stored end_date. A service missing from the database also counts
	 * as different, because listaCalendar returns "". A file with only a header returns true. Each
	 * row opens and closes the database again through listaCalendar.
	 */
	public boolean CompruebaCalendario(InputStream inputStream){
		boolean ok=true;
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(inputStream));
		try {
			String csvLine;
			Boolean primera=true;
			while ((csvLine = reader.readLine()) != null) {
				String[] row = csvLine.split(",");
				if (primera)
					primera=false;
				else{
					// row[0] is bound as a query parameter inside listaCalendar, so no quote
					// doubling is needed here, unlike on the insert path.
					String fechaorigen=listaCalendar(row[0]);
					if (!fechaorigen.equals(row[9]))
						ok=false;
				}
			}
		} catch (IOException ex) {
			throw new RuntimeException("Error in reading CSV file: " + ex);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				throw new RuntimeException(
						"Error while closing input stream: " + e);
			}
		}
		return ok;		
	}	
}
