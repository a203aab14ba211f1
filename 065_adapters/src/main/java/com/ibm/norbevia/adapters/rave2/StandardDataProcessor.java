/*
 * process first finds the adapter data set and parses its JSON text into a categoryData object,
 * mapping field names to label arrays, and a rowData array. It then binds every field to a slot
 * through findSlot and converts each row into a slot-ordered array for the bundle's data set.
 * Format specifiers of value fields go into a map keyed by setId and entry label, which persists
 * across process calls and is read back by getFormatSpecifier. bundleName appears only in the
 * missing-slot error, so it is set through setBundleName beforehand to be named there.
 */
package com.ibm.norbevia.adapters.rave2;

import com.ibm.ba.vis.adapter.AdapterException;
import com.ibm.ba.vis.adapter.DataSetField;
import com.ibm.ba.vis.adapter.Formatter;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.rave.library.datamodel.DataSet;
import com.ibm.rave.library.datamodel.DataSlot;
import com.ibm.rave.library.datamodel.DataSlotEntry;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fills a bundle's data set from the adapter data set of the same id (or, without one, the
 * setId-th data set given). Each field is bound to the slot named like it, else to the next free
 * slot of its kind (string slots for fields with categories, others for values), under an entry
 * labelled with the field name. Rows carry category labels and numbers in slot order. The format
 * specifier of each value field comes from its data format.
 */
public class StandardDataProcessor implements DataProcessor {

	private static final String CATEGORY_DATA = "categoryData";
	private static final String ROW_DATA = "rowData";

	/**
	 * Keys look like "0/Sales" (see key); process adds entries and nothing removes them.
	 */
	private final Map<String, String> formatSpecifiers = new HashMap<String, String>();
	private String bundleName;

	@Override
	public void process(Map<String, com.ibm.ba.vis.adapter.DataSet> datasetMap, DataSet defaultDataSet, int setId, Formatter formatter) {
		// A null map, or no data set found by id or position, ends the call with no rows added.
		com.ibm.ba.vis.adapter.DataSet dataset = findDataSet(datasetMap, defaultDataSet.id(), setId);
		if (dataset == null) {
			return;
		}
		JSONObject data;
		try {
			data = JSONObject.parse(dataset.getDatSetData());
		} catch (IOException e) {
			// The message embeds the unparseable JSON text itself.
			String message = MessageFormat.format(Messages.getString("invalidDataJSON"), dataset.getDatSetData());
			throw new AdapterException(message, e);
		}
		JSONObject categoryData = (JSONObject) data.get(CATEGORY_DATA);
		List<DataSetField> fields = dataset.getDataSetFields();
		List<DataSlot> slots = defaultDataSet.slots();
		int[] slotOf = new int[fields.size()];
		// Marks slots as taken, so no two fields share one.
		boolean[] bound = new boolean[slots.size()];
		for (int f = 0; f < fields.size(); f++) {
			DataSetField field = fields.get(f);
			// A field is a category field when categoryData has an entry under its name; without
			// categoryData every field is a value field.
			boolean category = categoryData != null && categoryData.containsKey(field.getName());
			int slot = findSlot(slots, bound, field.getName(), category);
			if (slot < 0) {
				// No free slot, neither named like the field nor of its kind, stops the whole call
				// with the field and bundle named.
				throw new AdapterException(Messages.getString("dataIdMissingInChartBundle") + field.getName() + " (" + bundleName + ")");
			}
			bound[slot] = true;
			slotOf[f] = slot;
			DataSlotEntry entry = slots.get(slot).addEntry(field.getName());
			if (!category) {
				// Stored under the entry's label, which is the field name the entry was created
				// with.
				formatSpecifiers.put(key(entry.label(), setId), specifier(new NumberFormatSpecifiers(field.getDataFormat())));
			}
		}
		JSONArray rows = (JSONArray) data.get(ROW_DATA);
		// Missing rowData adds no rows.
		for (int r = 0; rows != null && r < rows.size(); r++) {
			JSONArray row = (JSONArray) rows.get(r);
			Object[] values = new Object[slots.size()];
			// Cells match fields by position: a short row leaves the remaining slots null, cells
			// past the last field are dropped, and slots bound to no field stay null.
			for (int f = 0; f < fields.size() && f < row.size(); f++) {
				// Example: fields Region and Sales, categoryData {"Region":["East","West"]} and
				// row [1, 250] put "West" in Region's slot and 250.0 in Sales's slot.
				values[slotOf[f]] = value(row.get(f), categoryData == null ? null : (JSONArray) categoryData.get(fields.get(f).getName()));
			}
			defaultDataSet.addRow(values);
		}
	}

	private static com.ibm.ba.vis.adapter.DataSet findDataSet(Map<String, com.ibm.ba.vis.adapter.DataSet> datasetMap, String id, int setId) {
		if (datasetMap == null) {
			return null;
		}
		com.ibm.ba.vis.adapter.DataSet dataset = datasetMap.get(id);
		// Falls back to position in the map's iteration order: setId 2 with three data sets skips
		// two and takes the third; a setId not below the size gives null.
		if (dataset == null && setId < datasetMap.size()) {
			Iterator<com.ibm.ba.vis.adapter.DataSet> it = datasetMap.values().iterator();
			for (int i = 0; i < setId; i++) {
				it.next();
			}
			dataset = it.next();
		}
		return dataset;
	}

	private static int findSlot(List<DataSlot> slots, boolean[] bound, String name, boolean category) {
		for (int i = 0; i < slots.size(); i++) {
			// A free slot whose descriptor id equals the field name wins first.
			if (!bound[i] && slots.get(i).descriptor().id().equals(name)) {
				return i;
			}
		}
		for (int i = 0; i < slots.size(); i++) {
			// Otherwise the first free slot whose data types include "string" exactly when the
			// field is a category: a category field Year with no Year slot takes the first free
			// string slot.
			if (!bound[i] && slots.get(i).descriptor().dataTypes().contains("string") == category) {
				return i;
			}
		}
		return -1;
	}

	/** A category index becomes its label; a number a Double; anything else stays. */
	private static Object value(Object cell, JSONArray categories) {
		if (categories != null && cell instanceof Number) {
			int index = ((Number) cell).intValue();
			// An index outside the label array gives null.
			return index >= 0 && index < categories.size() ? categories.get(index) : null;
		}
		if (cell instanceof Number) {
			return Double.valueOf(((Number) cell).doubleValue());
		}
		return cell;
	}

	/** [fill][align][sign][symbol][0][width][,][.precision][type] */
	private static String specifier(NumberFormatSpecifiers s) {
		return s.getFillSpecifier() + s.getAlignSpecifier() + s.getSignSpecifier() + s.getSymbolSpecifier() + s.getPaddingSpecifier()
				+ s.getWidthSpecifier() + s.getSeparatorSpecifier() + s.getPrecisionSpecifier() + s.getTypeSpecifier();
	}

	private static String key(String fieldId, int setId) {
		// setId 0 and label Sales give "0/Sales".
		return setId + "/" + fieldId;
	}

	@Override
	public String getFormatSpecifier(String fieldId, int setId) {
		String specifier = formatSpecifiers.get(key(fieldId, setId));
		// Empty string when process stored nothing for this pair.
		return specifier != null ? specifier : "";
	}

	@Override
	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}
}
