package com.norbevia.c8HelperLibs.charting.utilities;

import com.norbevia.c8HelperLibs.xml.XMLToolsBase;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Helpers that read column names and column values out of a Norbevia XML report data document, with
 * separate handling for list and crosstab layouts.
 */
public class ReportXMLUtilities extends XMLToolsBase {

	/** Logger */
	private static final Log _logger = LogFactory
			.getLog(ReportXMLUtilities.class);

	/** Debug flag */
	private static final boolean _isDebug = _logger.isDebugEnabled();

	/**
	 * Constructor
	 * 
	 * @throws Exception
	 */
	public ReportXMLUtilities() throws Exception {
		super();
	}

	/** Static methods ************************************************ */

	/**
	 * Returns a string array of the column names of the columns in the given
	 * report XML document. The column names are in the same order in the array as
	 * they were in the Norbevia XML document.
	 * 
	 * Special handling for CROSSTAB Norbevia XML documents in that only the
	 * DISTINCT column names used as header columns are returned!
	 * 
	 * @param reportDataXml
	 * @return
	 */
	public static String[] getColumnNamesFromNorbeviaXml(Document reportDataXml)
			throws Exception {
		try {
			if (_isDebug) {
				_logger.debug("Method getColumnNamesFromNorbeviaXml() called");
			}

			if (reportDataXml == null) {
				String errMsg = "Method getColumnNamesFromNorbeviaXml() passed null XML document!";
				_logger.error(errMsg);
				throw new IllegalArgumentException(errMsg);
			}

			// Every item element in the document counts as one column of a list report.
			NodeList items = reportDataXml.getElementsByTagName("item");
			int len = items.getLength();
			if (_isDebug) {
				_logger.debug("Number of columns " + len);
			}

			String[] cols = null;

			// handling of CROSSTAB documents is a hack
			// find the unique column names in the values elements instead of
			// using
			// the column names from the item elements. The column to use here
			// is the col attribute. This makes what is returned more like
			// what you would get from a regular report run.
			boolean isCrosstab = isCrosstab(reportDataXml);

			// For a crosstab the columns are the distinct col attributes of the value elements,
			// kept in the order first seen; for example values with col A, B, A, C give A, B, C.
			if (isCrosstab) {
				if (_isDebug) {
					_logger.debug("Processing CROSSTAB");
				}

				NodeList crosstabValuesNl = reportDataXml
						.getElementsByTagName("value");

				// using map for unique key search, list to keep ordering the
				// same
				// as the data returned.
				HashMap foundCols = new HashMap();
				ArrayList foundColsList = new ArrayList();

				for (int j = 0; j < crosstabValuesNl.getLength(); j++) {
					Element value = (Element) crosstabValuesNl.item(j);
					String thisColName = value.getAttribute("col");
					if (_isDebug) {
						_logger.debug("Column " + j + " is " + thisColName);
					}

					// The map gives a quick test for a name already seen, and the list keeps the
					// order; both must be updated together.
					if (foundCols.get(thisColName) == null) {
						if (_isDebug) {
							_logger.debug("Adding column: " + thisColName);
						}
						foundCols.put(thisColName, thisColName);
						foundColsList.add(thisColName);
					}
				}

				// return the array
				cols = new String[foundColsList.size()];
				cols = (String[]) foundColsList.toArray(cols);
			} else {
				if (_isDebug) {
					_logger.debug("Processing non-CROSSTAB");
				}

				// regular report - the column name is in the item element

				cols = new String[len];
				for (int j = 0; j < len; j++) {
					Element item = (Element) items.item(j);
					cols[j] = item.getAttribute("name");

					if (_isDebug) {
						_logger.debug("Column " + j + " is " + cols[j]);
					}
				}
			}

			return cols;
		} catch (Exception e) {
			_logger.error("Exception in getColumnNamesFromNorbeviaXml()", e);
			throw e;		
		}
	}

