/*
 * Downloads a zipped transit feed from a fixed URL into app storage on external media, unpacks it
 * next to the archive and reloads the local database from the extracted text files. A button click
 * starts DescargaFichero, which shows a progress dialog, picks the target folder, streams the
 * archive and unzips it in the background. When that yields a folder, its onPostExecute starts
 * ActualizaBda, which reads the files under ruta2 into MetroSQLite tables. Both inner tasks use
 * the static paths FICHERO and ruta2, so the folder the first task chooses is the one the second
 * reads, and the update starts only after the download and unzip finish.
 */
package org.daltarix.vmetro;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class TabAcercaDe extends Fragment implements View.OnClickListener{

	Button btnactualiza;
	
    // Secondary storage when the device names one, else the primary external storage
    private static String ALMACEN = System.getenv("SECONDARY_STORAGE") != null ? System.getenv("SECONDARY_STORAGE") : Environment.getExternalStorageDirectory().getPath();
    /**
     * Full path of the downloaded archive; it must equal ruta2 plus the archive name, because
     * Descomprimir reopens the archive by joining those two.
     */
    private static String FICHERO = ALMACEN+"/Android/data/org.daltarix.vmetro/files/" + "google_transit.zip";
    private static String ruta2 = ALMACEN+"/Android/data/org.daltarix.vmetro/files/";
    /**
     * Same folder as ruta2 before any fallback; compruebaEstado creates it when it is missing, so
     * the download has a directory to write into.
     */
    File ruta = new File(ALMACEN+"/Android/data/org.daltarix.vmetro/files/");
    
	private static String file_url = "http://www.metrovalencia.es/google_transit_feed/google_transit.zip";
	 
	@Override	 
	public void onCreate(Bundle savedInstanceState) { 
	        super.onCreate(savedInstanceState);
	    }
	 
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	    {
	        View v = inflater.inflate(R.layout.tabacercade, container, false); 

	        btnactualiza = v.findViewById(R.id.btnActualiza);	
	        btnactualiza.setOnClickListener(this); 
	        return v;        
	    }

	    @Override
	    public void onClick(View v)
	    {
	    	// Each click starts a new download-and-update chain, with the URL passed as the task's
	    	// only parameter.
	    	new DescargaFichero().execute(file_url);
	    }
 
class DescargaFichero extends AsyncTask<String, String, String> {
	 
	private ProgressDialog dilogDescarga;
	
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dilogDescarga = new ProgressDialog(getActivity());
        dilogDescarga.setMessage("Descargando google transit..");
        dilogDescarga.setIndeterminate(false);
        dilogDescarga.setMax(100);
        dilogDescarga.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dilogDescarga.setCancelable(true);
        dilogDescarga.show();
        
		// Fall back to /sdcard when the secondary storage is not usable
		if (!compruebaEstado()) 
		{
			// The new values are stored in the static fields, so they also apply to ActualizaBda
			// and to every later task in this process.
			FICHERO="/sdcard/" + "google_transit.zip";
			ruta2 = "/sdcard/";
		}    		 
    }
 
    @Override
    protected String doInBackground(String... f_url) 
    {
        int count;
        try {
            URL url = new URL(f_url[0]);
            URLConnection conection = url.openConnection();
            conection.connect();
 
            int lenghtOfFile = conection.getContentLength();
 
            try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                 OutputStream output = new FileOutputStream(FICHERO))
            {
                byte data[] = new byte[1024];
                long total = 0;
 
                while ((count = input.read(data)) != -1) 
                {
                    total += count;
                    // Percent of the reported length received so far, computed on the long total:
                    // after 512 of 1024 bytes, (512*100)/1024 = 50, sent as a string and parsed
                    // back in onProgressUpdate.
                    publishProgress(""+(int)((total*100)/lenghtOfFile));
 
                    output.write(data, 0, count);
                }
 
                output.flush();
            }
            // Unzipped here, off the UI thread; null tells onPostExecute that nothing is to load
            if (Descomprimir(ruta2,"google_transit.zip")) return ruta2;
        } catch (Exception e) {
            // Connection, URL and write failures all end here, and the method then returns null.
            Log.e("Error: ", e.getMessage());
        }
  
        return null;
    }
 
    protected boolean compruebaEstado()
    {
		// The result is true only when the storage state is MEDIA_MOUNTED, in which case the
		// target folder is also created if absent; any other state, read-only included, gives
		// false.
		Boolean ok = true;

		String stadoSD = Environment.getExternalStorageState();
			
		if (stadoSD.equals(Environment.MEDIA_MOUNTED))
		{
			ok = true;
			if (!ruta.exists())
			{
				ruta.mkdirs();
			}
			else
			{
				ok = true;
			}
		}
		else
		{
			ok = false;
		}
				
		if (stadoSD.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
		{
			ok = false;
		}
		return (ok);
    }
    
    
    protected void onProgressUpdate(String... progress) {
        dilogDescarga.setProgress(Integer.parseInt(progress[0]));
    }
    @Override
    protected void onPostExecute(String carpeta) 
    {
    	dilogDescarga.dismiss();
    
		if (carpeta != null)
		{
			// ActualizaBda builds its file paths from the static ruta2 field, not from this
			// parameter.
			new ActualizaBda().execute(ruta2);
		}
    }
    /**
     * Extracts every entry of path+zipname into path, resolving each name through destinoEntrada
     * and copying its bytes in 1024-byte reads. Returns false on the first entry that cannot be
     * opened, resolved or written, leaving earlier entries already on disk; true means the whole
     * archive was read.
     */
    private boolean Descomprimir(String path, String zipname)
    {
		try (InputStream is = new FileInputStream(path + zipname);
			ZipInputStream zis = new ZipInputStream(
					new BufferedInputStream(is)))
		{
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null) 
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int count;
				String filename = ze.getName();
				try (FileOutputStream fout = new FileOutputStream(destinoEntrada(path, filename)))
				{
					while ((count = zis.read(buffer)) != -1) 
					{
						baos.write(buffer, 0, count);
						// Each chunk passes through baos, is written out at once and then cleared,
						// so baos never holds more than one read.
						byte[] bytes = baos.toByteArray();
						fout.write(bytes);
						baos.reset();
					}
				}
				zis.closeEntry();
			}
		} catch (IOException e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
    }

    /**
     * Resolves an entry name against the destination and rejects it when its canonical path lies
     * outside that folder: with base /d/files, "calendar.txt" gives /d/files/calendar.txt and is
     * accepted, while "../x.txt" gives /d/x.txt, fails the prefix test and throws, which
     * Descomprimir turns into false.
     */
    private File destinoEntrada(String path, String filename) throws IOException
    {
		File base = new File(path).getCanonicalFile();
		File destino = new File(base, filename).getCanonicalFile();
		// The trailing separator keeps a sibling such as /d/files2 from passing as inside
		// /d/files.
		String prefijo = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
		if (!destino.getPath().startsWith(prefijo))
		{
			throw new IOException("Entrada fuera de la carpeta de destino: " + filename);
		}
		return destino;
    }
 
}
/**
 * Returns null on success or a message for the user, which onPostExecute shows as a toast.
 */
