package com.norbevia.c8HelperLibs.charting.interfaces;

import org.w3c.dom.Document;

/**
 * This interface is used to access chart element data via the actual data in
 * a Norbevia XML document and/or by executing other reports.
 * 
 */

public interface IChartData {
	/**
	 * This method returns chart data in the form of a Norbevia XML document.
	 * 
	 * @return the chart data as a Norbevia XML document
	 */
	public Document getNorbeviaReportDataXml();
	
	/**
	 * This method returns the IBM Norbevia search path to the source report, if any
	 * @return null if none
	 */
	public String getSourceReportSp();
	
	/**
	 * This method returns the parameter values for running the document (report), if necessary.
	 * 
	 * @return null if no parameters are required
	 */
	public ISimpleNorbeviaParameterValue[] getParameters();
}
