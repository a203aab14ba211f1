package com.ibm.neo.io;

import java.io.IOException;
import java.util.Iterator;

/**
 * Accepts records in the form of an {@link Iterator} and provides a {@link java.io.InputStream}
 * with data in delimited format.
 */
public class RecordIteratorInputStream extends CsvTransformInputStream {
	/**
	 * Supplies the records; a null from nextRecord marks the end of the data.
	 */
	private final Iterator<String[]> recordIter;

	/**
	 * @see {@link CsvTransformInputStream}
	 * 
	 * @param iterator The {@link Iterator} of records to encode
	 * @param fieldSeparator char to use to separate fields
	 * @param recordSeparator String to use to separate records (can be empty, but not {@code null})
	 * @param encapsulator Character to encapsulate fields that must be, or null to never encapsulate
	 * @param nullString String to use for null values (null to use empty string)
	 */
	public RecordIteratorInputStream(Iterator<String[]> iterator, char fieldSeparator, String recordSeparator, Character encapsulator, String nullString) {
		// The separators, the encapsulation rules and the null handling all belong to
		// CsvTransformInputStream; this class only supplies the records.
		super(fieldSeparator, recordSeparator, encapsulator, nullString);
		this.recordIter = iterator;
	}

	/**
	 * @see {@link CsvTransformInputStream}
	 * 
	 * @param iterator The {@link Iterator} of records to encode
	 * @param fieldSeparator char to use to separate fields
	 * @param recordSeparator String to use to separate records (can be empty, but not {@code null})
	 * @param encapsulator Character to encapsulate fields that must be, or null to never encapsulate
	 * @param nullString String to use for null values (null to use empty string)
	 * @param bufferSize int for the buffer size to use in this InputStream
	 */
	public RecordIteratorInputStream(Iterator<String[]> iterator, char fieldSeparator, String recordSeparator, Character encapsulator, String nullString, int bufferSize) {
		// Same as the constructor above, but bufferSize is passed on to CsvTransformInputStream.
		super(fieldSeparator, recordSeparator, encapsulator, nullString, bufferSize);
		this.recordIter = iterator;
	}

	@Override
	protected String[] nextRecord() throws IOException {
		// Once the iterator runs out, null is returned, and every later call returns null too.
		if (recordIter.hasNext()) {
			return recordIter.next();
		} else {
			return null;
		}
	}
}
