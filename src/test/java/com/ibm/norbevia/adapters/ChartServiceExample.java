/*
 * Builds chart inputs the way the visualisation service would, runs four chart adapters on them,
 * and writes each adapter's named outputs to files. Each input comes from csv, which drops blank
 * lines and splits the rest on commas, and is packed into a DataSet map with a single id by one.
 * Properties come from props as flat key/value pairs, and template files are packed into an
 * in-memory zip by zip. Each adapter gets setData, setProperties and, for three of the four,
 * setFormatter before generate. generate returns a map of output names to bytes, which write
 * stores as NAME-KEY files.
 */
package com.ibm.norbevia.adapters;

import com.ibm.ba.vis.adapter.Adapter;
import com.ibm.ba.vis.adapter.DataSet;
import com.ibm.ba.vis.adapter.DataSetColumn;
import com.ibm.ba.vis.adapter.DataSetField;
import com.ibm.ba.vis.adapter.DataSetField.DataSetFieldType;
import com.ibm.ba.vis.adapter.Formatter;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.norbevia.adapters.rave.SmarterMapAdapter;
import com.ibm.norbevia.adapters.vida.VIDAChartAdapter;
import com.ibm.xmlns.prod.ba.visbundle.chartinstance._3_1.DataFormat;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.bind.JAXB;

/**
 * Does the visualisation service's part for the chart adapters and no more: builds a chart
 * instance (data sets, properties, a formatter) from a small CSV data set, calls each adapter and
 * writes out what comes back (image.png, imagemap.xml) as NAME-FILE in the output folder.
 * Arguments: the examples folder (examples/adapters) and the output folder.
 */
public class ChartServiceExample {

	/** The service's number formatting: two decimals. */
	static final Formatter FORMATTER = new Formatter() {
		@Override
		public String formatNumber(Number value, int index, String fieldId) {
			// "%,.2f" with Locale.ROOT groups thousands with commas and rounds to two decimals, so
			// 1234.5 becomes "1,234.50".
			return String.format(Locale.ROOT, "%,.2f", value.doubleValue());
		}

		@Override
		public String formatNumber(Number value, int index, String fieldId, int measureIndex) {
			// The measure index is ignored, so every measure gets the same format.
			return formatNumber(value, index, fieldId);
		}
	};

	public static void main(String[] args) throws Exception {
		// A missing argument falls back to its default, so a single argument keeps the default
		// output folder.
		Path in = Paths.get(args.length > 0 ? args[0] : "examples/adapters");
		Path out = Paths.get(args.length > 1 ? args[1] : "/tmp/adapters");
		// createDirectories succeeds when the folder already exists, and Files.write truncates
		// existing files, so reruns overwrite the same outputs.
		Files.createDirectories(out);
		Path sales = in.resolve("sales.csv");
		write(out, "rave-bar", rave(in, sales, "imagemap"));
		write(out, "rave2-bar", rave2(sales, "com.example.bar"));
		write(out, "map", map(in, in.resolve("countries.csv"), "imagemap", "region"));
		write(out, "vida-bar", vida(in, sales, "bar"));
	}

	/** The bar chart template rave/implementation.json through the first RAVEChartAdapter. */
	static Map<String, byte[]> rave(Path in, Path csv, String format) throws Exception {
		Adapter adapter = new com.ibm.norbevia.adapters.rave.RAVEChartAdapter();
		adapter.setData(one("sales", categoryData(csv, "region", "revenue", null)), new HashMap<String, Boolean>());
		adapter.setProperties(props("title", "Revenue by region"));
		adapter.setFormatter(FORMATTER);
		// The template reaches generate as a zip stream with a single entry named
		// implementation.json.
		return adapter.generate(zip(in.resolve("rave/implementation.json")), format);
	}

	/** The library bundle of that id through the second RAVEChartAdapter; values formatted as US dollars. */
	static Map<String, byte[]> rave2(Path csv, String bundle) throws Exception {
		// JAXB reads the data format from inline XML that declares a currency format with code,
		// symbol, two decimals and comma grouping; categoryData attaches it to the value field.
		DataFormat dollars = JAXB.unmarshal(new StringReader("<dataFormat xmlns='http://www.ibm.com/xmlns/prod/ba/visbundle/chartinstance/3.1'>"
				+ "<currencyFormat currencyCode='USD' currencySymbol='$' decimalSize='2' groupDelimiter=','/></dataFormat>"), DataFormat.class);
		Adapter adapter = new com.ibm.norbevia.adapters.rave2.RAVEChartAdapter();
		adapter.setBundleName(bundle);
		adapter.setData(one("data", categoryData(csv, "region", "revenue", dollars)), new HashMap<String, Boolean>());
		adapter.setProperties(props("width", "400", "height", "300", "palette", "greens"));
		// No template stream is passed here; the adapter gets the bundle id through setBundleName
		// instead.
		return adapter.generate(null, "imagemap");
	}

	/** The map template (with its alternate bar chart) through SmarterMapAdapter. */
	static Map<String, byte[]> map(Path in, Path csv, String format, String mapType) throws Exception {
		Adapter adapter = new SmarterMapAdapter();
		adapter.setData(one("sales", categoryData(csv, "country", "amount", null)), new HashMap<String, Boolean>());
		adapter.setProperties(props("mapType", mapType, "confidence", "80"));
		adapter.setFormatter(FORMATTER);
		// Both files go into one zip, each under its own file name (implementation.json and
		// alternate.json), so the two names must differ.
		return adapter.generate(zip(in.resolve("map/implementation.json"), in.resolve("map/alternate.json")), format);
	}

