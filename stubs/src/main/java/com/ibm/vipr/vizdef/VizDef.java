// Stand-in for the visualisation platform runtime (com.ibm.vipr.vizdef): a bundle's definition, read from the bundle's vizdef.json: its chart kind, data sets and slots, and properties.
package com.ibm.vipr.vizdef;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * vizdef.json: {"chart": "bar" | "line", "dataSets": [{"name", "slots": [{"name", "type": "cat" |
 * "cont" | "any"}]}], "properties": [{"name", "type": "palette" | "boolean" | ..., "paletteType":
 * "cat" | "cont", "aliases": [...], "defaultValue"}]}
 */
public class VizDef {

	public final String chart;
	public final List<DataSetDef> dataSets = new ArrayList<DataSetDef>();
	public final JSONArray properties;

	public VizDef(JSONObject json) {
		chart = (String) json.get("chart");
		JSONArray sets = (JSONArray) json.get("dataSets");
		for (int i = 0; sets != null && i < sets.size(); i++) {
			JSONObject set = (JSONObject) sets.get(i);
			DataSetDef def = new DataSetDef((String) set.get("name"));
			JSONArray slots = (JSONArray) set.get("slots");
			for (int s = 0; slots != null && s < slots.size(); s++) {
				JSONObject slot = (JSONObject) slots.get(s);
				String type = String.valueOf(slot.get("type")).toLowerCase(Locale.ROOT);
				def.slots.add(new SlotRef((String) slot.get("name"),
						"cat".equals(type) ? SlotType.Cat : "cont".equals(type) ? SlotType.Cont : SlotType.Any));
			}
			dataSets.add(def);
		}
		JSONArray props = (JSONArray) json.get("properties");
		properties = props == null ? new JSONArray() : props;
	}
}
