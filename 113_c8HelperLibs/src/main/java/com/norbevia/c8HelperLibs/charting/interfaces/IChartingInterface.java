package com.norbevia.c8HelperLibs.charting.interfaces;

/**
 * This interface is implemented by all charting engine libraries. It abstracts
 * out the parts of a chart, the data and the options, so that type specific
 * chart generation is done by library specific code.
 * <p>
 * Also has methods that are used to get the needed information from a chart.
 * 
 */

public interface IChartingInterface {

	/**
	 * This method generates a raw chart image as a byte array.
	 * 
	 * @param chartElements
	 *            the chart elements for this chart (e.g. chart background Norbevia
	 *            XML document, standard line chart Norbevia XML document, etc.)
	 * @param chartOptions
	 *            the options for this particular chart
	 * @return the byte array of the raw chart image
	 */
	public byte[] getChartBytes(IChartData[] chartElements,
			IChartOptions chartOptions);
	
}
