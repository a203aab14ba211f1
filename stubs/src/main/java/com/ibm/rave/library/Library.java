// Stand-in for the chart library's shared registries (com.ibm.rave.library): the colour palettes charts may name.
package com.ibm.rave.library;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.charts.ChartPainter;

public final class Library {

	private Library() {
	}

	public static final Palettes palettes = new Palettes();

	public static final class Palettes {
		private final Map<String, List<Color>> byId = new ConcurrentHashMap<String, List<Color>>();

		/** Palettes {"id", "fills": ["#rrggbb", ...]}; fills that are not colour strings are skipped. */
		public void addPalettes(JSONArray palettes) {
			for (Object o : palettes) {
				JSONObject palette = (JSONObject) o;
				JSONArray fills = (JSONArray) palette.get("fills");
				List<Color> colors = new ArrayList<Color>();
				for (Object fill : fills) {
					Color c = fill instanceof String ? ChartPainter.parseColor((String) fill) : null;
					if (c != null) {
						colors.add(c);
					}
				}
				byId.put((String) palette.get("id"), colors);
			}
		}

		/** The colours of a palette; null when there is no palette of that id. */
		public List<Color> colors(String id) {
			return byId.get(id);
		}
	}
}
