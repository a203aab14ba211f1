package com.ibm.bi.platform.moser.core.module.container;

import com.ibm.bi.platform.datasetutils.parquet.ParquetVersionEnum;
import com.ibm.json.java.JSONObject;

import java.io.File;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * OutputContainer is an intermediate object for saving output level metadata to persistence layer.
 *
 */
public class OutputContainer extends BaseContainer {
	/**
	 * Keys of the dataDescriptor object written by toJSON.
	 */
	private static final String CONTAINER = "container";

	private static final String ELAPSED_TIME = "elapsedTime";
	private static final String NUM_COLUMNS = "numColumns";
	private static final String NUM_ROWS = "numRows";

	private File data;
	private String containerName;
	private String format;
	private XMLGregorianCalendar startTime;
	private XMLGregorianCalendar endTime;
	private Long numRows;
	private Long numColumns;
	private ParquetVersionEnum version;

	public Long getElsapsedTime() {
		// Both times must be set, otherwise this throws; a start after the end gives a negative
		// value. For example, start at 1000 ms and end at 4500 ms gives 3500.
		long elapsedTime = (endTime.toGregorianCalendar().getTimeInMillis() - startTime.toGregorianCalendar().getTimeInMillis());
		return elapsedTime;
	}

	/**
	 * @return the data
	 */
	public File getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(File data) {
		this.data = data;
	}

	/**
	 * @return the container
	 */
	public String getContainer() {
		return containerName;
	}

	/**
	 * @param container
	 *            the container to set
	 */
	public void setContainer(String container) {
		this.containerName = container;
	}

	/**
	 * @return the format
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * @param format
	 *            the format to set
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * @return the startTime
	 */
	public XMLGregorianCalendar getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */
	public void setStartTime(XMLGregorianCalendar startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return the endTime
	 */
	public XMLGregorianCalendar getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime
	 *            the endTime to set
	 */
	public void setEndTime(XMLGregorianCalendar endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return the numRows
	 */
	public Long getNumRows() {
		return numRows;
	}

	/**
	 * @param numRows
	 *            the numRows to set
	 */
	public void setNumRows(Long numRows) {
		this.numRows = numRows;
	}

	/**
	 * @return the numColumns
	 */
	public Long getNumColumns() {
		return numColumns;
	}

	/**
	 * @param numColumns
	 *            the numColumns to set
	 */
	public void setNumColumns(Long numColumns) {
		this.numColumns = numColumns;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		// Throws if the version was never set.
		return version.toString();
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(ParquetVersionEnum version) {
		this.version = version;
	}

	/**
	 * @return A JSONObject JSON Object for output container
	 */
	public JSONObject toJSON() {
		// Unlike the format, the dataDescriptor is always written, so toJSON needs startTime,
		// endTime and version set, while null counts and container name are stored as nulls.
		JSONObject result = super.toJSON();
		result.put("type", "output");
		if (format != null) {
			result.put("format", format);
		}
		JSONObject datasetDescriptor = new JSONObject();
		datasetDescriptor.put(CONTAINER, containerName);
		datasetDescriptor.put(ELAPSED_TIME, getElsapsedTime());
		datasetDescriptor.put(NUM_ROWS, numRows);
		datasetDescriptor.put(NUM_COLUMNS, numColumns);
		datasetDescriptor.put("version", version.getValue());
		result.put("dataDescriptor", datasetDescriptor);
		return result;
	}
}
