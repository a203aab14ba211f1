package com.ibm.norbevia.camaaa.internal.ldap.admin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.SearchResult;

public class ObjectTypeDeterminer
{

	/*
	 * Each object class (converted to lower case) is associated with an list of object types. When a list contains only 1 element, the
	 * associated object class unambiguously designate an object type. Otherwise, an object class might be interpreted as more than one
	 * object type.
	 */
	private final Map objectClassToObjectTypeMap = new HashMap();

	public ObjectTypeDeterminer(String[] theAccountObjectClasses, String[] theGroupObjectClasses, String[] theFolderObjectClasses,
			String[] theDistributionListObjectClasses)
	{
		// A class listed for several types ends up in one list holding each type, which makes it
		// ambiguous.
		populateMap(theAccountObjectClasses, "account");
		populateMap(theGroupObjectClasses, "group");
		populateMap(theFolderObjectClasses, "namespaceFolder");
		populateMap(theDistributionListObjectClasses, "distributionList");
	}

	public static char getObjectTypeIdentifier(String theObjectType)
	{
		// Unknown or null types map to '?'.
		char objectType = '?';
		if (theObjectType != null)
		{
			if (theObjectType.equals("account"))
			{
				objectType = 'u';
			}
			else if (theObjectType.equals("group"))
			{
				objectType = 'g';
			}
			else if (theObjectType.equals("namespaceFolder"))
			{
				objectType = 'f';
			}
			else if (theObjectType.equals("distributionList"))
			{
				objectType = 'd';
			}
		}
		return (objectType);
	}

	/*
	 * Determines what kind of object a response is referencing.
	 */
	public String getObjectType(SearchResult theSearchResult) throws NamingException
	{
		Attribute objectObjectClass = theSearchResult.getAttributes().get("objectclass");
		// Throws NullPointerException when the result has no objectclass attribute.
		NamingEnumeration attrValues = objectObjectClass.getAll();
		while (attrValues.hasMore())
		{
			String attrValue = (String) attrValues.next();
			ArrayList theObjectTypes = (ArrayList) objectClassToObjectTypeMap.get(attrValue.toLowerCase());
			if (theObjectTypes == null)
			{
				continue;
			}
			// The first known class decides: if it is ambiguous the search stops and returns null
			// even when a later class would be unambiguous.
			if (theObjectTypes.size() == 1)
			{
				return ((String) theObjectTypes.get(0));
			}
			break;
		}
		return (null);
	}

	private void insertObjectClassToObjectTypeEntry(String theObjectClass, String theObjectClassType)
	{
		String lcObjectClass = theObjectClass.toLowerCase();
		ArrayList objectTypesForObjectClass = (ArrayList) objectClassToObjectTypeMap.get(lcObjectClass);
		if (objectTypesForObjectClass == null)
		{
			// The object class is associated with no object type. Create a new empty list.
			objectTypesForObjectClass = new ArrayList();
			objectClassToObjectTypeMap.put(lcObjectClass, objectTypesForObjectClass);
		}
		// The same class listed twice for one type gives a list of size 2 and so becomes
		// ambiguous.
		objectTypesForObjectClass.add(theObjectClassType);
	}

	/*
	 * Populates the objectClassToObjectTypeMap.
	 */
	private void populateMap(String[] theObjectClasses, String objectClassType)
	{
		if (theObjectClasses != null)
		{
			for (int i = 0; i < theObjectClasses.length; ++i)
			{
				insertObjectClassToObjectTypeEntry(theObjectClasses[i], objectClassType);
			}
		}
	}
}
