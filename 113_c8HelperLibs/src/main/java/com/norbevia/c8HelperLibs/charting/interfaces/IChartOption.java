package com.norbevia.c8HelperLibs.charting.interfaces;

/**
 * A chart option is a name with zero or more string values; readers that want one value take the
 * first.
 */
public interface IChartOption {
	/**
	 * @return Returns the name.
	 */
	public String getName();
	/**
	 * @return Returns the value.
	 */
	public String[] getValues();
	public void setValues(String[] values);
	public void addValue(String value);
}
