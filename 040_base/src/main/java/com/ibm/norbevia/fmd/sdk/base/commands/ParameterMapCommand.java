/*
 * Creates, updates and reads parameter maps. A map is requested under a namespace, but it is
 * created on the project. On update, the name and default value change only when they are given. A
 * given entries array replaces every existing entry; entries that fail the checks are reported and
 * skipped. On read, the name and default value are written, and entries are listed as key/value
 * objects only when there are any.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmd.sdk.base.JSONUtils;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmNamespace;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmParameterMap;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmProject;
import com.ibm.norbevia.fmeng.fmmd.model.ParameterMapEntry;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ParameterMapCommand extends BaseObjectCommand
{
	protected static final String PROP_DEFAULT_VALUE = "defaultValue";
	protected static final String PROP_ENTRIES = "entries";
	protected static final String PROP_ENTRIES_KEY = "key";
	protected static final String PROP_ENTRIES_VALUE = "value";
	
	@Override
	protected Class<?> expectedObjectType()
	{
		return FmParameterMap.class;
	}
	
	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{
		//ParameterMap object can only belong to Namespace
		FmNamespace parent = getTypedParent(parentObject, FmNamespace.class, dataOut);
		if (parent == null)
		{
			return null;
		}
		
		FMMDSession session = parent.getSession();
		// The namespace parent only provides the session. The map itself is created on the
		// project.
		FmProject project = (FmProject)session.getProject();
		
		String sName = getStringProperty("name", modelObj, dataOut);
		
		return project.createParameterMap(sName);
	}
	
	@Override
	protected void jsonToObject(Object object, JSONObject modelObj, String version, JSONObject dataOut)
	{
		super.jsonToObject(object, modelObj, version, dataOut);
		
		FmParameterMap parameterMap = (FmParameterMap) object;
	
		// The name is optional on update, so a missing name keeps the current one.
		String name = getStringProperty("name", modelObj, false, dataOut);
		if (name != null)
		{
			parameterMap.setName(name);
		}
			
		String defaultValue = getStringProperty(PROP_DEFAULT_VALUE, modelObj, false, dataOut);
		if (defaultValue != null)
		{
			parameterMap.setDefaultValue(defaultValue);
		}
		
		// The entries property is taken out of modelObj as it is read.
		Object property = modelObj.remove(PROP_ENTRIES);
		if (property != null)
		{
			if (property instanceof JSONArray)
			{
				// the given entries replace all existing ones
				List<ParameterMapEntry> existingEntries = parameterMap.getParameterMapEntries();
				if (!existingEntries.isEmpty())
				{
					// The existing keys are collected first so all old entries can be removed in
					// one call before the new ones are added.
					List<String> existingKeys = new ArrayList<String>(existingEntries.size());
					for(ParameterMapEntry entry : existingEntries)
					{
						existingKeys.add(entry.getKey());
					}
					parameterMap.removeEntries(existingKeys);
				}
				// Each element is checked for a String key and a String value, and a bad element
				// is skipped without stopping the others. For example,
				// [{"key":"a","value":"1"},{"key":"b"}] clears the map, adds a→1, and reports a
				// missing value for b.
				for(Object entry : (JSONArray)property)
				{
					Object key = ((JSONObject)entry).get(PROP_ENTRIES_KEY);
					if(key == null)
					{
						JSONUtils.addError(dataOut, "Missing required key property: " + entry.toString());
						continue;
					}
					if(!(key instanceof String))
					{
						JSONUtils.addError(dataOut, "The key property is expected to be of String type: " + entry.toString());
						continue;
					}
					Object value = ((JSONObject)entry).get(PROP_ENTRIES_VALUE);
					if(value == null)
					{
						JSONUtils.addError(dataOut, "Missing required value property: " + entry.toString());
						continue;
					}
					if(!(value instanceof String))
					{
						JSONUtils.addError(dataOut, "The value property is expected to be of String type: " + entry.toString());
						continue;
					}
					parameterMap.addEntry((String)key, (String)value);
				}
			}
			else
			{
				// A non-array value adds an error and leaves the existing entries as they are.
				JSONUtils.addError(dataOut, "Expected array for the value of the property " + PROP_ENTRIES);
			}
		}
	}
	
	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut)
	{
		super.objectToJson(result, object, version, dataOut);

		FmParameterMap parameterMap = (FmParameterMap) object;
		
		// addObjectToJson writes the name and default value the same way; null handling is left to
		// that helper.
		addObjectToJson(result, "name", parameterMap.getName());
		
		addObjectToJson(result, PROP_DEFAULT_VALUE, parameterMap.getDefaultValue());
		
		List<ParameterMapEntry> existingEntries = parameterMap.getParameterMapEntries();
		// An empty map writes no entries key, so readers must treat a missing key as no entries.
		if(!existingEntries.isEmpty())
		{
			JSONArray jsonEntries = new JSONArray();
			for(ParameterMapEntry entry : existingEntries)
			{				
				JSONObject jsonEntry = new JSONObject();
				jsonEntry.put(PROP_ENTRIES_KEY, entry.getKey());
				jsonEntry.put(PROP_ENTRIES_VALUE, entry.getValue());
				jsonEntries.add(jsonEntry);
			}
			
			result.put(PROP_ENTRIES, jsonEntries);
		}
	}
}
