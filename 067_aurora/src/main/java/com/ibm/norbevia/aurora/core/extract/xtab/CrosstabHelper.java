package com.ibm.norbevia.aurora.core.extract.xtab;

import com.ibm.norbevia.aurora.core.extract.xtab.format.CurrencyFormat;
import com.ibm.norbevia.aurora.core.extract.xtab.format.ScientificFormat;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Detects whether a grid of string cells is a crosstab: finds the fact area from the right edge,
 * steps it past numeric header rows, counts dimension rows above it and optional label row. All
 * work happens in the constructor, so getters hold final results.
 */
public class CrosstabHelper {
	private static Logger logger= Logger.getLogger(CrosstabHelper.class);
	private static final Pattern parenthesesPattern = Pattern.compile("\\(.+\\)");
	private static final Pattern codePattern = Pattern.compile("0[0-9]+");
	private static final Pattern PATTERN_SPACE = Pattern.compile("[\\s\\u00A0]");
	private static final int __startAtRow = 15;
	private IStructuredData data = null;
	private boolean m_isCrossTab = false;
	private int m_startDataX = 0;
	private int m_startDataY = 0;
	private int m_dimensionRowCount = 0;
	private int m_dimensionColumnCount = 0;
	private boolean m_hasLabels = false;
	private int m_startAnalysisAtRow = __startAtRow;
	Map<Integer, FactColumnInfo> fciByColumn = new HashMap<Integer, FactColumnInfo>();
	private final NumberFormat numberFormat;
	private final NumberFormat percentFormat;
	private final CurrencyFormat currencyFormat;
	
	
	public CrosstabHelper(IStructuredData data, Locale locale) {
		this.data = data;
		this.numberFormat = new ScientificFormat(locale);
		this.percentFormat = NumberFormat.getPercentInstance(locale);
		this.currencyFormat = new CurrencyFormat(locale);
		
		logger.log(Level.DEBUG, "** Begin crosstab analysis");
		initCrosstabData();
		logger.log(Level.DEBUG, "** End crosstab analysis");
	}
	
	public boolean isCrosstab() {
		return m_isCrossTab;
	}


	public int getDimensionColumnCount() {
		return m_dimensionColumnCount;
	}


	public int getDimensionRowCount() {
		// m_dimensionRowCount includes the label row when there is one, so it is subtracted here.
		return m_dimensionRowCount - (m_hasLabels ? 1 : 0);
	}


	public boolean hasLabels() {
		return m_hasLabels;
	}


	/**
	 * First row of the header block, label row included; e.g. facts at row 4 with 3 dimension rows
	 * gives 1.
	 */
	public int getStartRow() {
		return m_startDataY - m_dimensionRowCount;
	}

	public int getStartDataX() {
		return m_startDataX;
	}
	
	public int getStartDataY() {
		return m_startDataY;
	}
	
	public IStructuredData getXtabData() {
		return data;
	}


