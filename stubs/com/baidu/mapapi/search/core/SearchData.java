/*
 * Not a Baidu type: the place list that the search stand-ins (PoiSearch, RoutePlanSearch) search in
 * place of Baidu's service. It is read once from baidu/pois.txt, first on the class path, else as
 * the file stubs/baidu/pois.txt under the working directory (the repository root under Maven); while
 * the system property baidu.search.file names another file, from that file (read again when it changes).
 * Format: UTF-8, one place a line, '#' starts a comment line, tab-separated fields
 *   city  name  address  latitude  longitude  [lines]
 * where lines, given for a bus or subway stop, names the lines that stop there, comma-separated.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class SearchData {

	public static final class Place {
		public final String city;
		public final String name;
		public final String address;
		public final LatLng location;
		public final List<String> lines;

		Place(String[] f) {
			city = f[0];
			name = f[1];
			address = f[2];
			location = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
			lines = f.length > 5 ? Arrays.asList(f[5].split(",")) : Collections.<String>emptyList();
		}

		/** True when the city names match, "深圳" and "深圳市" alike. */
		public boolean inCity(String name) {
			return name != null && name.length() > 0
					&& (city.contains(name) || name.contains(city));
		}

		/** True when the keyword is part of the name or the address. */
		public boolean matches(String keyword) {
			return keyword != null && keyword.length() > 0
					&& (name.contains(keyword) || address.contains(keyword));
		}

		public PoiInfo toPoiInfo() {
			PoiInfo info = new PoiInfo();
			info.name = name;
			info.address = address;
			info.location = location;
			return info;
		}
	}

	public static final String FILE = "baidu.search.file";

	private static List<Place> places;
	private static String placesFile;

	public static synchronized List<Place> places() {
		String file = System.getProperty(FILE);
		if (places == null || (file == null ? placesFile != null : !file.equals(placesFile))) {
			List<Place> list = new ArrayList<Place>();
			try {
				InputStream in = file != null ? new FileInputStream(file)
						: SearchData.class.getResourceAsStream("/baidu/pois.txt");
				if (in == null) {
					in = new FileInputStream("stubs/baidu/pois.txt");
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				try {
					for (String line; (line = reader.readLine()) != null;) {
						if (line.trim().length() > 0 && !line.startsWith("#")) {
							list.add(new Place(line.split("\t")));
						}
					}
				} finally {
					reader.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException("Baidu search stand-in: cannot read baidu/pois.txt", e);
			}
			places = list;
			placesFile = file;
		}
		return places;
	}
}
