package com.norbevia.c8HelperLibs.charting.utilities;

import com.norbevia.c8HelperLibs.charting.interfaces.IChartOption;
import com.norbevia.c8HelperLibs.charting.interfaces.IChartOptions;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static helpers that read chart options by name, lowercasing the name first, and fall back to the
 * caller's default when the option is missing, empty or cannot be parsed.
 */
public class OptionUtilities {
	/** Logger */
	private static final Log _logger =
		LogFactory.getLog(OptionUtilities.class);
	/** Debug flag */
	private static boolean _isDebug = _logger.isDebugEnabled();


	/**
	 * Gets the value(s) associated with the given option name. Assumes only ONE
	 * such value exists for the option.
	 * 
	 * @param optionName
	 *            name of option to retrieve value for
	 * @return the option value. The default value if none was found.
	 */
	public static String getOptionValueSingle(String optionName, IChartOptions options, String defaultValue) throws Exception {
		// Failures are logged and then rethrown, so callers still see the original exception.
		try {
			if (_isDebug) {
				_logger
						.debug("Method getOptionValueSingle() called for option name: "
								+ optionName);
			}

			// basic validation
			if ((optionName == null) || (optionName.length() == 0)) {
				// An empty name is treated as a missing option rather than as an error thrown to
				// the caller.
				_logger.error("Bad (empty) optionName passed to getOptionValueSingle()");
				return defaultValue;
			}

			// Lookup always uses the lowercased name, so an option stored under mixed case is only
			// found if the store itself ignores case.
			String optionNameLower = optionName.toLowerCase();

			// find first and only option value
			IChartOption option = options.getOption(optionNameLower);
			if (option == null) {
				_logger.debug("Option not found by getOptionValueSingle(): "
						+ optionNameLower);
				return defaultValue;
			}

			String[] optionValues = option.getValues();
			String optionValue = defaultValue;
			// An option with no values yields the default, the same as a missing option.
			if (optionValues.length == 0) {
				_logger
						.debug("No option value found by getOptionValueSingle(): "
								+ optionNameLower);
			} else {
				// Extra values are ignored; only the first is used, with a warning.
				if (optionValues.length > 1) {
					_logger
							.warn("More than one option value found by getOptionValueSingle() for option '"
									+ optionNameLower + "' - will only use first!");

					optionValue = optionValues[0];
				} else {
					optionValue = optionValues[0];
				}

				_logger.debug("Method getOptionValueSingle() returning value: "
						+ optionValue);
			}

			return optionValue;
		} catch (Exception e) {
			_logger.error("Exception in getOptionValueSingle()", e);
			throw e;
		}
	}

	/**
	 * Gets the value(s) associated with the given option name. May get multiple
	 * instances of values if found. If only one value is found, an array with one
	 * element will be returned.
	 * 
	 * @param optionName
	 *              name of option to retrieve values for
	 * @return the option value(s). The default value if the option was not found.
	 */
	public static String[] getOptionValueMultiple(String optionName, IChartOptions options, String[] defaultValue) throws Exception {
		try {
			if (_isDebug) {
				_logger.debug("Method getOptionValueMultiple() called for option name: "
								+ optionName);
			}

			// basic validation
			if ((optionName == null) || (optionName.length() == 0)) {
				_logger
						.error("Bad (empty) optionName passed to getOptionValueMultiple()");
				return defaultValue;
			}

			String optionNameLower = optionName.toLowerCase();

			// find the option
			IChartOption option = options.getOption(optionNameLower);
			if (option == null) {
				_logger
						.debug("Option not found by getOptionValueMultiple(): "
								+ optionNameLower);
				return defaultValue;
			}

			// Unlike the single-value reader, an empty values array is returned as is, not
			// replaced by the default.
			String[] optionValues = option.getValues();

			_logger.debug("Method getOptionValueMultiple() returning values: "
							+ optionValues);

			return optionValues;
		} catch (Exception e) {
			_logger.error("Exception in getOptionValueMultiple()", e);
			throw e;
		}
	}

