/*
 * Builds a DataDescriptor from a property array by indexing the properties by name in a
 * ConcurrentHashMap, or starts one with an empty map. During indexing an executionTime property is
 * replaced by a Calendar-valued creationTime property.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.metadata;

import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptorProperty;
import com.norbevia.cm.repositoryPluginFramework.DataDescriptor;
import com.norbevia.cmutils.date.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileSystemDataDescriptor extends DataDescriptor {

	public FileSystemDataDescriptor( IDataDescriptorProperty[] metadataProperties )
	{
		super(mapModifiedProperties(metadataProperties));
	}
	
	public FileSystemDataDescriptor( )
	{
		super(new ConcurrentHashMap<String, IDataDescriptorProperty>());
	}
	
	// Maps the properties by name, storing the execution time as a "creationTime" calendar property
	final static Map<String, IDataDescriptorProperty> mapModifiedProperties(IDataDescriptorProperty[] metadataProperties)
	{
		Map<String, IDataDescriptorProperty> mappedProperties = 
				new ConcurrentHashMap<String, IDataDescriptorProperty>(metadataProperties.length);
		IDataDescriptorProperty newProp = null;
		// Names are map keys, so a later property with a repeated name replaces an earlier one.
		for(int i = 0; i<metadataProperties.length; i++)
		{
			// The match ignores case, so "ExecutionTime" is converted too; only creationTime is
			// stored, not the matched entry.
			if(metadataProperties[i].getName().equalsIgnoreCase("executionTime"))
			{
				// The string value is parsed by DateUtils and wrapped in a Calendar using the
				// default time zone and locale.
				Date date = DateUtils.parse(metadataProperties[i].getStringValue());
				Calendar execTimeCalendar = Calendar.getInstance();
				execTimeCalendar.setTime(date);
				newProp = new DataDescriptorProperty("creationTime", execTimeCalendar);
				mappedProperties.put(newProp.getName(), newProp);
			}
			else
				mappedProperties.put(metadataProperties[i].getName(), metadataProperties[i]);
		}
		
		return mappedProperties;	
	}
}
