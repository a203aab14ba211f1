package com.ibm.norbevia.aurora.api.query.provider;

import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.value.IValue;

/**
 * A MetadataRecord represents a tuple returned from a metadata query
 */
public interface IMetadataRecord {

	/**
	 * Get the record type, which can be used as an alternative to "dynamic_cast"
	 * down to a concrete interface type
	 * @return the type assigned by the provider to this record
	 */
	public abstract EMetadataRecordType getType();
	
	/**
	 * Get the number of fields that can be read from the full record
	 * @return count of fields
	 */
	public abstract int getFieldCount();
	
	/**
	 * @param name case insensitive name of the field
	 * @return true if this record type supports a field of this name
	 */
	public abstract boolean containsField(String name);
	
	/**
	 * get an array of the names of the fields included in this metadata record
	 * @return a string array result
	 */
	public abstract String[] getFieldNames();
	
	/**
	 * Get the index corresponding to the column name of interest, or -1
	 * @param name case insensitive name of the field
	 * @return index of the named field, or -1
	 */
	public abstract int indexOfField(String name);

	/**
	 * Get the data type for a field by ordinal
	 * @param index a valid field index
	 * @return the IDataType of this column
	 */
	public abstract IDataType getFieldType(int index);

	/**
	 * Get the data type for a field by name
	 * @param name case insensitive name of the field
	 * @return the IDataType of this column
	 */
	public abstract IDataType getFieldType(String name);

	/**
	 * Get the variant value stored in a field by ordinal
	 * @param index a valid field index
	 * @return the IValue at this position in the record
	 */
	public abstract IValue getFieldValue(int index);
	
	/**
	 * Get the variant value stored in a field by name
	 * @param name case insensitive name of the field
	 * @return the IValue at this position in the record
	 */
	public abstract IValue getFieldValue(String name);
}
