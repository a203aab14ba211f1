package com.ibm.norbevia.aurora.api.model.datatype;

/**
 * Base data types supported in the model tier.
 */
public enum BaseDataType {
	/**
	 * Unknown data type.
	 */
	UNKNOWN,
	
	/**
	 * Boolean data type.
	 */
	BOOLEAN,
	
	/**
	 * Character string data type.
	 */
	STRING,
	
	INTEGER,
    
    LONG,
    
    FLOAT,

	DOUBLE,
    
	DECIMAL,
    
    DATE,
    
    TIME,
    
    TIMESTAMP,
    
    /**
     * Ordinals are written as the one-byte type tag by DataTypes.encodeBinary and read back by
     * position, so add new constants at the end and never reorder.
     */
    OBJECT;

}
