package com.ibm.norbevia.jdbc.sfdc.norbevia.adaptor;

import com.ibm.norbevia.jdbc.adaptor.AbstractAdaptor;
import com.ibm.norbevia.jdbc.adaptor.AdaptorFactory;
import com.ibm.norbevia.jdbc.adaptor.AdaptorMethodOverride;
import com.ibm.norbevia.jdbc.adaptor.BaseResultSetAdaptor;
import com.ibm.norbevia.jdbc.adaptor.IWrapper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class SalesforceResultSetAdaptor extends BaseResultSetAdaptor {
	
    private static final int MILLISECONDS_PER_HOUR = 3600000;
    private static final int MILLISECONDS_PER_MINUTE = 60000;
	
	static public class Wrapper implements IWrapper {

		public AbstractAdaptor wrap(Object toWrap, AdaptorFactory factory) {
			return new SalesforceResultSetAdaptor((ResultSet)toWrap, factory);
		}

	}
	
	public SalesforceResultSetAdaptor(ResultSet rs, AdaptorFactory factory) {
		super(rs, factory);
	}

	@Override
	@AdaptorMethodOverride
	public String getExtendedData(int type, int column) throws SQLException {
		switch (type) {
		    /**
			 * Timestamp with time zone: returns the timestamp text followed by the
			 * calendar's zone offset, for example 2014-11-14 04:24:08.0-05:00
			 */			
		case -1001:
		{
			// The calendar carries the JVM default zone, so both the timestamp and the suffix use
			// that zone.
			Calendar cal = new GregorianCalendar();
			String s = null;

			String ns = "";

			Timestamp ts = getResultSet().getTimestamp(column, cal);
			// A SQL NULL yields null rather than an offset with no timestamp.
			if (ts == null) return null;

			s = ts.toString();
			cal.setTime(ts);
			s = s + ns + convertTimeZoneToString(cal);
			return s;
		}

		}
		// not something we handle, invoke super
		return super.getExtendedData(type, column);
	}

	/**
	 * ZONE_OFFSET plus DST_OFFSET, so the suffix is the zone's offset in effect at the calendar's time.
	 */
	public String convertTimeZoneToString(Calendar calendar) {
		StringBuilder sb = new StringBuilder();

		//These come back in milliseconds so need to divide them down
		int offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
		int hour = offset / MILLISECONDS_PER_HOUR;
		int minute = Math.abs((offset % MILLISECONDS_PER_HOUR) / MILLISECONDS_PER_MINUTE);

		if (hour < 0) {
			hour = -hour;
			sb.append("-");
		}
		else {
			sb.append("+");
		}

		// Pads to two digits, so 5 hours prints as "05".
		DecimalFormat formatter = new DecimalFormat("00");
		sb.append(formatter.format(hour) + ":" + formatter.format(minute));

		return sb.toString();
	}

	
	/**
	 * Provide access to the wrapped ResultSet.
	 */
	private ResultSet getResultSet(){
		return rs;
	}
	


}
