/*
 * Converts a probe event into a JSON object whose first key, "Probe", holds the schema name,
 * followed by one key per schema field in schema order. Date values become strings with
 * milliseconds and a numeric time zone offset, and all other values are put as they are.
 */
package com.ibm.neo.probekit.impl.sinks;

import com.ibm.json.java.JSONObject;
import com.ibm.json.java.OrderedJSONObject;
import com.ibm.neo.probekit.IEvent;
import com.ibm.neo.probekit.ProbeSchema;

import java.util.Date;

import org.apache.commons.lang.time.FastDateFormat;

public class JsonEventSerializer
{
	
	public static final FastDateFormat ISO_DATETIME_MS_TIME_ZONE_FORMAT =
			FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSSZZ");
	
	private JsonEventSerializer() {}
	
	public static JSONObject serialize(IEvent event)
	{
		ProbeSchema schema = event.getProbe().getSchema();
		JSONObject jsonEvent = new OrderedJSONObject();
		jsonEvent.put("Probe", schema.getName());
		for(ProbeSchema.Field<?> field : schema.getFields()) {
			Object value = event.getField(field);
			if(value instanceof Date) {
				String dateStr = ISO_DATETIME_MS_TIME_ZONE_FORMAT.format(value);
				jsonEvent.put(field.getName(), dateStr);
			} else {
				jsonEvent.put(field.getName(), value);
			}
		}
		return jsonEvent;
	}
	
}
