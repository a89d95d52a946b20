package org.daltarix.vmetro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs MainActivity under Robolectric, shows each tab in turn and prints its tag and
 * the texts its views show. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	@Test
	public void arranca() {
		MainActivity actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int i = 0; i < 5; i++) {
			View pestana = muestraPestana(actividad, i);
			FragmentTabHost tabHost = (FragmentTabHost) actividad.findViewById(android.R.id.tabhost);
			System.out.println("== " + tabHost.getCurrentTabTag());
			for (String texto : textos(pestana)) {
				System.out.println("   " + texto);
			}
		}
	}

	/** Shows tab i of MainActivity, as a tap on it would, and returns the view of its fragment. */
	static View muestraPestana(MainActivity actividad, int i) {
		FragmentTabHost tabHost = (FragmentTabHost) actividad.findViewById(android.R.id.tabhost);
		tabHost.setCurrentTab(i);
		shadowOf(Looper.getMainLooper()).idle();
		return actividad.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag()).getView();
	}

	/** The texts a view shows, in order: a list's rows, a spinner's choice, "[imagen]" for an image. */
	static List<String> textos(View v) {
		List<String> result = new ArrayList<String>();
		if (v instanceof TextView) {
			result.add(((TextView) v).getText().toString());
		} else if (v instanceof ImageView) {
			if (((ImageView) v).getDrawable() != null) result.add("[imagen]");
		} else if (v instanceof ListView) {
			if (((ListView) v).getAdapter() != null) {
				for (List<String> fila : filas((ListView) v)) result.add(String.join(" | ", fila));
			}
		} else if (v instanceof AdapterView) {
			AdapterView<?> lista = (AdapterView<?>) v;
			if (lista.getAdapter() != null) {
				result.add(String.join(" | ", textos(lista.getAdapter().getView(lista.getSelectedItemPosition(), null, lista))));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				result.addAll(textos(((ViewGroup) v).getChildAt(i)));
			}
		}
		return result;
	}

	/** The texts of each row of a list. */
	static List<List<String>> filas(ListView lista) {
		List<List<String>> filas = new ArrayList<List<String>>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			filas.add(textos(lista.getAdapter().getView(i, null, lista)));
		}
		return filas;
	}

}
