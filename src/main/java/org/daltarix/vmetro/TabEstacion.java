/*
 * Shows a list of stations that nine filter buttons narrow, and opens a timetable screen for the
 * tapped station. onCreateView loads the unfiltered list and its adapter, and onViewCreated binds
 * that adapter to the android.R.id.list view and registers the item handler. Each button click
 * reloads listado and the adapter using the button's tag. The item handler reads listado by
 * position, so the list and the adapter on screen must be replaced together.
 */
package org.daltarix.vmetro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Vector;

public class TabEstacion extends Fragment implements View.OnClickListener
{
	private Button b;
	
	Vector<StopListado> listado;
	ListAdapter listadapter;
	ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.tabestacion, container, false);  
	      
		// All nine buttons share this fragment as listener; b is only a scratch reference, and
		// each button's tag later selects the filter in onClick.
		b = v.findViewById(R.id.button1);  
        b.setOnClickListener(this); 
        
		b = v.findViewById(R.id.button2);
        b.setOnClickListener(this); 
        
		b = v.findViewById(R.id.button3);
        b.setOnClickListener(this); 
        
		b = v.findViewById(R.id.button4);
        b.setOnClickListener(this); 
        
		b = v.findViewById(R.id.button5);
        b.setOnClickListener(this); 
        
		b = v.findViewById(R.id.button6);
        b.setOnClickListener(this); 
        
		b = v.findViewById(R.id.button7);
        b.setOnClickListener(this); 
        
		b = v.findViewById(R.id.button8);
        b.setOnClickListener(this); 
        
		b = v.findViewById(R.id.button9);
        b.setOnClickListener(this); 
		

        MetroSQLite m = new MetroSQLite(getContext());
		listado = m.listaStopListado();
		// The adapter is built here but attached in onViewCreated, which runs after this method
		// returns.
		listadapter = new AdaptadorStopListado(getContext(),listado);	

	    return v;        
	}
	
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) 
    {
        listView = view.findViewById(android.R.id.list);
        listView.setAdapter(listadapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {	
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int posicion, long id)
        	{            		
        		String ptitulo = listado.get(posicion).getTitulo();
        		String psubtitulo = listado.get(posicion).getSubtitulo();
        		// Station id, title and subtitle go to Horarios as Intent extras named estacion,
        		// titulo and subtitulo.
        		int pid = listado.get(posicion).getEstacion();
        		Intent i = new Intent(view.getContext(),  Horarios.class);  
    			i.putExtra("titulo", ptitulo);
    			i.putExtra("subtitulo", psubtitulo);
    			i.putExtra("estacion", pid);

        		startActivity(i);
        	}
		});

    } 

	@Override
	public void onClick(final View v) {
        // The button's tag is the filter key, and the cast requires that tag to be a String.
        final String pulsa = (String)v.getTag();
        MetroSQLite m = new MetroSQLite(getContext());
		// Replacing listado here keeps the item handler's positions in step with the rows now
		// shown.
		listado = m.listaStopListado(pulsa);
		listadapter = new AdaptadorStopListado(getContext(),listado);	
        listView = getView().findViewById(android.R.id.list);       
        listView.setAdapter(listadapter);
       
        }

		public void onItemClick(AdapterView<?> parent, View vista, int posicion, long id) 
		{
			Intent i = new Intent(getContext(), Horarios.class);
			i.putExtra("id", id);
			startActivity(i);
		}

	
}
