/*
 * Stand-in for the web server of the GTFS feed, which can't be reached here. See README.md.
 * It serves the files of a folder by their path, with Content-Length, and answers 404 for any
 * other path. A request in proxy form (the whole URL in its request line) is answered by the
 * URL's path, so the app's own URL reaches it when http.proxyHost and http.proxyPort point here.
 * On its own: java -cp target/classes servidor.ServidorFeed FOLDER PORT
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ServidorFeed {

	private final HttpServer servidor;

	public ServidorFeed(final File carpeta, int puerto) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		servidor.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange intercambio) throws IOException {
				File fichero = new File(carpeta, intercambio.getRequestURI().getPath());
				if (fichero.isFile()) {
					intercambio.sendResponseHeaders(200, fichero.length());
					OutputStream salida = intercambio.getResponseBody();
					Files.copy(fichero.toPath(), salida);
					salida.close();
				} else {
					intercambio.sendResponseHeaders(404, -1);
				}
				intercambio.close();
			}
		});
		servidor.start();
	}

	public int getPuerto() {
		return servidor.getAddress().getPort();
	}

	public void para() {
		servidor.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new ServidorFeed(new File(args[0]), Integer.parseInt(args[1]));
	}
}