	/**
	 * Returns a string array of the values in the column with the given name.
	 * The values are in the same order in the array as they were in the
	 * Norbevia XML document.
	 * 
	 * @param reportDataXml
	 * @param columnName
	 * @return
	 */
	public static String[] getColumnValues(Document reportDataXml,
			String columnName) {
		try {
			if (_isDebug) {
				_logger.debug("Method getColumnValues() called for column name: "
								+ columnName);
			}

			// basic validation
			if (reportDataXml == null) {
				String errMsg = "Method getColumnValues() passed null XML document!";
				_logger.error(errMsg);
				throw new IllegalArgumentException(errMsg);
			}

			if (columnName == null) {
				return null;
			}

			// need to find a column
			String[] colNames = getColumnNamesFromNorbeviaXml(reportDataXml);
			if (colNames == null) {
				_logger
						.error("Got null result from getColumnNamesFromNorbeviaXml()");
				return null;
			}

			// find the column for this column name
			int columnNum = -1;
			// There is no break, so if names repeat, the last matching column wins.
			for (int i = 0; i < colNames.length; i++) {
				// Names are matched with case, although the crosstab value lookup later ignores
				// case.
				if (colNames[i].equals(columnName)) {
					columnNum = i;
				}
			}

			if (columnNum < 0) {
				_logger
						.warn("Method getColumnNamesFromNorbeviaXml() did not find column with name: "
								+ columnName);
				return null;
			}

			// good column number - call the other method
			return getColumnValues(reportDataXml, columnNum);
		} catch (Exception e) {
			_logger.error("Exception in getColumnValues()", e);
		}
		return null;
	}

	/**
	 * Returns a string array of the values in the column with the given column
	 * number (0 based).
	 * 
	 * @param reportDataXml
	 * @param columnNumber
	 * @return
	 */
	public static String[] getColumnValues(Document reportDataXml,
			int columnNumber) {
		try {
			if (_isDebug) {
				_logger.debug("Method getColumnValues() called for column: "
						+ columnNumber);
			}

			// basic validation
			if (reportDataXml == null) {
				String errMsg = "Method getColumnValues() passed null XML document!";
				_logger.error(errMsg);
				throw new IllegalArgumentException(errMsg);
			}

			if (columnNumber < 0) {
				_logger
						.error("Method getColumnValues() passed bad column number: "
								+ columnNumber);
				return null;
			}

			boolean isCrosstab = isCrosstab(reportDataXml);
			int rowCount;
			String[] colValues;
			if (!isCrosstab) {
				if (_isDebug) {
					_logger.debug("Processing NON-CROSSTAB");
				}

				// find each row to add to array
				NodeList rows = reportDataXml.getElementsByTagName("row");
				rowCount = rows.getLength();

				if (_isDebug) {
					_logger.debug("Number of rows: " + rowCount);
				}

				// check each row and add to array
				colValues = new String[rowCount];
				for (int i = 0; i < rowCount; i++) {
					Element thisRow = (Element) rows.item(i);

					NodeList values = thisRow.getElementsByTagName("value");
					int valCount = values.getLength();

					if (_isDebug) {
						_logger.debug("Number of values: " + valCount);
					}

					// One short row makes the whole result null, not just that row's entry.
					if (valCount <= columnNumber) {
						_logger
								.error("Method getColumnValues() asked for column that doesn't exist in document!");
						return null;
					}

					String thisVal;
					try {
						// A value element with no child nodes throws here and is stored as null.
						thisVal = values.item(columnNumber).getChildNodes()
								.item(0).getNodeValue();
					} catch (NullPointerException e) {
						_logger
							.debug("Got NullPointerException on row " + i
						+ " for column " + columnNumber
						+ " in getColumnValues()");
						thisVal = null;			// default is null
					}

					if (_isDebug) {
						_logger.debug("Adding row " + i + ": " + thisVal);
					}
					colValues[i] = thisVal;
				}
			} else {
				if (_isDebug) {
					_logger.debug("Processing CROSSTAB");
				}

				// find column number from column/header arrays - caller is
				// indexing based on the numbers set by the CROSSTAB columns
				// which are the list of distinct document columns
				// that get turned into headers.
				String[] colNames = getColumnNamesFromNorbeviaXml(reportDataXml);
				// In a crosstab, the column number indexes the distinct col names, not the item
				// elements.
				if (columnNumber >= colNames.length) {
					_logger
							.error("Method getColumnValues() passed bad column number: "
									+ columnNumber);
					_logger.error("Report XML only has " + colNames.length
							+ " columns");
					return null;
				}

				String colName = colNames[columnNumber];
				ArrayList foundValues = new ArrayList();
				NodeList crosstabValuesNl = reportDataXml
						.getElementsByTagName("value");

				for (int j = 0; j < crosstabValuesNl.getLength(); j++) {
					Element value = (Element) crosstabValuesNl.item(j);
					String thisColName = value.getAttribute("col");
					if (_isDebug) {
						_logger.debug("Column " + j + " is " + thisColName);
					}
					// Every value in the document whose col matches, ignoring case, is collected,
					// so the array length is the count of matching values rather than the number
					// of rows.
					if (thisColName.equalsIgnoreCase(colName)) {
						String thisVal;
						try {
							thisVal = value.getChildNodes().item(0)
									.getNodeValue();
						} catch (NullPointerException e) {
							if (_isDebug) {
								_logger
									.debug("Got NullPointerException on row " + j
									+ " for column " + columnNumber
									+ " in getColumnValues()");
							}
							thisVal = null;			// default is null
						}
						
						
						
						if (_isDebug) {
							_logger.debug("Adding value: " + thisVal);
						}
						foundValues.add(thisVal);
					}
				}

				// save the return array
				colValues = new String[foundValues.size()];
				colValues = (String[]) foundValues.toArray(colValues);
			}

			if (_isDebug) {
				_logger.debug("Done");
			}

			return colValues;
		} catch (Exception e) {
			// Errors, including the null document check, are logged and turned into a null result,
			// so callers must check for null.
			_logger.error("Exception in getColumnValues()", e);
		}

		return null;
	}

