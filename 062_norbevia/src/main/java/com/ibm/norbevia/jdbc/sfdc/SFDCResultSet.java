/*
 * Presents Salesforce query results through the JDBC ResultSet interface as a forward-only,
 * read-only cursor. Rows come from one of two sources, picked by the constructor used. One is a
 * blocking queue of Row objects ended by an EOFRow, whose rows are cached in a list. The other is
 * an SForceResultSet read record by record, keeping the current record. Column labels and 1-based
 * indexes are resolved through two upper-cased lookup maps built from the metadata at
 * construction. Every typed getter reads through getValue and then converts the raw value, so
 * next() must return true before any value can be read; most positioning, stream and update
 * methods throw SQLFeatureNotSupportedException.
 */
package com.ibm.norbevia.jdbc.sfdc;

import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTableColumn;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceResultSet;
import com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResultRecord;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceAPIException;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCMessageUtil;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCSQLErrorCode;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCSQLState;
import com.sforce.soap.partner.FieldType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SFDCResultSet implements ResultSet {
	
	/**
	 * Text forms of the partner API FieldType constants, each taken from the enum's toString when
	 * the class loads.
	 */
	public static final String SFORCE_DATATYPE_ID = FieldType.id.toString();
    public static final String SFORCE_DATATYPE_REFERENCE = FieldType.reference.toString();
    public static final String SFORCE_DATATYPE_STRING = FieldType.string.toString();
    public static final String SFORCE_DATATYPE_PHONE = FieldType.phone.toString();
    public static final String SFORCE_DATATYPE_URL = FieldType.url.toString();
    public static final String SFORCE_DATATYPE_EMAIL = FieldType.email.toString();
    public static final String SFORCE_DATATYPE_COMBOBOX = FieldType.combobox.toString();
    public static final String SFORCE_DATATYPE_MULTIPICKLIST = FieldType.multipicklist.toString();
    public static final String SFORCE_DATATYPE_PICKLIST = FieldType.picklist.toString();
    public static final String SFORCE_DATATYPE_ANYTYPE = FieldType.anyType.toString();
    public static final String SFORCE_DATATYPE_BASE64 = FieldType.base64.toString();
    public static final String SFORCE_DATATYPE_ENCRYPTEDSTRING = FieldType.encryptedstring.toString();
    public static final String SFORCE_DATATYPE_DATACATEGORYGROUPREFERENCE = FieldType.datacategorygroupreference.toString();
    public static final String SFORCE_DATATYPE_LOCATION = FieldType.location.toString();
    public static final String SFORCE_DATATYPE_ADDRESS = FieldType.address.toString();
    public static final String SFORCE_DATATYPE_COMPLEXVALUE = FieldType.complexvalue.toString();
    public static final String SFORCE_DATATYPE_BOOLEAN = FieldType._boolean.toString();
    public static final String SFORCE_DATATYPE_DOUBLE = FieldType._double.toString();
    public static final String SFORCE_DATATYPE_CURRENCY = FieldType.currency.toString();
    public static final String SFORCE_DATATYPE_PERCENT = FieldType.percent.toString();
    public static final String SFORCE_DATATYPE_INT = FieldType._int.toString();
    public static final String SFORCE_DATATYPE_DATETIME = FieldType.datetime.toString();
    public static final String SFORCE_DATATYPE_DATE = FieldType.date.toString();
    public static final String SFORCE_DATATYPE_TIME = FieldType.time.toString();
    public static final String SFORCE_DATATYPE_TEXTAREA = FieldType.textarea.toString();
	
	    
	/**
	 * Handed back by getStatement; constructEmptyResultSet passes null here.
	 */
	private final Statement statement;
	/**
	 * 1-based number of the row the cursor is on, read by getRow and isFirst; next() adds one on
	 * each move and sets it back to 0 once the rows run out.
	 */
	private final AtomicInteger rowId = new AtomicInteger(0);
	/**
	 * Flipped once by close() through compareAndSet; checkOpen reads it before most getters run.
	 */
	private final AtomicBoolean closed = new AtomicBoolean(false);
	/**
	 * Starts true and is set false when next() reaches the end; isBeforeFirst returns it.
	 */
	private final AtomicBoolean beforeFirst = new AtomicBoolean(true);
	/**
	 * Set true only when next() finds no further row; isAfterLast returns it.
	 */
	private final AtomicBoolean afterLast = new AtomicBoolean(false);
	
	/**
	 * Maps each 1-based column index to its upper-cased label, so an index can be turned into a
	 * name for the name-based getters.
	 */
	private final Map<Integer, String> columnNameLookup;
	/**
	 * Reverse of the map above, keyed by upper-cased label, so a label lookup ignores case.
	 */
	private final Map<String, Integer> columnIndexLookup;
		
    /**
     * A non-null value selects queue mode; getValue and next() both test it to choose between the
     * queue rows and the SForce record.
     */
    private BlockingQueue<Row> mRowQueue = null;
    
	/**
	 * Source of the column count that bounds valid indexes, and of the labels behind both lookup
	 * maps.
	 */
	private final SFDCResultSetMetaData mResultSetMetaData;
	/**
	 * Set only by the SForce constructor; it is read in next() only when the queue is null.
	 */
	private SForceResultSet mSForceResultSet;
	
	/**
	 * The record last returned by the SForce source; getValue reads columns from it by 0-based
	 * position.
	 */
	ISForceQueryResultRecord mCurrentRecord = null;
	
	/**
	 * 0-based position of the current row; -1 until the first successful next(), and getValue
	 * refuses to read while it is negative.
	 */
	protected int currentIndex = -1;
    /**
     * Rows already taken from the queue, kept in order so that previous() can move back and next()
     * can replay them without taking from the queue again.
     */
    protected List<Row> mResults = null;
    /**
     * Once true, next() returns false at once, so the queue is not taken from again after its
     * EOFRow has been used up.
     */
    protected boolean eof = false;
    
    /**
     * Queue mode: next() takes rows from the given queue, and the stream must end with an EOFRow
     * or next() waits for one.
     */
    public SFDCResultSet(final Statement theStatement, final BlockingQueue<Row> queue, final SFDCResultSetMetaData resultMD) throws SQLException {
        this.statement = theStatement;
        mRowQueue = queue;
    	this.mResults = new ArrayList<>();
    	this.mResultSetMetaData = resultMD;
    	    	
        this.columnNameLookup = constructColumnNameLookupMap(resultMD);
        this.columnIndexLookup = constructColumnIndexLookupMap(resultMD);
    }
	
    /**
     * SForce mode: the queue stays null, so next() and getValue work through the SForce source and
     * the current record.
     */
    public SFDCResultSet(final Statement theStatement, final SForceResultSet sForceResult, final SFDCResultSetMetaData resultMD) throws SQLException {
    	this.statement = theStatement;
    	this.mSForceResultSet = sForceResult;
    	this.mResults = new ArrayList<>();
    	this.mResultSetMetaData = resultMD;
    	this.columnNameLookup = constructColumnNameLookupMap(resultMD);
        this.columnIndexLookup = constructColumnIndexLookupMap(resultMD);
    	    	
    }

	/**
	 * Reads one column of the current row, first checking that the set is open and that next() has
	 * placed the cursor on a row.
	 */
	protected Object getValue(final String columnName) throws SQLException {

		checkOpen();

        if (currentIndex >= 0) {
        	
        	if ( null != mRowQueue ) {
		        // Queue rows are maps from name to text, and the name is used exactly as given
		        // here; reads by index arrive with the upper-cased label from the lookup map.
		        final Map<String, String> row = mResults.get(currentIndex).getRowData();
	
		        try {
		        	return row.get(columnName);
		        } catch (final Exception e) {
		        	e.printStackTrace();
		            throw new SQLException(SFDCMessageUtil.getMessage("0024"),
		            			SFDCSQLState.INCONSISTENT_CURSOR.getState(),SFDCSQLErrorCode.UNKNOWN_CURSOR_STATE.getErrorCode(), e);
		        }
        	} else {
        		// SForce records are read by position, so the label is first turned into its
        		// 1-based index without regard to case.
        		final int columnIndex = columnLabel2columnIndex(columnName);
        		
        		try {
        			// The record counts from 0 while JDBC counts from 1, so column 3 is read as
        			// position 2.
        			return mCurrentRecord.getColumnValue(columnIndex -1, Object.class);
        		} catch (final SForceAPIException e) {
        			e.printStackTrace();
		            throw new SQLException(SFDCMessageUtil.getMessage("0024"),
		            			SFDCSQLState.INCONSISTENT_CURSOR.getState(),SFDCSQLErrorCode.UNKNOWN_CURSOR_STATE.getErrorCode(), e);
        		}
        	}
        } else {
             // currentIndex is still -1 here, meaning no row has been fetched yet.
             throw new SQLException(SFDCMessageUtil.getMessage("0017", columnName));
        }
    }
	
	/**
	 * Turns the 1-based index into its upper-cased label and reads by that name, so both access
	 * styles share one path.
	 */
	protected Object getValue(final int columnIndex) throws SQLException {
		final String columnName = columnIndex2ColumnName(columnIndex);
        
		if (null == columnName) {
			throw new SQLException(SFDCMessageUtil.getMessage("0017"),
					SFDCSQLState.INVALID_COLUMN.getState(), SFDCSQLErrorCode.NULL_NOT_VALID_COLUMN_NAME.getErrorCode());
        }
		
		return getValue(columnName);
	}
	
	protected String columnIndex2ColumnName(final int columnIndex) throws SQLException {
		// Valid indexes run from 1 to the column count; with 4 columns, both 0 and 5 fail here
		// with message 0016.
		if ( columnIndex <= 0 || columnIndex > mResultSetMetaData.getColumnCount()) {
        	throw new SQLException(SFDCMessageUtil.getMessage("0016", columnIndex), 
        			SFDCSQLState.INVALID_COLUMN.getState(), SFDCSQLErrorCode.OUT_OF_BOUNDS_COLUMN_INDEX.getErrorCode());
        }
		
		// The map holds every index from 1 to the column count, so this lookup only misses if the
		// count and the map disagree.
		final String result = columnNameLookup.get(columnIndex);
		if (null == result) {
			throw new SQLException(SFDCMessageUtil.getMessage("0017"), 
					SFDCSQLState.INVALID_COLUMN.getState(), SFDCSQLErrorCode.NULL_NOT_VALID_COLUMN_NAME.getErrorCode());
		}
		
		return result;
	}
	
	/*
	 * This is the same as findColumn(final String columnLabel)
	 */
	private int columnLabel2columnIndex(final String columnLabel) throws SQLException {
		// Rejected before the lookup, as upper-casing a null label would otherwise fail.
		if(null == columnLabel) {
        	throw new SQLException(SFDCMessageUtil.getMessage("0018"), 
        			SFDCSQLState.INVALID_COLUMN.getState(), SFDCSQLErrorCode.NULL_NOT_VALID_COLUMN_NAME.getErrorCode());
        }
		
		// Upper-cased to match the map keys, so "name", "Name" and "NAME" all find the same
		// column.
		final Integer index = columnIndexLookup.get(columnLabel.toUpperCase());
		if (null == index) {
			throw new SQLException(SFDCMessageUtil.getMessage("0016"), 
					SFDCSQLState.INVALID_COLUMN.getState(), SFDCSQLErrorCode.NULL_NOT_VALID_COLUMN_INDEX.getErrorCode());
		}
			
		return index.intValue();		
	}
	
	/**
	 * Appends to the row cache; next() calls it with each row taken from the queue, and only
	 * cached rows can be revisited after previous().
	 */
	public void addResult(final Row row) {
        this.mResults.add(row);
    }
    
	@Override
	public boolean next() throws SQLException {
		
		// Replays a cached row first: after previous() moved from index 2 to 1 with 3 rows cached,
		// this branch moves back to 2 without touching the queue.
		if( (currentIndex + 1) < mResults.size()) {
			if (currentIndex < 0) {
				beforeFirst.set(true);
		        afterLast.set(false);
			}
			currentIndex++;
			// Row number and index move together, so row 1 is at index 0.
			rowId.getAndIncrement();
			return true;
		}
		
		try
		{			
			// After the end has been seen once, every later call lands here and reports no row.
			if ( eof ) {
				 this.beforeFirst.set(false);
		         this.afterLast.set(true);
		         rowId.set(0);
				return false;
			}
			
			if ( null != mRowQueue ) {
				// take() blocks until the producer adds a row, so this call can wait without limit
				// if no EOFRow is ever added.
				final Row row = mRowQueue.take();
				// The EOFRow sentinel ends the stream; it is not cached, so currentIndex stays on
				// the last real row.
				if (row instanceof EOFRow) {
					eof = true;
					this.beforeFirst.set(false);
			        this.afterLast.set(true);
			        rowId.set(0);
					return false;
				}
				addResult(row);
				currentIndex++;
				rowId.getAndIncrement();
				return true;
			} else {
				// hasNext is asked first so that a drained source ends the cursor instead of
				// failing inside next().
				if ( !mSForceResultSet.hasNext()) {
					eof = true;
					this.beforeFirst.set(false);
			        this.afterLast.set(true);
			        rowId.set(0);
					return false;
				}						
				
				try {
					// Any failure from the source, checked or not, is wrapped as an
					// inconsistent-cursor SQLException with the cause attached.
					mCurrentRecord = mSForceResultSet.next();
					currentIndex++;
					rowId.getAndIncrement();
					return true;
				} catch (final Throwable e) {
					e.printStackTrace();
		            throw new SQLException(SFDCMessageUtil.getMessage("0024"),
		            			SFDCSQLState.INCONSISTENT_CURSOR.getState(),SFDCSQLErrorCode.UNKNOWN_CURSOR_STATE.getErrorCode(), e);
				}
			}
		}
		catch (final InterruptedException ie) {
			// An interrupt while waiting on the queue ends iteration by returning false, without
			// setting eof or the after-last flag.
			return false;
		}
	}

	@Override
	public boolean absolute(final int row) throws SQLException {
		// Only forward movement through next() is offered, matching TYPE_FORWARD_ONLY from
		// getType; absolute, first, last and the like all throw.
		throw notSupported("absolute");
	}

	@Override
	public void afterLast() throws SQLException {
		throw notSupported("afterLast");
	}

	@Override
	public void beforeFirst() throws SQLException {
		throw notSupported("beforeFirst");		
	}

	@Override
	public void cancelRowUpdates() throws SQLException {
		throw notSupported("cancelRowUpdates");		
	}

	@Override
	public void clearWarnings() throws SQLException {
		// No warnings are ever stored, so clearing has nothing to do beyond the open check.
		checkOpen();
		// no-op.
	}

	@Override
	public void close() throws SQLException {
		// compareAndSet makes only the first call do the work; later calls return quietly.
		if(closed.compareAndSet(false, true)) {
			// Only the SForce source has something to release; in queue mode the queue is left as
			// it is.
			if ( null != mSForceResultSet ) {
				mSForceResultSet.close();
			}
			// no other resources to be closed
		}		
	}

	@Override
	public void deleteRow() throws SQLException {
		throw notSupported("deleteRow");
	}

	@Override
	public int findColumn(final String columnLabel) throws SQLException {
		// Same upper-cased label lookup that getValue uses, with the extra open check.
		checkOpen();
		return columnLabel2columnIndex(columnLabel);		
	}

	@Override
	public boolean first() throws SQLException {
		throw notSupported("first");
	}

	@Override
	public Array getArray(final int columnIndex) throws SQLException {
		throw notSupported("getArray");
	}

	@Override
	public Array getArray(final String columnLabel) throws SQLException {
		throw notSupported("getArray");
	}

	@Override
	public InputStream getAsciiStream(final int columnIndex) throws SQLException {
		throw notSupported("getAsciiStream");
	}

	@Override
	public InputStream getAsciiStream(final String columnLabel) throws SQLException {
		throw notSupported("getAsciiStream");
	}

	@Override
	public BigDecimal getBigDecimal(final int columnIndex) throws SQLException {
		// Routes through the label so the number is built by the name-based overload.
		return getBigDecimal(columnIndex2ColumnName(columnIndex));
	}

	@Override
	public BigDecimal getBigDecimal(final int columnIndex, final int scale)
			throws SQLException {
		// Gives the same result as the overload without a scale.
		return getBigDecimal(columnIndex2ColumnName(columnIndex));
	}

	@Override
	public BigDecimal getBigDecimal(final String columnLabel) throws SQLException {
		final Object value = getValue(columnLabel);
		if (null == value) {
			return null;
		}
		// Built from the value's text, so a Double 12.5 becomes "12.5" and then 12.5 exactly; text
		// that is not a number makes the BigDecimal constructor throw NumberFormatException.
		return new BigDecimal(String.valueOf(value));
	}

	@Override
	public BigDecimal getBigDecimal(final String columnLabel, final int scale)
			throws SQLException {
		return getBigDecimal(columnLabel);
	}

	@Override
	public InputStream getBinaryStream(final int columnIndex) throws SQLException {
		throw notSupported("getBinaryStream");
	}

	@Override
	public InputStream getBinaryStream(final String columnLabel) throws SQLException {
		throw notSupported("getBinaryStream");
	}

	@Override
	public Blob getBlob(final int columnIndex) throws SQLException {
		throw notSupported("getBlob");
	}

	@Override
	public Blob getBlob(final String columnLabel) throws SQLException {
		throw notSupported("getBlob");
	}

	@Override
	public boolean getBoolean(final int columnIndex) throws SQLException {
		// A null value converts to false through toBoolean, so an empty column and a false column
		// read alike here.
		final Object value = getValue(columnIndex);
		return toBoolean(value).booleanValue();
	}

	@Override
	public boolean getBoolean(final String columnLabel) throws SQLException {
		final Object value = getValue(columnLabel);
		return toBoolean(value).booleanValue();
	}

	@Override
	public byte getByte(final int columnIndex) throws SQLException {
		// The number is narrowed with byteValue, so an Integer 300 comes back as 44 (300 minus
		// 256).
		return toNumber(getValue(columnIndex)).byteValue();
	}

	@Override
	public byte getByte(final String columnLabel) throws SQLException {		
		return toNumber(getValue(columnLabel)).byteValue();
	}

	@Override
	public byte[] getBytes(final int columnIndex) throws SQLException {
		// we will serialize the Object and return you the byte[]	
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// Java serialization adds its stream header and class data, so the result is an object
			// stream that only ObjectInputStream can read, not the raw bytes of the value.
			final ObjectOutput out = new ObjectOutputStream(bos);
			out.writeObject(getValue(columnIndex));
		} catch (final IOException e) {
			// Raised, for example, when the value's class is not Serializable.
			throw new SQLException(e);
		}
		return bos.toByteArray();
	}

	@Override
	public byte[] getBytes(final String columnLabel) throws SQLException {
		// we will serialize the Object and return you the byte[]	
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			final ObjectOutput out = new ObjectOutputStream(bos);
			// Same serialization as the index overload, reading the value by label.
			out.writeObject(getValue(columnLabel));
		} catch (final IOException e) {
			throw new SQLException(e);
		}
		return bos.toByteArray();
	}

	@Override
	public Reader getCharacterStream(final int columnIndex) throws SQLException {
		throw notSupported("getCharacterStream");
	}

	@Override
	public Reader getCharacterStream(final String columnLabel) throws SQLException {
		throw notSupported("getCharacterStream");
	}

	@Override
	public Clob getClob(final int columnIndex) throws SQLException {
		throw notSupported("getClob");
	}

	@Override
	public Clob getClob(final String columnLabel) throws SQLException {
		throw notSupported("getClob");
	}

	@Override
	public int getConcurrency() throws SQLException {
		checkOpen();
		// Every update method throws, so the set is always reported as read-only.
		return ResultSet.CONCUR_READ_ONLY;
	}

	@Override
	public String getCursorName() throws SQLException {
		throw notSupported("getCursorName");
	}

	@Override
	public Date getDate(final int columnIndex) throws SQLException {
		// The Calendar overloads give the same result as this one.
		return getDate(columnIndex2ColumnName(columnIndex));
	}

	@Override
	public Date getDate(final int columnIndex, final Calendar cal) throws SQLException {
		return getDate(columnIndex2ColumnName(columnIndex));		
	}

	@Override
	public Date getDate(final String columnLabel) throws SQLException {
		final Object value = getValue(columnLabel);
        if (null == value) {
        	return null;
        }
        
		try {
			// Expects ISO yyyy-MM-dd text; any other form, including one with a time part, ends in
			// the conversion error below.
			return Date.valueOf(LocalDate.parse(value.toString(), DateTimeFormatter.ISO_LOCAL_DATE));
		} catch (final Exception e) {
			// The failing value is put into message 0026 and the cause is kept.
			throw new SQLException(SFDCMessageUtil.getMessage("0026", value), 
					SFDCSQLState.DATA_CONVERSION_ERROR.getState(), SFDCSQLErrorCode.INVALID_DATE.getErrorCode(), e);
		}		
		
	}

	@Override
	public Date getDate(final String columnLabel, final Calendar cal) throws SQLException {
		return getDate(columnLabel);		
	}

	@Override
	public double getDouble(final int columnIndex) throws SQLException {
		// toNumber accepts Number and Boolean values only; a value of any other type raises
		// SQLException 0020, and null reads as 0.
		return toNumber(getValue(columnIndex)).doubleValue();
	}

	@Override
	public double getDouble(final String columnLabel) throws SQLException {
		return toNumber(getValue(columnLabel)).doubleValue();
	}

	@Override
	public int getFetchDirection() throws SQLException {
		checkOpen();
        // Matches the one direction next() can move.
        return ResultSet.FETCH_FORWARD;
	}

	@Override
	public int getFetchSize() throws SQLException {
		checkOpen();
        // 0 is the JDBC value for no fetch-size hint; setFetchSize does not change it.
        return 0;
	}

	@Override
	public float getFloat(final int columnIndex) throws SQLException {
		return toNumber(getValue(columnIndex)).floatValue();
	}

	@Override
	public float getFloat(final String columnLabel) throws SQLException {
		return toNumber(getValue(columnLabel)).floatValue();
	}

	@Override
	public int getHoldability() throws SQLException {
		// Holdability is not reported at all.
		throw notSupported("getHoldability");
	}

	@Override
	public int getInt(final int colIndex) throws SQLException {
		try {
            // Metadata rows keep their numbers as texts; query rows give numbers. Only
            // NumberFormatException is wrapped.
            final Object value = getValue(colIndex);
            // A text such as "12.5" or "" fails Integer.parseInt; null is not a String, so
            // toNumber turns it into 0.
            return value instanceof String ? Integer.parseInt((String) value) : toNumber(value).intValue();
        } catch (final NumberFormatException nfe) {
            // Only the index is reported; the NumberFormatException is not attached as the cause.
            throw new SQLException("Failed to fetch value at index = " + colIndex);
        }
	}

	@Override
	public int getInt(final String columnName) throws SQLException {
		try {
            final Object value = getValue(columnName);
            return value instanceof String ? Integer.parseInt((String) value) : toNumber(value).intValue();
        } catch (final NumberFormatException nfe) {
            throw new SQLException("Failed to fetch value for Column Name = " + columnName);
        }
	}

	@Override
	public long getLong(final int columnIndex) throws SQLException {
		// A Double 3.9 becomes 3, since longValue drops the fraction.
		return toNumber(getValue(columnIndex)).longValue();
	}

	@Override
	public long getLong(final String columnLabel) throws SQLException {
		return toNumber(getValue(columnLabel)).longValue();
	}

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		// No open check, so the metadata can still be read after close().
		return mResultSetMetaData;
	}

	@Override
	public Reader getNCharacterStream(final int columnIndex) throws SQLException {
		throw notSupported("getNCharacterStream");
	}

	@Override
	public Reader getNCharacterStream(final String columnLabel) throws SQLException {
		throw notSupported("getNCharacterStream");
	}

	@Override
	public NClob getNClob(final int columnIndex) throws SQLException {
		throw notSupported("getNClob");
	}

	@Override
	public NClob getNClob(final String columnLabel) throws SQLException {
		throw notSupported("getNClob");
	}

	@Override
	public String getNString(final int columnIndex) throws SQLException {
		throw notSupported("getNString");
	}

	@Override
	public String getNString(final String columnLabel) throws SQLException {
		throw notSupported("getNString");
	}

	@Override
	public Object getObject(final int columnIndex) throws SQLException {
		// Returns the raw value: text from a queue row, or whatever the SForce record holds.
		return getValue(columnIndex);
	}

	@Override
	public Object getObject(final String columnLabel) throws SQLException {
		return getValue(columnLabel);
	}

	@Override
	public Object getObject(final int columnIndex, final Map<String, Class<?>> map) throws SQLException {
		throw notSupported("getObject");
	}

	@Override
	public Object getObject(final String columnLabel, final Map<String, Class<?>> map) throws SQLException {
		throw notSupported("getObject");
	}

	@Override
	public Ref getRef(final int columnIndex) throws SQLException {
		throw notSupported("getRef");
	}

	@Override
	public Ref getRef(final String columnLabel) throws SQLException {
		throw notSupported("getRef");
	}
	

	@Override
	public int getRow() throws SQLException {
		checkOpen();
		// 0 before the first row and again after next() has run past the end.
		return rowId.get();
	}

	@Override
	public RowId getRowId(final int columnIndex) throws SQLException {
		throw notSupported("getRowId");
	}

	@Override
	public RowId getRowId(final String columnLabel) throws SQLException {
		throw notSupported("getRowId");
	}

	@Override
	public short getShort(final int columnIndex) throws SQLException {
		// Narrowed with shortValue, so 70000 wraps to 4464 (70000 minus 65536).
		return toNumber(getValue(columnIndex)).shortValue();
	}

	@Override
	public short getShort(final String columnLabel) throws SQLException {
		return toNumber(getValue(columnLabel)).shortValue();
	}

	@Override
	public SQLXML getSQLXML(final int columnIndex) throws SQLException {
		throw notSupported("getSQLXML");
	}

	@Override
	public SQLXML getSQLXML(final String columnLabel) throws SQLException {
		throw notSupported("getSQLXML");
	}

	@Override
	public Statement getStatement() throws SQLException {
		checkOpen();
		// Can be null for an empty result set built by constructEmptyResultSet.
		return statement;
	}

	@Override
	public String getString(final int colIndex) throws SQLException {
		// A value that is not a String is returned in its text form; null stays null.
		final Object value = getValue(colIndex);
		return null == value ? null : value.toString();
	}

	@Override
	public String getString(final String columnName) throws SQLException {
		final Object value = getValue(columnName);
		return null == value ? null : value.toString();
	}

	@Override
	public Time getTime(final int columnIndex) throws SQLException {
		final Object value = getValue(columnIndex);
		if (null == value) {
        	return null;
        }
        
		try {
			// The trailing Z is matched as a literal letter, so "13:45:30.250Z" parses to
			// 13:45:30.250; Time.valueOf keeps hour, minute and second, so the .250 is dropped.
			return Time.valueOf(LocalTime.parse(value.toString(), DateTimeFormatter.ofPattern("HH:mm:ss.SSS'Z'")));
		} catch (final Exception e) {
			throw new SQLException(SFDCMessageUtil.getMessage("0027", value), 
					SFDCSQLState.DATA_CONVERSION_ERROR.getState(), SFDCSQLErrorCode.INVALID_TIME.getErrorCode(), e);
		}		
	}

	@Override
	public Time getTime(final int columnIndex, final Calendar cal) throws SQLException {
		return getTime(columnIndex);
	}

	@Override
	public Time getTime(final String columnLabel) throws SQLException {
		// The label goes to its index and back to its upper-cased name, so time parsing lives in
		// the index overload alone.
		return getTime(columnLabel2columnIndex(columnLabel));
	}

	@Override
	public Time getTime(final String columnLabel, final Calendar cal) throws SQLException {
		return getTime(columnLabel);
	}

	@Override
	public Timestamp getTimestamp(final int columnIndex) throws SQLException {
		// Both index overloads go through the label; the Calendar is not used.
		return getTimestamp(columnIndex2ColumnName(columnIndex));
	}

	@Override
	public Timestamp getTimestamp(final int columnIndex, final Calendar cal) throws SQLException {
		return getTimestamp(columnIndex2ColumnName(columnIndex));
	}

	@Override
	public Timestamp getTimestamp(final String columnLabel) throws SQLException {
		final Object value = getValue(columnLabel);
		if (null == value) {
        	return null;
        }
        
		// The parsed offset is applied when converting to an instant, so 10:00 at +0200 and 08:00
		// at +0000 yield the same Timestamp.
		try {			
			// The pattern needs a numeric zone offset after the milliseconds, such as "+0000".
			return Timestamp.from(OffsetDateTime.parse(value.toString(), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ")).toInstant());
		} catch (final Exception e) {
			throw new SQLException(SFDCMessageUtil.getMessage("0028", value), 
					SFDCSQLState.DATA_CONVERSION_ERROR.getState(), SFDCSQLErrorCode.INVALID_TIMESTAMP.getErrorCode(), e);
		}
	}

	@Override
	public Timestamp getTimestamp(final String columnLabel, final Calendar cal) throws SQLException {
		return getTimestamp(columnLabel);
	}

	@Override
	public int getType() throws SQLException {
		checkOpen();
        // next() is the only way the cursor moves forward; previous() moves back only within rows
        // already cached.
        return ResultSet.TYPE_FORWARD_ONLY;
	}

	@Override
	public InputStream getUnicodeStream(final int columnIndex) throws SQLException {
		throw notSupported("getUnicodeStream");
	}

	@Override
	public InputStream getUnicodeStream(final String columnLabel) throws SQLException {
		throw notSupported("getUnicodeStream");
	}

	@Override
	public URL getURL(final int columnIndex) throws SQLException {
		throw notSupported("getURL");
	}

	@Override
	public URL getURL(final String columnLabel) throws SQLException {
		throw notSupported("getURL");
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		checkOpen();
		// No warnings are collected, so the answer is always null on an open set.
		return null;
	}	

	@Override
	public void insertRow() throws SQLException {
		throw notSupported("insertRow");		
	}

	@Override
	public boolean isAfterLast() throws SQLException {
		checkOpen();
		// Becomes true only after next() has returned false at the end of the rows.
		return afterLast.get();
	}

	@Override
	public boolean isBeforeFirst() throws SQLException {
		checkOpen();
		// Flipped to false only at the end of the rows, not when the first row is reached.
		return beforeFirst.get();
	}

	@Override
	public boolean isClosed() throws SQLException {		
		// Does not call checkOpen, so it can be asked after close().
		return closed.get();
	}

	@Override
	public boolean isFirst() throws SQLException {
		checkOpen();
		// Row 1 is the first, so this holds right after the first successful next() and turns
		// false again after the end resets the count to 0.
		return (1 == rowId.get());
	}

	@Override
	public boolean isLast() throws SQLException {
		throw notSupported("isLast");
	}

	@Override
	public boolean isWrapperFor(final Class<?> iface) throws SQLException {
		// True for SFDCResultSet itself and for any class or interface it extends or implements,
		// such as ResultSet.
		return iface.isInstance(this);
	}

	@Override
	public boolean last() throws SQLException {
		throw notSupported("last");
	}

	@Override
	public void moveToCurrentRow() throws SQLException {
		throw notSupported("moveToCurrentRow");		
	}

	@Override
	public void moveToInsertRow() throws SQLException {
		throw notSupported("moveToInsertRow");
	}

	@Override
	public void refreshRow() throws SQLException {
		throw notSupported("refreshRow");
	}

	@Override
	public boolean relative(final int rows) throws SQLException {
		throw notSupported("relative");
	}	

	@Override
	public boolean rowDeleted() throws SQLException {
		throw notSupported("rowDeleted");
	}

	@Override
	public boolean rowInserted() throws SQLException {
		throw notSupported("rowInserted");
	}

	@Override
	public boolean rowUpdated() throws SQLException {
		throw notSupported("rowUpdated");
	}

	@Override
	public void setFetchDirection(final int direction) throws SQLException {
		// Only the forward direction is reported by getFetchDirection; changing it is refused.
		throw notSupported("setFetchDirection");
	}

	@Override
	public void setFetchSize(final int rows) throws SQLException {
		checkOpen();
        // Negative sizes are rejected with message 0011; any other value is accepted but not
        // stored.
        if (rows < 0) {
            throw new SQLException(SFDCMessageUtil.getMessage("0011", rows), 
            		SFDCSQLState.JAVA_FUNCTION.getState(), SFDCSQLErrorCode.NEGATIVE_VALUE_NOT_ALLOWED.getErrorCode());
        }
	}

	@Override
	public <T> T unwrap(final Class<T> iface) throws SQLException {
		if( isWrapperFor(iface) ) {
			// The cast is unchecked but matches, because isWrapperFor has confirmed this object is
			// an instance of iface.
			return (T)this;
		}
		throw new SQLException(SFDCMessageUtil.getMessage("0009", iface),
				SFDCSQLState.JAVA_FUNCTION.getState(),SFDCSQLErrorCode.INVALID_UNWRAP.getErrorCode());
	}

	@Override
	public void updateArray(final int columnIndex, final Array x) throws SQLException {
		// All update methods throw, consistent with CONCUR_READ_ONLY from getConcurrency.
		throw notSupported("updateArray");
	}

	@Override
	public void updateArray(final String columnLabel, final Array x) throws SQLException {
		throw notSupported("updateArray");
	}

	@Override
	public void updateAsciiStream(final int columnIndex, final InputStream x) throws SQLException {
		throw notSupported("updateAsciiStream");
	}

	@Override
	public void updateAsciiStream(final int columnIndex, final InputStream x, final int length)
			throws SQLException {
		throw notSupported("updateAsciiStream");
	}

	@Override
	public void updateAsciiStream(final int columnIndex, final InputStream x, final long length)
			throws SQLException {
		throw notSupported("updateAsciiStream");
	}

	@Override
	public void updateAsciiStream(final String columnLable, final InputStream x) throws SQLException {
		throw notSupported("updateAsciiStream");
	}

	@Override
	public void updateAsciiStream(final String columnLable, final InputStream x, final int length)
			throws SQLException {
		throw notSupported("updateAsciiStream");
	}

	@Override
	public void updateAsciiStream(final String columnLable, final InputStream x, final long length)
			throws SQLException {
		throw notSupported("updateAsciiStream");
	}

	@Override
	public void updateBigDecimal(final int columnIndex, final BigDecimal x) throws SQLException {
		throw notSupported("updateBigDecimal");
	}

	@Override
	public void updateBigDecimal(final String columnLable, final BigDecimal x) throws SQLException {
		throw notSupported("updateBigDecimal");
	}

	@Override
	public void updateBinaryStream(final int columnIndex, final InputStream x) throws SQLException {
		throw notSupported("updateBinaryStream");
	}

	@Override
	public void updateBinaryStream(final int columnIndex, final InputStream x, final int length)
			throws SQLException {
		throw notSupported("updateBinaryStream");
	}

	@Override
	public void updateBinaryStream(final int columnIndex, final InputStream x, final long length)
			throws SQLException {
		throw notSupported("updateBinaryStream");
	}

	@Override
	public void updateBinaryStream(final String columnLabel, final InputStream x) throws SQLException {
		throw notSupported("updateBinaryStream");
	}

	@Override
	public void updateBinaryStream(final String columnLabel, final InputStream x, final int length)
			throws SQLException {
		throw notSupported("updateBinaryStream");
	}

	@Override
	public void updateBinaryStream(final String columnLabel, final InputStream x, final long length)
			throws SQLException {
		throw notSupported("updateBinaryStream");
	}

	@Override
	public void updateBlob(final int columnIndex, final Blob x) throws SQLException {
		throw notSupported("updateBlob");
	}

	@Override
	public void updateBlob(final int columnIndex, final InputStream x) throws SQLException {
		throw notSupported("updateBlob");
	}

	@Override
	public void updateBlob(final int columnIndex, final InputStream x, final long length)
			throws SQLException {
		throw notSupported("updateBlob");
	}

	@Override
	public void updateBlob(final String columnLabel, final Blob x) throws SQLException {
		throw notSupported("updateBlob");
	}

	@Override
	public void updateBlob(final String columnLabel, final InputStream x) throws SQLException {
		throw notSupported("updateBlob");
	}

	@Override
	public void updateBlob(final String columnLabel, final InputStream x, final long length)
			throws SQLException {
		throw notSupported("updateBlob");
	}

	@Override
	public void updateBoolean(final int columnIndex, final boolean x) throws SQLException {
		throw notSupported("updateBoolean");
	}

	@Override
	public void updateBoolean(final String columnLabel, final boolean x) throws SQLException {
		throw notSupported("updateBoolean");
	}

	@Override
	public void updateByte(final int columnIndex, final byte x) throws SQLException {
		throw notSupported("updateByte");
	}

	@Override
	public void updateByte(final String columnLabel, final byte x) throws SQLException {
		throw notSupported("updateByte");
	}

	@Override
	public void updateBytes(final int columnIndex, final byte[] x) throws SQLException {
		throw notSupported("updateBytes");
	}

	@Override
	public void updateBytes(final String columnLabel, final byte[] x) throws SQLException {
		throw notSupported("updateBytes");
	}

	@Override
	public void updateCharacterStream(final int columnIndex, final Reader x) throws SQLException {
		throw notSupported("updateCharacterStream");
	}

	@Override
	public void updateCharacterStream(final int columnIndex, final Reader x, final int length)
			throws SQLException {
		throw notSupported("updateCharacterStream");
	}

	@Override
	public void updateCharacterStream(final int columnIndex, final Reader x, final long length)
			throws SQLException {
		throw notSupported("updateCharacterStream");
	}

	@Override
	public void updateCharacterStream(final String columnLabel, final Reader x) throws SQLException {
		throw notSupported("updateCharacterStream");
	}

	@Override
	public void updateCharacterStream(final String columnLabel, final Reader x, final int length)
			throws SQLException {
		throw notSupported("updateCharacterStream");
	}

	@Override
	public void updateCharacterStream(final String columnLabel, final Reader x, final long length)
			throws SQLException {
		throw notSupported("updateCharacterStream");
	}

	@Override
	public void updateClob(final int columnIndex, final Clob x) throws SQLException {
		throw notSupported("updateClob");
	}

	@Override
	public void updateClob(final int columnIndex, final Reader x) throws SQLException {
		throw notSupported("updateClob");
	}

	@Override
	public void updateClob(final int columnIndex, final Reader x, final long length) throws SQLException {
		throw notSupported("updateClob");
	}

	@Override
	public void updateClob(final String columnLabel, final Clob x) throws SQLException {
		throw notSupported("updateClob");
	}

	@Override
	public void updateClob(final String columnLabel, final Reader x) throws SQLException {
		throw notSupported("updateClob");
	}

	@Override
	public void updateClob(final String columnLabel, final Reader x, final long length) throws SQLException {
		throw notSupported("updateClob");
	}

	@Override
	public void updateDate(final int columnIndex, final Date x) throws SQLException {
		throw notSupported("updateDate");
	}

	@Override
	public void updateDate(final String columnLabel, final Date x) throws SQLException {
		throw notSupported("updateDate");
	}

	@Override
	public void updateDouble(final int columnIndex, final double x) throws SQLException {
		throw notSupported("updateDouble");
	}

	@Override
	public void updateDouble(final String columnLabel, final double x) throws SQLException {
		throw notSupported("updateDouble");
	}

	@Override
	public void updateFloat(final int columnIndex, final float x) throws SQLException {
		throw notSupported("updateFloat");
	}

	@Override
	public void updateFloat(final String columnLabel, final float x) throws SQLException {
		throw notSupported("updateFloat");
	}

	@Override
	public void updateInt(final int columnIndex, final int x) throws SQLException {
		throw notSupported("updateInt");
	}

	@Override
	public void updateInt(final String columnLabel, final int x) throws SQLException {
		throw notSupported("updateInt");
	}

	@Override
	public void updateLong(final int columnIndex, final long x) throws SQLException {
		throw notSupported("updateLong");
	}

	@Override
	public void updateLong(final String columnLabel, final long x) throws SQLException {
		throw notSupported("updateLong");
	}

	@Override
	public void updateNCharacterStream(final int columnIndex, final Reader x) throws SQLException {
		throw notSupported("updateNCharacterStream");
	}

	@Override
	public void updateNCharacterStream(final int columnIndex, final Reader x, final long length)
			throws SQLException {
		throw notSupported("updateNCharacterStream");
	}

	@Override
	public void updateNCharacterStream(final String columnLabel, final Reader x) throws SQLException {
		throw notSupported("updateNCharacterStream");
	}

	@Override
	public void updateNCharacterStream(final String columnLabel, final Reader x, final long length)
			throws SQLException {
		throw notSupported("updateNCharacterStream");
	}

	@Override
	public void updateNClob(final int columnIndex, final NClob x) throws SQLException {
		throw notSupported("updateNClob");		
	}

	@Override
	public void updateNClob(final int columnIndex, final Reader x) throws SQLException {
		throw notSupported("updateNClob");
	}

	@Override
	public void updateNClob(final int columnIndex, final Reader x, final long length) throws SQLException {
		throw notSupported("updateNClob");
	}

	@Override
	public void updateNClob(final String columnLabel, final NClob x) throws SQLException {
		throw notSupported("updateNClob");
	}

	@Override
	public void updateNClob(final String columnLabel, final Reader x) throws SQLException {
		throw notSupported("updateNClob");
	}

	@Override
	public void updateNClob(final String columnLabel, final Reader x, final long length) throws SQLException {
		throw notSupported("updateNClob");
	}

	@Override
	public void updateNString(final int columnIndex, final String x) throws SQLException {
		throw notSupported("updateNString");
	}

	@Override
	public void updateNString(final String columnLabel, final String x) throws SQLException {
		throw notSupported("updateNString");
	}

	@Override
	public void updateNull(final int columnIndex) throws SQLException {
		throw notSupported("updateNull");
	}

	@Override
	public void updateNull(final String columnLabel) throws SQLException {
		throw notSupported("updateNull");
	}

	@Override
	public void updateObject(final int columnIndex, final Object x) throws SQLException {
		throw notSupported("updateNObject");
	}

	@Override
	public void updateObject(final int columnIndex, final Object x, final int length)
			throws SQLException {
		throw notSupported("updateNObject");
	}

	@Override
	public void updateObject(final String columnLabel, final Object x) throws SQLException {
		throw notSupported("updateNObject");
	}

	@Override
	public void updateObject(final String columnLabel, final Object x, final int length)
			throws SQLException {
		throw notSupported("updateNObject");
	}

	@Override
	public void updateRef(final int columnIndex, final Ref x) throws SQLException {
		throw notSupported("updateRef");
	}

	@Override
	public void updateRef(final String columnLabel, final Ref x) throws SQLException {
		throw notSupported("updateRef");
	}

	@Override
	public void updateRow() throws SQLException {
		throw notSupported("updateRow");
	}

	@Override
	public void updateRowId(final int columnIndex, final RowId x) throws SQLException {
		throw notSupported("updateRowId");
	}

	@Override
	public void updateRowId(final String columnLabel, final RowId x) throws SQLException {
		throw notSupported("updateRowId");
	}

	@Override
	public void updateShort(final int columnIndex, final short x) throws SQLException {
		throw notSupported("updateShort");
	}

	@Override
	public void updateShort(final String columnLabel, final short x) throws SQLException {
		throw notSupported("updateShort");
	}

	@Override
	public void updateSQLXML(final int columnIndex, final SQLXML x) throws SQLException {
		throw notSupported("updateSQLXML");
	}

	@Override
	public void updateSQLXML(final String columnLabel, final SQLXML x) throws SQLException {
		throw notSupported("updateSQLXML");
	}

	@Override
	public void updateString(final int columnIndex, final String x) throws SQLException {
		throw notSupported("updateString");
	}

	@Override
	public void updateString(final String columnLabel, final String x) throws SQLException {
		throw notSupported("updateString");
	}

	@Override
	public void updateTime(final int columnIndex, final Time x) throws SQLException {
		throw notSupported("updateTime");
	}

	@Override
	public void updateTime(final String columnLabel, final Time x) throws SQLException {
		throw notSupported("updateTime");
	}

	@Override
	public void updateTimestamp(final int columnIndex, final Timestamp x) throws SQLException {
		throw notSupported("updateTimestamp");
	}

	@Override
	public void updateTimestamp(final String columnLabel, final Timestamp x) throws SQLException {
		throw notSupported("updateTimestamp");
	}

	@Override
	public boolean wasNull() throws SQLException {
		return false;
	}

	@Override
	public <T> T getObject(final int columnIndex, final Class<T> type) throws SQLException {
		// Conversion to a requested type is not offered; getObject without a type returns the raw
		// value.
		throw notSupported("getObject");
	}

	@Override
	public <T> T getObject(final String columnLabel, final Class<T> type) throws SQLException {
		throw notSupported("getObject");
	}
	
	@Override
	public boolean previous() throws SQLException {
		// Moves back only within rows cached in the list; from index 0 it returns false and stays,
		// and it changes neither the row number nor the before-first and after-last flags.
		if ( currentIndex > 0 ) {
			currentIndex--;
			return true;
		}
		return false;
	}

    // Convert a value to a number
    private static Number toNumber(final Object value) throws SQLException {
    	// A null column reads as 0 for every numeric getter.
    	if ( null == value ) {
    		return 0;
    	}
    	
        if (value instanceof Number) {
            return (Number) value;
        } else if (value instanceof Boolean) {
            // true maps to 1 and false to 0, so getInt on a Boolean column yields 1 or 0.
            return ((Boolean) value).booleanValue() ? 1 : 0;
        } else {
            // Strings land here too, so numeric getters other than getInt do not parse text; the
            // message names the value and its class.
            throw new SQLException(SFDCMessageUtil.getMessage("0020", value, value.getClass().getCanonicalName()),
            		SFDCSQLState.DATA_CONVERSION_ERROR.getState(), SFDCSQLErrorCode.INVALID_NUMBER.getErrorCode());
        }
    }

    /**
     * Converts a value to a boolean.
     * The value can be a Boolean, a String representing a boolean value 1 or 0 (valid for CHAR(1)/VARCHAR(1)/etc),
     * or a Byte/Short/Integer/Long representing a boolean value of 1 or 0.
	 * @throws SQLException 
     */
    
    private static Boolean toBoolean(final Object value) throws SQLException {
    	
    	// Null counts as false.
    	if (null == value) {
    		return false;
    	}
    	
    	if (value instanceof Boolean) {
            return (Boolean) value;
        }
    	
    	if (value instanceof String) {
    		// Only the exact strings "1" and "0" are accepted; "true", "yes" or " 1" fall through
    		// to the error.
    		if ("1".equals(value)) {
    			return true;
    		} else if ("0".equals(value)) {
    			return false;
    		}
    	} else if (value instanceof Byte) {
            final Byte byteValue = (Byte) value;
            if (1 == byteValue.byteValue()) {
            	return true;
            } else if (0 == byteValue.byteValue()){
            	return false;
            }
        } else if (value instanceof Short) {
            final Short shortValue = (Short) value;
            if (1 == shortValue.shortValue()) {
            	return true;
            } else if (0 == shortValue.shortValue()){
            	return false;
            }
        } else if (value instanceof Integer) {
            final Integer integerValue = (Integer) value;
            if (1 == integerValue.intValue()) {
            	return true;
            } else if (0 == integerValue.intValue()){
            	return false;
            }
        } else if (value instanceof Long) {
            final Long longValue = (Long) value;
            if (1 == longValue.longValue()) {
            	return true;
            } else if (0 == longValue.longValue()){
            	return false;
            }
        }
    	
    	// Reached by any type not listed and by 1/0-style values outside those two, for example
    	// the Integer 2.
    	throw new SQLException(SFDCMessageUtil.getMessage("0082", value, value.getClass().getCanonicalName()),
        		SFDCSQLState.DATA_CONVERSION_ERROR.getState(), SFDCSQLErrorCode.INVALID_BOOLEAN.getErrorCode());
    }

    private void checkOpen() throws SQLException {
        // Uses isClosed, which reads the same flag that close() sets.
        if (isClosed()) {
        	throw new SQLException(SFDCMessageUtil.getMessage("0022"),
        			SFDCSQLState.JAVA_FUNCTION.getState(),SFDCSQLErrorCode.RESULTSET_CLOSED.getErrorCode());
        }
    }
    
    
    private static Map<Integer, String> constructColumnNameLookupMap(final SFDCResultSetMetaData resultMD) throws SQLException {
    	final Map<Integer, String> result = new HashMap<Integer, String>();
    	// Column indexes start at 1, matching ResultSetMetaData; each label is upper-cased as it
    	// is stored.
    	for (int i = 1; i <= resultMD.getColumnCount(); ++i) {
    		result.put(Integer.valueOf(i), resultMD.getColumnLabel(i).toUpperCase());
    	}
    	
    	return Collections.unmodifiableMap(result);    			
    }
    
    private static Map<String, Integer> constructColumnIndexLookupMap(final SFDCResultSetMetaData resultMD) throws SQLException {
    	final Map<String, Integer> result = new HashMap<String, Integer>();
    	for (int i = 1; i <= resultMD.getColumnCount(); ++i) {
    		// Labels that differ only in case share one key, and the later column wins: "Id" at 1
    		// and "ID" at 2 both look up as 2.
    		result.put(resultMD.getColumnLabel(i).toUpperCase(), Integer.valueOf(i));
    	}
    	
    	return Collections.unmodifiableMap(result);
    }
    
    static SFDCResultSet constructEmptyResultSet(final SForceTableColumn[] columns) throws SQLException {
    	// The column array becomes the metadata, so the empty set still reports its columns and
    	// their labels.
    	final SFDCResultSetMetaData resultSetMeta = new SFDCResultSetMetaData(Arrays.asList(columns));
    	// Capacity 1 is enough for the single sentinel added next.
    	final BlockingQueue<Row> queue = new ArrayBlockingQueue<Row>(1);
    	// With the EOFRow already queued, the first next() takes it without blocking and returns
    	// false.
    	queue.add(new EOFRow());
    	// No statement is attached, so getStatement returns null for this set.
    	return new SFDCResultSet(null, queue, resultSetMeta);    	    	
    }

    private static SQLFeatureNotSupportedException notSupported(final String s) {
    	// Returned rather than thrown, so each caller writes throw notSupported(...), and the
    	// compiler sees that the method cannot complete normally.
    	return new SQLFeatureNotSupportedException(SFDCMessageUtil.getMessage("0023", s),
    			SFDCSQLState.FEATURE_NOT_SUPPORTED.getState(), SFDCSQLErrorCode.JDBC_FEATURE_NOT_SUPPORTED.getErrorCode());
    }
}
