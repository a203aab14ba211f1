/*
 * Parses and formats date-and-time values for DateTimeValue. assignFrom accepts year-month-day, a
 * space or 'T', then a time with an optional fraction of up to nine digits and an optional +/-hh
 * or +/-hh:mm offset; text that fails PATTERN leaves the value ERROR with no date. The parsed
 * fields and any offset zone go through the inherited setters. stringValue prints them back as
 * yyyy-MM-dd HH:mm:ss, adding a nine-digit fraction when milliseconds are non-zero. hashCode folds
 * the epoch milliseconds into an int, with fixed hashes for NULL and ERROR.
 */
package com.ibm.norbevia.aurora.api.model.value;

import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.TimeZone;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimestampValue extends DateTimeValue
{
	// pattern to match legal timestamp values
	private static final Pattern PATTERN = Pattern.compile(
			"[0-9]{1,4}+-[0-9]{1,2}+-[0-9]{1,2}+(\\s|T)[0-9]{1,2}+:[0-9]{1,2}+:[0-9]{1,2}+(\\.[0-9]{1,9}+)?" +
			"((\\+|-)[0-9]{1,2}+(:[0-9]{1,2}+)?)?" );
	
	public TimestampValue( )
	{
		super();
	}

	public TimestampValue( TimeZone tz )
	{
		super(tz);
	}
	
	public TimestampValue( Date dt )
	{
		super(dt);
	}
	
	public TimestampValue( Date dt, TimeZone tz )
	{ 
		super(dt, tz);
	}
	
	public TimestampValue( Calendar cal )
	{ 
		super(cal);
	}
	
	@Override
	public IDataType getType()
	{
		return DataTypes.getTimestampType();
	}

	@Override
	public void assignFrom( String value )
	{
		// Check null string value
		if (null == value)
		{
			set( (Date)null, ValueStatus.NULL );
			return;
		}

		// check the string value
		Matcher m = PATTERN.matcher( value );
		if (!m.matches())
		{
			set( (Date)null, ValueStatus.ERROR );
			return;
		}
		
		// now break it down
		String [] list = value.replace( 'T', ' ' ).split( " " );
		String[] dateFields = list[0].split( "-" );
		
		int year = Integer.parseInt(dateFields[0]);
		int month = Integer.parseInt(dateFields[1]);
		int day = Integer.parseInt(dateFields[2]);
		
		int sign = 1;
		
		// Within the time part a '-' can only be the offset sign, e.g. "03:04:05-05:00" gives sign
		// -1 and an offset of 5*3600000*-1 = -18000000 ms.
		if (list[1].indexOf( "-" ) > 0)
		{
			sign = -1;
		}
		list = list[1].split( "\\+|-" );
		String[] timeFields = list[0].split( ":" );
				
		// set up all the values
		int hour = Integer.parseInt( timeFields[0] );
		int minute = Integer.parseInt( timeFields[1] );
		timeFields = timeFields[2].split( "\\." );
		int second = Integer.parseInt( timeFields[0] );
		int nanoseconds = 0;
		if (timeFields.length > 1)
		{
			StringBuilder tmpBuf = new StringBuilder( timeFields[1] );
			// With 1 to 9 fraction digits the ZEROS index 9 - length stays within 0..8 before the
			// digits are read as nanoseconds.
			tmpBuf.append( ZEROS[9-timeFields[1].length()] );
			nanoseconds = Integer.parseInt( tmpBuf.toString() );
		}
		
		if (list.length > 1)
		{
			String[] timeZoneFields = list[1].split( ":" );
			int tzHour = Integer.parseInt( timeZoneFields[0] );
			int tzMinute = 0;
			if (timeZoneFields.length == 2)
			{
				tzMinute = Integer.parseInt( timeZoneFields[1] );
			}
			int rawOffset = (tzHour * 3600000 + tzMinute * 60000) * sign;
			setTimeZone( getTimeZoneFromRawOffset( rawOffset ) );
		}
		
		// only millisecond precision is kept
		setYear( year );
		setMonth( month );
		setDay( day );
		setHour( hour );
		setMinute( minute );
		setSecond( second );
		setMillisecond( nanoseconds / 1000000 );
		setOK();
	}

	@Override
	public void set( Date dt, TimeZone tz, ValueStatus status )
	{
		super.set( dt, tz, status );
	}
	
	@Override
	public String stringValue()
	{
		// If the status isn't OK then return null.
	    if (!isOK())
	    {
	    	return null;
	    }
	    
	    // Otherwise format the string as it is
	    StringBuilder sb = new StringBuilder();
	    
	    if (getMillisecond() > 0)
	    {
	    	sb.append( String.format( "%1$04d-%2$02d-%3$02d %4$02d:%5$02d:%6$02d.%7$09d", getYear(), getMonth(), getDay(), getHour(), getMinute(), getSecond(), 1000000*getMillisecond() ) );
	    }
	    else
	    {
	    	sb.append( String.format( "%1$04d-%2$02d-%3$02d %4$02d:%5$02d:%6$02d", getYear(), getMonth(), getDay(), getHour(), getMinute(), getSecond() ) );
	    }
	    sb.append( convertTimeZoneToString() );
	    return sb.toString();
	}

	@Override
    public int hashCode()
    {
	    if (isNull ())
	    {
	    	// NULL and ERROR get the two int extremes; any other status hashes from
	    	// getTimeInMillis like an OK value.
	    	return Integer.MIN_VALUE;
	    }
	    
	    if (isError ())
	    {
	    	return Integer.MAX_VALUE;
	    }
	    
	    long millis = getTimeInMillis();
	    // Folds the high 32 bits of the millisecond count into the low ones, the same mix
	    // Long.hashCode uses.
	    return (int) (millis ^ (millis >>> 32));
    }
}
