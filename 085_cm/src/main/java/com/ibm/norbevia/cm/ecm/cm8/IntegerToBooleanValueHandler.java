package com.ibm.norbevia.cm.ecm.cm8;

import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IPropertyValueHandler;

/**
 * 
 * Implementation of {@link IPropertyValueHandler} which translated integers
 * into booleans.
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
public class IntegerToBooleanValueHandler implements IPropertyValueHandler
{
	private final String metadataPropertyName;

	/**
	 * The second argument is ignored; this constructor only delegates to the single-argument one.
	 */
	public IntegerToBooleanValueHandler(String metadataPropertyName, String arg)
	{
		this(metadataPropertyName);
	}

	/**
	 * 
	 * Creates an instance of {@link IntegerToBooleanValueHandler}.
	 * 
	 * 
	 * @param metadataPropertyName
	 *            the name of the value as configured for the repository
	 *            connection.
	 */
	public IntegerToBooleanValueHandler(String metadataPropertyName)
	{
		this.metadataPropertyName = metadataPropertyName;
	}

	@Override
	public Object getValue(IDataDescriptor metadata)
	{
		IDataDescriptorProperty property = metadata
				.getProperty(metadataPropertyName);
		// Stays null when the property is missing or its value is not an Integer, so callers get
		// null rather than false.
		Boolean result = null;
		
		if (property != null) {
			Object value = property.getValue();
			if (value instanceof Integer) {
				Integer intValue = (Integer) value;
				// Any non-zero value maps to true, so -1 and 5 both become true.
				result =  (intValue != 0);
			}
		}
		
		return result;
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
