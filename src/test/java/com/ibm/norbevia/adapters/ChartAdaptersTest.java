/*
 * Renders charts through the example chart service and the adapters, using the examples/adapters
 * inputs, and checks the outputs. Bar charts come back as a PNG with an XML image map, and map
 * charts carry embedded GeoJSON that names territories from the shipped lookup files. Other tests
 * cover fallbacks and error messages for unusable input, VIDA rendering and palettes, measure
 * combinations and category tuples.
 */
package com.ibm.norbevia.adapters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ba.vis.adapter.Adapter;
import com.ibm.ba.vis.adapter.AdapterException;
import com.ibm.ba.vis.adapter.DataSetColumn;
import com.ibm.ba.vis.adapter.DataSetField;
import com.ibm.ba.vis.adapter.DataSetField.DataSetFieldType;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.norbevia.adapters.rave.SmarterMapAdapter;
import com.ibm.norbevia.adapters.vida.VIDAPalettes;
import com.ibm.norbevia.adapters.vida.data.DataSetData;
import com.ibm.norbevia.adapters.vida.data.MeasureGroups;
import com.ibm.norbevia.adapters.vida.data.VIPRCatDataItem;
import com.ibm.vipr.data.ICatDataItem;
import com.ibm.vipr.vizdef.SlotRef;
import com.ibm.vipr.vizdef.SlotType;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class ChartAdaptersTest {

	/**
	 * This is a relative path, so the tests must run from the directory that holds examples.
	 */
	static final Path IN = Paths.get("examples/adapters");

	/** Bars of the image map: per bar its row and the top of its outline. */
	static List<double[]> bars(Map<String, byte[]> out) throws Exception {
		// Every chart is expected to be 400 pixels wide before its image map is read.
		assertEquals(400, ImageIO.read(new ByteArrayInputStream(out.get("image.png"))).getWidth());
		NodeList shapes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(out.get("imagemap.xml"))).getElementsByTagName("AreaShape");
		List<double[]> bars = new ArrayList<double[]>();
		for (int i = 0; i < shapes.getLength(); i++) {
			Element shape = (Element) shapes.item(i);
			// Only AreaShape entries of type element are bars; the others in the map are skipped.
			if ("element".equals(shape.getAttribute("type"))) {
				// Image y grows downward, so the smallest y of the outline is the bar's top;
				// starting at MAX_VALUE lets the first y replace it.
				double top = Double.MAX_VALUE;
				NodeList ys = shape.getElementsByTagName("y");
				for (int y = 0; y < ys.getLength(); y++) {
					top = Math.min(top, Double.parseDouble(ys.item(y).getTextContent()));
				}
				Element row = (Element) shape.getElementsByTagName("row").item(0);
				// The row value attribute gives the data row, stored as a double beside the top.
				bars.add(new double[] { Double.parseDouble(row.getAttribute("value")), top });
			}
		}
		return bars;
	}

	@Test
	void barChartComesBackAsImageWithImageMap() throws Exception {
		Path sales = IN.resolve("sales.csv");
		// Both the implementation-file path and the bundle-id path must give the same four bars.
		for (Map<String, byte[]> out : List.of(ChartServiceExample.rave(IN, sales, "imagemap"), ChartServiceExample.rave2(sales, "com.example.bar"))) {
			List<double[]> bars = bars(out);
			assertEquals(4, bars.size());
			for (int i = 0; i < 4; i++) {
				// Bars come in row order 0 to 3, and a smaller top means a taller bar, so row 2
				// has the least top and row 3 the greatest.
				assertEquals(i, bars.get(i)[0]);
				// East (143) is the highest bar, West (80) the lowest
				assertTrue(bars.get(2)[1] <= bars.get(i)[1] && bars.get(3)[1] >= bars.get(i)[1]);
			}
		}
	}

	static List<String> features(Path csv) throws Exception {
		// Renders the map interactively with region and reads the GeoJSON embedded in the first
		// resource of the returned specification.
		Map<String, byte[]> out = ChartServiceExample.map(IN, csv, "interactive", "region");
		JSONObject spec = JSONObject.parse(new String(out.get("implementation.json"), StandardCharsets.UTF_8));
		String geo = (String) ((JSONObject) ((JSONArray) spec.get("resource")).get(0)).get("embeddedData");
		List<String> names = new ArrayList<String>();
		for (Object f : (JSONArray) JSONObject.parse(geo).get("features")) {
			JSONObject p = (JSONObject) ((JSONObject) f).get("properties");
			// Each feature yields its name, plus =location when the data supplied a location for
			// it, so features without data appear as bare names.
			names.add(p.get("name") + (p.containsKey("location") ? "=" + p.get("location") : ""));
		}
		return names;
	}

	@Test
	void mapResolvesTerritoryNamesThroughShippedCsvs(@TempDir Path dir) throws Exception {
		// alias Holland (map_alias.csv); Luxembourg shown as the rest of the Benelux group (map_groups.csv)
		assertEquals(List.of("Netherlands=Holland", "Belgium=Belgium", "Luxembourg"), features(IN.resolve("countries.csv")));
		// Gibraltar shown with its claimant Spain (territories.properties)
		Path csv = Files.writeString(dir.resolve("c.csv"), "Country,Amount\nEspana,5\n");
		// Espana is matched to Spain, while Portugal and Gibraltar appear without data.
		assertEquals(List.of("Spain=Espana", "Portugal", "Gibraltar"), features(csv));
	}

	@Test
	void unmatchedPlacesFallBackToAlternateOrFail(@TempDir Path dir) throws Exception {
		Path csv = Files.writeString(dir.resolve("c.csv"), "Country,Amount\nAtlantis,5\n");
		// Atlantis matches no place, so with bounding the service falls back to a bar chart.
		Map<String, byte[]> out = ChartServiceExample.map(IN, csv, "interactive", "bounding");
		assertEquals("bar", JSONObject.parse(new String(out.get("implementation.json"), StandardCharsets.UTF_8)).get("type"));
		// Without the service's fallback, the map adapter itself fails on the unmatched place,
		// with a message starting with No location.
		Adapter adapter = new SmarterMapAdapter();
		adapter.setData(ChartServiceExample.one("sales", ChartServiceExample.categoryData(csv, "country", "amount", null)), Map.of());
		adapter.setProperties(ChartServiceExample.props());
		AdapterException e = assertThrows(AdapterException.class,
				() -> adapter.generate(ChartServiceExample.zip(IN.resolve("map/implementation.json")), "interactive"));
		assertTrue(e.getMessage().startsWith("The chart adapter could not create the chart. No location"), e.getMessage());
	}

	@Test
	void unknownChartTypeGetsAdapterError(@TempDir Path dir) throws Exception {
		Path pie = dir.resolve("rave/implementation.json");
		Files.createDirectories(pie.getParent());
		// A copy of the rave implementation with bar swapped for pie, in a temporary directory,
		// gives a chart type that neither path renders.
		Files.writeString(pie, Files.readString(IN.resolve("rave/implementation.json")).replace("\"bar\"", "\"pie\""));
		Path sales = IN.resolve("sales.csv");
		// Each path reports its own message, checked exactly: image generation for the file path,
		// chart creation for the bundle id, and the render-format message for image/gif.
		AdapterException e = assertThrows(AdapterException.class, () -> ChartServiceExample.rave(dir, sales, "image/png"));
		assertEquals("The chart image could not be generated.", e.getMessage());
		e = assertThrows(AdapterException.class, () -> ChartServiceExample.rave2(sales, "com.example.pie"));
		assertEquals("The chart adapter could not create the chart.", e.getMessage());
		e = assertThrows(AdapterException.class, () -> ChartServiceExample.rave(IN, sales, "image/gif"));
		assertEquals("Unkown render format: image/gif", e.getMessage());
	}

	/** The VIDA bar chart renders with the bundle's palette property when no properties were set. */
	@Test
	void vidaChartWithoutPropertiesRenders() throws Exception {
		// The null last argument leaves the properties unset.
		Map<String, byte[]> out = ChartServiceExample.vida(IN, IN.resolve("sales.csv"), "bar", null);
		assertTrue(out.containsKey("image.png") && out.containsKey("imagemap.xml"), out.keySet().toString());
	}

	/** Without a dispatcher URL (init leaves none when the configuration has no usable one) no palette is fetched by id. */
	@Test
	void vidaPaletteByIdWithoutDispatcherUrlIsNone() {
		assertNull(new VIDAPalettes().getCMPalette("greens", Map.of()));
	}

	/** Two measure slots of 2 and 3 measures give each of the 6 combinations once, in order. */
	@Test
	void measureGroupsVisitEveryCombination() {
		// Slot a has 2 measures and b has 3, giving 2 times 3, or 6, combinations.
		MeasureGroups groups = new MeasureGroups();
		groups.put("a", 2);
		groups.put("b", 3);
		MeasureGroups.MeasureGroupsIterator iter = groups.iterator();
		// The iterator starts on [0, 0], so that combination is recorded before any next; b, the
		// last slot, varies fastest.
		List<String> seen = new ArrayList<String>(List.of(Arrays.toString(iter.measureIndicies)));
		while (iter.hasNext()) {
			iter.next();
			seen.add(Arrays.toString(iter.measureIndicies));
		}
		assertEquals(List.of("[0, 0]", "[0, 1]", "[0, 2]", "[1, 0]", "[1, 1]", "[1, 2]"), seen);
	}

	/** Two category columns where one row has an empty cell: that row is a category of its own. */
	@Test
	void vidaCategoriesWithAnEmptyCell() {
		// Rows 0 and 2 are both East and 2020, while row 1 has a null year, so the three rows form
		// two distinct tuples.
		DataSetData data = DataSetData.create("{\"columns\":[{\"name\":\"region\",\"values\":[\"East\"]},{\"name\":\"year\",\"values\":[\"2020\"]}],"
				+ "\"rows\":[[0,0],[0,null],[0,0]]}");
		DataSetField field = new DataSetField("categories", "Region", DataSetFieldType.eIndexed);
		field.getColumns().add(new DataSetColumn("region", null, null));
		field.getColumns().add(new DataSetColumn("year", null, null));
		// Builds the category item for the categories slot from field and data, at index 0.
		ICatDataItem item = (ICatDataItem) VIPRCatDataItem.create(new SlotRef("categories", SlotType.Cat), field, data, 0, List.of(field));
		assertEquals(2, item.getTupleCount());
	}
}
