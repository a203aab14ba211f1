/*
 * Collects the shape of a converted dataset (row and column counts, container and Parquet version)
 * and renders it as the JSON sent alongside the data file.
 */
package com.ibm.bi.platform.moser.core.importer.dataset;

import com.ibm.bi.platform.datasetutils.parquet.ParquetVersionEnum;
import com.ibm.json.java.JSONObject;

public class DatasetDescriptor
{
	public static final String NUMBER_ROWS	 	= "numRows";
	public static final String NUMBER_COLUMNS	= "numColumns";
	public static final String CONTAINER		= "container";
	public static final String VERSION			= "version";

	/**
	 * The defaults are VERSION_1 and the parquet container; both counts stay zero until they are
	 * set.
	 */
	ParquetVersionEnum mVersion = ParquetVersionEnum.VERSION_1;
	String mContainer = "parquet";
	int mColumnNumber;
	long mRowNumber;
	String mDataFile;

	public String getDataFile()
	{
		return mDataFile;
	}
	
	public ParquetVersionEnum getVersion()
	{
		return mVersion;
	}
	
	public void setDataFile(String dataFile)
	{
		mDataFile = dataFile;
	}
	
	public void setVersion(ParquetVersionEnum version)
	{
		mVersion = version;
	}
	
	public void setNumberOfColumns(int numberOfColumns)
	{
		mColumnNumber = numberOfColumns;
	}
	
	public void setNumberOfRows(long numberOfRows)
	{
		mRowNumber = numberOfRows;
	}

	/**
	 * The data file path is left out. With 3 columns and 100 rows the result holds numRows 100,
	 * numColumns 3, container parquet and the version's toString text.
	 */
	public JSONObject getJson()
	{
		JSONObject dd = new JSONObject();
		dd.put(NUMBER_ROWS, mRowNumber);
		dd.put(NUMBER_COLUMNS, mColumnNumber);
		dd.put(CONTAINER, mContainer);
		dd.put(VERSION, mVersion.toString());
		return dd;
	}
}
