/*
 * Maps Salesforce field metadata onto SQL types for the JDBC layer. A type name string is parsed
 * into a FieldType, the FieldType is mapped to a DataType name, and a DataType is mapped to a
 * java.sql.Types code. The column-size and decimal-digit helpers switch on that JDBC code to size
 * a column. Every method is static and no state is kept. An unsupported input raises
 * IllegalArgumentException with message "0015", and a null input to the three mapping methods
 * raises NullPointerException with message "0007".
 */
package com.ibm.norbevia.jdbc.sfdc.util;

import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTableColumn;
import com.ibm.norbevia.jdbc.sfdc.SFDCResultSet;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCMessageUtil;
import com.sforce.soap.partner.FieldType;

import java.sql.Types;
import java.util.Objects;

/**
 * This class contains helper functions for extracting and processing metadata.
 */
public abstract class MetadataUtils
{

    public static final int DEFAULT_LENGTH = 255;
    public static final int DEFAULT_DIGITS = 0;
    public static final int DEFAULT_PRECISION = 0;
    public static final int DEFAULT_SCALE = 0;
    
    /**
     * Inference of Salesforce data type based on Salesforce field type.
     * 
     * @param fieldType             field type of a field in core API metadata
     * @param bindDatetimeWithTimestamp bind field type of "datetime" to SQL data type of TIMESTAMP when true 
     * @return inferred Salesforce data type
     * @throws IllegalArgumentException for unsupported Salesforce data types
     */
    public static String inferDataTypeName(FieldType fieldType, boolean bindDatetimeWithTimestamp) {

        // The check comes before the switch because switching on a null enum would throw a
        // NullPointerException with no message.
        Objects.requireNonNull(fieldType, SFDCMessageUtil.getMessage("0007", "dataType"));

        switch (fieldType) {
        
        // Text types share one mapping, and so do the compound types location, address,
        // complexvalue and anyType: all of them report as VARCHAR.
        case string:
        case picklist:                    
        case combobox:                    
        case reference:                   
        case base64:                      
        case phone:                       
        case id:                          
        case url:                         
        case email:                       
        case encryptedstring:             
        case datacategorygroupreference:  
        case location:                    
        case address:                     
        case complexvalue:                
        case textarea:
        case anyType:
            return DataType.VARCHAR.value();

        // Only multipicklist maps to NVARCHAR, while picklist stays VARCHAR.
        case multipicklist:
            return DataType.NVARCHAR.value();

        case _boolean:
            return DataType.BOOLEAN.value();
        
        // Both integer widths widen to BIGINT, so a 64-bit value never overflows the reported
        // type.
        case _long:
        case _int:
            return DataType.BIGINT.value();
            
        case _double:
            return DataType.DOUBLE.value();

        case currency:
        case percent:
            return DataType.DECIMAL.value();
            
        case date:
            return DataType.DATE.value();

        // With the flag true, datetime yields the TIMESTAMP name; with it false, it yields
        // TIMESTAMP_WITH_TIMEZONE.
        case datetime:
            return bindDatetimeWithTimestamp ?
                   DataType.TIMESTAMP.value() : DataType.TIMESTAMP_WITH_TIMEZONE.value();

        case time:
            return DataType.TIME.value();

        // Any FieldType constant not listed above ends up here.
        default:
            throw new IllegalArgumentException(SFDCMessageUtil.getMessage("0015", fieldType.toString()));
        }
    }
    
    /**
     * Input must match the FieldType constant spelling exactly, including the leading underscore.
     * For example, "_int" returns FieldType._int, while "int" or "Int" throws.
     */
    public static FieldType inferFieldType(String type) {
        Objects.requireNonNull(type, SFDCMessageUtil.getMessage("0007", "dataType"));

        switch (type) {
            case "string":                    return FieldType.string;
            case "picklist":                  return FieldType.picklist;
            case "multipicklist":             return FieldType.multipicklist;
            case "combobox":                  return FieldType.combobox;
            case "reference":                 return FieldType.reference;
            case "base64":                    return FieldType.base64;
            case "textarea":                  return FieldType.textarea;
            case "phone":                     return FieldType.phone;
            case "id":                        return FieldType.id;
            case "url":                       return FieldType.url;
            case "email":                     return FieldType.email;
            case "encryptedstring":           return FieldType.encryptedstring;
            case "datacategorygroupreference": return FieldType.datacategorygroupreference;
            case "location":                  return FieldType.location;
            case "address":                   return FieldType.address;
            case "complexvalue":              return FieldType.complexvalue;
            case "anyType":                   return FieldType.anyType;
            case "_boolean":                  return FieldType._boolean;
            case "_int":                      return FieldType._int;
            case "_double":                   return FieldType._double;
            case "currency":                  return FieldType.currency;
            case "percent":                   return FieldType.percent;
            case "date":                      return FieldType.date;
            case "datetime":                  return FieldType.datetime;
            case "time":                      return FieldType.time;

            default:
                throw new IllegalArgumentException(SFDCMessageUtil.getMessage("0015", type));
        }
    }
    
