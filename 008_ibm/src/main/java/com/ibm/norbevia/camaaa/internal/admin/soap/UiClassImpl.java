package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * Represents a user-visible admin object.  In particular,
 * certain SOAP elements are valid only for objects deriving 
 * from UiClassImpl.
 */
public abstract class UiClassImpl extends BaseClassImpl implements UiClass
{
	public static final String DESCRIPTION_PROPERTY = "description";
	public static final String DEFAULT_DESCRIPTION_PROPERTY = "defaultDescription";
	private HashMap descriptions;
	
	public UiClassImpl(SearchPath theSearchPath)
	{
		super(theSearchPath);
	}//end UiClassImpl()

	/**
	 * @see com.ibm.norbevia.camaaa.internal.admin.soap.UiClass#addDescription()
	 */
	public void addDescription(Locale theLocale, String theDescription)
	{
		// The map is created lazily; until the first description is added, lookups return null and
		// no locales are listed.
		if(descriptions == null) descriptions = new HashMap();
		// A null key is allowed and holds the locale-independent description; only the pair of
		// both nulls is skipped.
		if(theLocale != null || theDescription != null)
			descriptions.put(theLocale, theDescription);
		
		// Both properties are marked as having values even when nothing was stored.
		propertyHasValue(DESCRIPTION_PROPERTY);
		propertyHasValue(DEFAULT_DESCRIPTION_PROPERTY);
	}//end addDescription()
	
	public Locale[] getAvailableDescriptionLocales()
	{
		if(descriptions != null)
		{
			Set keySet = descriptions.keySet();
			Locale[] array = new Locale[keySet.size()];
			return (Locale[])keySet.toArray(array);
		} else
		{
			return new Locale[0];
		}//end if
	}//end getAvailableDescriptionLocales()

	/**
	 * @see com.ibm.norbevia.camaaa.internal.admin.soap.UiClass#getDefaultDescription(com.ibm.norbevia.camaaa.internal.common.soap.RequestContext)
	 */
	public String getDefaultDescription(RequestContext theConstraints)
	{
		// Lookup order: content locale, then the null-locale entry, then server locale, then any
		// stored locale.
		String defaultDescription = null;
		if(theConstraints != null)
		{
			defaultDescription = getDescription(theConstraints.getContentLocale());
		}//end if
		
		if(defaultDescription == null)
		{
			defaultDescription = getDescription(null);
		}//end if
		
		if(defaultDescription == null && theConstraints != null) 
		{
			defaultDescription = getDescription(theConstraints.getServerLocale());
		}//end if
		
		if(defaultDescription == null)
		{
			// HashMap order is unspecified, so which locale is chosen as the final fallback is not
			// fixed.
			Locale[] availableDescriptionLocales = getAvailableDescriptionLocales();
			if(availableDescriptionLocales != null && availableDescriptionLocales.length > 0)
			{
				defaultDescription = getDescription(availableDescriptionLocales[0]);
			}//end if
		}//end if
		
		return defaultDescription;
	}//end getDefaultDescription()

	public String getDescription(Locale theLocale)
	{
		if(descriptions != null)
		{
			return (String)descriptions.get(theLocale);
		} //end if
		
		return null;
	}//end getDescription()
}//end UiClassImpl
