package com.ibm.norbevia.aurora.api.model.physical.rel;

import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;

/**
 * Interface representing a relational column metadata element
 */
public interface IRelColumn extends IRelMetadata
{
	/**
	 * @return the {@link IRelTable} corresponding to this {@link IRelColumn column}
	 */
	public IRelTable getTable();

	/**
	 * @return {@link String The name} of the {@link IRelColumn column} as given by the data source
	 */
	public String getColumnName();

	/**
	 * @return the {@link IDataType data type} for this {@link IRelColumn column}
	 */
	public IDataType getDataType();

	/**
	 * @return the {@link java.sql.Types SQL type} for this {@link IRelColumn relational column}
	 */
	public int getSQLType();

	/**
	 * @return {@link String The data source type name} for this {@link IRelColumn column}
	 */
	public String getTypeName();
	
	/**
	 * @return the number of fractional digits
	 */
	public int getDecimalDigits();

	/**
	 * @return whether the {@link IRelColumn column} can contain nulls
	 */
	public ENullable getNullable();
	
	/**
	 * @return Comment describing {@link IRelColumn column}
	 */
	public String getRemarks();
	
	/**
	 * Fetch up to the specified maximum number of unique values of the column.
	 * @param fetchKeysOnly When enabled, the rowcount values will not be available in the iterator.
	 * @param limit Any non-positive number is interpreted to mean unlimited.
	 * @return possibly null iterator to access the unique values and row counts. This may return null if
	 * for some reason the provider cannot compute this list of values. 
	 */
	@Deprecated
	public IValueIterator
	fetchValues(boolean fetchKeysOnly, long limit);
}
