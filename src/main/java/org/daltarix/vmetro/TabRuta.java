/*
 * Collects an origin, a destination and a time of day, and hands them to either a route screen or
 * a trip-timetable screen. Both spinners share one adapter over the station names from
 * MetroSQLite. The time starts at the current clock and can be changed through DialogoHora, whose
 * chosen hour and minute come back through MiHandlerHora into the static timeHour and timeMinute
 * and the text field. The buttons read the spinners and the text when clicked, so they send
 * whatever is shown at that moment.
 */
package org.daltarix.vmetro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

public class TabRuta extends Fragment{
	
	Spinner spinnerO;
	Spinner spinnerD;
	Vector<String> lista;
	Vector<HorariosTrip> horariostrip;
	SpinnerAdapter listadapter;
	
	Button btnahora;
	Button btnhorarios;
	ImageView btnhora;
	TextView texHora;
	
	
	/**
	 * Static, so the last chosen time is shared by every instance; onCreateView resets both to the
	 * current clock each time the view is built.
	 */
	static private int timeHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    static private int timeMinute = Calendar.getInstance().get(Calendar.MINUTE);

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
        View v = inflater.inflate(R.layout.tabruta, container, false);

        btnhora = v.findViewById(R.id.btnHora);
        texHora = v.findViewById(R.id.textHora);
		btnahora = v.findViewById(R.id.buttonAhora);
        btnhorarios = v.findViewById(R.id.buttonHorarios);
        
        View.OnClickListener listenerHora = new View.OnClickListener() {
            public void onClick(final View v) {
                final Bundle bundle = new Bundle();
                // The dialog receives the time currently held, so it opens on the last choice or
                // on the current clock.
                bundle.putInt(Comunes.HOUR, timeHour);
                bundle.putInt(Comunes.MINUTE, timeMinute);

                // The handler is how the dialog reports back, and handleMessage reads HOUR and
                // MINUTE from the message's data bundle.
                final DialogoHora fragment = new DialogoHora(new MiHandlerHora());
                fragment.setArguments(bundle);
                final FragmentManager fm = getActivity().getSupportFragmentManager();
                final FragmentTransaction ft = fm.beginTransaction();
                ft.add(fragment, Comunes.TIME_PICKER);
                ft.commit();
            }
        };
        // The text and the fields are both set from the current time, so they agree when the view
        // appears; fechaHoraActual gives "09:05" at 9:05.
        texHora.setText(fechaHoraActual());
        timeHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        timeMinute = Calendar.getInstance().get(Calendar.MINUTE);
        btnhora.setOnClickListener(listenerHora);
        texHora.setOnClickListener(listenerHora);


		MetroSQLite m = new MetroSQLite(getContext());
		lista = m.listaEstaciones();
		// One adapter serves both spinners, so both list the same stations in the same order.
		listadapter = new ArrayAdapter<String>(getContext(), 
			R.layout.elemento_estacion2,
			R.id.titulo,
			lista);

		btnahora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                 // The spinners are assigned in onViewCreated, which runs before any click can
                 // happen, so they are already set here.
                 String or=spinnerO.getSelectedItem().toString();
                 String des=spinnerD.getSelectedItem().toString();               
         		String hor=texHora.getText().toString();
         		Intent i = new Intent(v.getContext(), MuestraRuta.class);
         		i.putExtra(Comunes.ORIGEN, or);
         		i.putExtra(Comunes.DESTINO, des);
         		// The time is sent as the displayed HH:mm text, not as the hour and minute fields.
         		i.putExtra(Comunes.HORA, hor);         		
        		startActivity(i);
            }
        });
        
		btnhorarios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                 String or=spinnerO.getSelectedItem().toString();
                 String des=spinnerD.getSelectedItem().toString();         		                 
           		 String hor=texHora.getText().toString();       
           		Intent i = new Intent(v.getContext(), MuestraHorariosTrip.class);
           		i.putExtra(Comunes.ORIGEN, or);
           		i.putExtra(Comunes.DESTINO, des);
           		i.putExtra(Comunes.HORA, hor);
           		startActivity(i);
             
            }
        });
	    return v;        
	}
	
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	spinnerO = view.findViewById(R.id.spinnerOrigen);
        	spinnerO.setAdapter(listadapter);
    	spinnerD = view.findViewById(R.id.spinnerDestino);
        	spinnerD.setAdapter(listadapter);
    }

    class MiHandlerHora extends Handler {
        @Override
		public void handleMessage(Message msg) {
            final Bundle bundle = msg.getData();
            timeHour = bundle.getInt(Comunes.HOUR);
            timeMinute = bundle.getInt(Comunes.MINUTE);
         // Same HH:mm shape as fechaHoraActual: hour 7 and minute 3 give "07:03".
         texHora.setText(String.format(Locale.getDefault(), "%02d:%02d", timeHour, timeMinute));              
            }
   }
    
    public String fechaHoraActual(){
        SimpleDateFormat formateador = new SimpleDateFormat(
                "HH:mm", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        return formateador.format(cal.getTime());
    	
    }

}
