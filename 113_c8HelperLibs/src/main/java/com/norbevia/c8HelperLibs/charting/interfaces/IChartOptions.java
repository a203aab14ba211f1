package com.norbevia.c8HelperLibs.charting.interfaces;

/**
 * This interface is used to define a set of charting options. Each option
 * object has a name string and a string value.
 * <p>
 * Names should not be case sensitive.
 * 
 *
 */
public interface IChartOptions {
	/**
	 * Adds (or updates) an option to the list of chart options.
	 * 
	 * <p>Options are referenced by their unique (case insensitive) chart option name
	 * strings.
	 * 
	 * @param option
	 */
	public void updateOption(IChartOption option);
	/**
	 * Gets the specific option value object with the given (unique) option name
	 * string. Options are retrieved by case insensitive names.
	 *  
	 * @param optionName
	 * @return
	 */
	public IChartOption getOption(String optionName);
	/**
	 * Removes the particular option from the set of chart elements.
	 * 
	 * @param optionName
	 */
	public void removeOption(String optionName);
	/**
	 * Gets a list of the names of all of the chart option objects.
	 * 
	 * @return
	 */
	public String[] getOptionNames();
}
