package com.ibm.bi.platform.moser.core.importer.file;

import com.ibm.bi.platform.datasetutils.utils.ReadableRecord;
import com.ibm.norbevia.aurora.api.model.value.IValue;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZoneId;

/**
 * Readable record implementation that hides the underlying data sources format from
 * the data access tier, and provides consumers with the data from the readable record
 * as java primitives
 *
 */
public class FileReadableRecord implements ReadableRecord
{

	/** 
	 * The offset added to the row id (column 0) of each record. This
	 * enables each file to have a unique sequential number for each row.
	 */
	private final long rowIdOffset;
	
	/**
	 * The backing store for the readable record. 
	 */
	private IValue[] tupleValues;
	
	
	/**
	 * Initialize a readable record with a given offset to the row id field
	 * 
	 * @param rowIdOffset - the offset to the row_id in the readable record
	 */
	public FileReadableRecord(long rowIdOffset) {
		this.rowIdOffset = rowIdOffset;
	}
	
	/**
	 * Sets the record's internal state to the provided values. The array
	 * is shallow copied so that later modifications to the passed array
	 * are not visible from FileReadableRecord.
	 * 
	 * @param tupleValues Array of norbevia IValue records
	 */
	public void setRecord(IValue[] tupleValues) {
		
		// A null argument leaves the record empty, so every getter throws until a non-null array
		// is set.
		this.tupleValues = (tupleValues == null) ? null : tupleValues.clone();
	}
	
	public int size() {
		return this.tupleValues.length;
	}
	
	
	/* 
	 * (non-Javadoc)
	 * @see com.ibm.bi.platform.datasetutils.utils.ReadableRecord#isNull(int)
	 */
	@Override
	public boolean isNull(int columnId) {
		// Callers should check this before the typed getters, since those read straight from the
		// IValue with no null handling here.
		return this.tupleValues[columnId].isNull();
	}	
	
	
	/* 
	 * (non-Javadoc)
	 * @see com.ibm.bi.platform.datasetutils.utils.ReadableRecord#getBoolean(int)
	 */
	@Override
	public boolean getBoolean(int columnId) {
		return this.tupleValues[columnId].booleanValue();
	}

	public ByteBuffer getBinary(int columnId) {
		throw new UnsupportedOperationException("File Readable Record does not support binary data.");
	}

	public byte getByte(int columnId) {
		throw new UnsupportedOperationException("File Readable Record does not support byte data.");
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ibm.bi.platform.datasetutils.utils.ReadableRecord#getDate(int)
	 */
	@Override
	public LocalDate getDate(int columnId) {
		// The stored value is an instant, so the calendar date depends on the JVM default zone;
		// the same value can read as different days on hosts in different zones.
		return tupleValues[columnId].dateValue().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}
	
	
	public LocalTime getTime(int columnId) {
		// Uses the JVM default zone like getDate, so the time of day shifts with the host zone.
		return LocalDateTime.ofInstant(tupleValues[columnId].dateValue().toInstant(), ZoneId.systemDefault()).toLocalTime();
	}

	public OffsetTime getOffsetTime(int columnId) {
		throw new UnsupportedOperationException("File Readable Record does not support offset time data.");
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ibm.bi.platform.datasetutils.utils.ReadableRecord#getDateTime(int)
	 */
	@Override
	public LocalDateTime getDateTime(int columnId) {
		return LocalDateTime.ofInstant(tupleValues[columnId].dateValue().toInstant(), ZoneId.systemDefault());
	}

	public OffsetDateTime getOffsetDateTime(int columnId) {
		throw new UnsupportedOperationException("File Readable Record does not support offset date time data.");
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ibm.bi.platform.datasetutils.utils.ReadableRecord#getDecimal(int)
	 */
	@Override
	public BigDecimal getDecimal(int columnId) {
		throw new UnsupportedOperationException("File Readable Record does not support decimal data.");
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ibm.bi.platform.datasetutils.utils.ReadableRecord#getDouble(int)
	 */
	@Override
	public double getDouble(int columnId) {
		return this.tupleValues[columnId].doubleValue();
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ibm.bi.platform.datasetutils.utils.ReadableRecord#getFloat(int)
	 */
	@Override
	public float getFloat(int columnId) {
		return this.tupleValues[columnId].floatValue();
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ibm.bi.platform.datasetutils.utils.ReadableRecord#getInt(int)
	 */
	@Override
	public int getInt(int columnId) {
		return this.tupleValues[columnId].intValue();
	}

	/* 
	 * (non-Javadoc)
	 * @see com.ibm.bi.platform.datasetutils.utils.ReadableRecord#getLong(int)
	 */
	@Override
	public long getLong(int columnId) {
		
		// Only column 0 carries the row id, so only it is shifted; with an offset of 1000, a
		// stored id of 5 reads as 1005. Other long columns come back unchanged.
		return (columnId == 0) 
				? this.tupleValues[columnId].longValue() + this.rowIdOffset
				: this.tupleValues[columnId].longValue(); 
	}


	public short getShort(int columnId) {
		// The narrowing cast keeps the low 16 bits, so an int of 70000 reads as 4464 rather than
		// failing.
		return (short) this.tupleValues[columnId].intValue();
	}
	
	
	/* 
	 * (non-Javadoc)
	 * @see com.ibm.bi.platform.datasetutils.utils.ReadableRecord#getString(int)
	 */
	@Override
	public String getString(int columnId) {
		return this.tupleValues[columnId].stringValue();
	}	
}
