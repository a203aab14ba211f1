package com.ibm.norbevia.cm.ecm.cm8;

import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IPropertyValueHandler;

import java.util.UUID;

/**
 * 
 * Implementation of {@link IPropertyValueHandler} which generates unique names
 * of any object currently being written to the archive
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
public class UniqueNameValueHandler implements IPropertyValueHandler
{
	/**
	 * Both arguments are ignored; the handler keeps no state.
	 */
	public UniqueNameValueHandler(String metadataPropertyName, String arg)
	{
		
	}

	@Override
	public Object getValue(IDataDescriptor metadata)
	{
		// Returns a new 32-character hex string on every call, so two calls for the same metadata
		// never return the same name.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * This handler is read-only.
	 */
	public void setValue(IDataDescriptor metadata, Object value)
	{
		throw new java.lang.UnsupportedOperationException("setValue is not implmeneted");
	}
}