	/**
	 * Returns the minimum value found in the given values.
	 * 
	 * @param values
	 * @return
	 */
	public static double getMinValue(double[] values) {
		// An empty or null array yields 0, which cannot be told apart from a real 0 value.
		if ((values == null) || (values.length == 0)) {
			return 0;
		}

		// the values are non-null and non-empty - this means it always
		// has at least one value - this will be the result among comparisons
		double retVal = values[0];

		// find the min value among all of the array elements
		for (int i = 1; i < values.length; i++) {
			double thisVal = values[i];
			// A NaN entry never compares smaller, so it is skipped unless it is the first value.
			if (thisVal < retVal) {
				retVal = thisVal;
			}
		}

		return retVal;
	}

	/**
	 * Returns the maximum value found in the given values.
	 * 
	 * @param values
	 * @return
	 */
	public static double getMaxValue(double[] values) {
		if ((values == null) || (values.length == 0)) {
			return 0;
		}

		// the values are non-null and non-empty - this means it always
		// has at least one value - this will be the result among comparisons
		double retVal = values[0];

		// find the max value among all of the array elements
		for (int i = 1; i < values.length; i++) {
			double thisVal = values[i];
			// A NaN entry never compares larger, so it is skipped unless it is the first value.
			if (thisVal > retVal) {
				retVal = thisVal;
			}
		}

		return retVal;
	}

	/**
	 * Returns a flag indicating whether the given Norbevia XML report document is
	 * for a CROSSTAB It is a hack, but currently most report XML utilities only
	 * expect regular List Report type XML.
	 * 
	 * @param reportDataXml
	 * @return
	 */
	private static boolean isCrosstab(Document reportDataXml) {
		boolean isCrosstab = false;

		// A single crosstab element anywhere in the document switches all lookups to the crosstab
		// layout.
		NodeList crosstabNl = reportDataXml.getElementsByTagName("crosstab");
		if (crosstabNl.getLength() > 0) {
			isCrosstab = true;
		}

		return isCrosstab;
	}
}
