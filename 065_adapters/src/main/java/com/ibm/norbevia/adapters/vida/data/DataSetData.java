/*
 * Wraps one parsed data set JSON text, keeping its columns and rows arrays, and looks up a
 * column's values, keys, formatted values or label by column name. create builds an instance and
 * parses the text, and is the path that fills the fields. The four lookups share one scan over
 * columns in order.
 */
package com.ibm.norbevia.adapters.vida.data;

import com.ibm.ba.vis.adapter.AdapterException;
import com.ibm.norbevia.adapters.rave.Messages;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.Iterator;

public class DataSetData {

	private static final String ADAPTER_ERR_STR = Messages.getString("chartAdapterError");
	
	private static final String COLUMNS = "columns";
	private static final String ROWS = "rows";
	private static final String NAME = "name";
	private static final String VALUES = "values";
	private static final String KEYS = "keys";
	private static final String FORMATTEDVALUES = "formattedValues";
	private static final String LABEL = "label";
	
	private JSONObject dataSetData = null;
	private JSONArray	columns = null;
	private JSONArray 	rows = null;

	/**
	 * A parse failure is rethrown as AdapterException with the chart adapter message; a text
	 * lacking columns or rows leaves that field null, so the lookups then return null.
	 */
	private void init(String datSetData) throws AdapterException {
		try {
			dataSetData = JSONObject.parse(datSetData);
			columns = (JSONArray)dataSetData.get(COLUMNS);
			rows = (JSONArray)dataSetData.get(ROWS);
		} catch (IOException e) {
            throw new AdapterException(ADAPTER_ERR_STR,e);
		}
	}
	
	public JSONArray getCategory(String name) {
		JSONArray result = null;
		if(columns != null) {
			Iterator<?> iter = columns.iterator();
			// The loop ends only once a result is found, so a matching column without the
			// requested member does not stop the search, and a later column with the same name can
			// still supply it; a null name never matches.
			while(result == null && iter.hasNext()) {
				JSONObject obj = (JSONObject)iter.next();
				if(obj.containsKey(NAME) && obj.get(NAME).equals(name)) {
					result = (JSONArray)obj.get(VALUES);
				}
			}
		}
		return result;
	}
	
	public JSONArray getKeys(String name) {
		JSONArray result = null;
		if(columns != null) {
			Iterator<?> iter = columns.iterator();
			while(result == null && iter.hasNext()) {
				JSONObject obj = (JSONObject)iter.next();
				if(obj.containsKey(NAME) && obj.get(NAME).equals(name)) {
					result = (JSONArray)obj.get(KEYS);
				}
			}
		}
		return result;
	}
	
	public JSONArray getFormattedValues(String name) {
		JSONArray result = null;
		if(columns != null) {
			Iterator<?> iter = columns.iterator();
			while(result == null && iter.hasNext()) {
				JSONObject obj = (JSONObject)iter.next();
				if(obj.containsKey(NAME) && obj.get(NAME).equals(name)) {
					result = (JSONArray)obj.get(FORMATTEDVALUES);
				}
			}
		}
		return result;
	}
	
	public String getLabel(String name) {
		String result = null;
		if(columns != null) {
			Iterator<?> iter = columns.iterator();
			while(result == null && iter.hasNext()) {
				JSONObject obj = (JSONObject)iter.next();
				if(obj.containsKey(NAME) && obj.get(NAME).equals(name)) {
					result = (String)obj.get(LABEL);
				}
			}
		}
		return result;
	}

	/**
	 * Returns the held array itself, so changes made by the caller show in later lookups.
	 */
	public JSONArray getColumns() {
		return columns;
	}
	
	public JSONArray getRows() {
		return rows;
	}
	
	/**
	 * The constructor leaves every field null, so this is the way to get a populated instance.
	 */
	public static DataSetData create(String datSetData) throws AdapterException {
		DataSetData data = new DataSetData();
		data.init(datSetData);
		return data;
	}
	
}
