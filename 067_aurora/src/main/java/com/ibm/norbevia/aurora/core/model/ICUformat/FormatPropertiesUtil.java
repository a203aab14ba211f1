/*
 * Converts format settings to and from JSON and builds defaults for a data type.
 * formatPropertiesToJSON and formatPropertiesFromJSON work on the core.model.format
 * FormatProperties and write strings, booleans and integers directly. icuFormatPropertiesToJSON
 * and icuFormatPropertiesFromJSON work on this package's FormatProperties and wrap each value in a
 * nested object with "value" and, except for StringValue, "class". The readers match the class
 * text by suffix and rebuild only the kinds they recognise. getDataTypeFormatProperties and
 * getDataTypeTreatAs derive defaults from an IDataType, and getDecimalSize reads DECIMAL_PLACES
 * through an attribute's node.
 */
package com.ibm.norbevia.aurora.core.model.ICUformat;

import com.ibm.norbevia.aurora.api.model.IAttribute;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.datatype.BaseDataType;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.datatype.TimeType;
import com.ibm.norbevia.aurora.api.model.datatype.TimestampType;
import com.ibm.norbevia.aurora.api.model.value.BooleanValue;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.IntegerValue;
import com.ibm.norbevia.aurora.api.model.value.StringValue;
import com.ibm.json.java.JSONObject;

import java.io.IOException;

public class FormatPropertiesUtil
{

	/**
	 * check if we can find decimalsize in attribute. If we can't find it we
	 * return -1. We assume the input is not null.
	 *
	 *
	 **/
	public static final int getDecimalSize(IAttribute attribute) {
		// Stays -1 when the node or its format settings are absent, DECIMAL_PLACES is unset, or
		// its text does not parse as an int, since the parse exception is swallowed; a value whose
		// text is "2" yields 2.
		int decimalSize = -1;
						INode node = attribute.getNode();
						if (node != null) {
							IDataItem dataItem = node.getDataItem();
							FormatProperties formatProperties = dataItem.getFormatProperties();
							if (formatProperties != null) {
								Object decimalSizeObj = formatProperties.getValue(FormatPropertyEnum.DECIMAL_PLACES);
								if (decimalSizeObj != null) {
									try {
										decimalSize = Integer.valueOf(decimalSizeObj.toString());
									} catch(Exception ex) {}
								}
							}
						}
		
		return decimalSize;
	}
	
	public static com.ibm.norbevia.aurora.core.model.format.FormatProperties formatPropertiesFromJSON(String json) {
		
		com.ibm.norbevia.aurora.core.model.format.FormatProperties format = new com.ibm.norbevia.aurora.core.model.format.FormatProperties();
		
		JSONObject formatJson = null;				
		try {
			formatJson = JSONObject.parse(json);
		} catch (IOException e) {
			// Unparseable input yields an empty format rather than an error.
			return format;			
		} 
		
		if (formatJson.containsKey("type")) {
			String type = (String) formatJson.get("type");
			// The type is read by the name that formatPropertiesToJSON writes; any other text leaves
			// it unknown.
			if (type.equals("CURRENCY_TYPE")) {
				format.setFormatType(com.ibm.norbevia.aurora.core.model.format.FormatProperties.CURRENCY_TYPE);
			} else if (type.equals("PERCENT_TYPE")) {
				format.setFormatType(com.ibm.norbevia.aurora.core.model.format.FormatProperties.PERCENT_TYPE);
			} else if (type.equals("NUMBER_TYPE")) {
				format.setFormatType(com.ibm.norbevia.aurora.core.model.format.FormatProperties.NUMBER_TYPE);
			} else if (type.equals("DATETIME_TYPE")) {
				format.setFormatType(com.ibm.norbevia.aurora.core.model.format.FormatProperties.DATETIME_TYPE);
			}
		}
		
		for(com.ibm.norbevia.aurora.core.model.format.FormatPropertyEnum e : com.ibm.norbevia.aurora.core.model.format.FormatPropertyEnum.values())
		{
			// Keys are the enum constant names, so each property is looked up under the name the
			// writer used.
			if(formatJson.containsKey(e.toString())) {
				
				// Strings, booleans and integers are written directly; any other value is a nested
				// JSON object holding "class" and "value".
				Object jsonBlob = formatJson.get(e.toString());
				if (!(jsonBlob instanceof JSONObject)) {
					// A StringValue or String written plainly comes back as a StringValue, a Long
					// is narrowed to Integer with intValue, and a Boolean passes through
					// unchanged.
					format.addProperty(e, jsonBlob instanceof String ? new StringValue((String) jsonBlob)
							: jsonBlob instanceof Long ? Integer.valueOf(((Long) jsonBlob).intValue()) : jsonBlob);
					continue;
				}
				// The nested object is turned back into text and reparsed; a failure returns the
				// properties read so far.
				String jsonBlobStr = jsonBlob.toString();
				
				JSONObject jsonValue = null;				
				try {
					jsonValue = JSONObject.parse(jsonBlobStr);
				} catch (IOException ex) {
					return format;			
				} 
				String classStr = (String) jsonValue.get("class");
				
				IValue val = null;
				// Only StringValue and BooleanValue are read back; other classes are skipped
				// silently. endsWith matches the "class x.y.Z" text that getClass().toString() writes.
				if (classStr.endsWith("StringValue")) {
					val = new StringValue();
				} else if (classStr.endsWith("BooleanValue")) {
					val = new BooleanValue();
				}
				if (val != null) {
					val.assignFrom((String) jsonValue.get("value"));
					format.addProperty(e, val);
				}
			}
		}		
		
		return format;
		
	}
	
