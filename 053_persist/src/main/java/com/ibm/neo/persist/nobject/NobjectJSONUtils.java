package com.ibm.neo.persist.nobject;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.neo.persist.ion.IONObject;

import java.util.List;

/**
 * JSON utilities for dealing with collections of Nobjects
 *
 */
public class NobjectJSONUtils {

	/** This class is all static methods... no instances. */
	private NobjectJSONUtils() {
	}

	/**
	 * Generate the JSON form of the Nobject.
	 *
	 * @param nobject the nobject to convert into JSON
	 *
	 * @return the converted JSONObject, <code>null</code> if nobject is null
	 */
	public static JSONObject toJSON(final Nobject nobject) {
		// A null element gives a null entry. The list form below therefore keeps the same
		// positions and length as its input.
		if (nobject == null)
			return null;

		final IONObject ion = new IONObject();
		nobject.encodeION(ion);

		// The cast assumes that an encoded IONObject always turns into a JSON object.
		return (JSONObject) ion.toJSONArtifact();
	}

	/**
	 * Generates the JSON form of each Nobject in the provided list, returned as a JSONArray.
	 *
	 * @param list the list to convert to JSON
	 *
	 * @return a JSONArray of JSON objects, <code>null</code> if list is null
	 */
	public static JSONArray toJSON(final List<? extends Nobject> list) {
		if (list == null)
			return null;

		final JSONArray array = new JSONArray();

		for (final Nobject nobject : list)
			array.add(toJSON(nobject));

		return array;
	}
}
