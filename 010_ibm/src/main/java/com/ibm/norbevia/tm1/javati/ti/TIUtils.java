package com.ibm.norbevia.tm1.javati.ti;

import java.util.ArrayList;
import java.util.List;

public class TIUtils {

	/**
	 * Get an array of dimension names for a cube
	 */
	public static String[] cubeDimensions(TIFunctions ti, String cubeName) {
		List<String> dims = new ArrayList<String>();
		// tabdim positions start at 1, and the loop stops at the first empty name.
		int i = 1;
		while (true) {
			String dim = ti.tabdim(cubeName, i);
			if (dim.length() > 0) {
				dims.add(dim);
			} else {
				break;
			}
			i++;
		}
		return dims.toArray(new String[0]);
	}
}
