/*
 * Hosts the app's main screen as a FragmentTabHost with five icon-only tabs: map, station, route,
 * plan and about. Each tab is backed by its own fragment class, and the tabs appear in the order
 * they are added.
 */
package org.daltarix.vmetro;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.widget.TabHost.TabSpec;

public class MainActivity extends FragmentActivity {

	private FragmentTabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// creamos las pestañas con el resto de la funcionalidad
		tabHost = findViewById(android.R.id.tabhost);
		// setup must run before any addTab. It binds the host to the support fragment manager and
		// to the tabcontent container where the selected tab's fragment is placed.
		tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		// Passing a null label with a drawable makes the indicator show only the icon. The tag
		// string identifies the tab within the host.
		TabSpec tabSpecMapa = tabHost.newTabSpec("tabmapa")
				.setIndicator(null, getResources().getDrawable(R.drawable.ic_mapa));
		tabHost.addTab(tabSpecMapa, TabMapa.class, null);

		TabSpec tabSpecEst = tabHost.newTabSpec("tabestacion")
				.setIndicator(null, getResources().getDrawable(R.drawable.ic_tren));
		tabHost.addTab(tabSpecEst, TabEstacion.class, null);

		TabSpec tabSpecRuta = tabHost.newTabSpec("tabruta")
				.setIndicator(null, getResources().getDrawable(R.drawable.ic_ruta));
		tabHost.addTab(tabSpecRuta, TabRuta.class, null);

		TabSpec tabSpecPlano = tabHost.newTabSpec("tabplano")
				.setIndicator(null, getResources().getDrawable(R.drawable.ic_plano));
		tabHost.addTab(tabSpecPlano, TabPlano.class, null);

		TabSpec tabSpecAcerca = tabHost.newTabSpec("tabacercade")
				.setIndicator(null, getResources().getDrawable(R.drawable.ic_acerca));
		tabHost.addTab(tabSpecAcerca, TabAcercaDe.class, null);

	}
}
