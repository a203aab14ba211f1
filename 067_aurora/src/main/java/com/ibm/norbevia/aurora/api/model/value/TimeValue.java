/*
 * Parses and formats time-of-day values for DateTimeValue: H:M:S with an optional fraction of up
 * to nine digits and an optional +/-hh or +/-hh:mm offset. assignFrom checks the text against
 * PATTERN, splits it into fields, sets the time zone from the offset and stores the fields.
 * stringValue writes them back as zero-padded hh:mm:ss with a nine-digit fraction, followed by the
 * zone text from convertTimeZoneToString.
 */
package com.ibm.norbevia.aurora.api.model.value;

import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.TimeZone;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeValue extends DateTimeValue
{
	// pattern to match legal time values
	private static final Pattern PATTERN = Pattern.compile(
			"[0-9]{1,2}+:[0-9]{1,2}+:[0-9]{1,2}+(\\.[0-9]{1,9}+)?" +
			"((\\+|-)[0-9]{1,2}+(:[0-9]{1,2}+)?)?" );

	public TimeValue( )
	{
		super();
	}
	
	public TimeValue( TimeZone tz )
	{
		super(tz);
	}
	
	public TimeValue( Date dt )
	{
		super(dt);
	}
	
	public TimeValue( Date dt, TimeZone tz )
	{ 
		super(dt, tz);
	}
	
	public TimeValue( Calendar cal )
	{ 
		super(cal);
	}
	
	@Override
	public IDataType getType()
	{
		return DataTypes.getTimeType();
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
			m = PATTERN.matcher( value );
			if (!m.matches())
			{
				set( (Date)null, ValueStatus.ERROR );
				return;
			}
		}
		
		// now break it down
		int sign = 1;
		// The pattern allows '-' only as an offset sign, so a '-' after the first character means
		// a negative offset; for "10:00:00-05:30" the split gives ["10:00:00", "05:30"] and the
		// offset is (5*3600000 + 30*60000)*-1 = -19800000 ms.
		if (value.indexOf( "-" ) > 0)
		{
			sign = -1;
		}
		String[] list = value.split( "\\+|-" );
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
			// The pattern allows 1 to 9 fraction digits, so the index 9 - length stays in 0..8;
			// the padded digits are read as nanoseconds and cut to milliseconds below.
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
		setHour( hour );
		setMinute( minute );
		setSecond( second );
		setMillisecond( nanoseconds / 1000000 );
		setOK();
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
	    	// Milliseconds are printed as nanoseconds, e.g. 5 ms becomes .005000000; a zero
	    	// millisecond part is left out entirely.
	    	sb.append( String.format( "%1$02d:%2$02d:%3$02d.%4$09d", getHour(), getMinute(), getSecond(), 1000000*getMillisecond() ) );
	    }
	    else
	    {
	    	sb.append( String.format( "%1$02d:%2$02d:%3$02d", getHour(), getMinute(), getSecond() ) );
	    }
	    sb.append( convertTimeZoneToString() );
	    return sb.toString();
	}
}
