package com.ibm.norbevia.aurora.api.model.datatype;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.util.IBinaryEncodable;
import com.ibm.norbevia.aurora.api.util.IXMLEncodable;

/**
 * Interface for all data types.
 */
public interface IDataType extends IBinaryEncodable, IXMLEncodable {
    
    /**
     * Gets the base type of the data type.
     * 
     * @return The base type of the data type.
     */
    BaseDataType getBaseType();
    
    /**
     * Determines if the data type is unknown.
     * 
     * @return true if the data type is unknown, otherwise false.
     */
    boolean isUnknown();
    
    /**
     * Determines if the data type is Boolean.
     * 
     * @return true if the data type is Boolean, otherwise false.
     */
    boolean isBoolean();
    
    /**
     * Determines if the data type is numeric.
     * 
     * @return true if the data type is numeric, otherwise false.
     */
    boolean isNumeric();
    
    /**
     * Determines if the data type is exact numeric (e.g. integer, decimal).
     * 
     * @return true if the data type is exact numeric, otherwise false.
     */
    boolean isExactNumeric();
    
    /**
     * Determines if the data type is integer.
     * 
     * @return true if the data type is integer, otherwise false.
     */
    boolean isInteger();
    
    /**
     * Determines if the data type is string.
     * 
     * @return true if the data type is string, otherwise false.
     */
    boolean isString();
    
    /**
     * Determines if the data type is temporal (e.g. time, date, timestamp).
     * 
     * @return true if the data type is temporal, otherwise false.
     */
    boolean isTemporal();
    
    /**
     * Determines if the data type is object; ObjectType ranks with unknown in
     * widestCompatibleType.
     */
    boolean isObject();
    
    /**
     * Creates a new value of this data type.
     * @return A IValue instance.
     */
    IValue newValue();
    
}
