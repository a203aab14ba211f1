/*
 * Base cell behaviour built only on the type-specific accessors. objectValue boxes the value
 * according to getDataType, and toString renders a readable form used when rows are printed.
 * equals and hashCode compare cells by type, decorations, null flag and boxed value, so cells from
 * different ICDFCell implementations can compare equal.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.time.DateFormatUtils;

public abstract class AbstractCell implements ICDFCell
{
	@Override
	public final Object objectValue()
	{
		// A null cell returns null before any typed accessor is called, whatever its data type.
		if (isNull()) return null;
		
		switch(getDataType()) {
			case BOOLEAN:
				return booleanValue();
			case INT8:
				return byteValue();
			case INT16:
				return shortValue();
			case CHAR:
				return charValue();
			case INT32:
				return intValue();
			case FLOAT32:
				return floatValue();
			case STRING:
				return stringValue();
			case INT64:
				return longValue();
			case FLOAT64:
				return doubleValue();
			case DATE:
			case TIME:
			case TIMESTAMP:
				// All three temporal types box through dateValue, so they differ only in how
				// toString formats them.
				return dateValue();
			case DECIMAL64:
				return bigDecimalValue();
			default:
				// Reached only for a data type not handled by the cases above.
				throw new RuntimeException(
						"Illegal data type code: " +
						getDataType()
				);
		}
	}
	
	@Override
	public String toString()
	{
		if (isNull()) return "<null>";

		switch(getDataType()) {
			case FLOAT32:
				// NaN and the infinities have no BigDecimal form, so they print as "NaN" or
				// "Infinity".
				if (!Float.isFinite(floatValue())) return String.valueOf(floatValue());
				// The BigDecimal holds the exact binary value, so 0.1f becomes
				// 0.100000001490116... and rounds to "0.1000"; every finite float prints with
				// exactly four decimals.
				return new BigDecimal(floatValue()).setScale(
						4,
						RoundingMode.HALF_UP
				).toPlainString();
			case STRING:
				// Single quotes make leading or trailing spaces and empty strings visible, e.g.
				// 'abc'.
				return '\'' + stringValue() + '\'';
			case FLOAT64:
				if (!Double.isFinite(doubleValue())) return String.valueOf(doubleValue());
				return new BigDecimal(doubleValue()).setScale(
						4,
						RoundingMode.HALF_UP
				).toPlainString();
			case DECIMAL64:
				return bigDecimalValue().setScale(
						4,
						RoundingMode.HALF_UP
				).toPlainString();
			case DATE:
				return DateFormatUtils.ISO_DATE_FORMAT.format(dateValue());
			case TIME:
				return DateFormatUtils.ISO_TIME_NO_T_TIME_ZONE_FORMAT.format(dateValue());
			case TIMESTAMP:
				return DateFormatUtils.ISO_DATETIME_TIME_ZONE_FORMAT.format(dateValue());
			default:
				// Covers boolean, integer and char types, e.g. an INT32 of 42 gives "42".
				return String.valueOf(objectValue());
		}
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof ICDFCell)) return false;
		
		ICDFCell other = (ICDFCell)o;
		
		// Any ICDFCell can equal this one, not only an AbstractCell; two null cells of the same
		// type and decorations are equal because both boxed values are null.
		return new EqualsBuilder()
			.append(getDataType(),other.getDataType())
			.append(getDecorations(),other.getDecorations())
			.append(isNull(),other.isNull())
			.append(objectValue(),other.objectValue())
		.isEquals();
	}
	
	@Override
	public int hashCode()
	{
		HashCodeBuilder hcb = new HashCodeBuilder();

		hcb.append(getDataType());
		hcb.append(isNull());
		hcb.append(getDecorations());
		// Null cells contribute only type, null flag and decorations, consistent with equals where
		// both boxed values are null.
		if (!isNull()) {
			hcb.append(objectValue());
		}
		
		return hcb.toHashCode();
	}
}
