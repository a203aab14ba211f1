// Stand-in for the chart engine's image service (com.ibm.vis.services): draws the chart that a resolved spec describes with plain shapes (stubs.charts.ChartPainter), from the spec's own data.
package com.ibm.vis.services;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.vis.engine.NumberFormatter;
import com.ibm.vis.geom.Point;
import com.ibm.vis.interaction.SceneItem;
import com.ibm.vis.ui.awt.VisControl;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.charts.ChartPainter;

/**
 * The spec names its chart with "type" ("bar", "line" or "map"), its size with
 * "size": {"width", "height"} and its heading with "title" (else the value field's label). A bar
 * or line chart shows the first entry of "data": the row values of its first field with
 * "categories" against its first field without. A map draws the GeoJSON "embeddedData" of its resources, each feature valued by the row whose category is the
 * feature's "location" (or "name").
 */
public final class VisImageService {

	private VisImageService() {
	}

	public static void generateImage(JSONObject spec, OutputStream out, String format, Map<String, String> options, VisControl control)
			throws IOException {
		paint(spec, format, control).painter.writePng(out);
	}

	public static SceneItem[] generateImageWithImageMap(JSONObject spec, OutputStream out, String format, Map<String, String> options,
			String[] includeTypes, String[] excludeTypes, Integer dpi, VisControl control) throws IOException {
		Painted painted = paint(spec, format, control);
		painted.painter.writePng(out);
		List<SceneItem> items = new ArrayList<SceneItem>();
		for (ChartPainter.Area area : painted.painter.getAreas()) {
			Point[] outline = new Point[area.points.length];
			for (int i = 0; i < outline.length; i++) {
				outline[i] = new Point(area.points[i][0], area.points[i][1]);
			}
			boolean element = area.row >= 0;
			items.add(new SceneItem(area.type, area.subType, outline, element ? Integer.valueOf(area.row) : null,
					element ? painted.fieldIds : null, element ? new int[] { area.row } : null));
		}
		return items.toArray(new SceneItem[0]);
	}

	private static final class Painted {
		ChartPainter painter;
		String[] fieldIds;
	}

	private static Painted paint(JSONObject spec, String format, VisControl control) throws IOException {
		if (!"png".equalsIgnoreCase(format)) {
			throw new IOException("Unsupported image format: " + format);
		}
		Object type = spec.get("type");
		JSONObject size = (JSONObject) spec.get("size");
		int width = size(size, "width", 500);
		int height = size(size, "height", 400);
		Painted painted = new Painted();
		painted.painter = new ChartPainter(width, height);
		JSONObject data = firstData(spec);
		Table table = data == null ? new Table() : new Table(data);
		painted.fieldIds = table.fieldIds();
		NumberFormatter formatter = control != null ? control.getNumberFormatter() : null;
		String title = spec.get("title") instanceof String ? (String) spec.get("title") : table.valueLabel;
		if ("bar".equals(type) || "line".equals(type)) {
			List<String> texts = new ArrayList<String>();
			for (int i = 0; i < table.values.size(); i++) {
				Double v = table.values.get(i);
				texts.add(v == null ? null
						: formatter != null ? formatter.formatNumber(v, table.rows.get(i), table.valueField, table.min, table.max, null, null)
								: plain(v));
			}
			painted.painter.paintCategories((String) type, title, table.labels, table.values, texts, table.rows);
		} else if ("map".equals(type)) {
			painted.painter.paintRegions(title, regions(spec, table));
		} else {
			throw new IOException("Unknown chart type: " + type);
		}
		return painted;
	}

	private static int size(JSONObject size, String name, int dflt) {
		Object v = size == null ? null : size.get(name);
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		if (v instanceof String) {
			try {
				return (int) Double.parseDouble(((String) v).replace("px", "").trim());
			} catch (NumberFormatException e) {
				return dflt;
			}
		}
		return dflt;
	}

	private static JSONObject firstData(JSONObject spec) {
		JSONArray data = (JSONArray) spec.get("data");
		return data == null || data.isEmpty() ? null : (JSONObject) data.get(0);
	}

	private static String plain(double v) {
		return v == Math.rint(v) && Math.abs(v) < 1e15 ? Long.toString((long) v) : Double.toString(v);
	}

	/** The category labels and values of a data entry, one per row. */
	private static final class Table {
		final List<String> labels = new ArrayList<String>();
		final List<Double> values = new ArrayList<Double>();
		final List<Integer> rows = new ArrayList<Integer>();
		String categoryField;
		String valueField;
		String valueLabel;
		double min = Double.NaN;
		double max = Double.NaN;

