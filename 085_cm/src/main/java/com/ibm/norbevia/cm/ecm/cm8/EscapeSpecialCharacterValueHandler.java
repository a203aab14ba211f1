package com.ibm.norbevia.cm.ecm.cm8;

import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IPropertyValueHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Implementation of {@link IPropertyValueHandler} which escape special characters
 * <br>
 * Wild-card patterns: <code><b>key1</b></code>
 * <br>
 * <br>
 * Where:
 * <ul>
 * <li><b>key1</b> corresponds to name of the property as specified in the json
 * meta data configuration file.
 * </ul>
 */
public class EscapeSpecialCharacterValueHandler implements IPropertyValueHandler
{
	private final String metadataPropertyName;

	/**
	 * The second argument is ignored.
	 */
	public EscapeSpecialCharacterValueHandler(String metadataPropertyName, String arg)
	{
		this.metadataPropertyName = metadataPropertyName;
	}

	@Override
	public Object getValue(IDataDescriptor metadata)
	{
		IDataDescriptorProperty property = metadata
				.getProperty(metadataPropertyName);
		if (property == null)
		{
			return null;
		}

		// Assumes the stored value is a List of String; any other type fails with a
		// ClassCastException, and null elements fail on replaceAll.
		List<String> values = (List<String>) property.getValue();
		List<String> newValues = new ArrayList<String>();
		
		for(String value:values){
			// Doubles every quote, so a"b becomes a""b. The original list is left unchanged and a
			// new list is returned.
			value = value.replaceAll("\"", "\"\"");
			newValues.add(value);
		}
		
		return newValues;
	}

	/**
	 * Throws if the property is already present, so each name is set once only.
	 */
	public void setValue(IDataDescriptor metadata, Object value)
	{
		IDataDescriptorProperty property = metadata
				.getProperty(metadataPropertyName);

		if (property != null)
		{
			throw new IllegalStateException("value of "
					+ metadataPropertyName + " has already been set");
		}

		property = new DataDescriptorProperty(metadataPropertyName, value);

		metadata.addProperty(property);
	}
}