	/** The bundle gallery/templates/rsvp/viz/LOCATION through VIDAChartAdapter, with the "corporate" palette. */
	static Map<String, byte[]> vida(Path in, Path csv, String location) throws Exception {
		return vida(in, csv, location, props("colors", "corporate"));
	}

	/** As above with these properties, or none set when null. */
	static Map<String, byte[]> vida(Path in, Path csv, String location, Map<String, Object> properties) throws Exception {
		List<String[]> lines = csv(csv);
		// Unlike categoryData, this JSON lists columns (the category column with its values, then
		// the value column) and rows of category index and value.
		JSONObject data = new JSONObject();
		JSONArray columns = new JSONArray();
		JSONObject cat = new JSONObject();
		cat.put("name", lines.get(0)[0]);
		cat.put("label", lines.get(0)[0]);
		JSONArray values = new JSONArray();
		JSONArray rows = new JSONArray();
		for (int i = 1; i < lines.size(); i++) {
			values.add(lines.get(i)[0]);
			// Rows refer to categories by zero-based position, so the first data line after the
			// header becomes row [0, value].
			rows.add(row(i - 1, Double.valueOf(lines.get(i)[1])));
		}
		cat.put("values", values);
		columns.add(cat);
		JSONObject val = new JSONObject();
		val.put("name", lines.get(0)[1]);
		val.put("label", lines.get(0)[1]);
		columns.add(val);
		data.put("columns", columns);
		data.put("rows", rows);
		// Each field gets one DataSetColumn named after its header, the same names that are put in
		// the JSON columns.
		DataSetField categories = new DataSetField("categories", lines.get(0)[0], DataSetFieldType.eIndexed);
		categories.getColumns().add(new DataSetColumn(lines.get(0)[0], null, null));
		DataSetField amounts = new DataSetField("values", lines.get(0)[1], DataSetFieldType.eValue);
		amounts.getColumns().add(new DataSetColumn(lines.get(0)[1], null, null));
		Adapter adapter = new VIDAChartAdapter();
		// The bundle name is "example." plus the location, so "bar" gives "example.bar".
		adapter.setBundleName("example." + location);
		adapter.setData(one("data", new DataSet(Arrays.asList(categories, amounts), data.serialize())), new HashMap<String, Boolean>());
		// With null properties, setProperties is not called at all.
		if (properties != null)
			adapter.setProperties(properties);
		adapter.setFormatter(FORMATTER);
		JSONObject definition = new JSONObject();
		definition.put("location", location);
		// The definition carries only the location. The gallery folder under the examples folder
		// is passed as a path string, together with the output format "image" and an empty map.
		return adapter.generate(definition, in.resolve("gallery").toString(), "image", new HashMap<String, String>());
	}

	/** A category field and a value field from a two-column CSV (header line first), in the adapters' categoryData/rowData form. */
	static DataSet categoryData(Path csv, String categoryField, String valueField, DataFormat format) throws Exception {
		// For a CSV "region,revenue", "East,10", "West,20" this yields categoryData {region:
		// [East, West]} and rowData rows [0, 10.0] and [1, 20.0], with header names as the fields'
		// second constructor argument.
		List<String[]> lines = csv(csv);
		JSONArray categories = new JSONArray();
		JSONArray rows = new JSONArray();
		for (int i = 1; i < lines.size(); i++) {
			categories.add(lines.get(i)[0]);
			rows.add(row(i - 1, Double.valueOf(lines.get(i)[1])));
		}
		JSONObject categoryData = new JSONObject();
		categoryData.put(categoryField, categories);
		JSONObject data = new JSONObject();
		data.put("categoryData", categoryData);
		data.put("rowData", rows);
		DataSetField value = new DataSetField(valueField, lines.get(0)[1], DataSetFieldType.eValue);
		// rave and map pass null here, so only rave2's value field gets a format.
		value.setDataFormat(format);
		// The category field is indexed and the value field is a value, matching rows that hold a
		// category index and a number.
		return new DataSet(Arrays.asList(new DataSetField(categoryField, lines.get(0)[0], DataSetFieldType.eIndexed), value), data.serialize());
	}

	static JSONArray row(long category, double value) {
		JSONArray row = new JSONArray();
		row.add(category);
		row.add(value);
		return row;
	}

	static List<String[]> csv(Path csv) throws Exception {
		// Whitespace-only lines are dropped before splitting, and each value is the text between
		// commas, taken as is. The header stays at index 0, and callers skip it.
		return Files.readAllLines(csv).stream().filter(l -> !l.trim().isEmpty()).map(l -> l.split(",")).collect(java.util.stream.Collectors.toList());
	}

	static Map<String, DataSet> one(String id, DataSet dataSet) {
		Map<String, DataSet> map = new HashMap<String, DataSet>();
		map.put(id, dataSet);
		return map;
	}

	static Map<String, Object> props(String... pairs) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Arguments are read as key, value, key, value. An odd count throws
		// ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its last value.
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	/** A bundle zip holding the files under their own names. */
	static ZipInputStream zip(Path... files) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The zip is closed before its bytes are taken, because closing writes the central
		// directory; bytes taken earlier would not form a complete archive.
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (Path f : files) {
				zip.putNextEntry(new ZipEntry(f.getFileName().toString()));
				zip.write(Files.readAllBytes(f));
				zip.closeEntry();
			}
		}
		// Returned unread, so the adapter reads the entries from the start.
		return new ZipInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()));
	}

	static void write(Path out, String name, Map<String, byte[]> outputs) throws Exception {
		for (Map.Entry<String, byte[]> e : outputs.entrySet()) {
			// An output key "image.png" under the name "rave-bar" becomes the file
			// rave-bar-image.png.
			Path file = out.resolve(name + "-" + e.getKey());
			Files.write(file, e.getValue());
			System.out.println(file);
		}
	}
}
