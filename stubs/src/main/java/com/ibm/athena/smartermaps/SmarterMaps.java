// Stand-in for the geographic lookup library (com.ibm.athena.smartermaps): a small gazetteer of territories (name, ISO code, bounding box) with aliases, groups and disputed territories.
package com.ibm.athena.smartermaps;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Territories are drawn as their bounding boxes. A name matches a territory by its name, ISO code
 * or an alias (score 100), or as the start of its name (score = share of the name given). A name
 * of a group stands for all its members. Disputed territories ("territory=claimant" in the
 * properties given) are shown, marked, with their claimant.
 */
public class SmarterMaps implements ISmarterMaps {

	private static final class Territory {
		final String name;
		final String iso;
		final double[] box;

		Territory(String name, String iso, double w, double s, double e, double n) {
			this.name = name;
			this.iso = iso;
			this.box = new double[] { w, s, e, n };
		}
	}

	private static final Territory[] GAZETTEER = { new Territory("France", "FR", -5.1, 42.3, 8.2, 51.1),
			new Territory("Germany", "DE", 5.9, 47.3, 15.0, 55.1), new Territory("Belgium", "BE", 2.5, 49.5, 6.4, 51.5),
			new Territory("Netherlands", "NL", 3.3, 50.8, 7.2, 53.6), new Territory("Luxembourg", "LU", 5.7, 49.4, 6.5, 50.2),
			new Territory("Spain", "ES", -9.3, 36.0, 3.3, 43.8), new Territory("Portugal", "PT", -9.5, 37.0, -6.2, 42.2),
			new Territory("Italy", "IT", 6.6, 36.6, 18.5, 47.1), new Territory("United Kingdom", "GB", -8.2, 49.9, 1.8, 58.7),
			new Territory("Ireland", "IE", -10.5, 51.4, -6.0, 55.4), new Territory("Denmark", "DK", 8.1, 54.6, 12.7, 57.8),
			new Territory("Sweden", "SE", 11.1, 55.3, 24.2, 69.1), new Territory("Norway", "NO", 4.6, 58.0, 31.1, 71.2),
			new Territory("Finland", "FI", 20.6, 59.8, 31.6, 70.1), new Territory("Austria", "AT", 9.5, 46.4, 17.2, 49.0),
			new Territory("Switzerland", "CH", 6.0, 45.8, 10.5, 47.8), new Territory("Poland", "PL", 14.1, 49.0, 24.2, 54.9),
			new Territory("Gibraltar", "GI", -5.37, 36.1, -5.33, 36.16) };

	private final Map<String, Territory> byKey = new LinkedHashMap<String, Territory>();
	private final Map<String, Set<Territory>> groups = new LinkedHashMap<String, Set<Territory>>();
	private final Map<Territory, String> disputed = new LinkedHashMap<Territory, String>();
	private int confidence = 80;

	public SmarterMaps(Properties disputedTerritories) {
		Set<Territory> all = new LinkedHashSet<Territory>();
		for (Territory t : GAZETTEER) {
			byKey.put(key(t.name), t);
			byKey.put(key(t.iso), t);
			all.add(t);
		}
		groups.put(key("World"), all);
		for (String name : disputedTerritories.stringPropertyNames()) {
			Territory t = byKey.get(key(name));
			if (t != null) {
				disputed.put(t, disputedTerritories.getProperty(name).trim());
			}
		}
	}

	private static String key(String name) {
		return name.trim().toLowerCase(Locale.ROOT);
	}

