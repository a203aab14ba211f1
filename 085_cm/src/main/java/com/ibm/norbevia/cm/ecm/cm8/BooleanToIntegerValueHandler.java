package com.ibm.norbevia.cm.ecm.cm8;

import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IPropertyValueHandler;

/**
 * 
 * Implementation of {@link IPropertyValueHandler} which translated boolean
 * values into integers.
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
public class BooleanToIntegerValueHandler implements IPropertyValueHandler
{
	private final String metadataPropertyName;

	/**
	 * The second argument is ignored; this constructor only delegates to the single-argument one.
	 */
	public BooleanToIntegerValueHandler(String metadataPropertyName, String arg)
	{
		this(metadataPropertyName);
	}

	/**
	 * 
	 * Creates an instance of {@link BooleanToIntegerValueHandler}.
	 * 
	 * 
	 * @param metadataPropertyName
	 *            the name of the value as configured for the repository
	 *            connection.
	 */
	public BooleanToIntegerValueHandler(String metadataPropertyName)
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

		// The stored value must be a Boolean; a value of any other type causes a
		// ClassCastException, and a null value causes a NullPointerException on unboxing.
		Boolean value = (Boolean) property.getValue();
		return value ? 1 : 0;
	}

	/**
	 * Only adds the property once; a second call for the same name throws instead of overwriting
	 * the value.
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