	private void initCrosstabData() {
		// Analysis scans upward from row 15, or from the last row when the data is shorter; an
		// empty source gives -1 and no scan.
		m_startAnalysisAtRow = Math.min(data.rowsCount() - 1, __startAtRow);
		if (!getFactXYPosition()) { // will set xy positions of fact content; tests for a fact area in the file
			logger.log(Level.DEBUG, "No fact area so not a crosstab");
			return;
		}
		
		// Each pass moves m_startDataY down by at most one row, so several stacked numeric headers
		// are skipped one at a time until the check returns false.
		while (checkForNumericHeader()) {
			// will set the new xy positions for the fact area header if appropriate
		}
		
		if (m_startDataX == 0) {
			logger.log(Level.DEBUG, "No header rows so not a crosstab");
			return; // must have header rows
		}
		if (m_startDataY == 0) {
			logger.log(Level.DEBUG, "No header columns so not a crosstab");
			return; // must have header columns
		}
		
		// want to make sure that the table contains a top-left "blank" area
		// this is as a guard against tables that have data from the very first column
		if (topLeftAreaFull()) {
			logger.log(Level.DEBUG, "Top left is populated, not a crosstab");
			return;
		}
		
		detectDimensionRows();
		if (m_dimensionRowCount == 0) {
			logger.log(Level.DEBUG, "No dimension rows, not a crosstab");
			return; // no dimension rows
		}
		
		// Every column left of the fact area is taken as a dimension column.
		m_dimensionColumnCount = m_startDataX;
		logger.log(Level.DEBUG, "Detected " + m_dimensionColumnCount + " dimension columns");

		// a multiple dimension row indicates a crosstab. In general, the idea is that a 
		// dimension field value (at the top of the table) is typically repeated
		// throughout the columns in the fact area.
		m_isCrossTab = determineIfCrossTab();
		
		// detectDimensionRows may already have set m_hasLabels; determineIfLabels runs only when
		// it did not, since it can bump m_dimensionRowCount a second time.
		if (m_isCrossTab && !m_hasLabels) {
			m_hasLabels = determineIfLabels();
		}
	}

	
	/**
	 * look at the top-left area and determine if it has ~90% content populated.
	 * if so, it suggests that it isn't a crosstab area.
	 */
	private boolean topLeftAreaFull() {
		// Only checked when the corner is at least 2x2; a corner with a single row or column never
		// counts as full.
		if (m_startDataY > 1 && m_startDataX > 1) {
			int totalCells = 0;
			int emptyCells = 0;
			for (int y = 0; y < m_startDataY; y++) {
				String[] row = data.getRow(y);
				for (int x = 0; x < m_startDataX; x++) {
					totalCells++;
					String s = removeWhitespace(getRowValue(row, x));
					if (s == null || s.length() == 0) {
						emptyCells++;
					}
				}
			}
			double ratioOfEmptyCells = (double)emptyCells / (double)totalCells;
			logger.log(Level.DEBUG, "Percentage of empty cells in top-left: " + ratioOfEmptyCells * 100.0);
			// Full means under 10% empty; e.g. 1 blank in a 3x4 corner is 8.3%, so full.
			return ratioOfEmptyCells < .1; // less than x% empty == table is full
		} else {
			logger.log(Level.DEBUG, "Small top-left area, no check for top-left area full.");
			return false;
		}
	}
	
	
	/**
	 * determine if the top row is labels or not
	 */
	private boolean determineIfLabels() {
		// only called once the table has been identified as a crosstab
				
		// look at the top row right above the dimension columns. if it's all content, it's likely
		// to be a row of labels
		int nonBlankCellsAboveDimensionColumns = 0;
		String[] row = data.getRow(m_startDataY - 1);
		for (int x = 0; x < m_startDataX; x++) {
			String s = removeWhitespace(getRowValue(row, x));
			if (s != null && s.length() > 0) {
				nonBlankCellsAboveDimensionColumns++;
			}
		}
		
		// Every cell above the dimension columns must be non-blank to be a label row.
		if (nonBlankCellsAboveDimensionColumns < m_startDataX) { 
			// at least one blank cell above the dimension columns means it's not a label row
			logger.log(Level.DEBUG, "Some cells above the dimension columns are empty: no labels");
			return false;
		}
		
		
		int firstRowIdx = m_startDataY - m_dimensionRowCount;
		// The label row is the row above the dimension rows, so it needs one to exist; at row 0
		// there is none.
		if (firstRowIdx > 0) {
			// bump the dimension row count up by 1 to include the label row
			m_dimensionRowCount++;
			logger.log(Level.DEBUG, "Dimension columns have labels, bumping up the dimension row count by 1 to accommodate: labels");
			return true;
		} else {
			logger.log(Level.DEBUG, "Couldn't bump the dimension row count up by 1: no labels");
			return false;
		}
	}


	private String getRowValue(String[] row, int i) {
		// Rows can be ragged; a missing cell reads as the empty string.
		if (i < row.length) {
			return row[i];
		}
		return ITabularData.NONE;
	}


