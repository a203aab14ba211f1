/*
 * Reads one REST query record, held as an ordered JSON object, and converts its field values to
 * requested Java types. getColumnValue finds a field by position, skipping the attributes entry.
 * It descends through nested objects via getValue and hands the leaf value to getNonJSONType,
 * which builds Calendar, BigDecimal or Date values and casts anything else.
 */
package com.ibm.norbevia.cdms.ds.sforce.request.resultset.rest;

import com.ibm.norbevia.cdms.ds.sforce.request.DateUtility;
import com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResultRecord;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceAPIException;
import com.ibm.json.java.OrderedJSONObject;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

public class SForceRESTQueryResultRecord implements ISForceQueryResultRecord {

	private OrderedJSONObject sobject;

	/**
	 * This is created on the first Calendar conversion and reused after that, so every Calendar
	 * this record returns is the same object, holding the latest parsed value.
	 */
	private Calendar cal=null;
	
	public SForceRESTQueryResultRecord(OrderedJSONObject object) {

		sobject = object;
	}

	/**
	 * @see com.ibm.norbevia.cdms.ds.sforce.request.resultset.
	 * ISForceQueryResultRecord #getColumnValue(int, Class)
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public Object getColumnValue(int position, Class cls) throws SForceAPIException {

		int currentIndex = -1;
		String key = null;
		if (sobject == null) {
			return null;
		}
		
		// Position counts fields in JSON order without the attributes entry. For keys attributes,
		// Id, Name, position 1 selects Name.
		Iterator itr = sobject.getOrder();

		while (itr.hasNext()) {

			key = (String) itr.next();
			if (key.equals("attributes"))
				continue;
			else {
				
				++currentIndex;
				if (currentIndex == position) {
					break;
				}
			}
		}

		Object value = sobject.get(key);
		if (value instanceof OrderedJSONObject) {
			// A nested object is reduced to a single value by getValue.
			return getValue((OrderedJSONObject) value,cls);
		} else {

			return getNonJSONType(value,cls);
		}
		

	}

	@SuppressWarnings("rawtypes")
	private Object getValue(OrderedJSONObject obj,Class cls) throws SForceAPIException {

		String key = null;
		if (obj == null) {
			return null;
		}

		// Only the first key that is not attributes is used. For keys attributes, Name, Phone, the
		// value of Name is taken, and the method recurses if that value is again an object.
		Iterator itr = obj.getOrder();
		while (itr.hasNext()) {
			key = (String) itr.next();
			if (key.equals("attributes"))
				continue;
			else {

				break;
			}
		}

		Object value = obj.get(key);
		if (value instanceof OrderedJSONObject) {
			return getValue((OrderedJSONObject) value,cls);
		} else {

			return getNonJSONType(value,cls);
		}

	}

	@Override
	public String getId() {

		return (String) sobject.get("Id");

	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Object getNonJSONType(Object value,Class cls) throws SForceAPIException{

		DateFormat formatter =null ;
		if (cls.getName().equals(Calendar.class.getName())) {
			
			if (value == null) {
				return cls.cast(value);
			}
			
			String valueString = (String) value;
			// Every T is replaced by a space before the value is parsed with the shared date-time
			// formatter.
			valueString = valueString.replace("T", " ");
			
			formatter =  DateUtility.dateTimeFormatter;

			if (cal == null)
				cal = Calendar.getInstance(TimeZone.getDefault());
			
			try {

				Date date = formatter.parse(valueString);
				cal.setTime(date);
				return cal;

			} catch (ParseException e) {

                throw new SForceAPIException(e);
				
			}

			
		} else if (cls.getName().equals(BigDecimal.class.getName())) {
			
			if (value == null) {
				return cls.cast(value);
			}
			
			// Double goes through BigDecimal.valueOf, which uses its decimal string form, so 0.1
			// stays 0.1. Integer and Long convert exactly, and String is parsed. Any other type is
			// cast, which fails unless it already is a BigDecimal.
			if (value instanceof Double) 
				return BigDecimal.valueOf(((Double) value).doubleValue());
			else if (value instanceof Integer) 
				return new BigDecimal(((Integer) value).intValue());
			else if (value instanceof Long) 
				return new BigDecimal(((Long) value).longValue());
			else if (value instanceof String) 
				return new BigDecimal(((String) value));
			else
				return cls.cast(value);
			
		} else if (cls.getName().equals(Date.class.getName())) {
			
			if (value == null) {
				return cls.cast(value);
			}
			
			if (value.toString().length() > 10)
				formatter = DateUtility.dateTimeFormatter;
			else
				formatter = DateUtility.dateFormatter;
			
			try {
				return formatter.parse(((String)value).replace("T", " "));
			} catch (ParseException e) {
				throw new SForceAPIException(e);
			}
			
		} else {
			// Other requested types are returned unconverted. Class.cast passes null through and
			// throws ClassCastException for a value of another type.
			return cls.cast(value);
		}
		
	}

	@Override
	public Object getObject() {
	
		return sobject;
	}

}
