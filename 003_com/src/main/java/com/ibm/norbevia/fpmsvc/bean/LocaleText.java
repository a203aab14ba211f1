/*
 * Serializable value holding one text string for one locale, with a flag marking whether it is the
 * default entry. Fields start as null, null and false, and change only through the three-argument
 * constructor or the setters.
 */
package com.ibm.norbevia.fpmsvc.bean;

import java.io.Serializable;

public final class LocaleText implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String _strLocale = null;
	private String _strValue = null;
	private boolean _bDefault = false;
	
	public LocaleText()
	{
	}
	
	public LocaleText(String strLocale, String strValue, boolean bDefault)
	{
		_strLocale = strLocale;
		_strValue = strValue;
		_bDefault = bDefault;
	}
	
	public void setLocale(String strLocale)
	{
		_strLocale = strLocale;
	}
	
	public String getLocale()
	{
		return _strLocale;
	}
	
	public void setValue(String strValue)
	{
		_strValue = strValue;
	}
	
	public String getValue()
	{
		return _strValue;
	}
	
	public void setDefValue(boolean bDefault)
	{
		_bDefault = bDefault;
	}
	
	public boolean isDefValue()
	{
		return _bDefault;
	}

}
