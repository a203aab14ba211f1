package com.ibm.neo.dataimport.xtab;

import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRow;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor;
import com.ibm.neo.dataimport.util.AnalyzeUtils;
import com.ibm.neo.dataimport.xtab.format.TypeDetect;

import java.io.IOException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XTabHelper extends TypeDetect {

	
	/**
	 * The constructor builds the sample before any analysis, so rowSampleCount may be lowered to
	 * the number of rows the cursor actually has. When detection is disabled, isCrosstab() stays
	 * false and every position getter returns 0.
	 */
	public XTabHelper(ICDFRowCursor cursor, int rowSampleCount, Locale locale, boolean disableXtabDetection ) throws IOException {
		super( locale );
		data = new SampleData(cursor, rowSampleCount);
		this.startAtRow = rowSampleCount;
		m_startAnalysisAtRow = rowSampleCount;
		logger.debug("** Begin crosstab analysis");
		if( !disableXtabDetection )
			initCrosstabData();
		logger.debug("** End crosstab analysis");
	}

	public boolean isCrosstab()	{ return m_isCrossTab;	}
	public int getDimensionColumnCount() { return m_dimensionColumnCount; }
	/**
	 * The label row is counted in m_dimensionRowCount once labels are detected, so it is removed
	 * here. For example, 3 counted rows with labels gives 2.
	 */
	public int getDimensionRowCount() { return m_dimensionRowCount - (m_hasLabels ? 1:0); }
	public boolean hasLabels() {return m_hasLabels; }
	/**
	 * This is the first header row. For example, fact data at row 5 with 2 dimension rows gives 3.
	 */
	public int getStartRow() { return m_startDataY - m_dimensionRowCount; }
	public int getStartDataX() { return m_startDataX; }
	public int getStartDataY() { return m_startDataY; }
	
	private static final int MAX_COUNT_DIMENSION = 10;
	private static Logger logger = LoggerFactory.getLogger(XTabHelper.class);

	private static final Pattern parenthesesPattern 
		= Pattern.compile("\\(.+\\)");
	
	/**
	 * IStructuredData given a cursor
	 *
	 */
	private static class SampleData implements IStructuredData {
		private final ICDFRowCursor cursor;
		private final int numColumns;
		private int mRowSampleCount;
		
		public SampleData( ICDFRowCursor cursor, int rowSampleCount) throws IOException {
			this.cursor = cursor;
			this.mRowSampleCount = rowSampleCount;
			this.numColumns = getColumnCount();
		}

		/**
		 * This reads forward from the current row until the row index passes the requested sample
		 * count. It keeps the widest cell count seen, including the row that ends the loop. It
		 * lowers mRowSampleCount to the last index inside the limit, and 0 if there are no rows.
		 * The cursor is put back at its old position, so later reads start from the same place.
		 */
		private int getColumnCount() throws IOException {
			long currentPosition = cursor.getRowIndex();
			int cellsCount = 0;
			Long count = 0L;
			while ( cursor.next()) {
				ICDFRow row = cursor.getRow();
				cellsCount = row.getCellCount() > cellsCount ?  row.getCellCount() : cellsCount;				
				if ( mRowSampleCount < Long.valueOf(cursor.getRowIndex()).intValue() ) {
					break;
				}
				count = cursor.getRowIndex();
			}
			mRowSampleCount = count.intValue();
			cursor.position( currentPosition );
			return cellsCount;		
		}
		
		@Override
		public int rowsCount() {
			return this.mRowSampleCount;
		}

		@Override
		public String[] getRow( int index ) throws IOException {
			// If the cursor already sits on the row, the row is reused without repositioning.
			// Otherwise a null is returned when the index can't be reached.
			if ( index == cursor.getRowIndex() ) {
				return getRow();
			}
			if ( cursor.position( index )) {
				return getRow();
			}
			return null;
		}
		private String[] getRow() throws IOException {
			ICDFRow row = cursor.getRow();
			String[]  sRow = new String[row.getCellCount()];
			for ( int i = 0; i < row.getCellCount(); i++ ) {
				ICDFCell c = row.getCell( i );
				sRow[i] = AnalyzeUtils.formatHeaderLabel(c);
			}
			return sRow;
		}
		
		@Override
		public int columnsCount() {
			return this.numColumns;
		}

		@Override
		public String[] nextRow() throws Exception {
			if ( cursor.next() ) {
				return getRow();
			}
			return null;
		}

		@Override
		public String getValue(int x, int y) throws IOException {
			ICDFRow row = null;
			if ( cursor.getRowIndex() == y ) {
				row = cursor.getRow();
			}
			else if ( cursor.position(y) ) {
				row = cursor.getRow();				
			}
			else {
				return null;
			}
			if ( x < row.getCellCount() ) {
				ICDFCell c = row.getCell(x);
				return AnalyzeUtils.formatHeaderLabel(c);
			}
			return null;	
		}

		
	}
	
	/*
	 * Row and cell access to the sampled tabular data.
	 */ 
	protected interface IStructuredData {
		public int rowsCount();
		public String[] getRow( int index ) throws IOException;
		public int columnsCount();
		public String[] nextRow() throws Exception;
		public String getValue(int x, int y) throws IOException;
	}
	
	private final int startAtRow;
	private IStructuredData data = null;
	private boolean m_isCrossTab = false;
	private int m_startDataX = 0;
	private int m_startDataY = 0;
	private int m_dimensionRowCount = 0;
	private int m_dimensionColumnCount = 0;
	private boolean m_hasLabels = false;
	private int m_startAnalysisAtRow;
	
	// the set of per-column fact info created when we get to the fact data start position
	private Map< Integer, FactColumnInfo> fciByColumn = new HashMap< Integer, FactColumnInfo>();
	
	private FactColumnInfo dimColumn = null;
	private boolean isBlankColumn = false;
	
	/**
	 * The order matters. The fact position must be found first, header rows of digits are then
	 * pushed down, and the dimension checks run on the adjusted rows. The analysis row is capped
	 * at the last sampled row.
	 */
	private void initCrosstabData() throws IOException {
		// set m_isCrosstab, m_startDataY, m_startDataX
		m_startAnalysisAtRow = Math.min(data.rowsCount() -1 , startAtRow);
		if( !getFactXYPosition() ) {
			logger.debug("No fact area so not a crosstab");
			return;
		}
		
		// Each pass moves the fact start down by at most one row. The loop repeats until no more
		// numeric header rows are found.
		while( checkForNumericHeader() ) {}
		if( m_startDataX == 0 ) {
			logger.debug("No header rows so not a crosstab");
			return;
		}
		if( m_startDataY == 0 ) {
			logger.debug("No header columns so not a crosstab");
			return;
		}
		
		if( topLeftAreaFull() ) {
			logger.debug("Top left is populated, not a crosstab");
			return;
		}
		
		detectDimensionRows();
		if( m_dimensionRowCount == 0 ) {
			logger.debug("No dimension rows, not a crosstab");
			return;
		}
		m_dimensionColumnCount = m_startDataX;
		logger.debug("Detected "+m_dimensionColumnCount+" dimension columns");
		if( m_dimensionColumnCount > MAX_COUNT_DIMENSION && isBlankColumn ) {
			logger.debug("More  dimension columns, then we support");
			return;
		}
		m_isCrossTab = determineIfCrossTab();
		if( m_isCrossTab && ! m_hasLabels ) 
			m_hasLabels = determineIfLabels();
	}

	/**
	 * This returns true when fewer than 10% of the cells above and left of the fact area are
	 * empty, blank or the text "null". For example, in a 3x2 area with no empty cells, the area
	 * counts as full. An area one row or one column wide is never checked.
	 */
	private boolean topLeftAreaFull() throws IOException {
		if( m_startDataY <= 1  || m_startDataX <= 1) {
			logger.debug("Small top-left area, no check for top-left area full.");
			return false;
		}
		int totalCells = 0;
		int emptyCells = 0;
		
		for( int y = 0; y < m_startDataY; y++ ) {
			String[] row = data.getRow(y);
			for( int x = 0; x < m_startDataX; x++ ) {
				++totalCells;
				String s = removeWhitespace( getRowValue(row,x));
				if( s == null || s.length() == 0 || s.equalsIgnoreCase("null") ) {
					++emptyCells;
				}
			}
		}
		
		double ratioOfEmptyCells = emptyCells/(double) totalCells;
		logger.debug("Percentage of empty cells in top-left: "+100.0*ratioOfEmptyCells);
		// more than 90%
		return ratioOfEmptyCells < 0.1;
	}

	/**
	 * Every cell left of the fact area in the last header row must be non-blank. The extra label
	 * row must also exist above the current header rows. Only then is m_dimensionRowCount raised
	 * by one.
	 */
	private boolean determineIfLabels() throws IOException {
		// if any of the cells above the dimension columns are empty,
		// or if there is no row above the dimension headers, then there
		// are no labels
		
		int nonBlankCellsAboveDimensionColumns = 0;
		String[] row = data.getRow(m_startDataY-1);
		for( int x = 0; x < m_startDataX; x++ ) {
			String s = removeWhitespace(  getRowValue(row,x));
			if( s != null && s.length() > 0 )
				++nonBlankCellsAboveDimensionColumns;
		}
		if( nonBlankCellsAboveDimensionColumns < m_startDataX ) {
			logger.debug("Some cells above the dimension columns are empty: no labels");
			return false;
		}
		int firstRowIdx = m_startDataY - m_dimensionRowCount;
		if( firstRowIdx > 0 ) {
			++m_dimensionRowCount;
			logger.debug("Dimension columns have labels, bumping up the dimension row count by 1 to accommodate: labels");
			return true;
		}
		logger.debug("Couldn't bump the dimension row count up by 1: no labels");
		return false;
	}

	private String getRowValue(String[] row, int i) {
		if( i < row.length )
			return row[i];
		return "";
	}

	/**
	 * Fact-like columns left of the fact area rule out a crosstab. After that, several header
	 * shapes each confirm one: more than one header row, blanks or duplicate labels in the header,
	 * a top-left "(...)" label, or a single dimension column. Fact columns of mixed types rule it
	 * out.
	 */
	private boolean determineIfCrossTab() throws IOException {
		// determine that no fact columns exist to the left of m_startDataX
		// this check can conflict with getFactXYPosition
		
		// first check if any columns exist that have fact data before the one we found to be the 
		// first fact column - these cannot be a label or dimension!
		for( int x = 0; x < m_startDataX; x++ ) {
			FactColumnInfo fci = lookForFactsInColumn(x, m_startAnalysisAtRow);
			
			// digit and year columns are allowed to the left of the fact area
			if( fci.earliestFactRow != null && !eFactType.DIGITS.equals(fci.getColumnType()) && !eFactType.YEAR.equals(fci.getColumnType()) ) {
				logger.debug("Column "+x+": is a fact column to the left of the fact area identified -- not a crosstab." );
				return false;
			}
		}
		
		// more than one dimension row means a crosstab
		if( m_dimensionRowCount > 1 ) {
			logger.debug("More than one header row: crosstab");
			return true;
		}
		// same if there are blanks in the current header row
		String[] rowHeader = data.getRow(m_startDataY-1);
		for( int x =0; x < m_startDataX; x++ ) {
			String s = removeWhitespace(getRowValue(rowHeader,x));
			if( s == null || s.length() == 0 ) {
				logger.debug("Blanks in the header row: crosstab");
				return true;
			}
		}
		// also if there are duplicates in the current dimension row
		Set<String> checkUniqueStrings = new HashSet<String>();
		for( int i= m_startDataX; i < rowHeader.length; i ++ ) {
			String s =removeWhitespace(rowHeader[i]);
			if( s == null || s.length() == 0 )
				continue;
			if( checkUniqueStrings.contains(s)) {
				logger.debug("Duplicates in the 1 dimension row: crosstab");
				return true;
			}
			checkUniqueStrings.add(s);
		}
		
		// next check if all the fact column types found are of the same type,
		// using the fact data we collected earlier
		eFactType commonType = null;
		for( FactColumnInfo fci : fciByColumn.values() ) {
			eFactType columnType = fci.getColumnType();
			if( columnType == null )
				continue;
			
			if( commonType == null || columnType.equals(commonType) ) { // it is okay as long as we have exactly one type found.
				commonType = columnType;
			}
			else {	// we already found a different column type
				logger.debug("Fact column types found with heterogeneous types -- not a crosstab: "+commonType.name() + " and "+ columnType.name());
				return false;
			}
		}
		
		// continue by checking if the top-left value appears to be like "(fact)"
		if( parenthesesPattern.matcher(rowHeader[0]).matches() ) {
			logger.debug("Top-left column header in parentheses "+rowHeader[0]+": crosstab");
			return true;
		}
		
		// same if there is only one dimension column but multiple fact columns.
		if( m_dimensionColumnCount == 1 
				&& fciByColumn.size() > 1 
				&& ( fciByColumn.size()+1 == rowHeader.length )  
				&& (dimColumn != null && ( !eFactType.YEAR.equals(dimColumn.getColumnType())) ) ) {
			logger.debug("Only one dimension column but "+fciByColumn.size()+" fact columns -- crosstab");
			return true;
		}
		
		logger.debug("Nothing definitive makes it a crosstab -- so it is a list");
		// passed all the checks, so it must be a normalized fact table...!
		return false;
	}

	
	/**
	 * This walks upward from the row just above the fact data and counts header rows. It stops at
	 * a row with no labels right of m_startDataX, or at a null row. A row whose contiguous label
	 * count equals the rows found so far is taken as a label row. That row is counted, and the
	 * walk ends there.
	 */
	private void detectDimensionRows() throws IOException {
		m_dimensionRowCount = 0;
		for( int y = m_startDataY-1; y >= 0; y-- ) {
			String[] row = data.getRow(y);
			if( row == null )
				return;
			
			// the row whose count of contiguous labels equals the number of dimension rows
			// found so far is considered to be a label row.
			// There might be empty cells in the row, but only in the grouping label positions
			int nonEmptyLabels = 0;
			boolean sawBlank = false;
			boolean sawLabelAfterBlank = false;
			for( int x = m_startDataX; x < row.length; x++ ) {
				String s = removeWhitespace(row[x]);
				if( s == null || s.length() == 0 ) {
					sawBlank = true;
				}
				else{
					if( ! sawBlank ) 
						++nonEmptyLabels;
					else
						sawLabelAfterBlank = true;
				}
			}
			
			if( nonEmptyLabels == 0 && ! sawLabelAfterBlank )
				break;

			if( nonEmptyLabels == m_dimensionRowCount 
					&& ! sawLabelAfterBlank
					&& m_dimensionRowCount > 0 ) {
				logger.debug("Top dimension row looks like a label row since it has "+nonEmptyLabels
							+" contiguous non-empty values: labels");
				m_hasLabels = true;
			}
			++m_dimensionRowCount;
			if( m_hasLabels )
				break;
		}
		logger.debug("Detected "+m_dimensionRowCount+" dimension rows");
	}


	/**
	 * This returns true after moving m_startDataY down by one, because the top fact row looks like
	 * a header. It needs at least two rows from m_startDataY within the sample, and the top row
	 * must hold only digits, years or blanks, with at least one digit or year.
	 */
	private boolean checkForNumericHeader() throws IOException {
		// we require at least two content rows
		if( data.rowsCount() - m_startDataY <= 1 ) 
			return false;
		
		String[] topRow = data.getRow(m_startDataY);
		if( topRow == null )
			return false;
		
		String[] nextRow = data.getRow(m_startDataY+1);
		if( nextRow == null )
			return false;
		
		boolean hasDigits = false;
		boolean hasBlanks = false;
		for( int x =m_startDataX; x < topRow.length; x++ ) {
			eFactType ft = detectFact( topRow[x] );
			if( eFactType.BLANK.equals(ft))
				hasBlanks = true;
			else if( eFactType.DIGITS.equals(ft) || eFactType.YEAR.equals(ft)) { // consider years to be digits, same
				hasDigits = true;
			}
			else {
				// if the data has non-number data, skip
				logger.debug("Top row of fact data contains other than digit/blank, don't adjust the header position.");
				return false;
			}
		}
		if( hasBlanks && ! hasDigits ) {
			logger.debug("Top row of fact data is all blanks, so don't adjust the header position.");
			return false;
		}
		
		// If the top row's all digits, the cell just to the left is blank and the cell
		// below that is text, then the top row is likely column headers.
		// Move the fact start row down.
		if( 	m_startDataX > 0
				&& m_startDataX < topRow.length
				&& m_startDataX < nextRow.length) {
			eFactType ftLeft = detectFact(topRow[m_startDataX-1]);
			eFactType ftLeftDown = detectFact(nextRow[m_startDataX-1]);
			if( eFactType.BLANK.equals(ftLeft) && ftLeftDown == null ) {
				++m_startDataY;
				logger.debug("Moving fact Y down to "+ m_startDataY +" since the top row was all digits, the cell to the left of the fact data area is blank but the one below that is text." ); 
				return true;
			}
		}
		
		// if top row is all digits but next row is not, this is probably a header
		for( int x =m_startDataX; x < nextRow.length; x++ ) {
			eFactType ft = detectFact( nextRow[x] );
			if( eFactType.CURRENCY.equals(ft) 
					|| eFactType.PERCENT.equals(ft) 
					|| eFactType.DOUBLE.equals(ft)
					) {
				++m_startDataY;
				logger.debug("Moving fact Y down to "+ m_startDataY +" since the top row was all digits but the next was not -- we presume it is actually a header.");
				return true;
			}
		}
		
		// check if the numbers have years
		ArrayList<Integer> vals = new ArrayList<Integer>();
		for( int x = m_startDataX; x < topRow.length; x++ ) {
			String s = removeWhitespace(topRow[x]);
			if( s == null || s.length() <= 0 )
				continue;
			try {
				ParsePosition position = new ParsePosition(0);
				// A value that parses to something other than Integer or Long is stored as
				// Integer.MAX_VALUE. That value can never pass the year test or be part of the
				// 1..n sequence.
				Object number = numberFormat.parseObject(s, position);
				if( number instanceof Integer )	{
					vals.add( (Integer) number );
				} else if ( number instanceof Long ) {
					vals.add( ((Long) number).intValue() );
				} else {
					vals.add( Integer.MAX_VALUE );
				}
			}
			catch( NumberFormatException ex ) {			
			}
		}

		int yearsFound = 0;
		for( Integer val: vals ) {
			// Both year bounds are exclusive. The row is taken as headers only when at least two
			// numbers were found and all of them are years. For example, 2019 and 2020 pass, while
			// 2019 and 5 fail.
			if( 1900 < val.intValue() && val.intValue() < 2100 ) 
				++yearsFound;
		}
		if( yearsFound > 1 && yearsFound == vals.size() ) {
			++m_startDataY;
			logger.debug("Moving fact Y down to "+ m_startDataY +" since digits in the top row all seem like years." ); 
			return true;			
		}
		
		// check if the numbers form an sequence starting at 1.
		Set<Integer> seq = new HashSet<Integer>();
		for( Integer val: vals ) 
			seq.add(val);

		// a sequence needs at least two distinct values
		boolean isSeq = seq.size() > 1;
		for( int i = 1; i <= seq.size(); i++ ) {
			if( ! seq.contains(i) ) {
				isSeq = false;
				break;
			}
		}
		if( isSeq && ( dimColumn != null && ( ! eFactType.YEAR.equals(dimColumn.getColumnType())) )) {
			++m_startDataY;
			logger.debug("Moving fact Y down to "+ m_startDataY +" since digits in the top row form in increasing sequence (possibly repeating)" ); 
			return true;			
		}
		
		return false;
	}

	/**
	 * Columns are scanned right to left. Fact columns, and blank columns after the first fact
	 * column, extend the fact area to the left. The scan stops at the first column with no facts
	 * or blanks, or with a YEAR type. Fewer than three columns never counts as a fact area.
	 */
	private boolean getFactXYPosition() throws IOException {
		Integer startDataX = null;
		Integer startDataY = null;
		
		int minY = 0;
		FactColumnInfo fci = null;
		
		if ( this.data.columnsCount() <= 2 ) {
			return false;
		}
		
		int x = this.data.columnsCount() -1;
		for( x = this.data.columnsCount() -1; x >= 0; x-- ) {
			fci = lookForFactsInColumn(x, m_startAnalysisAtRow);
			
			if( fci.earliestFactRow == null && fci.earliestBlankRow == null 
					|| eFactType.YEAR.equals(fci.getColumnType()) ) { 
				logger.debug("Column "+x+": not a fact column");
				// A non-fact column that directly follows an all-blank run starting at row minY
				// can still bound the fact area. This holds only if no earlier column's
				// full-height scan starts below minY.
				if( startDataX == null && fciByColumn.size() > 0 &&  minY > 0 ) {
					// The fact data appears to be columnar, but this column is blank.
					// However, there might be data below this in the row "minY"
					
					// look in each of the fact columns found earlier.
					boolean foundNonFactColumn = false;
					for( Integer idx : fciByColumn.keySet() ) {
						FactColumnInfo checkIfReallyBlank = lookForFactsInColumn(idx,this.data.rowsCount()-1);
						Integer earliestRow = checkIfReallyBlank.earliestRow();
						if( earliestRow != null && earliestRow.intValue() > minY ) {
							logger.debug("Row "+idx+" is not really blank; don't consider this a crosstab.");
							foundNonFactColumn = true;
							break;
						}
					}
					if( !foundNonFactColumn ) {
						logger.debug("Blank columns with likely headers found. Setting minimum Y position to "+minY);
						startDataX = x +1;
						startDataY = minY;
						this.isBlankColumn = true;
					}
				}
				break;
			}
			// minY only grows, so a fact column can't start above a non-fact cell in a column to
			// its right.
			minY = Math.max(minY, fci.earliestRow());
			if( startDataY != null && minY > startDataY.intValue() ) {  // once any non-fact columns show up, we're done once fact rows descend.
				logger.debug("Column "+x+" is not a fact column: non-facts located below identified facts");
				break;
			}
			
			if( fci.earliestFactRow != null ) {
				int earliestFactRow = fci.earliestFactRow.intValue();
				if( earliestFactRow < minY ) {
					logger.debug("Column "+x+" found fact data in row "+earliestFactRow+" but the minimum Y position is "+minY );
					earliestFactRow = minY; // don't allow fact rows above non-fact columns
				}
				if(startDataY == null || earliestFactRow < startDataY.intValue() ) {
					startDataY=  earliestFactRow;
					logger.debug("Column "+x+": is a fact column, the earliest row is now "+startDataY );
				}
				startDataX = x;
			}
			else {
				logger.debug("Column "+x+": is blank" ); 
				if( startDataX != null ) {
					// once fact columns are located, blank columns extend the fact area
					startDataX = x;
					logger.debug(" -> earliest row is now "+x );
				}
			}
			fciByColumn.put(x, fci);
		}
		
		// x stays at or above 0 only when the loop broke out. In that case fci belongs to the
		// first column left of the fact area.
		if ( x >= 0 ) {
			this.dimColumn = fci;
		}

		boolean foundFactXYPosition = startDataX != null;
		logger.debug( "foundFactXYPosition? "+foundFactXYPosition);
		if( foundFactXYPosition ) {
			// ensure the X,Y position actually encompasses the fact columns
			// found to the right of the start column we found
			if( minY < startDataY.intValue() ) {
				startDataY = minY;
				logger.debug("Changing earliest row to "+startDataY+" to encompass blank rows in the fact data.");
			}
			m_startDataX =  startDataX;
			m_startDataY = startDataY;
			logger.debug("X: "+m_startDataX+", Y: "+m_startDataY);
		}
		return foundFactXYPosition;
	}

	private static class FactColumnInfo {
		@Override
		public String toString() {
			return "FactColumnInfo [earliestFactRow=" + earliestFactRow + ", earliestBlankRow=" + earliestBlankRow
					+ ", typeCount=" + typeCount + "]";
		}
		Integer earliestFactRow = null;
		Integer earliestBlankRow = null;
		Map<eFactType,Integer> typeCount = new HashMap<eFactType,Integer>(); 
		
		void addFactType( eFactType ft ) {
			int count = getFactCount(ft);
			typeCount.put( ft, count + 1 );
		}
		
		int getFactCount( eFactType ft ) {
			Integer count = typeCount.get(ft);
			if( count == null )
				count = 0;
			return count;
		}
	
		/**
		 * This gives the smaller of the two earliest rows, or null when the column held neither
		 * facts nor blanks.
		 */
		Integer earliestRow() {
			if( earliestFactRow == null )
				return earliestBlankRow;
			if( earliestBlankRow == null )
				return earliestFactRow;
			return Math.min( earliestBlankRow, earliestFactRow );
		}
		
		
		// columns should only have one fact type in them; ignore blank columns
		eFactType getColumnType() {
			eFactType result = null;
			for( eFactType key : typeCount.keySet() ) { 
				if( ! eFactType.BLANK.equals(key)) {
					if( result == null ) 
						result = key;
					else
						return null;
				}
			}
			return result;
		}
	}

	/**
	 * This scans column x upward from row y to row 0. It stops at the first value whose type can't
	 * be detected, which is treated as text. The earliest rows recorded are therefore the top of
	 * the contiguous fact or blank run that ends at y.
	 */
	private FactColumnInfo lookForFactsInColumn(int x, int y ) throws IOException {
		FactColumnInfo fci = new FactColumnInfo();
		for( ; y >= 0; y-- ) {
			String value = data.getValue(x, y);
			if( value != null ) {
				eFactType ft = detectFact(value);
				if( ft == null )
					return fci;
				
				if( ft.equals(eFactType.BLANK) )
					fci.earliestBlankRow = y;
				else 
					fci.earliestFactRow = y;
				
				fci.addFactType(ft);
			}
			else { // a missing row or cell counts as blank
				fci.earliestBlankRow = y;				
			}
		}
		
		return fci;
	}
	
}