	private boolean determineIfCrossTab() {
		
		// if columns to the left of the fact area hold facts other than digits/years, then it's a list
		for (int x = 0; x < m_startDataX; x++) {
			// Scanning begins at m_startAnalysisAtRow, so only the upper part of each dimension
			// column is examined.
			FactColumnInfo fci = lookForFactsInColumn(x, m_startAnalysisAtRow);
			if (fci.earliestFactRow != null &&
				!eFactType.DIGITS.equals(fci.getColumnType()) && !eFactType.YEAR.equals(fci.getColumnType())){
					logger.log(Level.DEBUG, "Column " + x + ": is a fact column to the left of the fact area identified -- not a crosstab.");
					return false;
			}
		}
		
		
		// we'll assume a multi-dimension row table will use repeated dimension members
		// above the fact cells
		if (m_dimensionRowCount > 1) {
			logger.log(Level.DEBUG, "More than one header row: crosstab");
			return true;
		}

		// Caution: with one dimension row this is that row; rowHeader[0] below assumes the row has
		// at least one cell.
		String[] rowHeader = data.getRow(m_startDataY - 1); // one higher than the fact start pos, the header row
		
		// blanks in the header row above the dimension columns indicate a crosstab
		for (int x = 0; x < m_startDataX; x++) {
			String s = removeWhitespace(getRowValue(rowHeader, x));
			if (s == null || s.length() == 0) {
				logger.log(Level.DEBUG, "Blanks in the header row: crosstab");
				return true;
			}
		}

		Set<String> checkUniqueStrings = new HashSet<String>();
		for (int i = m_startDataX; i < rowHeader.length; i++) {
			String s = removeWhitespace(rowHeader[i]);
			if (s != null && s.length() != 0) { // only checking for uniqueness among non-empty values
				if (checkUniqueStrings.contains(s)) {
					// if we find any dups in this first dimension row, it's a crosstab
					logger.log(Level.DEBUG, "Duplicates in the 1 dimension row: crosstab");
					return true;
				}
				checkUniqueStrings.add(s);
			}
		}
	
		
		// sometimes there are two different metrics across the columns (i.e. Views and Clicks) 
		// which require that the cell format for the set is common
		// a crosstab will have a consistent set of fact types through all the columns
		
		eFactType commonType = null;
		// Only columns stored by getFactXYPosition are compared; a mixed column has a null type
		// and is skipped.
		for (FactColumnInfo fci : fciByColumn.values()) {
			eFactType columnType = fci.getColumnType();
			if (columnType != null) { // don't test anything that is null, might be dim col just to left of facts
				if ((commonType != null) && !columnType.equals(commonType)) {
					logger.log(Level.DEBUG, "Fact column types found with heterogeneous types -- not a crosstab: " +  commonType.name() + " and " + columnType.name());
					return false;
				}
				commonType = columnType;
			}
		}
		
		// if the top-left header is in parentheses, it is a crosstab
		if (parenthesesPattern.matcher(rowHeader[0]).matches()) {
			logger.log(Level.DEBUG, "Top-left column header in parentheses " + rowHeader[0] + ": crosstab");
			return true;
		}
		
		// case where fewer columns on the left than we have on the right: a few dimension columns on the left and many columns of facts
		// would appear to be a crosstab
		if (m_dimensionColumnCount == 1 && fciByColumn.size() > 6) { // six is kind of arbitrary
			// case where one dimension column and many fact columns (>6): by default, that is a crosstab
			logger.log(Level.DEBUG, "Only one dimension column but " + fciByColumn.size() + " fact columns -- crosstab");
			return true;
		}
		
		logger.log(Level.DEBUG, "Nothing definitive makes it a crosstab -- so it is a list");
		return false;
	}


