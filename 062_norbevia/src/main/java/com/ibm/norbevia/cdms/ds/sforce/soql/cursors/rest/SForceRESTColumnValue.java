/*
 * Wraps one raw value from a REST query response and converts it into the type a caller asks for.
 * getValue(Class) compares the requested class by name and gives Calendar, BigDecimal and Date
 * their own handling: date text goes through the DateUtility formatters, and numbers or numeric
 * text become BigDecimal. Any other class is a plain cast, and getValue() returns the raw value
 * unchanged.
 */
package com.ibm.norbevia.cdms.ds.sforce.soql.cursors.rest;

import com.ibm.norbevia.cdms.ds.sforce.request.DateUtility;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceAPIException;
import com.ibm.norbevia.cdms.ds.sforce.soql.cursors.ISForceColumnValue;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SForceRESTColumnValue implements ISForceColumnValue {
	
	/**
	 * The raw value. When it is null, every branch of getValue(Class) returns null, because
	 * casting null always succeeds.
	 */
	private Object ele;
	
	public SForceRESTColumnValue(Object ele) {
		this.ele = ele;
	}

	@Override
	public Object getValue(Class cls) throws SForceAPIException {
		DateFormat formatter = null;
        Calendar cal=null;
		if (cls.getName().equals(Calendar.class.getName())) {
			if (this.ele == null) 
				return cls.cast(this.ele);
			
			String valueString = (String)this.ele;
			// Every 'T' becomes a space, so text with a T between the date and the time can be
			// read by the date-time formatter. A parse failure is rethrown as SForceAPIException.
			valueString = valueString.replace("T", " ");
			formatter = DateUtility.dateTimeFormatter;
	        if ( cal == null )
	        {
	            // The parsed instant is placed on a new Calendar in the JVM default time zone.
	            cal = Calendar.getInstance(TimeZone.getDefault());
	        }
	        try {
	        	Date date = formatter.parse(valueString);
	            cal.setTime(date);
	            return cal;
	        }
	        catch(ParseException e)
	        {
				throw new SForceAPIException(e);
	        }
		}
		else if(cls.getName().equals(BigDecimal.class.getName())) {
			if (this.ele == null)
				return cls.cast(this.ele);
			// Doubles go through their decimal string form, so a value like 0.1 yields "0.1"
			// rather than its exact binary expansion.
			if(this.ele instanceof Double) {
				// Integer and Long convert exactly. A String must be numeric text, or the
				// BigDecimal constructor throws NumberFormatException.
				return BigDecimal.valueOf(((Double)ele).doubleValue());
			}
			else if(this.ele instanceof Integer) {
				return new BigDecimal(((Integer)this.ele).intValue());
			}
			else if(this.ele instanceof Long) {
				return new BigDecimal(((Long)this.ele).longValue());
			}
			else if(this.ele instanceof String) {
				return new BigDecimal((String)this.ele);
			}
			// Any other type, including a BigDecimal already, is cast, so a non-BigDecimal value
			// raises ClassCastException.
			return cls.cast(this.ele);
		}
		else if(cls.getName().equals(Date.class.getName())) {
			// After the null check, a value longer than ten characters is treated as having a time
			// part. A plain yyyy-MM-dd value has exactly ten characters, so it goes to the
			// date-only formatter.
			if (this.ele == null)
				return cls.cast(this.ele);
	        
			// this is to support date and dateTime formats correctly
	        if(this.ele.toString().length() > 10) 
				formatter = DateUtility.dateTimeFormatter;
			else 
				formatter = DateUtility.dateFormatter;
	                
	        // The value is cast to String here, so a non-text value fails with ClassCastException
	        // rather than ParseException.
	        try {	
				return formatter.parse(((String)this.ele).replace("T", " "));
			}
	        catch(ParseException e)
	        {
				throw new SForceAPIException(e);
	        }
		}
		else {
			return cls.cast(this.ele);
		}
	}

	@Override
	public Object getValue() {
		return ele;
	}
}
