package com.norbevia.c8HelperLibs.charting.interfaces;

/**
 * This interface represents a Norbevia prompt value for running a document.
 */

public interface ISimpleNorbeviaParameterValue {

	/**
	 * returns the parameter name this represents
	 * 
	 * @return name as it would be used in a SOAP API run report/run agent search path.
	 */
	public String getParamName();

	/**
	 * returns the array of parameter items in this value
	 * 
	 * @return items as they would be used in a SOAP API run run report/run agent
	 *         search path.
	 */
	public ISimpleNorbeviaParameterItem[] getParamItems();

}