	/**
	 * count the dimension rows above the fact area and detect if the top one is a row of labels
	 */
	private void detectDimensionRows() {
		m_dimensionRowCount = 0;
		// Walks upward from just above the fact area, stopping at the first row with no labels to
		// the right of the dimension columns.
		for (int y = m_startDataY - 1; y >= 0; y--) {
			String[] row = data.getRow(y);
			int nonEmptyLabels = 0;
			boolean sawBlank = false;
			boolean sawLabelAfterBlank = false;
			// nonEmptyLabels counts only the run before the first blank; any value after a blank
			// sets sawLabelAfterBlank.
			for (int x = m_startDataX; x < row.length; x++) {
				String s = removeWhitespace(row[x]);
				if (s != null && s.length() != 0) {
					if (!sawBlank) {
						nonEmptyLabels++;
					} else {
						sawLabelAfterBlank = true;
					}
				} else {
					sawBlank = true;
				}
			}
			
			// must have at least one dimension label in this row
			if (nonEmptyLabels == 0 && !sawLabelAfterBlank) {
				break;
			} else {
				// A top row whose leading run equals the rows already counted (e.g. 2 labels over
				// 2 dimension rows) is taken as a label row; it is counted and the walk stops.
				if (nonEmptyLabels == m_dimensionRowCount && !sawLabelAfterBlank && m_dimensionRowCount > 0) {
					// this must be the top row and correspond to the number of leaf nodes in the hierarchy
					// below... so it must be a label row
					logger.log(Level.DEBUG, "Top dimension row looks like a label row since it has " + nonEmptyLabels + " contiguous non-empty values: labels");
					m_hasLabels = true;
				}
				m_dimensionRowCount++;
				if (m_hasLabels) {
					break;
				}
			}
		}
		logger.log(Level.DEBUG, "Detected " + m_dimensionRowCount + " dimension rows");
	}
	
	
	/**
	 * strip white space and non-breaking space characters
	 * 
	 * @param s
	 */
	private String removeWhitespace(String s) {
		if (s == null) return s;
		// Removes every whitespace and no-break space, inner ones included, so "1 000" becomes
		// "1000".
		return PATTERN_SPACE.matcher(s).replaceAll(ITabularData.NONE);
	}