	private static List<String[]> readCsv(InputStream csv) throws IOException {
		List<String[]> lines = new ArrayList<String[]>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(csv, StandardCharsets.UTF_8));
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.trim().isEmpty() || line.trim().startsWith("#")) {
				continue;
			}
			String[] parts = line.split(",", 2);
			if (parts.length == 2) {
				lines.add(new String[] { parts[0].replace("\"", "").trim(), parts[1].replace("\"", "").trim() });
			}
		}
		return lines;
	}

	@Override
	public void addGroups(InputStream csv) throws IOException {
		for (String[] line : readCsv(csv)) {
			Territory t = byKey.get(key(line[1]));
			if (t != null) {
				groups.computeIfAbsent(key(line[0]), k -> new LinkedHashSet<Territory>()).add(t);
			}
		}
	}

	@Override
	public void addAliases(InputStream csv) throws IOException {
		for (String[] line : readCsv(csv)) {
			Territory t = byKey.get(key(line[1]));
			if (t != null) {
				byKey.put(key(line[0]), t);
			}
		}
	}

	@Override
	public void setConfidenceLevel(int confidence) {
		this.confidence = confidence;
	}

	@Override
	public JSONObject generateBoundingRegion(List<ISMLocation> locations, String label) {
		return generate(locations, label, false);
	}

	@Override
	public JSONObject generateSmallestRegion(List<ISMLocation> locations, String label) {
		return generate(locations, label, true);
	}

	@SuppressWarnings("unchecked")
	private JSONObject generate(List<ISMLocation> locations, String label, boolean smallest) {
		JSONObject answer = new JSONObject();
		Map<Territory, String> matched = new LinkedHashMap<Territory, String>();
		JSONArray unmatched = new JSONArray();
		JSONArray ambiguous = new JSONArray();
		for (ISMLocation location : locations) {
			String name = location.getName();
			List<Territory> found = name == null ? new ArrayList<Territory>() : match(name);
			if (found.isEmpty()) {
				unmatched.add(name);
			} else {
				if (found.size() > 1 && !groups.containsKey(key(name))) {
					ambiguous.add(name);
					found = found.subList(0, 1);
				}
				for (Territory t : found) {
					matched.putIfAbsent(t, name);
				}
			}
		}
		if (matched.isEmpty()) {
			answer.put("status", "Fail");
			answer.put("failureMessage", "No location of " + label + " matched a territory: " + unmatched);
			return answer;
		}
		Set<Territory> shown = new LinkedHashSet<Territory>(matched.keySet());
		if (smallest) {
			Set<Territory> best = null;
			for (Set<Territory> group : groups.values()) {
				if (group.containsAll(matched.keySet()) && (best == null || group.size() < best.size())) {
					best = group;
				}
			}
			if (best != null) {
				shown.addAll(best);
			}
		}
		for (Map.Entry<Territory, String> d : disputed.entrySet()) {
			Territory claimant = byKey.get(key(d.getValue()));
			if (claimant != null && shown.contains(claimant)) {
				shown.add(d.getKey());
			}
		}
		JSONObject geojson = new JSONObject();
		geojson.put("type", "FeatureCollection");
		geojson.put("name", label);
		JSONArray features = new JSONArray();
		double[] bounds = null;
		for (Territory t : shown) {
			features.add(feature(t, matched.get(t)));
			if (matched.containsKey(t)) {
				bounds = bounds == null ? t.box.clone()
						: new double[] { Math.min(bounds[0], t.box[0]), Math.min(bounds[1], t.box[1]), Math.max(bounds[2], t.box[2]),
								Math.max(bounds[3], t.box[3]) };
			}
		}
		geojson.put("features", features);
		JSONArray bbox = new JSONArray();
		for (double b : bounds) {
			bbox.add(b);
		}
		geojson.put("bbox", bbox);
		answer.put("geojson", geojson);
		if (unmatched.isEmpty() && ambiguous.isEmpty()) {
			answer.put("status", "Success");
		} else {
			answer.put("status", "Warning");
			if (!unmatched.isEmpty()) {
				answer.put("unmatched", unmatched);
			}
			if (!ambiguous.isEmpty()) {
				answer.put("ambiguous", ambiguous);
				answer.put("ambiguityMessage", "Ambiguous names were drawn as their first match: " + ambiguous);
			}
		}
		return answer;
	}

	/** The territories a name stands for, best match first. */
	private List<Territory> match(String name) {
		List<Territory> result = new ArrayList<Territory>();
		String k = key(name);
		Set<Territory> group = groups.get(k);
		if (group != null) {
			result.addAll(group);
			return result;
		}
		Territory exact = byKey.get(k);
		if (exact != null && confidence <= 100) {
			result.add(exact);
			return result;
		}
		for (Territory t : GAZETTEER) {
			String n = key(t.name);
			if (k.length() > 0 && n.startsWith(k) && 100 * k.length() / n.length() >= confidence) {
				result.add(t);
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private JSONObject feature(Territory t, String location) {
		JSONObject feature = new JSONObject();
		feature.put("type", "Feature");
		JSONObject props = new JSONObject();
		props.put("name", t.name);
		props.put("iso", t.iso);
		if (location != null) {
			props.put("location", location);
		}
		if (disputed.containsKey(t)) {
			props.put("disputed", disputed.get(t));
		}
		feature.put("properties", props);
		JSONObject geometry = new JSONObject();
		geometry.put("type", "Polygon");
		JSONArray ring = new JSONArray();
		double[][] corners = { { t.box[0], t.box[1] }, { t.box[2], t.box[1] }, { t.box[2], t.box[3] }, { t.box[0], t.box[3] },
				{ t.box[0], t.box[1] } };
		for (double[] c : corners) {
			JSONArray p = new JSONArray();
			p.add(c[0]);
			p.add(c[1]);
			ring.add(p);
		}
		JSONArray rings = new JSONArray();
		rings.add(ring);
		geometry.put("coordinates", rings);
		feature.put("geometry", geometry);
		return feature;
	}
}
