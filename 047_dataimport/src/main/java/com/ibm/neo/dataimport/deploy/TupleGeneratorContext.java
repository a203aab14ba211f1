/*
 * Holds the per-row working state that deploy actions evaluate against: one reusable value object
 * per expected column type, the cells of the current source row, the first row id, and a set of
 * US-locale parsers. Callers call setSourceRow for each row, which clears the tuple and loads that
 * row's cells; actions then read cells and write results through assignTupleValue into the
 * existing slot objects. Parsers are built on first request and kept for the context's lifetime.
 */
package com.ibm.neo.dataimport.deploy;

import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.core.extract.parser.BooleanParser;
import com.ibm.norbevia.aurora.core.extract.parser.CurrencyParser;
import com.ibm.norbevia.aurora.core.extract.parser.DateParser;
import com.ibm.norbevia.aurora.core.extract.parser.NumberParser;
import com.ibm.norbevia.aurora.core.extract.parser.PercentParser;
import com.ibm.norbevia.aurora.core.extract.parser.TimeParser;
import com.ibm.norbevia.aurora.core.extract.parser.TimestampParser;
import com.ibm.icu.util.ULocale;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRow;

import java.util.List;

public class TupleGeneratorContext {


    private final List<String> mNullPlaceholders;
    private final IValue[] mTupleValues;
    private final long mFirstRowId;
    /**
     * Null until the first setSourceRow call, so getCells returns null before then.
     */
    private ICDFCell[] mSourceCells;
    private NumberParser mNumberParser;
    private PercentParser mPercentParser;
    private CurrencyParser mCurrencyParser;
    private BooleanParser mBooleanParser;
    private DateParser mDateParser;
    private TimeParser mTimeParser;
    private TimestampParser mTimestampParser;


    public TupleGeneratorContext(final IDataType[] expectedDataTypes,
                                 final List<String> nullPlaceholders,
                                 final long firstRowId) {

        mNullPlaceholders = nullPlaceholders;
        mFirstRowId = firstRowId;
        // The tuple length is fixed here; each slot is a value of its column's type, created once
        // and reused for every row.
        mTupleValues = new IValue[expectedDataTypes.length];
        for (int i=0; i<expectedDataTypes.length; ++i) {
            mTupleValues[i] = expectedDataTypes[i].newValue();
        }
    }


    public long getFirstRowId() {
        return mFirstRowId;
    }


    public ICDFCell[] getCells() {
        return mSourceCells;
    }


    /**
     * Returns the internal array itself, so callers see and can change the live slots that
     * setSourceRow clears.
     */
    public IValue[] getTupleValues() {
        return mTupleValues;
    }


    /**
     * Check if the specified `testValue` is a null place holder.
     *
     * Returns true, if `testValue` is a null place holder. False, otherwise.
     */
    public boolean isNullPlaceholder(String testValue) {
        // Only the input is trimmed; placeholders are compared as stored, ignoring case, so " NULL
        // " matches a placeholder "null" but not one stored as " null". A null testValue throws
        // NullPointerException here.
        final String trimmedValue = testValue.trim();
        for (String nullPlaceholderText : mNullPlaceholders) {
            if (nullPlaceholderText.equalsIgnoreCase(trimmedValue)) {
                return true;
            }
        }
        return false;
    }


    public void assignTupleValue(int tupleIndex, IValue value) {
        // Assigns into the slot object already in place instead of replacing it; any index outside
        // 0 to length-1 throws.
        if ((tupleIndex >= 0) && (tupleIndex < mTupleValues.length)) {
            mTupleValues[tupleIndex].assignFrom(value);
        }
        else {
            throw new ArrayIndexOutOfBoundsException(tupleIndex);
        }
    }


    public void setSourceRow(ICDFRow row) {

        // clear the current tuple
        for (IValue value : mTupleValues) {
            // Every slot is nulled before the new row is read, so a column that no action writes
            // for this row stays null rather than keeping the previous row's value.
            value.setNull();
        }

        // Get the cells from the new row.
        mSourceCells = row.getCells(null);
    }


    public BooleanParser getBooleanParser() {
        // Created on first use and reused afterwards; each parser getter below follows the same
        // lazy pattern with the US locale.
        if (null == mBooleanParser) {
           mBooleanParser = new BooleanParser(ULocale.US);
        }
        return mBooleanParser;
    }


    public DateParser getDateParser() {
        if (null == mDateParser) {
            mDateParser = new DateParser(ULocale.US);
        }
        return mDateParser;
    }


    public TimeParser getTimeParser() {
        if (null == mTimeParser) {
            mTimeParser = new TimeParser(ULocale.US);
        }
        return mTimeParser;
    }


    public TimestampParser getTimestampParser() {
        if (null == mTimestampParser) {
            mTimestampParser = new TimestampParser(ULocale.US);
        }
        return mTimestampParser;
    }


    public CurrencyParser getCurrencyParser() {
        if (null == mCurrencyParser) {
            mCurrencyParser = new CurrencyParser(ULocale.US);
        }
        return mCurrencyParser;
    }


    public PercentParser getPercentParser() {
        if (null == mPercentParser) {
            mPercentParser = new PercentParser(ULocale.US);
        }
        return mPercentParser;
    }


    public NumberParser getNumberParser() {
        if (null == mNumberParser) {
            mNumberParser = new NumberParser(ULocale.US);
        }
        return mNumberParser;
    }
}
