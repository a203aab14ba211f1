package com.ibm.bi.platform.moser.core.metadata.util;

import com.ibm.bi.platform.moser.common.generated.metadata.FolderItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.FolderType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.PropertyType;
import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class
 * 
 */
public class CommonResolverUtil
{
	/**
	 * Hidden CTOR
	 */
	private CommonResolverUtil()
	{}

	/**
	 *  Gets the place holder folder in the metadata tree view relative to the given module alias
	 * 
	 * @param m the module
	 * @param moduleAlias the alias of the module for which we are trying to find the place holder
	 * @return the place holder folder in the metadata tree view of the given module, <code>null</code> if none
	 */
	public static FolderType getFMPlaceHolderInMDTV(Module m,String moduleAlias)
	{
		if (m == null) {
			return null;
		}

		// Null or empty tree view yields null from getPlaceHolder, so a module without a tree view
		// has no place holder.
		return getPlaceHolder(m.basicGetMetadataTreeView(),moduleAlias);
	}

	/**
	 * Tries to find folder satisfying a PlaceHolder pattern. That is either:
	 * <ul>
	 *   <li> the folder has an identifier equal to placeholder.</li>
	 *   <li> the folder has no identifier but has a placeholder property override.</li>
	 * </ul>
	 * <br/>
	 * This method is recursive.
	 * 
	 * @param lst the folders to search
	 * @param moduleAlias the alias of the module for which we are trying to find the place holder
	 * @return the place holder folder, <code>null</code> if none
	 */
	protected static FolderType getPlaceHolder(List<FolderType> lst, String moduleAlias)
{
		if (lst == null || lst.isEmpty()) {
			return null;
		}

		ArrayList<FolderType> subList = new ArrayList<FolderType>();
		
		for (FolderType f : lst) {
			// The search is breadth first: every folder at one depth is checked before any child,
			// so the shallowest match wins. A folder with an identifier is matched only by that
			// identifier, never by its overrides. A null moduleAlias throws here.
			if (moduleAlias.equals(f.getIdentifier()) || (f.getIdentifier() == null && f.basicGetPropertyOverride() != null && f.basicGetPropertyOverride().contains(moduleAlias))) {
				return f;
			}
			
			// Only folder items that hold a folder are queued; other items cannot contain a place
			// holder.
			List<FolderItemType> fItems = MoserObjectUtils.getList(f.basicGetFolderItem());
			for (FolderItemType itm : fItems) {
				FolderType c = itm.getFolder();
				if (c != null) {
					subList.add(c);
				}
			}
		}
		
		// Recursion depth equals tree depth; an empty next level ends the search with null.
		return getPlaceHolder(subList,moduleAlias);
	}
	
	/**
	 * Sets a property.
	 * 
	 * @param object the object on which to set the property
	 * @param name the name of the property to set.
	 * @param value the value of the property to set.
	 * @return the old property that was replaced. <code>null</code> if there was no such property before.
	 */
	public static PropertyType setProperty(ObjectType object, String name, String value) {
		// Removing first keeps at most one entry per name, so repeated calls replace rather than
		// add. Only the first match is removed, so older duplicates stay.
		PropertyType previous = removeProperty(object, name);
		
		PropertyType property = new PropertyType();
		property.setName(name);
		property.setValue(value);
		object.addProperty(property);
		
		return previous;
	}
	
	/**
	 * Removes a property.
	 * 
	 * @param object the object on which to remove the property
	 * @param name the name of the property to remove
	 * @return the removed property. <code>null</code> if there was no such property.
	 */
	public static PropertyType removeProperty(ObjectType object, String name) {
		List<PropertyType> props = MoserObjectUtils.getList(object.basicGetProperty());
		Iterator<PropertyType> iter = props.iterator();
		while (iter.hasNext()) {
			PropertyType p = iter.next();
			// A property with a null name throws here; name itself may be null without failing.
			if (p.getName().equals(name)) {
				// Removing through the iterator avoids a concurrent modification error while
				// looping.
				iter.remove();
				return p;
			}
		}
		return null;
	}
	
	/**
	 * Gets a property.
	 * 
	 * @param object the object from which to get the property
	 * @param name the name of the property to get
	 * @return the property value. <code>null</code> if not found.
	 */
	public static String getProperty(ObjectType object, String name) {
		List<PropertyType> props = MoserObjectUtils.getList(object.basicGetProperty());
		for (PropertyType p : props) {
			// Returns the first match only; a null value and a missing property both give null.
			if (p.getName().equals(name)) {
				return p.getValue();
			}
		}
		return null;
	}	
}
