package com.ibm.neo.dataimport.deploy.action;

import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.core.extract.parser.ParseResult;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.deploy.TupleGeneratorContext;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.dataimport.nodel.FormatHints;
import com.ibm.neo.dataimport.nodel.Node;
import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONHelper;

//accepts a node with the following arguments:
//  1. The 0-based cell position expected. If the position is out of the boundary of the cells, null is returned.
//  2. Optional, the expected data type of the cell, in external namespace. If not provided, use the natural datatype of the native cell of the tuple, it may be numeric, boolean, string. If the expected datatype is numeric, boolean or timestamp/date/time, a string cell will be parsed to the corresponding NEO value.
//  3. Optional, FormatHints field. For numeric types, the currency or percent parser is used if the hints say so, otherwise the number parser.
public class ReadCellValueAction extends TransformAction {
	//9999-12-31 23:59:59 UTC
	private static final long MAX_DATE_MILLIS = 253402300799000L;
	private final int mCellIndex;
	private final EDataType mExpectedDataType;
	private final FormatHints mFormatHints;

	/**
	 * Argument 0 is required, while arguments 1 and 2 may be absent; a null type name in slot 1 is
	 * treated the same as an absent one.
	 */
	public ReadCellValueAction(Node n) {
		super(n);
		final IONArray args = n.getArguments();
		mCellIndex = args.getInt(0);
		if (args.size() > 1 && args.getString(1) != null) {
			mExpectedDataType = EDataType.fromExternalName(args.getString(1));
		} else {
			mExpectedDataType = null;
		}
		if (args.size() > 2) {
			mFormatHints = IONHelper.toPOJO(args.getIONObject(2), FormatHints.class);
		} else {
			mFormatHints = null;
		}
	}

	@Override
	public IValue evaluate(TupleGeneratorContext context) {
		// A negative index is not caught by this check, so it fails on the array access below.
		if (mCellIndex >= context.getCells().length) {
			return null;
		}
		final ICDFCell cell = context.getCells()[mCellIndex];
		if (null == cell || cell.isNull()) {
			return null;
		}
		IValue value = cell2Value(cell); //Get the NEO value of the cell.
		if (null == value || value.isNull()) {
			return null;
		}
		//Do a little bit of additional value transposition if necessary
		if (value.getType().isString()) {
			// The placeholder check runs before any parsing, so a placeholder text becomes null
			// even when a typed value is expected.
			if (context.isNullPlaceholder(value.stringValue())) {
				return null;
			}
			// A string that fails to parse becomes null rather than an error, so bad text in a
			// typed column yields an empty value.
			if (null != mExpectedDataType && EDataType.STRING != mExpectedDataType) { //Try to parse the string to the expected datatype
				value = string2Value(value.stringValue(), context);
			}
		} else if (EDataType.STRING == mExpectedDataType) { //Expect a string but actual cell is not a string cell. Convert the cell to string
			//Note: a double value is converted with its full precision, rather than as a formatted string.
			value = ValueFactory.createString(value.stringValue());
		}
		return value;
	}

	/**
	 * Every parser gets trimmed text, so surrounding spaces never block a parse; STRING and CHAR
	 * keep the text untrimmed.
	 */
	private IValue string2Value(String valueText, TupleGeneratorContext context) {
		final ParseResult pr = new ParseResult();
		switch (mExpectedDataType) {
		case STRING:
		case CHAR:
			return ValueFactory.createString(valueText);
		case BOOLEAN:
			context.getBooleanParser().parse(valueText.trim(), pr);
			break;
		case DATE:
			context.getDateParser().parse(valueText.trim(), pr);
			break;
		case TIME:
			context.getTimeParser().parse(valueText.trim(), pr);
			break;
		case TIMESTAMP:
			context.getTimestampParser().parse(valueText.trim(), pr);
			break;
		case DECIMAL64:
		case FLOAT64:
		case FLOAT32:
		case INT64:
		case INT32:
		case INT16:
		case INT8:
			// Currency takes precedence over percent when the hints carry both.
			if (null != mFormatHints) {
				if (mFormatHints.hasCurrency()) {
					context.getCurrencyParser().parse(valueText.trim(), pr);
					break;
				} else if (mFormatHints.hasPercent()) {
					context.getPercentParser().parse(valueText.trim(), pr);
					break;
				}
			}
			context.getNumberParser().parse(valueText.trim(), pr);
			break;
		default:
			break;
		}
		final IValue value = pr.getValue();
		if (null == value || !value.isOK()) {
			return null;
		}
		//If a value is +/- infinity or NaN, return empty instead...
		if (value.getType().isNumeric() && (Double.isInfinite(value.doubleValue()) || Double.isNaN(value.doubleValue()))) {
			return null;
		}
		// Temporal values are compared as epoch millis, so anything past 253402300799000 (the last
		// second of year 9999) is dropped to null, the same as for native cells.
		if (value.getType().isTemporal() && value.longValue() > MAX_DATE_MILLIS) {
			return null;
		}
		return value;
	}

	/**
	 * Native cells map to values of their own type; infinite, NaN and out-of-range temporal values
	 * become null.
	 */
	private static IValue cell2Value(ICDFCell cell) {
		if (null == cell || cell.isNull()) {
			return null;
		}
		switch (cell.getDataType()) {
		case STRING:
			return ValueFactory.createString(cell.stringValue());
		case CHAR:
			return ValueFactory.createString(String.valueOf(cell.charValue()));
		case BOOLEAN:
			return ValueFactory.createBoolean(cell.booleanValue());
		case DATE:
			//If a date value is after 9999-12-31 23:59:59, simply return empty instead...
			if (cell.longValue() > MAX_DATE_MILLIS) {
				return null;
			} else {
				return ValueFactory.createDate(cell.dateValue());
			}
		case TIME:
			if (cell.longValue() > MAX_DATE_MILLIS) {
				return null;
			} else {
				return ValueFactory.createTime(cell.dateValue());
			}
		case TIMESTAMP:
			if (cell.longValue() > MAX_DATE_MILLIS) {
				return null;
			} else {
				return ValueFactory.createTimestamp(cell.dateValue());
			}
		case DECIMAL64:
			return ValueFactory.createDecimal(cell.bigDecimalValue());
		case FLOAT64:
			if (Double.isInfinite(cell.doubleValue()) || Double.isNaN(cell.doubleValue())) {
				return null;
			} else {
				return ValueFactory.createDouble(cell.doubleValue());
			}
		case FLOAT32:
			if (Float.isInfinite(cell.floatValue()) || Float.isNaN(cell.floatValue())) {
				return null;
			} else {
				return ValueFactory.createFloat(cell.floatValue());
			}
		case INT64:
			return ValueFactory.createLong(cell.longValue());
		case INT32:
			return ValueFactory.createInteger(cell.intValue());
		case INT16:
			return ValueFactory.createInteger(cell.shortValue());
		case INT8:
			return ValueFactory.createInteger(cell.byteValue());
		default:
			// Any cell type not listed fails the whole evaluation instead of yielding null.
			throw new RuntimeException("Unsupported cell type: " + cell.getDataType());
		}
	}
}