	/**
	 * Reads the nested form written by icuFormatPropertiesToJSON. A missing "class" means a
	 * StringValue, because the writer omits it for that type. Enum values are rebuilt with valueOf
	 * from their name, so {"value":"CODE","class":"class
	 * com.ibm.norbevia.aurora.core.model.ICUformat.CurrencyDisplay"} gives CurrencyDisplay.CODE;
	 * an unknown name makes valueOf throw IllegalArgumentException, which is not caught here.
	 */
	public static FormatProperties icuFormatPropertiesFromJSON (String json) {
		FormatProperties format = new FormatProperties();
	
		JSONObject formatJson = null;				
		try {
			formatJson = JSONObject.parse(json);
		} catch (IOException e) {
			return format;			
		} 
		
		for(FormatPropertyEnum e : FormatPropertyEnum.values())
		{
			if(formatJson.containsKey(e.toString())) {
				
				// Each value is expected to be a nested object; one that fails to parse ends the
				// loop and returns what was read so far.
				String jsonBlobStr = formatJson.get(e.toString()).toString();
				
				JSONObject jsonValue = null;				
				try {
					jsonValue = JSONObject.parse(jsonBlobStr);
				} catch (IOException ex) {
					return format;			
				} 
				String classStr = (String) jsonValue.get("class");
				
				Object val = null;
				if (classStr == null || classStr.endsWith("StringValue")) {
					val = new StringValue();
					((IValue)val).assignFrom((String) jsonValue.get("value"));
				} else if (classStr.endsWith("BooleanValue")) {
					val = new BooleanValue();
					((IValue)val).assignFrom((String) jsonValue.get("value"));
				} else if (classStr.endsWith("CurrencyDisplay")) {
					val = CurrencyDisplay.valueOf((String) jsonValue.get("value")); 
				} else if (classStr.endsWith("DateTime")) {
					val = DateTime.valueOf((String) jsonValue.get("value")); 
				} else {
					// Any other class is reported on standard output and the property is left out.
					System.out.println("Need to add icuFormatPropertiesFromJSON for class "+classStr);
				}
					
				if (val != null) {
					// addProperty still validates, so a rebuilt value of the wrong kind for its
					// key is logged and dropped.
					format.addProperty(e, val);	
				}
			}
		}		
		return format;		
	}
	
	/**
	 * Writes each non-null property as a nested object holding its text and the "class <name>"
	 * text of its class; an enum writes its constant name, which the reader passes to valueOf. A
	 * StringValue writes only its string value, with no class.
	 */
	public static JSONObject icuFormatPropertiesToJSON (FormatProperties icu) {
		
		JSONObject formatJson = new JSONObject();		
		
		for(FormatPropertyEnum e : FormatPropertyEnum.values())
		{
			if(icu.getValue(e) != null) {
				String key = e.toString();
				Object obj = icu.getValue(e);
				
				JSONObject objectValue = new JSONObject();
				
				if (obj instanceof StringValue) {
					StringValue value = (StringValue)obj;
					objectValue.put("value", value.stringValue());
				} else {
					objectValue.put("value", obj.toString());
					objectValue.put("class", obj.getClass().toString());
				}
				// Values are written as nested objects; icuFormatPropertiesFromJSON reads them
				// back from their JSON text.
				formatJson.put(key, objectValue);
						
			}
		}

		return formatJson;
	}
	
