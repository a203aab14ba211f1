/*
 * Holds format settings as a map from FormatPropertyEnum to a value, checking each value with
 * IsValidPropertyUtilities before it is stored. The TreeMap keeps keys in enum declaration order.
 * Equality and hash come from the map entries alone, so the defaultPercentage flag plays no part
 * in them.
 */
package com.ibm.norbevia.aurora.core.model.ICUformat;

import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * format implementation backed by a {@link Map}
 * 
 */
public class FormatProperties  {
	
	private Map<FormatPropertyEnum,Object> properties;
	private boolean defaultPercentage = false;
	
	private static final transient Logger LOG =
	        LoggerFactory.getLogger(FormatProperties.class);

	/**
	 * Default (no arg) constructor
	 */
	public FormatProperties() {
		properties = new TreeMap<FormatPropertyEnum,Object>();
	}
	
	/**
	 * Creates a copy of the source format properties
	 * 
	 * @param sourceProperties
	 */
	public FormatProperties(FormatProperties sourceProperties) {
		// The map is copied but its values are shared objects; defaultPercentage is not copied and
		// starts false.
		properties = new TreeMap<FormatPropertyEnum,Object>(sourceProperties.properties);
	}

	public void addProperty(FormatPropertyEnum pName, Object pValue){
		if( isValidValue( pName ,pValue)) {
			properties.put(pName, pValue);
		} else {
			// A rejected value is dropped after logging, and any earlier value for the key stays.
			LOG.error("Invalid FormatProprty-Value pair");
		}
	}
	
	public boolean isDefaultPercentage() {
		return defaultPercentage;
	}
	
	public void setDefaultPercentage(boolean value) {
		defaultPercentage = value;
	}
	
	public Object getValue(FormatPropertyEnum pName){
		return properties.get(pName);
	}
		
	@Override
	public boolean equals(Object o)
	{
		if ((o == null) || !(o instanceof FormatProperties)) {
			return false;
		}
		FormatProperties other = (FormatProperties)o;
		return this.properties.entrySet().equals(other.properties.entrySet());
	}

	@Override
	public int hashCode()
	{
		return properties.entrySet().hashCode();
	}
	
	private boolean isValidValue( FormatPropertyEnum pName, Object pValue)
	{
		// Null skips validation and is stored as an entry: getValue returns null as for an absent
		// key, yet equals still sees the key.
		if(pValue == null) return true;
		return (IsValidPropertyUtilities.valid( pName ,pValue));
		
	}
}
