/*
 * Turns integer columns that hold ISO 8601 compact dates into date columns. For each integer
 * column with at least one value, every value is converted in memory first. The column's data is
 * replaced and its type changed only when all of them convert. Otherwise the column stays as it
 * was. Nulls become null DateValues, so row count and row order are kept.
 */
package com.ibm.norbevia.aurora.core.extract.process;

import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.value.DateValue;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.core.bvt.IBVColumn;
import com.ibm.norbevia.aurora.core.bvt.IBVColumnAppender;
import com.ibm.norbevia.aurora.core.extract.TabularDataset;
import com.ibm.norbevia.aurora.core.extract.TabularDataset.ColumnInfo;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Untyped sources (CSV) give ISO 8601 compact dates such as 20130415 as integers. A column of
 * integers whose every value is such a date (yyyyMMdd, a valid day) becomes a date column.
 */
public class ReconcileISO8601CompactDates implements ITabularDatasetProcessor
{
	private final ULocale mLocale;
	private final TimeZone mTimeZone;

	public ReconcileISO8601CompactDates(ULocale locale, TimeZone timeZone)
	{
		mLocale = locale;
		mTimeZone = timeZone;
	}

	public void process(TabularDataset dataset)
	{
		for (ColumnInfo col : dataset.getColumns())
		{
			// An all-null column has no value that could show it holds dates, so it keeps its
			// type.
			if (!col.getDataType().isInteger() || col.getNonNullCount() == 0)
				continue;
			try
			{
				// The whole column is converted before anything is cleared, so a value that fails
				// to convert leaves the data untouched.
				List<IValue> dates = toDates(col.getColumnData());
				if (dates == null)
					continue;
				IBVColumn data = col.getColumnData();
				data.clear();
				IBVColumnAppender appender = data.openAppender();
				for (IValue v : dates)
					appender.append(v);
				appender.close();
				col.setDataType(DataTypes.getDateType());
			}
			catch (IOException e)
			{
				// The unchecked wrapper stops processing, and any later columns are left
				// unchanged.
				throw new ImportException(e);
			}
		}
	}

	/** The column's values as dates, or null when one of them is no compact date. */
	private List<IValue> toDates(IBVColumn column) throws IOException
	{
		List<IValue> out = new ArrayList<IValue>();
		Calendar cal = new GregorianCalendar(mTimeZone, mLocale);
		// Without leniency, 20130231 would roll over to 3 March 2013 instead of being rejected.
		cal.setLenient(false);
		IValueIterator it = column.openIterator();
		try
		{
			while (it.hasNext())
			{
				IValue v = it.next();
				if (v == null || v.isNull())
				{
					DateValue empty = new DateValue(mTimeZone);
					empty.setNull();
					out.add(empty);
					continue;
				}
				long n = v.longValue();
				// The range allows eight-digit numbers from year 1000 upward. Numbers such as
				// 10001399 pass this check and are rejected by the calendar instead.
				if (n < 10000101L || n > 99991231L)
					return null;
				cal.clear();
				// For example, 20130415 gives year 2013, month 4 - 1 = 3 (the calendar counts
				// months from zero, so April) and day 15.
				cal.set((int) (n / 10000), (int) (n / 100 % 100) - 1, (int) (n % 100));
				try
				{
					// On a non-lenient calendar, getTime throws IllegalArgumentException for an
					// invalid field, which is caught below.
					out.add(new DateValue(cal.getTime(), mTimeZone));
				}
				catch (IllegalArgumentException e)
				{
					return null; // no such day
				}
			}
		}
		finally
		{
			// The iterator is closed even when a bad value returns null early.
			it.close();
		}
		return out;
	}
}