	/**
	 * move the header down by one row if the first row only contains digits or years.
	 */
	private boolean checkForNumericHeader() {
		// Needs both the current top row and the row after it.
		if (data.rowsCount() - m_startDataY <= 1) {
			// safety guard on next row index when next row is null
			return false;
		}
		
		String[] topRow = data.getRow(m_startDataY);
		String[] nextRow = data.getRow(m_startDataY + 1);
		
		// see if we have all digits at top row
		boolean hasDigits = false;
		boolean hasBlanks = false;
		int x = m_startDataX;
		while (x < topRow.length) {
			eFactType eft = detectFact(topRow[x]);
			if (eFactType.BLANK.equals(eft)) {
				hasBlanks = true;
			} else if (eFactType.DIGITS.equals(eft) || eFactType.YEAR.equals(eft)) {
				hasDigits = true;
			} else {
				logger.log(Level.DEBUG, "Top row of fact data contains other than digit/blank, don't adjust the header position.");
				return false;
			}
			x++;
		}
		
		if (hasBlanks && !hasDigits) {
			logger.log(Level.DEBUG, "Top row of fact data is all blanks, so don't adjust the header position.");
			return false;	
		}
		
		// header row is all digits: look to the left of the top fact cell above. we want to to find a blank cell there
		// and then a text cell below that corner cell
		if (m_startDataX > 0) {
			if (m_startDataX < topRow.length && m_startDataX < nextRow.length) {
				
				// m_startDataX > 0 was checked above, so index m_startDataX - 1 is in range.
				eFactType ftLeft = detectFact((topRow[m_startDataX - 1]));
				eFactType ftLeftDown = detectFact(nextRow[m_startDataX - 1]);
				
				// A null type means text or a leading-zero code, not a fact.
				if (eFactType.BLANK.equals(ftLeft) && ftLeftDown == null) {
					m_startDataY++;
					logger.log(Level.DEBUG, "Moving fact Y down to " + m_startDataY +
							" since the top row was all digits, the cell to the left of the fact data area is blank but the one below that is text.");
					return true; // yup, there's a text cell in the first row to the left
				}
			}
		}
		
		// since we found all digits in the first data row, check whether the second row
		// holds currency, percent or decimal values: then the first row is a header
		for (x = m_startDataX; x < nextRow.length; x++) {
			eFactType eft = detectFact(nextRow[x]);
			if (eFactType.CURRENCY.equals(eft) ||
				eFactType.PERCENT.equals(eft) ||
				eFactType.DOUBLE.equals(eft)) {
				m_startDataY++;
				logger.log(Level.DEBUG, "Moving fact Y down to " + m_startDataY + " since the top row was all digits but the next was not -- we presume it is actually a header.");
				return true;
			}
		}
		
		// if the values in the top row all look like years, treat the row as a header
		ArrayList<Integer> vals = new ArrayList<Integer>();
	
		for (x = m_startDataX; x < topRow.length; x++) {
			String s = removeWhitespace(topRow[x]);
			if (s != null && s.length() > 0) {
				try {
					Integer i = null;
					ParsePosition position = new ParsePosition(0);
					// A parse that yields neither Integer nor Long (e.g. a Double) is stored as
					// Integer.MAX_VALUE, which fails both the year test and the 1..n test.
					Object number = numberFormat.parseObject(s, position);
					if (number instanceof Integer) {
						i = (Integer)number;
					} else if (number instanceof Long) {
						i = Integer.valueOf(((Long)number).intValue());
					} else {
						i = Integer.MAX_VALUE;
					}
					vals.add(i);
				} catch (NumberFormatException e) {
					// not a number
				}
			}
		}
		
		int yearsFound = 0;
		for (Integer val : vals) {
			// Bounds are exclusive: 1901 to 2099 count as years, as in detectFact.
			if (1900 < val && val < 2100) {
				yearsFound++;
			}
		}
		if (yearsFound > 1 && yearsFound == vals.size()) {
			// i.e. we found at least two years in the top row but none of the values are not years
			// (or not recognized as years!)
			m_startDataY++;
			logger.log(Level.DEBUG, "Moving fact Y down to " + m_startDataY + " since digits in the top row all seem like years.");
			return true;
		}
		
		// if the distinct values in the top row form the sequence 1..n, treat the row as a header
		Set<Integer> seq = new HashSet<Integer>();
		for (Integer val : vals) {
			seq.add(val);
		}
		// Duplicates collapse in the set, so 1,2,1,2 still reads as the sequence 1..2; a single
		// distinct value never does.
		boolean isSeq = seq.size() > 1;
		for (int s = 1; s <= seq.size(); s++) {
			if (!seq.contains(s)) {
				isSeq = false;
				break;
			}
		}
		if (isSeq) {
			m_startDataY++;
			logger.log(Level.DEBUG, "Moving fact Y down to " + m_startDataY + " since digits in the top row form in increasing sequence (possibly repeating)");
			return true;
		}
		
		return false;
	}
	
	enum eFactType {
		BLANK,
		DIGITS,
		DOUBLE,
		PERCENT,
		CURRENCY,
		YEAR
	}
	