    /**
     * Each DataType listed maps one-to-one to the java.sql.Types constant of the same name, and
     * any other constant throws.
     */
    public static int inferDataTypeAsJDBC(DataType type) {
        
        Objects.requireNonNull(type, SFDCMessageUtil.getMessage("0007", "dataType"));

        switch (type) {
        case VARCHAR:   return Types.VARCHAR;
        case NVARCHAR:  return Types.NVARCHAR;
        case BOOLEAN:   return Types.BOOLEAN;
        case INTEGER:   return Types.INTEGER;
        case DOUBLE:    return Types.DOUBLE;
        case DECIMAL:   return Types.DECIMAL;
        case NUMERIC:   return Types.NUMERIC;
        case DATE:      return Types.DATE;
        case TIMESTAMP: return Types.TIMESTAMP;
        case TIMESTAMP_WITH_TIMEZONE: return Types.TIMESTAMP_WITH_TIMEZONE;
        case TIME:      return Types.TIME;
        case BIGINT:    return Types.BIGINT;
        default:
            throw new IllegalArgumentException(SFDCMessageUtil.getMessage("0015", type.toString()));
        }
    }
    
    /**
     * Returns the JDBC COLUMN_SIZE for a column. A field without a native type returns its stored
     * length directly, without resolving its data type.
     */
    public static int getColumnSize(SForceTableColumn field) 
    {
        if (null == field.getNativeType()) {
            return field.getLength();
        }
        
        // A null data type makes inferDataTypeAsJDBC throw here. For example, a BIGINT column
        // reports its digits, and a DECIMAL column reports its precision.
        switch(inferDataTypeAsJDBC(field.getDataType())) {
    		case Types.VARCHAR:
    		case Types.NVARCHAR:
    		case Types.VARBINARY:
    		case Types.BINARY:
    		case Types.LONGVARCHAR:
    		case Types.LONGVARBINARY:
    			return field.getLength();
    			
    		case Types.BIGINT:
    			return field.getDigits();
    			
    		// For CHAR, a boolean native type reports a size of 5 and any other native type
    		// reports 22.
    		case Types.CHAR:
    			if(field.getNativeType().toString().equals(SFDCResultSet.SFORCE_DATATYPE_BOOLEAN))
    				return 5;
    			else 
    				return 22;
    			
    		case Types.DOUBLE:
    		case Types.DECIMAL:
    			return field.getPrecision();
    			
    		// Date and time types use fixed widths: DATE is 10, TIMESTAMP with or without time
    		// zone is 22, and TIME is 11.
    		case Types.DATE:
    			return 10;

    		case Types.TIMESTAMP:
    		case Types.TIMESTAMP_WITH_TIMEZONE:
    			return 22;

    		case Types.TIME:
    			return 11;

    		// Type codes with no case of their own fall back to the stored length.
    		default:
    			return field.getLength();
        }
    }
    

    //Need to figure out what is a correct value for "NOT supported".
    public static int getDecimalDigits(SForceTableColumn field) 
    {
        // Each comparison calls inferDataTypeAsJDBC again, so a null or unsupported data type
        // throws on the first test. For example, a currency field maps to DECIMAL and returns its
        // scale. Timestamps return 1, TIME returns 3, and every other type returns 0.
        if ((inferDataTypeAsJDBC(field.getDataType()) == Types.DECIMAL) || 
        	(inferDataTypeAsJDBC(field.getDataType()) == Types.DOUBLE))
        	return field.getScale();
        else if ((inferDataTypeAsJDBC(field.getDataType()) == Types.TIMESTAMP) || 
        		(inferDataTypeAsJDBC(field.getDataType()) == Types.TIMESTAMP_WITH_TIMEZONE))
        	return 1;
        else if ((inferDataTypeAsJDBC(field.getDataType()) == Types.TIME))
        	return 3;
        else //Not supported
        	return 0;
    }
    
}
