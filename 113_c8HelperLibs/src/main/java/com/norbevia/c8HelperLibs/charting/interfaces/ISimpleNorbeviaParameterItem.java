package com.norbevia.c8HelperLibs.charting.interfaces;

/**
 * This interface represents one value in a list of cascading parameters in a
 * Norbevia document. It has the value used in the search paths just like Java List
 * items do.
 * 
 */

public interface ISimpleNorbeviaParameterItem {
	
	/**
	 * This is the actual raw parameter value to use a value in a parameter array (*)
	 * 
	 * @return
	 */
	public String getUseValue();
	
	/**
	 * This is the display use value for displaying in charts, etc.
	 * If there isn't one, it's just the raw value as well
	 * 
	 * @return
	 */
	public String getDisplayValue();

}