		Table() {
		}

		Table(JSONObject data) {
			JSONArray fields = (JSONArray) data.get("fields");
			JSONArray rowData = (JSONArray) data.get("rows");
			int catIndex = -1;
			int valIndex = -1;
			JSONArray categories = null;
			for (int i = 0; fields != null && i < fields.size(); i++) {
				JSONObject field = (JSONObject) fields.get(i);
				if (field.containsKey("categories") && catIndex < 0) {
					catIndex = i;
					categories = (JSONArray) field.get("categories");
					categoryField = (String) field.get("id");
				} else if (!field.containsKey("categories") && valIndex < 0) {
					valIndex = i;
					valueField = (String) field.get("id");
					valueLabel = (String) field.get("label");
					min = number(field.get("min"), Double.NaN);
					max = number(field.get("max"), Double.NaN);
				}
			}
			for (int r = 0; rowData != null && r < rowData.size(); r++) {
				JSONArray row = (JSONArray) rowData.get(r);
				String label = "";
				if (catIndex >= 0 && catIndex < row.size() && row.get(catIndex) instanceof Number && categories != null) {
					int c = ((Number) row.get(catIndex)).intValue();
					Object cat = c >= 0 && c < categories.size() ? categories.get(c) : null;
					label = cat instanceof JSONObject ? String.valueOf(((JSONObject) cat).get("label")) : String.valueOf(cat);
				}
				Object v = valIndex >= 0 && valIndex < row.size() ? row.get(valIndex) : null;
				labels.add(label);
				values.add(v instanceof Number ? Double.valueOf(((Number) v).doubleValue()) : null);
				rows.add(r);
			}
		}

		String[] fieldIds() {
			List<String> ids = new ArrayList<String>();
			if (categoryField != null) {
				ids.add(categoryField);
			}
			if (valueField != null) {
				ids.add(valueField);
			}
			return ids.toArray(new String[0]);
		}

		static double number(Object o, double dflt) {
			return o instanceof Number ? ((Number) o).doubleValue() : dflt;
		}
	}

	private static List<ChartPainter.Region> regions(JSONObject spec, Table table) throws IOException {
		List<ChartPainter.Region> regions = new ArrayList<ChartPainter.Region>();
		JSONArray resources = (JSONArray) spec.get("resource");
		for (int i = 0; resources != null && i < resources.size(); i++) {
			Object embedded = ((JSONObject) resources.get(i)).get("embeddedData");
			if (!(embedded instanceof String)) {
				continue;
			}
			JSONArray features = (JSONArray) JSONObject.parse((String) embedded).get("features");
			for (int f = 0; features != null && f < features.size(); f++) {
				JSONObject feature = (JSONObject) features.get(f);
				JSONObject props = (JSONObject) feature.get("properties");
				String name = props == null ? null : (String) props.get("name");
				String location = props == null ? null : (String) props.get("location");
				int row = table.labels.indexOf(location != null ? location : name);
				if (row < 0) {
					row = table.labels.indexOf(name);
				}
				Double value = row >= 0 ? table.values.get(row) : null;
				regions.add(new ChartPainter.Region(name, value, row, rings((JSONObject) feature.get("geometry"))));
			}
		}
		return regions;
	}

	private static List<double[][]> rings(JSONObject geometry) {
		List<double[][]> rings = new ArrayList<double[][]>();
		if (geometry == null) {
			return rings;
		}
		JSONArray coords = (JSONArray) geometry.get("coordinates");
		if ("Polygon".equals(geometry.get("type"))) {
			addRings(rings, coords);
		} else if ("MultiPolygon".equals(geometry.get("type"))) {
			for (Object polygon : coords) {
				addRings(rings, (JSONArray) polygon);
			}
		}
		return rings;
	}

	private static void addRings(List<double[][]> rings, JSONArray polygon) {
		for (Object ringObj : polygon) {
			JSONArray ring = (JSONArray) ringObj;
			double[][] points = new double[ring.size()][];
			for (int i = 0; i < ring.size(); i++) {
				JSONArray p = (JSONArray) ring.get(i);
				points[i] = new double[] { ((Number) p.get(0)).doubleValue(), ((Number) p.get(1)).doubleValue() };
			}
			rings.add(points);
		}
	}
}
