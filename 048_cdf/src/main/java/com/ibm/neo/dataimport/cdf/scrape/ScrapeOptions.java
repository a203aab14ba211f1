/*
 * Mutable bag of settings passed to a scraper. It holds the password, locale, charset, CSV-style
 * quote character and field delimiter, a row limit, and string length limits. String length limits
 * are held twice: as a default, and as a per-field map keyed by field index.
 * getFieldStringLengthLimit merges the two by falling back to the default. The locale defaults to
 * Locale.US; the numeric limits start at -1, and the charset, quote character and delimiter start
 * as null.
 */
package com.ibm.neo.dataimport.cdf.scrape;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class ScrapeOptions {

    private String mPassword;
    private Locale mLocale = Locale.US;
    private Charset mCharset;
    private int mRowLimit = -1;
    private int mDefaultStringLengthLimit = -1;
    private boolean mSkipEmptyRows = false;
    /**
     * Keys are field indexes and values are the length limits for those fields; fields without an
     * entry use mDefaultStringLengthLimit.
     */
    private final Map<Integer /*fieldIndex*/, Integer /*stringLengthLimit*/ > mFieldStringLengthLimits = new HashMap<Integer, Integer>();
    private Character mQuoteChar = null;
    private String mFieldDelimiter = null;

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public Locale getLocale() {
        return mLocale;
    }

    public void setLocale(Locale locale) {
        mLocale = locale;
    }

    public Charset getCharset() {
        return mCharset;
    }

    public void setCharset(Charset charset) {
        mCharset = charset;
    }

    public Character getQuoteChar() {
        return mQuoteChar;
    }

    public void setQuoteChar(Character quoteChar) {
        mQuoteChar = quoteChar;
    }

    public String getFieldDelimiter() {
        return mFieldDelimiter;
    }

    public void setFieldDelimiter(String fieldDelimiter) {
        mFieldDelimiter = fieldDelimiter;
    }

    public int getRowLimit() {
        return mRowLimit;
    }

    public void setRowLimit(int rowLimit) {
        mRowLimit = rowLimit;
    }

    public int getDefaultStringLengthLimit() {
        return mDefaultStringLengthLimit;
    }

    public void setDefaultStringLengthLimit(int defaultStringLengthLimit) {
        mDefaultStringLengthLimit = defaultStringLengthLimit;
    }

    public boolean getSkipEmptyRows() {
        return mSkipEmptyRows;
    }

    public void setSkipEmptyRows(boolean skipEmptyRows) {
        mSkipEmptyRows = skipEmptyRows;
    }

    /**
     * This returns the live map, so changes made through it alter these options directly.
     */
    public Map<Integer, Integer> getFieldStringLengthLimits() {
        return mFieldStringLengthLimits;
    }

    /**
     * Existing entries are cleared first, then the given map's entries are copied in; a null
     * argument makes putAll throw after the clear has already run.
     */
    public void setFieldStringLengthLimits(Map<Integer, Integer> fieldStringLengthLimits) {
        mFieldStringLengthLimits.clear();
        mFieldStringLengthLimits.putAll(fieldStringLengthLimits);
    }

    public void setFieldStringLengthLimit(int fieldIndex, int maxStringLength) {
        mFieldStringLengthLimits.put(fieldIndex, maxStringLength);
    }

    /**
     * For example, with limits {2=50} and a default of -1, field 2 gives 50 and field 3 gives -1.
     */
    public int getFieldStringLengthLimit(int fieldIndex) {
        Integer limit = mFieldStringLengthLimits.get(fieldIndex);

        // fall back to the default when no per-field limit is set
        if (null == limit) {
            return mDefaultStringLengthLimit;
        }

        return limit;
    }

    @Override
    public String toString() {
        // The password is always printed as "***", and the quote character appears under the label
        // "encapsulator".
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).append("password", "***").append("locale", mLocale).append("charset", mCharset).append("fieldDelimiter", mFieldDelimiter).append("encapsulator", mQuoteChar).append("rowLimit", mRowLimit).append("defaultStringLengthLimit", mDefaultStringLengthLimit).append("fieldStringLengthLimits", mFieldStringLengthLimits).toString();
    }
}
