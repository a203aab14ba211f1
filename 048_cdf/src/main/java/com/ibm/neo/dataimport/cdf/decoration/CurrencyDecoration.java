/*
 * Holds an optional currency code and an optional currency symbol, either of which may be null,
 * and serializes them in binary and JSON forms. Binary output starts with a flag byte marking
 * which strings follow, so absent values take no space and need no placeholder. JSON output omits
 * the key for each null value.
 */
package com.ibm.neo.dataimport.cdf.decoration;

import com.ibm.json.java.JSONObject;
import com.ibm.neo.util.JSONUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class CurrencyDecoration extends Decoration
{
	public static final String USE_ISO_CODE_AS_SYMBOL = "***";
	public static final String UNKNOWN_CURRENCY = "¤";

	private String mCurrencyCode = null;
	private String mCurrencySymbol = null;
	
	CurrencyDecoration()
	{
	}
	
	public CurrencyDecoration(String currencyCode, String currencySymbol)
	{
		mCurrencyCode = currencyCode;
		mCurrencySymbol = currencySymbol;
	}
	
	@Override
	public EDecorationType getDecorationType()
	{
		return EDecorationType.CURRENCY;
	}
	
	public String getCurrencyCode()
	{
		return mCurrencyCode;
	}
	
	public String getCurrencySymbol()
	{
		return mCurrencySymbol;
	}
	
	@Override
	public void writeTo(OutputStream out) throws IOException
	{
		DataOutputStream dout = new DataOutputStream(out);
		// Bit 0 marks a code and bit 1 a symbol. With code "USD" and a null symbol the flag byte
		// is 1, and only one string follows.
		int flags = (((null != mCurrencyCode) ? (1 << 0) : 0) | ((null != mCurrencySymbol) ? (1 << 1) : 0));
		dout.write(0xff & flags);
		if (null != mCurrencyCode)
		{
			// writeUTF prefixes a two-byte length and uses modified UTF-8, so a string whose
			// encoding exceeds 65535 bytes raises UTFDataFormatException.
			dout.writeUTF(mCurrencyCode);
		}
		if (null != mCurrencySymbol)
		{
			dout.writeUTF(mCurrencySymbol);
		}
		// Flushing rather than closing pushes the wrapper's bytes into the caller's stream and
		// leaves that stream open for further writes.
		dout.flush();
	}
	
	@Override
	public void readFrom(InputStream in) throws IOException
	{
		DataInputStream din = new DataInputStream(in);
		int flags = din.read();
		// Each field is set to null when its bit is clear, so reading into an instance never keeps
		// a value from an earlier read.
		if ((1 << 0) == (flags & (1 << 0)))
		{
			mCurrencyCode = din.readUTF();
		}
		else
		{
			mCurrencyCode = null;
		}
		if ((1 << 1) == (flags & (1 << 1)))
		{
			mCurrencySymbol = din.readUTF();
		}
		else
		{
			mCurrencySymbol = null;
		}
	}
	
	@Override
	public void encodeJSON(JSONObject jsonObj)
	{
		if (null != mCurrencyCode)
		{
			jsonObj.put("currency-code", mCurrencyCode);
		}
		if (null != mCurrencySymbol)
		{
			jsonObj.put("currency-symbol", mCurrencySymbol);
		}
	}
	
	@Override
	public void decodeJSON(JSONObject jsonObj)
	{
		mCurrencyCode = JSONUtils.getString(jsonObj, "currency-code");
		mCurrencySymbol = JSONUtils.getString(jsonObj, "currency-symbol");
	}
	
	@Override
	public String toString()
	{
		ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
		return builder
			.append("currencyCode", mCurrencyCode)
			.append("currencySymbol", mCurrencySymbol)
			.toString();
	}
	
	@Override
	public int hashCode()
	{
		HashCodeBuilder builder = new HashCodeBuilder();
		return builder
			.append(mCurrencyCode)
			.append(mCurrencySymbol)
			.toHashCode();
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof CurrencyDecoration))
		{
			return false;
		}
		CurrencyDecoration other = (CurrencyDecoration)o;
		EqualsBuilder builder = new EqualsBuilder();
		// EqualsBuilder compares null-safely, so two instances whose fields are both null are
		// equal.
		return builder
			.append(mCurrencyCode, other.mCurrencyCode)
			.append(mCurrencySymbol, other.mCurrencySymbol)
			.isEquals();
	}
}
