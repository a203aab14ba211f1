package com.ibm.neo.dataimport.nodel;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.nobject.Nobject;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Container for cell format hints. This data is returned during cell analysis.
 *  
 */
public class FormatHints extends Nobject {
	
	private boolean mCurrency;
	private String mCurrencySymbol;
	private String mCurrencyCode;
	private boolean mPercent;
	private boolean mPermil;
	private int mGroupingSize;
	private String mFormatPattern;

	/**
	 * 
	 * Constructor
	 */
	public FormatHints() {
		/* Defaults */
	}

	/**
	 * 
	 * Copy constructor
	 * 
	 * @param fh the source object.
	 */
	public FormatHints(FormatHints fh) {		
		// Copies every field, the format pattern included; a new field must be added here, in
		// merge, in the ION methods and in equals and hashCode.
		mCurrency = fh.hasCurrency();
		mCurrencySymbol = fh.getCurrencySymbol();
		mCurrencyCode = fh.getCurrencyCode();
		mPercent = fh.hasPercent();
		mPermil = fh.hasPermil();
		mGroupingSize = fh.getGroupingSize();
		mFormatPattern = fh.getFormatPattern();
	}

	/**
	 * Merge the data from the input hints into this one. If a value exists in 
	 * both objects, the input instance will replace the value in this object.
	 * 
	 * @param fh
	 */
	public void merge(FormatHints fh) {
		// Flags are only ever turned on by a merge, never off; a false in the input keeps this
		// object's value.
		mCurrency = (fh.hasCurrency()) ? true : mCurrency;
		// Strings are replaced only when the input value is non-null, so a merge cannot clear a
		// symbol, code or pattern.
		mCurrencySymbol = (fh.getCurrencySymbol() != null) ? fh.getCurrencySymbol() : mCurrencySymbol;
		mCurrencyCode = (fh.getCurrencyCode() != null) ? fh.getCurrencyCode() : mCurrencyCode;
		mPercent = (fh.hasPercent()) ? true : mPercent;
		mPermil = (fh.hasPermil()) ? true : mPermil;
		// A grouping size of 0 or below in the input counts as unset and keeps the current size;
		// for example, merging 0 into 3 leaves 3.
		mGroupingSize = (fh.getGroupingSize() > 0) ? fh.getGroupingSize() : mGroupingSize;
		mFormatPattern = (fh.getFormatPattern() != null) ? fh.getFormatPattern() : mFormatPattern;
	}
	
	/**
	 * @return <code>true</code> if there is currency indicator in the format string.
	 */
	public boolean hasCurrency() {
		return mCurrency;
	}

	/**
	 * 
	 * @param hasCurrency <code>true</code> if there is currency indicator in 
	 * the format string.
	 */
	public void setCurrency(boolean hasCurrency) {
		mCurrency = hasCurrency;
	}

	/**
	 * @return the currency symbol ($, £, €...), or <code>null</code> if not present.
	 */
	public String getCurrencySymbol() {
		return mCurrencySymbol;
	}

	/**
	 * 
	 * @param currencySymbol the currency symbol.
	 */
	public void setCurrencySymbol(String currencySymbol) {
		mCurrencySymbol = currencySymbol;
	}

	/**
	 * @return the currency code (USD, GBP, EUR...), or <code>null</code> if not present.
	 */
	public String getCurrencyCode() {
		return mCurrencyCode;
	}

	/**
	 * 
	 * @param currencyCode the currency code.
	 */
	public void setCurrencyCode(String currencyCode) {
		mCurrencyCode = currencyCode;
	}

	/**
	 * @return <code>true</code> if there is percent indicator in the format string.
	 */
	public boolean hasPercent() {
		return mPercent;
	}

	/**
	 * 
	 * @param hasPercent <code>true</code> if there is percent indicator in the format string.
	 */
	public void setPercent(boolean hasPercent) {
		mPercent = hasPercent;
	}

	/**
	 * @return <code>true</code> if there is permil indicator in the format string.
	 */
	public boolean hasPermil() {
		return mPermil;
	}

	/**
	 * 
	 * @param hasPermil <code>true</code> if there is permil indicator in the 
	 * format string.
	 */
	public void setPermil(boolean hasPermil) {
		mPermil = hasPermil;
	}

	/**
	 * @return number of digits between the grouping separators (no grouping: 0, US style: 3, 
	 * Indian style: 2).
	 */
	public int getGroupingSize() {
		return mGroupingSize;
	}

	/**
	 * 
	 * @param groupingSize the grouping size.
	 */
	public void setGroupingSize(int groupingSize) {
		mGroupingSize = groupingSize;
	}

	@Override
	public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);
		
		// Currency symbol and code are written even when null, while the pattern is written only
		// when set.
		ionObj.put("has-currency", mCurrency);
		ionObj.put("currency-symbol", mCurrencySymbol);
		ionObj.put("currency-code", mCurrencyCode);
		ionObj.put("has-percent", mPercent);
		ionObj.put("has-permil", mPermil);
		ionObj.put("grouping-size", mGroupingSize);
		if(mFormatPattern != null) {
			ionObj.put("format-pattern", mFormatPattern);
		}
	}

	@Override
	public void decodeION(IONObject ionObj) {
		super.decodeION(ionObj);
		
		// Missing flags decode as false and a missing grouping size as 0, which matches the
		// no-argument constructor.
		mCurrency = ionObj.getBoolean("has-currency", false);
		mCurrencySymbol = ionObj.getString("currency-symbol");
		mCurrencyCode = ionObj.getString("currency-code");
		mPercent = ionObj.getBoolean("has-percent", false);
		mPermil = ionObj.getBoolean("has-permil", false);
		mGroupingSize = ionObj.getInt("grouping-size", 0);
		mFormatPattern = ionObj.getString("format-pattern");
	}

	/* (non-Javadoc)
	 * @see com.ibm.neo.persist.nobject.Nobject#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
	    if (this == o) {
	        return true;
	    }
	    if (!(o instanceof FormatHints)) {
	        return false;
	    }
	    FormatHints other = (FormatHints)o;
	    
	    return new EqualsBuilder()
	    	.appendSuper(super.equals(other))
	        .append(hasCurrency(), other.hasCurrency())
	        .append(getCurrencySymbol(), other.getCurrencySymbol())
	        .append(getCurrencyCode(), other.getCurrencyCode())
	        .append(hasPercent(), other.hasPercent())
	        .append(hasPermil(), other.hasPermil())
	        .append(getGroupingSize(), other.getGroupingSize())
	        .append(getFormatPattern(), other.getFormatPattern())
	        .isEquals();
	}

	/* (non-Javadoc)
	 * @see com.ibm.neo.persist.nobject.Nobject#hashCode()
	 */
	@Override
	public int hashCode() {
	    return new HashCodeBuilder()
	    	.appendSuper(super.hashCode())
	        .append(hasCurrency())
	        .append(getCurrencySymbol())
	        .append(getCurrencyCode())
	        .append(hasPercent())
	        .append(hasPermil())
	        .append(getGroupingSize())
	        .append(getFormatPattern())
	        .toHashCode();
	}

	/**
	 * 
	 * Sets the format pattern.
	 * 
	 * @param pattern the pattern string.
	 */
	public void setFormatPattern(String pattern) {
		mFormatPattern = pattern;
	}
	
	/**
	 * @return the format pattern.
	 */
	public String getFormatPattern() {
		return mFormatPattern;
	}
}
