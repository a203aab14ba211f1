package com.ibm.neo.dataimport.cdf.sheet;

import com.ibm.neo.dataimport.cdf.decoration.DecorationMap;
import com.ibm.neo.dataimport.nodel.EDataType;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One cell of a sheet: a typed, possibly null value with its decorations. The typed accessor
 * that matches getDataType gives the value; objectValue gives it boxed.
 */
public interface ICDFCell {

	/**
	 * The type stays set on null cells, so a reader can pick the typed accessor before checking
	 * isNull.
	 */
	EDataType getDataType();

	/**
	 * @return true when the cell holds no value (its data type still says what it would hold).
	 */
	boolean isNull();

	/**
	 * @return The scale of a DECIMAL64 value (digits after the decimal point).
	 */
	int getNumericScale();

	boolean booleanValue();

	byte byteValue();

	short shortValue();

	char charValue();

	int intValue();

	long longValue();

	float floatValue();

	double doubleValue();

	BigDecimal bigDecimalValue();

	/**
	 * @return The value of a DATE, TIME or TIMESTAMP cell.
	 */
	Date dateValue();

	/**
	 * XTabData reads this from non-null cells to tell blank headings.
	 */
	String stringValue();

	/**
	 * @return The value boxed as the type that getDataType names, null for a null cell.
	 */
	Object objectValue();

	DecorationMap getDecorations();
}
