package com.ibm.norbevia.smd.utilities;

import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;

/**
 * Maps FM data type names to Aurora types through two parallel arrays; an entry added to one array
 * needs its partner at the same index in the other.
 */
public final class FMDataTypeConvertor
	{	/** List of FM data type names.
		*/
		static private final String[] gFMTypeNames = new String[]{ 
				"unknown",
				"character",
				"characterLength16",
				"boolean",
				"decimal",
				"float32",
				"float64",
				"timeInterval",
				"dateTime",
				"date",
				"time",
				"int16",
				"int32",
				"int64",
				"blob",
				"nVarChar"
				};
		
		/** List of equivalent Aurora data types. Order corresponds to the above gFMTypeNames
		*/
		static private final IDataType[] gAuroraTypeNames = new IDataType[]{
				DataTypes.getUnknownType(), 
				DataTypes.getStringType (128), 
				DataTypes.getStringType (32), 
				DataTypes.getIntegerType(), 
				DataTypes.getFloatType (), 
				DataTypes.getFloatType (), 
				DataTypes.getDoubleType (), 
				DataTypes.getIntegerType(), 
				DataTypes.getDateType (), 
				DataTypes.getDateType (), 
				DataTypes.getDateType (), 
				DataTypes.getIntegerType(), 
				DataTypes.getIntegerType(), 
				DataTypes.getLongType (), 
				DataTypes.getUnknownType(), 
				DataTypes.getStringType (100)
				};
		
		/**
		 * Matching is exact and case-sensitive; null or any unlisted name falls back to the
		 * unknown type at index 0.
		 */
		static public IDataType /* DataType */ convertFMType (String /* DataTypeFm */ dTypeFm)
		{	for (int idx=0; idx < gFMTypeNames.length; ++ idx)
			{
				// Calling equals on the table entry keeps a null argument from throwing.
				if (gFMTypeNames[idx].equals (dTypeFm))
					return gAuroraTypeNames[idx];
				// else-continue
			}//for idx
			
			// unknown FM type
			return gAuroraTypeNames[0];
		}//convertFMType()

	}//class FM Data Type Convertor
