/*
 * Reads CSV text from a stream into a list of String arrays, one array per data line, skipping the
 * first line as a header.
 */
package org.daltarix.vmetro;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ArchivoCsv {
	InputStream inputStream;

	public ArchivoCsv(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	/**
	 * Consumes and closes the stream, so it works once per instance. Lines split on every comma
	 * with no quote handling, and trailing empty fields are dropped, so "a,b," gives {"a","b"}.
	 * Read or close failures become RuntimeException.
	 */
	public List Leer() {

		List resultList = new ArrayList();
		String csvLine;

		BufferedReader reader = new BufferedReader(
				new InputStreamReader(inputStream));

		try {
			Boolean primera = true;
			while ((csvLine = reader.readLine()) != null) {
				 String[] row = csvLine.split(",");
				 if (primera)primera = false;
				 else {
					 resultList.add(row);
				 }
			 }

		} catch (IOException ex) {
			throw new RuntimeException("Error in reading CSV file: "+ex);

		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				throw new RuntimeException("Error while closing input stream: "+e);
			}
		}

		return resultList;
	}

}