	/**
	 * Writes StringValue and String values as plain strings and Boolean and Integer values as JSON
	 * primitives; anything else becomes a nested object with "value" and "class", of which the
	 * reader rebuilds only StringValue and BooleanValue.
	 */
	@SuppressWarnings("unchecked")
	public static JSONObject formatPropertiesToJSON(com.ibm.norbevia.aurora.core.model.format.FormatProperties format) {

		JSONObject formatJson = new JSONObject();

		for(com.ibm.norbevia.aurora.core.model.format.FormatPropertyEnum e : com.ibm.norbevia.aurora.core.model.format.FormatPropertyEnum.values())
		{
			if(format.getValue(e) != null) {
				String key = e.toString();
				Object obj = format.getValue(e);

				JSONObject objectValue = new JSONObject();

				if (obj instanceof StringValue) {
					StringValue value = (StringValue)obj;
					formatJson.put(key, value.stringValue());
				} else if (obj instanceof String) { 
					String str = (String)obj;
					formatJson.put(key, str);
				} else if (obj instanceof Boolean) { 
					Boolean b = (Boolean)obj;
					formatJson.put(key,b);
				} else if (obj instanceof Integer) { 
					Integer i = (Integer)obj;
					formatJson.put(key,i);
				} else {
					objectValue.put("value", obj.toString());
					objectValue.put("class", obj.getClass().toString());
					formatJson.put(key, objectValue);
				}

			}
		}		

		// The type is written by name; formatPropertiesFromJSON reads it back by the same names.
		if (format.isCurrencyType()) {
			formatJson.put("type", "CURRENCY_TYPE");
		} else if (format.isPercentType()) {
			formatJson.put("type", "PERCENT_TYPE");
		} else if (format.isNumberType()) {
			formatJson.put("type", "NUMBER_TYPE");
		} else if (format.isDateTimeType()) {
			formatJson.put("type", "DATETIME_TYPE");
		}

		return formatJson;
	}
	
	
	/**
	 * Always sets SHOW_NULL_AS to a single space. An integer type gets USE_GROUPING false and no
	 * DECIMAL_PLACES, while any other numeric type gets grouping with two decimal places. DATE and
	 * TIMESTAMP add year, month, weekday and day styles, and TIME and TIMESTAMP add hour, minute,
	 * second and a false HOUR_FORMAT, so a timestamp gets both groups.
	 */
	public static FormatProperties getDataTypeFormatProperties(IDataType dataType) {
		FormatProperties formatProperties = new FormatProperties();
		
		//include default types
		formatProperties.addProperty(FormatPropertyEnum.SHOW_NULL_AS, new StringValue(" "));
		
		if(dataType.isNumeric())
		{
			formatProperties.addProperty(FormatPropertyEnum.USE_GROUPING, new BooleanValue(!dataType.isInteger()));
			if(!dataType.isInteger())
			{
				formatProperties.addProperty(FormatPropertyEnum.DECIMAL_PLACES, new IntegerValue(2));
			}
		}
		
		if(dataType.getBaseType().equals(BaseDataType.DATE) || dataType.getBaseType().equals(BaseDataType.TIMESTAMP))
		{
			formatProperties.addProperty(FormatPropertyEnum.YEAR, DateTime.NUMERIC);
			formatProperties.addProperty(FormatPropertyEnum.MONTH, DateTime.TWO_DIGIT);
			formatProperties.addProperty(FormatPropertyEnum.WEEKDAY, DateTime.NONE);
			formatProperties.addProperty(FormatPropertyEnum.DAY, DateTime.TWO_DIGIT);
		}
		
		if(dataType.getBaseType().equals(BaseDataType.TIME) || dataType.getBaseType().equals(BaseDataType.TIMESTAMP))
		{
			formatProperties.addProperty(FormatPropertyEnum.HOUR, DateTime.TWO_DIGIT);
			formatProperties.addProperty(FormatPropertyEnum.MINUTE, DateTime.TWO_DIGIT);
			formatProperties.addProperty(FormatPropertyEnum.SECOND, DateTime.TWO_DIGIT);
			formatProperties.addProperty(FormatPropertyEnum.HOUR_FORMAT, new BooleanValue(false));
		}
		
		return formatProperties;
	}
	
	/**
	 * Numeric is tested before temporal, so a type that is both becomes NUMERIC; a temporal type
	 * that is neither a TimestampType nor a TimeType becomes DATE, and any other type stays TEXT.
	 */
	public static TreatAs getDataTypeTreatAs(IDataType dataType)
	{
		TreatAs treatAs = TreatAs.TEXT;
		if(dataType.isNumeric())
		{
			treatAs = TreatAs.NUMERIC;
		}
		else if(dataType.isTemporal())
		{
			if(TimestampType.class.isInstance(dataType))
			{
				treatAs = TreatAs.TIMESTAMP;
			}
			else if(TimeType.class.isInstance(dataType))
			{
				treatAs = TreatAs.TIME;
			}
			else
			{
				treatAs = TreatAs.DATE;
			}
		}
		return treatAs;
	}
}