	/**
	 * Returns BLANK for empty or placeholder values, null for text and leading-zero codes, else
	 * the numeric kind. Percent and currency keep their type only if the number parser then reads
	 * the whole string.
	 */
	private eFactType detectFact(String value) {

		value = removeWhitespace(value);
		
		eFactType result = null;
		
		if (value == null || value.length() == 0 || filter(value)) {
			result = eFactType.BLANK;
		} else if (codePattern.matcher(value).matches()) {
			// code values, id-like values and zip codes were being detected and had similar content
			// so during matching, exclude those that match a "code" pattern such as leading zero(s)
			result = null;
		} else {
			// A trailing % that the percent parser rejects is stripped so the rest can still be
			// parsed as a number.
			Object percent = percentFormat.parseObject(value, new ParsePosition(0));
			if (percent != null) {
				value = percent.toString();
				result = eFactType.PERCENT;
			} else if (value.contains("%")) {
				value = value.replace("%", "");
				result = eFactType.PERCENT;
			}

			if (result == null) {
				Object currency = currencyFormat.parseObject(value, new ParsePosition(0));
				if (currency != null) {
					value = currency.toString();
					result = eFactType.CURRENCY;
				}
			}

			ParsePosition position = new ParsePosition(0);
			
			Object number = numberFormat.parseObject(value,  position);
			if (number != null 
					&& position.getErrorIndex() == -1
					&& position.getIndex() >= value.length()) {   // making sure all of the string parsed
				if (result == null) {
					if (number instanceof Double) {
						result = eFactType.DOUBLE;
					} else {
						long n = 0;
						if (number instanceof Integer) {
							n = ((Integer)number).intValue();
						} else if (number instanceof Long) {
							n = ((Long)number).longValue();
						}
						if (1900 < n && n < 2100) {
							result = eFactType.YEAR;
						} else {
							result = eFactType.DIGITS;
						}
					}
				}

			} else {
				result = null; // not a number
			}
		}
			
		return result;
	}
	
	
	/**
	 * determine the fact X and Y positions.
	 */
	private boolean getFactXYPosition() {
		Integer startDataX = null;
		Integer startDataY = null;
		int minY = 0;

		// Walks columns right to left; the first column failing the fact test ends the scan, and a
		// YEAR column also counts as non-fact.
		for (int x = data.columnsCount() - 1; x >= 0; x--) {
			// look from the last column backward (right to left)
			// until we find a non-fact column. That column and those to its left are not
			// examined - the column region we've been looking at must be our facts
			
			FactColumnInfo fci = lookForFactsInColumn(x, m_startAnalysisAtRow);
						
			if (fci.earliestFactRow == null && fci.earliestBlankRow == null
					|| eFactType.YEAR.equals(fci.getColumnType())) {
				logger.log(Level.DEBUG, "Column " + x  + ": not a fact column");
				
				// I had to grapple with three cases
				// In one case, only one or two columns on the right contain facts and the rest are blank
				// and the column just to the left contains row labels. In this case, we have shuffled along
				// to a nearly blank column so we check if it failed the fact test as a year and bump down the 
				// Y position. 
				// In another case, the bottom rows are blank, but there are row labels below. It is important to include
				// those rows so that the fact Y start position tests true for label items in the first row of the fact area.

				// first case
				if (startDataX == null) {
					// don't start looking for blank columns: we must first find a fact, such as Units, Sales, etc. to the right
					if (fciByColumn.size() > 0) {
						if (minY > 0) {
							// second case
							boolean foundNonFactColumn = false;
							for (Integer idx : fciByColumn.keySet()) {
								// Rechecks stored columns from the last row, not the analysis row,
								// so values further down are also seen.
								FactColumnInfo checkIfReallyBlank = lookForFactsInColumn(idx, data.rowsCount() - 1);
								Integer earliestRow = checkIfReallyBlank.earliestRow();
								if (earliestRow != null && earliestRow.intValue() > minY) {
									logger.log(Level.DEBUG, "Row " + idx + " is not really blank; don't consider this a crosstab.");
									foundNonFactColumn = true;
									break;
								}
							}
							if (!foundNonFactColumn) {
								logger.log(Level.DEBUG, "Blank columns with likely headers found. Setting minimum Y position to " + minY);
								startDataX = x + 1;
								startDataY = minY;
							}
						}
					}
				}
				// third case: two fact-y columns with values with blank columns
				// break when we encounter a non-blank, non-fact column so we don't scan
				// too far to the left into label columns
				break;
			} 
			
			// have to be careful here because empty cells across the top will pull startDataX to the left. 
			// the fact column we want is the one that starts at row 3 and not a column with an empty cell (causing the earliest row to be 0)
			minY = Math.max(minY, fci.earliestRow());
			
			// A column whose facts start below the chosen start row ends the fact area.
			if (startDataY != null && minY > startDataY) {
				logger.log(Level.DEBUG, "Column " + x + " is not a fact column: non-facts located below identified facts");
				break;
			}

			if (fci.earliestFactRow != null) {
				// this column has facts! if this is the earliest, then we'll save the column and 
				// earliest row. eventually we'll have the start X
				// which is the minimum column with facts in it and starting at the minimum row

				int earliestFactRow = fci.earliestFactRow;
				if (earliestFactRow < minY) {
					logger.log(Level.DEBUG, "Column " + x  + " found fact data in row " + earliestFactRow + " but the minimum Y position is " + minY);
					earliestFactRow = minY;
				}

				if (startDataY == null || earliestFactRow < startDataY) {
					startDataY = earliestFactRow;
					logger.log(Level.DEBUG, "Column " + x  + ": is a fact column, the earliest row is now " + startDataY);
				}

				startDataX = x;

			} else {
				logger.log(Level.DEBUG, "Column " + x  + ": is blank");
				if (startDataX != null) {
					// A blank column inside the fact area extends it leftward, but only once a
					// fact column has been found.
					startDataX = x;
					logger.log(Level.DEBUG, " -> earliest row is now " + x);
				}
			}

			// save the fact column information so we can evaluate later on
			fciByColumn.put(x, fci);
		}
		
		boolean foundFactXYPosition = startDataX != null;
		logger.log(Level.DEBUG, "foundFactXYPosition? " + foundFactXYPosition);
		
		if (foundFactXYPosition) {
			// startDataY is non-null here because startDataX is only set alongside a start row.
			if (minY < startDataY) {
				startDataY = minY;
				logger.log(Level.DEBUG, "Changing earliest row to " + startDataY + " to encompass blank rows in the fact data.");
			}
			m_startDataX = startDataX;
			m_startDataY = startDataY;
			logger.log(Level.DEBUG, "X: " + m_startDataX + ", Y: " + m_startDataY);
		}
		
		return foundFactXYPosition;
	}

	
	
