package com.ibm.norbevia.aurora.api.storage.data.tabular;

import java.util.EnumSet;

/**
 * Value class encapsulating column descriptor.
 */
public interface IColumnDescriptor
{
	/**
	 * The name (label) of the column, defined by the user. 
	 */
	String getName();
	
	/**
	 * The identifier that is used as the column name in the relational data storage. 
	 */
	String getIdentifier();
	
	/**
	 * The column data type 
	 */
	ColumnType getType();
	
	/**
	 * The set of column constraints, one EnumSet per column.
	 */
	EnumSet<ColumnConstraint> getConstraints();	
	
	/**
	 * Default value to be used for the column 
	 */
	Object getDefaultValue();

	/**
	 * Paired with getIdentityParameters, which supplies the settings when the column is generated
	 * as an identity.
	 */
	boolean isAutoIncrement();

	boolean isGenerateAsIdentity();
	
	SequenceParameters getIdentityParameters();
}
