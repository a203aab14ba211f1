package com.ibm.norbevia.fpmsvc.bean;

import java.io.Serializable;

/**
 * Holds a name with either a plain string value, localized values, or both.
 */
public final class PropertyValue implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String _strName = null;
	private String _strValue = null;
	private LocaleText[] _lValue = null;
	
	public PropertyValue()
	{
	}
	
	/**
	 * Plain-text form; the localized array stays null.
	 */
	public PropertyValue(String strName, String strValue)
	{
		_strName = strName;
		_strValue = strValue;
		_lValue = null;
	}
	
	/**
	 * Localized form; the plain value stays null.
	 */
	public PropertyValue(String strName, LocaleText[] lValue)
	{
		_strName = strName;
		_strValue = null;
		_lValue = lValue;
	}
	
	public PropertyValue(LocaleText[] lValue, String strName, String strValue)
	{
		_strName = strName;
		_strValue = strValue;
		_lValue = lValue;
	}
	
	public void setName(String strName)
	{
		_strName = strName;
	}
	
	public String getName()
	{
		return _strName;
	}
	
	public void setValue(String strValue)
	{
		_strValue = strValue;
	}
	
	public String getValue()
	{
		return _strValue;
	}
	
	public void setLocaleValue(LocaleText[] lValue)
	{
		_lValue = lValue;
	}
	
	public LocaleText[] getLocaleValue()
	{
		return _lValue;
	}

}