class ActualizaBda extends AsyncTask<String, String, String> 
{
	 
	private ProgressDialog dilogActualiza;
	
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dilogActualiza = new ProgressDialog(getActivity());
        dilogActualiza.setMessage("Actualizando la Base de Datos...");
        dilogActualiza.setIndeterminate(false);
        dilogActualiza.setMax(100);
        dilogActualiza.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dilogActualiza.setCancelable(true);
        dilogActualiza.show();
    }
 
    @Override
    protected String doInBackground(String... f_url) 
    {
        SQLiteDatabase db = null;
        try {
	  	    MetroSQLite m = new MetroSQLite(getContext());

	  	    InputStream inputStream = new FileInputStream(ruta2 + "//calendar.txt");
	  	    // The boolean from CompruebaCalendario decides between refreshing only calendar_dates
	  	    // and reloading every table.
	  	    boolean igual = m.CompruebaCalendario(inputStream);  
	  	    // One transaction: a missing or malformed file rolls back the emptied tables
	  	    db = m.getWritableDatabase();
	  	    db.beginTransaction();
	  	    if (igual) 
	  	    {	   
	  		  m.VaciaBda("calendar_dates");
	  		  publishProgress("50");
	  		  inputStream = new FileInputStream(ruta2 + "//calendar_dates.txt");
	  		  m.ActualizaCsv(inputStream, "calendar_dates");
	  		  inputStream.close();
	  		  Log.e("Actualiza", "CalendarDates");
	  		  publishProgress("100");
	  	    } 
	  	    else 
	  	    {
		  	    // Full reload: the tables are emptied, then eight files load in turn, with
		  	    // progress rising by 10 after each step, and ActualizaDatos runs only after
		  	    // stop_times has loaded.
		  	    m.VaciaBda();
		  	    publishProgress("10");
			    inputStream = new FileInputStream(ruta2 + "//agency.txt");
			    m.ActualizaCsv(inputStream,"Agency");
			    publishProgress("20");
			    inputStream.close();
			    Log.e("Actualiza", "Agency");
			    inputStream = new FileInputStream(ruta2 + "//calendar.txt");
			    m.ActualizaCsv(inputStream,"calendar");
			    inputStream.close();
			    Log.e("Actualiza", "Calendar");
			    publishProgress("30");
			    inputStream = new FileInputStream(ruta2 + "//calendar_dates.txt");
			    m.ActualizaCsv(inputStream, "calendar_dates");
			    inputStream.close();
			    Log.e("Actualiza", "CalendarDates");
			    publishProgress("40");
			    inputStream = new FileInputStream(ruta2 + "//routes.txt");
			    m.ActualizaCsv(inputStream, "routes");
			    inputStream.close();
			    Log.e("Actualiza", "routes");
			    publishProgress("50");
			    inputStream = new FileInputStream(ruta2 + "//shapes.txt");
			    m.ActualizaCsv(inputStream, "shapes");
			    Log.e("Actualiza", "Shapes");
			    inputStream.close();
			    publishProgress("60");
			    inputStream = new FileInputStream(ruta2 + "//stops.txt");
			    m.ActualizaCsv(inputStream,"stops");
			    inputStream.close();
			    Log.e("Actualiza", "Stops");
			    publishProgress("70");
			    inputStream = new FileInputStream(ruta2 + "//trips.txt");
				m.ActualizaCsv(inputStream,"trips");
				inputStream.close();
				Log.e("Actualiza", "Trips");
				publishProgress("80");
				inputStream = new FileInputStream(ruta2 + "//stop_times.txt");
				m.ActualizaCsv(inputStream,"stop_times");
				inputStream.close();
				publishProgress("90");
				Log.e("Actualiza", "Stop Times");
				m.ActualizaDatos();
				Log.e("Actualiza", "Datos");
				publishProgress("100");
				}		
			// Reached only when every load above succeeded; without this call the endTransaction
			// in finally discards the changes.
			db.setTransactionSuccessful();
			} catch (Exception e) {
            Log.e("Error: ", e.getMessage());
            return "No se pudo actualizar la Base de Datos";
        } finally {
            // db is still null if the failure came before getWritableDatabase, for example a
            // missing calendar.txt, so there is no transaction to end.
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }	
		return null;
		}
    protected void onProgressUpdate(String... progress) {
    	dilogActualiza.setProgress(Integer.parseInt(progress[0]));
    }
    @Override
    protected void onPostExecute(String error) {
    	dilogActualiza.dismiss();
    	if (error != null) Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }
}
public final static int progress_bar_type = 0; 
}