	/**
	 * Gets the integer value associated with the given option name. 
	 * 
	 * 0X is considered a hex prefix.
	 * 
	 * @param optionName
	 *            name of option to retrieve value for
	 * @param defaultValue
	 *            default value to return if no option value is found
	 * @return Default value if no option is found.
	 * 
	 *         Default value if the String option value cannot be parsed to int.
	 */
	public static int getIntegerOptionValueSingle(String optionName, IChartOptions options, boolean isSilent, int defaultValue) {
		try {
			if (_isDebug) {
				_logger
						.debug("Method getIntegerOptionValueSingle() called for option name: "
								+ optionName);
			}

			// The default is passed as its string form, so a missing option comes back as that
			// text and parses back to the same number.
			String stringOptionValue = getOptionValueSingle(optionName, options, String.valueOf(defaultValue));

			if ((stringOptionValue == null) || (stringOptionValue.length() == 0)) {
				if (!isSilent) {
					_logger
							.error("Method getIntegerOptionValueSingle() for bad option value for: "
									+ optionName);
				}
				return defaultValue;
			}

			int retVal = defaultValue;

			// A leading "0x" or "0X" selects base 16, so "0x1F" gives 31 and "0xff" gives 255;
			// anything else is parsed as decimal, so "1F" falls to the default.
			try {
				if ((stringOptionValue.length() > 1)
						&& stringOptionValue.substring(0, 2).toLowerCase()
								.equals("0x")) {
					String hexString = stringOptionValue.substring(2);
					// A sign is accepted only after the prefix, so "0x-10" gives -16; "-0x10" is
					// not seen as hex and fails.
					retVal = Integer.parseInt(hexString, 16);
				} else {
					retVal = Integer.parseInt(stringOptionValue);
				}
			} catch (NumberFormatException nfe) {
				_logger
						.error("Got NumberFormatException parsing String value '"
								+ stringOptionValue + "' to int  for option: "
								+ optionName);
				return defaultValue;
			}

			_logger
					.debug("Method getIntegerOptionValueSingle() returning value: "
							+ retVal);
			return retVal;
		} catch (Exception e) {
			// Any other failure is logged and swallowed, so this method never throws and always
			// returns a number.
			_logger.error("Exception in getIntegerOptionValueSingle()", e);
		}
		return defaultValue;
	}

	/**
	 * Gets the double value associated with the given option name.
	 * 
	 * @param optionName
	 *            name of option to retrieve value for
	 * @param defaultValue
	 *            default value to return if no option value is found
	 * @return Default value if no option is found.
	 * 
	 *         Default value if the String option value cannot be parsed to double.
	 */
	public static double getDoubleOptionValueSingle(String optionName, IChartOptions options, boolean isSilent, double defaultValue) {
		try {
			if (_isDebug) {
				_logger
						.debug("Method getDoubleOptionValueSingle() called for option name: "
								+ optionName);
			}

			// A missing option comes back as the default's string form, for example "2.5", which
			// parses back to 2.5.
			String stringOptionValue = getOptionValueSingle(optionName, options, String.valueOf(defaultValue));

			if ((stringOptionValue == null) || (stringOptionValue.length() == 0)) {
				if (!isSilent) {
					_logger
							.error("Method getDoubleOptionValueSingle() for bad option value for: "
									+ optionName);
				}
				return defaultValue;
			}

			double retVal = defaultValue;

			try {
				retVal = Double.parseDouble(stringOptionValue);
			} catch (NumberFormatException nfe) {
				_logger
						.error("Got NumberFormatException parsing String value '"
								+ stringOptionValue + "' to double for option: "
								+ optionName);
				return defaultValue;
			}

			_logger
					.debug("Method getDoubleOptionValueSingle() returning value: "
							+ retVal);
			return retVal;
		} catch (Exception e) {
			_logger.error("Exception in getDoubleOptionValueSingle()", e);
		}
		return defaultValue;
	}

	/**
	 * Gets the boolean value associated with the given option name.
	 * 
	 * If the default is false, the values "true", "t", "yes" and "1" (case
	 * insensitive) return true. If the default is true, the values "false", "f",
	 * "no" and "0" return false.
	 * 
	 * @param optionName
	 *            name of option to retrieve value for
	 * @param defaultValue
	 *            default value to return if no option value is found
	 * @return Default value if no option is found.
	 * 
	 */
		public static boolean getBooleanOptionValueSingle(String optionName, IChartOptions options, boolean isSilent, boolean defaultValue) {
		try {
			if (_isDebug) {
				_logger
						.debug("Method getBooleanOptionValueSingle() called for option name: "
								+ optionName);
			}

			String stringOptionValue = getOptionValueSingle(optionName, options, String.valueOf(defaultValue));

			if ((stringOptionValue == null) || (stringOptionValue.length() == 0)) {
				if (!isSilent) {
					_logger
							.error("Method getBooleanOptionValueSingle() for bad option value for: "
									+ optionName);
				}
				return defaultValue;
			}

			// Only values that switch away from the default are recognised; any other text keeps
			// the default, so with default false the word "false" and the word "maybe" both give
			// false.
			boolean isVal = defaultValue;

			if (stringOptionValue != null) {
				String stringOptionValueLower = stringOptionValue.toLowerCase();
				// The matching words are compared in lowercase, so "YES" and "Yes" both count.
				if (defaultValue == false) {
					if ((stringOptionValueLower.equals("true")) || (stringOptionValueLower.equals("t")) || (stringOptionValueLower.equals("yes")) || (stringOptionValueLower.equals("1"))) {
						isVal = true;
					}
				} else {	// default is TRUE
					if ((stringOptionValueLower.equals("false")) || (stringOptionValueLower.equals("f")) || (stringOptionValueLower.equals("no")) || (stringOptionValueLower.equals("0"))) {
						isVal = false;
					}
				}
			}

			_logger
					.debug("Method getBooleanOptionValueSingle() returning value: "
							+ isVal);
			return isVal;
		} catch (Exception e) {
			_logger.error("Exception in getBooleanOptionValueSingle()", e);
		}
		return defaultValue;
	}	
}