	private static class FactColumnInfo {
		Integer earliestFactRow = null;
		Integer earliestBlankRow = null;
		Map<eFactType, Integer> typeCount = new HashMap<eFactType, Integer>();
		
		void addFactType(eFactType ft) {
			int count = getFactCount(ft);
			typeCount.put(ft, ++count);
		}
		
		
		int getFactCount(eFactType ft) {
			Integer count = typeCount.get(ft);
			if (count == null) {
				count = 0;
			}
			return count;
		}
		
		
		Integer earliestRow() {
			if (earliestFactRow == null) {
				return earliestBlankRow;
			}
			if (earliestBlankRow == null) {
				return earliestFactRow;
			}
			return Math.min(earliestBlankRow, earliestFactRow);
		}
		
		
		/**
		 * A column's type is its single non-blank type; mixed types or an all-blank column give
		 * null.
		 */
		eFactType getColumnType() {
			eFactType result = null;
			for (eFactType key : typeCount.keySet()) {
				if (!eFactType.BLANK.equals(key)) {
					if (result != null) {
						return null;
					}
					result = key;
				}
			}
			return result;
		}
	}
	
	
	
	
	/**
	 * Scans upward from row y to row 0; the first text cell ends the scan, and rows too short for
	 * column x count as blank.
	 */
	private FactColumnInfo lookForFactsInColumn(int x, int y) {
		FactColumnInfo fci = new FactColumnInfo();
		
		// scan upward from row y to the top; stop at the first cell that is neither a fact nor blank
		
		while (y >= 0) {
			String[] row = data.getRow(y);
			if (x < row.length) {
				eFactType ft = detectFact(row[x]);
				if (ft == null) {
					return fci;
				}
				if (ft.equals(eFactType.BLANK)) {
					fci.earliestBlankRow = y;
				} else {
					fci.earliestFactRow = y;
				}
				fci.addFactType(ft);
			} else {
				fci.earliestBlankRow = y;
			}
			y--;
		}
		
		return fci;
	}
	
	
	/**
	 * Placeholder values treated the same as empty cells.
	 */
	public static final Pattern NO_VALUE_REGEX = Pattern.compile("-+" // to catch '-' and '--' which are often used as placeholders for "no value"
			+ "|[nN][aA]" // catch 'NA' and 'na'
			+ "|[nN]/[aA]" // catch 'N/A' and 'n/a'
			+ "|\\." // just a single dot
			+ "|\\.\\." // two dots
			+ "|\\.\\.\\." // three dots
	);
	private boolean filter(String str) {
		return str == null || str.trim().length() == 0 || NO_VALUE_REGEX.matcher(str).matches();
	}
}
