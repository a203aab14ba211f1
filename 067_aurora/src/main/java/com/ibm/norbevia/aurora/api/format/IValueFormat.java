package com.ibm.norbevia.aurora.api.format;

import com.ibm.norbevia.aurora.api.model.value.IValue;

/**
 * Base of all value formats. Three-state settings come back as the strings YES_FLAG, NO_FLAG or
 * DEFAULT_FLAG, so compare them with equals.
 */
public interface IValueFormat  {

	public static final String YES_FLAG = "Y";
	public static final String NO_FLAG = "N";
	public static final String DEFAULT_FLAG = "D";
	/**
	 * getDigitShaping value that turns digit shaping off.
	 */
	public static final String DIGITSHAPING_NONE = "none";
	
	public String format(IValue d);
	
	/**
	 * custom formats use the ICUFormatPattern
	 * @return boolean
	 */
	public boolean isCustom();

	/**
	 * Format string in the data source's own syntax, separate from the ICU pattern used by custom
	 * formats.
	 */
	public String getDsFormatString();
			
	public String getICUFormatPattern();
	
	public boolean isBlankWhenZero();

	/**
	 * Returns the string to be used to represent zero, which is typically a "-"
	 * @return String
	 */
	public String getWhenZero();
	
	public boolean isBlankWhenNull();

	/**
	 * Returns the string to be used to represent null, which is typically a "".
	 * @return String
	 */
	public String getWhenNull(); 

	/**
	 * DigitShaping is a string configuration for the locale-specific character set for digit shapes.
	 * The String may contain 1 to 10 Unicode code points
	 * @return String
	 */
	public String getDigitShaping(); // if "none", then no shaping is performed
	
	/**
	 * Names the kind of format as an IValueFormatCategory constant.
	 */
	public IValueFormatCategory getValueFormatCategory();
	
}
