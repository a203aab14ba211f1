// Stand-in for the chart library's bundle framework (com.ibm.rave.library.framework): one chart of a bundle; draws its data set's categories and values as bars or a line (stubs.charts.ChartPainter).
package com.ibm.rave.library.framework;

import com.ibm.rave.core.nativeImpl.util.ObjectConverter;
import com.ibm.rave.core.selector.Selector;
import com.ibm.rave.library.Library;
import com.ibm.rave.library.datamodel.DataModel;
import com.ibm.rave.library.datamodel.DataSet;
import com.ibm.rave.library.datamodel.DataSlot;
import com.ibm.rave.library.datamodel.DataSlotDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Controller {

	public static final class DataModelInfo {
		private final String id;

		DataModelInfo(String id) {
			this.id = id;
		}

		public String id() {
			return id;
		}
	}

	public static final class Info {
		private final List<DataModelInfo> dataModels;

		Info(List<DataModelInfo> dataModels) {
			this.dataModels = dataModels;
		}

		public List<DataModelInfo> dataModels() {
			return dataModels;
		}
	}

	private static final String MODEL = "default";

	private final String kind;
	private final Map<String, Object> properties = new HashMap<String, Object>();
	private final Map<String, CustomFormatter> formatters = new HashMap<String, CustomFormatter>();
	private Selector node;
	private DataModel model;

	Controller(String kind) {
		this.kind = kind;
	}

	public void node(Selector node) {
		this.node = node;
	}

	public Selector node() {
		return node;
	}

	/** One data model, whose one data set has a "categories" (string) and a "values" (number) slot. */
	public Info info() {
		return new Info(Collections.singletonList(new DataModelInfo(MODEL)));
	}

	public DataModel createDataModel(String id) {
		if (!MODEL.equals(id)) {
			throw new IllegalArgumentException("No data model " + id);
		}
		List<DataSlotDescriptor> slots = Arrays.asList(new DataSlotDescriptor("categories", Collections.singletonList("string")),
				new DataSlotDescriptor("values", Collections.singletonList("number")));
		List<DataSet> sets = new ArrayList<DataSet>();
		sets.add(new DataSet("data", slots));
		model = new DataModel(id, sets);
		return model;
	}

	public void setCustomFormatter(String selector, CustomFormatter formatter) {
		formatters.put(selector, formatter);
	}

	public void property(String name, Object value) {
		properties.put(name, value);
	}

	/** Draws the first data set on the node's scene; the "palette" property names a palette of Library.palettes. */
	public void render() {
		DataSet set = model.datasets().get(0);
		DataSlot categories = set.slots().get(0);
		DataSlot values = set.slots().get(1);
		List<String> labels = new ArrayList<String>();
		List<Double> numbers = new ArrayList<Double>();
		List<String> texts = new ArrayList<String>();
		CustomFormatter formatter = formatters.get("all");
		CustomFormatInfo info = new CustomFormatInfo(values.entries());
		int index = 0;
		for (Object[] row : set.rows()) {
			labels.add(ObjectConverter.toString(row[0]));
			Object value = row[1];
			numbers.add(value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : null);
			String text = formatter == null || value == null ? null : formatter.getValue(node.node(), value, index, 0, info, false);
			texts.add(text != null ? text : ObjectConverter.toString(value));
			index++;
		}
		Object palette = properties.get("palette");
		if (palette instanceof String) {
			node.node().painter().setPalette(Library.palettes.colors((String) palette));
		}
		String title = values.entries().isEmpty() ? null : values.entries().get(0).label();
		node.node().painter().paintCategories(kind, title, labels, numbers, texts, null);
	}
}
