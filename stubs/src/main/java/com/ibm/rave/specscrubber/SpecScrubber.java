// Stand-in for the chart engine's spec scrubber (com.ibm.rave.specscrubber): drops references that nothing in an old spec resolves.
package com.ibm.rave.specscrubber;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A reference is an object {"$ref": id}; it resolves when a parameter, data entry, field or
 * resource of the spec has that id. Unresolved ones are removed from their object or array.
 */
public class SpecScrubber {

	public void removeUnresolvedReferences(JSONObject spec) {
		Set<String> ids = new HashSet<String>();
		collectIds(spec.get("parameters"), ids);
		collectIds(spec.get("resource"), ids);
		Object data = spec.get("data");
		collectIds(data, ids);
		if (data instanceof JSONArray) {
			for (Object d : (JSONArray) data) {
				if (d instanceof JSONObject) {
					collectIds(((JSONObject) d).get("fields"), ids);
				}
			}
		}
		scrub(spec, ids);
	}

	private static void collectIds(Object list, Set<String> ids) {
		if (list instanceof JSONArray) {
			for (Object o : (JSONArray) list) {
				if (o instanceof JSONObject && ((JSONObject) o).get("id") instanceof String) {
					ids.add((String) ((JSONObject) o).get("id"));
				}
			}
		}
	}

	private static boolean unresolved(Object node, Set<String> ids) {
		if (!(node instanceof JSONObject)) {
			return false;
		}
		JSONObject obj = (JSONObject) node;
		return obj.size() == 1 && obj.containsKey("$ref") && !ids.contains(obj.get("$ref"));
	}

	private static void scrub(Object node, Set<String> ids) {
		if (node instanceof JSONObject) {
			Iterator<?> it = ((JSONObject) node).values().iterator();
			while (it.hasNext()) {
				Object child = it.next();
				if (unresolved(child, ids)) {
					it.remove();
				} else {
					scrub(child, ids);
				}
			}
		} else if (node instanceof JSONArray) {
			Iterator<?> it = ((JSONArray) node).iterator();
			while (it.hasNext()) {
				Object child = it.next();
				if (unresolved(child, ids)) {
					it.remove();
				} else {
					scrub(child, ids);
				}
			}
		}
	}
}
