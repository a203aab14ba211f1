/*
 * Carries number-formatting settings as a decoration: an optional symbols locale, an optional
 * format pattern, a multiplier, and primary and secondary grouping sizes. The public constructor
 * checks the ranges, while the package-private one keeps the initializer defaults. writeTo and
 * readFrom give a binary round trip and encodeJSON and decodeJSON a JSON one. Both write the
 * locale in its toString form and rebuild it through parseLocaleString. equals, hashCode and
 * toString all use the same five fields.
 */
package com.ibm.neo.dataimport.cdf.decoration;

import com.ibm.json.java.JSONObject;
import com.ibm.neo.io.VarIntCoder;
import com.ibm.neo.util.JSONUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class NumberFormatDecoration extends Decoration
{
	// LOCAL ATTRIBUTES ////////////////////////////////////////////////////////////////////////////
	
	private Locale mSymbolsLocale;
	
	private String mFormatPattern;
	
	/**
	 * At least 1 when set through the public constructor.
	 */
	private int mMultiplier;
	
	private int mPrimaryGroupingSize;
	
	/**
	 * Non-zero only when mPrimaryGroupingSize is also non-zero, as the public constructor
	 * requires.
	 */
	private int mSecondaryGroupingSize;
	
	{
		// Defaults are no locale, no pattern, multiplier 1 and no grouping, and the
		// package-private constructor leaves them unchanged.
		mSymbolsLocale = null;
		
		mFormatPattern = null;
		
		mMultiplier = 1;
		
		mPrimaryGroupingSize = 0;
		
		mSecondaryGroupingSize = 0;
	}
	
	// CONSTRUCTORS ////////////////////////////////////////////////////////////////////////////////
	
	NumberFormatDecoration()
	{
		// Empty
	}
	
	public NumberFormatDecoration(
			Locale symbolsLocale,
			String formatPattern,
			int multiplier,
			int primaryGroupingSize,
			int secondaryGroupingSize)
	{
		// These checks run only here; readFrom and decodeJSON assign what they read without them.
		if (1 > multiplier) {
			throw new IllegalArgumentException("multiplier < 1");
		}
		if (0 > primaryGroupingSize) {
			throw new IllegalArgumentException("primaryGroupingSize < 0");
		}
		if (0 > secondaryGroupingSize) {
			throw new IllegalArgumentException("secondaryGroupingSize < 0");
		}
		// A secondary size needs a primary one: (0, 3) is rejected, while (3, 0) and (3, 2) pass.
		if ((0 < secondaryGroupingSize) && (1 > primaryGroupingSize)) {
			throw new IllegalArgumentException("secondaryGroupingSize cannot be non-zero "
					+ "when primaryGroupingSize is zero");
		}
		
		mSymbolsLocale = symbolsLocale;
		
		mFormatPattern = formatPattern;
		
		mMultiplier = multiplier;
		
		mPrimaryGroupingSize = primaryGroupingSize;
		
		mSecondaryGroupingSize = secondaryGroupingSize;
	}
	
	// PUBLIC METHODS //////////////////////////////////////////////////////////////////////////////
	
	@Override
	public EDecorationType getDecorationType()
	{
		return EDecorationType.NUMBER_FORMAT;
	}
	
	public Locale getSymbolsLocale()
	{
		return mSymbolsLocale;
	}
	
	public String getFormatPattern()
	{
		return mFormatPattern;
	}
	
	public int getMultiplier()
	{
		return mMultiplier;
	}
	
	public int getPrimaryGroupingSize()
	{
		return mPrimaryGroupingSize;
	}
	
	public int getSecondaryGroupingSize()
	{
		return mSecondaryGroupingSize;
	}
	
	@Override
	public void writeTo(OutputStream out)
			throws IOException
	{
		DataOutputStream dout = new DataOutputStream(out);
		
		// Bit 0x01 marks a locale and bit 0x02 a pattern, so with both present the byte is 0x03
		// and with neither it is 0x00; readFrom tests the same bits.
		int flags = (0)
				| (0x01 * ((null != mSymbolsLocale ? 1 : 0)))
				| (0x02 * ((null != mFormatPattern ? 1 : 0)));
		dout.write(flags);
		
		// The strings follow in flag-bit order, and writeUTF throws if a string's encoded form
		// exceeds 65535 bytes.
		if (null != mSymbolsLocale) {
			dout.writeUTF(mSymbolsLocale.toString());
		}
		if (null != mFormatPattern) {
			dout.writeUTF(mFormatPattern);
		}
		
		// The three ints go last as unsigned varints, in the order readFrom reads them back.
		VarIntCoder.writeUnsignedVarInt(mMultiplier, dout);
		
		VarIntCoder.writeUnsignedVarInt(mPrimaryGroupingSize, dout);
		
		VarIntCoder.writeUnsignedVarInt(mSecondaryGroupingSize, dout);
		
		// Flushing pushes the bytes through without closing out, which stays with the caller.
		dout.flush();
	}
	
	@Override
	public void readFrom(InputStream in)
			throws IOException
	{
		DataInputStream din = new DataInputStream(in);
		
		// One flag byte says which optional strings follow, and the reads below must match the
		// write order in writeTo exactly.
		int flags = in.read();
		
		if (0x01 == (0x01 & flags)) {
			String localeStr = din.readUTF();
			// No "_" gives the language alone, one "_" gives language and country, and everything
			// after a second "_" is the variant, up to a "_#" marker that starts the script and
			// extensions.
			mSymbolsLocale = parseLocaleString(localeStr);
		}
		else {
			mSymbolsLocale = null;
		}
		
		if (0x02 == (0x02 & flags)) {
			mFormatPattern = din.readUTF();
		}
		else {
			mFormatPattern = null;
		}
		
		mMultiplier = VarIntCoder.readUnsignedVarInt(din);
		
		mPrimaryGroupingSize = VarIntCoder.readUnsignedVarInt(din);
		
		mSecondaryGroupingSize = VarIntCoder.readUnsignedVarInt(din);
	}
	
	/**
	 * Rebuilds a Locale from its toString form. Without a "_#" marker the three-argument
	 * constructor is enough. With one, the text after it holds a script and/or extensions, and the
	 * result comes from a BCP 47 language tag instead.
	 */
	private static Locale parseLocaleString(String localeStr)
	{
		String base = localeStr;
		String script = "";
		String extensions = "";
		int markerIndex = localeStr.indexOf("_#");
		if (0 <= markerIndex) {
			base = localeStr.substring(0, markerIndex);
			// Limit 2 splits off only the script. A first piece that contains "-" is taken as
			// extensions, because a script subtag has none: "Latn" gives a script, and "u-nu-thai"
			// gives extensions only.
			String[] tail = localeStr.substring(markerIndex + 2).split("_", 2);
			if (tail[0].contains("-")) {
				extensions = tail[0];
			}
			else {
				script = tail[0];
				extensions = (2 == tail.length) ? tail[1] : "";
			}
		}
		// Limit 3 keeps any further underscores inside the variant.
		String[] parts = base.split("_", 3);
		String country = (1 < parts.length) ? parts[1] : "";
		String variant = (2 < parts.length) ? parts[2] : "";
		Locale locale = new Locale(parts[0], country, variant);
		// Also return early when the constructor alone reproduces the whole string, so no tag
		// needs building.
		if ((0 > markerIndex) || locale.toString().equals(localeStr)) {
			return locale;
		}
		// A language tag needs a language, so an empty one becomes "und". For example,
		// "sr_RS_#Latn" gives base "sr_RS" and script "Latn", and builds the tag "sr-Latn-RS".
		StringBuilder tag = new StringBuilder(parts[0].isEmpty() ? "und" : parts[0]);
		// Subtags are added in tag order, with the script before the country, and underscores in
		// the variant become hyphens because tags separate subtags with hyphens.
		for (String subtag : new String[] {script, country, variant.replace('_', '-'), extensions}) {
			if (!subtag.isEmpty()) {
				tag.append('-').append(subtag);
			}
		}
		return Locale.forLanguageTag(tag.toString());
	}
	
	// IJSONCODABLE ////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void encodeJSON(JSONObject jsonObj)
	{
		// Null optional values are left out, and decodeJSON reads a missing locale key back as
		// null.
		if (null != mSymbolsLocale) {
			jsonObj.put("symbols-locale", mSymbolsLocale.toString());
		}
		if (null != mFormatPattern) {
			jsonObj.put("format-pattern", mFormatPattern);
		}
		
		jsonObj.put("multiplier", mMultiplier);
		
		jsonObj.put("primary-grouping-size", mPrimaryGroupingSize);
		
		jsonObj.put("secondary-grouping-size", mSecondaryGroupingSize);
	}
	
	@Override
	public void decodeJSON(JSONObject jsonObj)
	{
		// The locale is parsed the same way as in readFrom.
		if (jsonObj.containsKey("symbols-locale")) {
			String localeStr = JSONUtils.getString(jsonObj, "symbols-locale");
			mSymbolsLocale = parseLocaleString(localeStr);
		}
		else {
			mSymbolsLocale = null;
		}
		
		mFormatPattern = JSONUtils.getString(jsonObj, "format-pattern");
		
		mMultiplier = JSONUtils.getInt(jsonObj, "multiplier");
		
		mPrimaryGroupingSize = JSONUtils.getInt(jsonObj, "primary-grouping-size");
		
		mSecondaryGroupingSize = JSONUtils.getInt(jsonObj, "secondary-grouping-size");
	}
	
	// OBJECT //////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public String toString()
	{
		ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
		
		return builder
				.append("symbolsLocale", mSymbolsLocale)
				.append("formatPattern", mFormatPattern)
				.append("multiplier", mMultiplier)
				.append("primaryGroupingSize", mPrimaryGroupingSize)
				.append("secondaryGroupingSize", mSecondaryGroupingSize)
				.toString();
	}
	
	@Override
	public int hashCode()
	{
		HashCodeBuilder builder = new HashCodeBuilder();
		
		return builder
				.append(mSymbolsLocale)
				.append(mFormatPattern)
				.append(mMultiplier)
				.append(mPrimaryGroupingSize)
				.append(mSecondaryGroupingSize)
				.toHashCode();
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o) {
			return true;
		}
		if (!(o instanceof NumberFormatDecoration)) {
			return false;
		}
		
		NumberFormatDecoration other = (NumberFormatDecoration)o;
		EqualsBuilder builder = new EqualsBuilder();
		
		return builder
				.append(mSymbolsLocale, other.mSymbolsLocale)
				.append(mFormatPattern, other.mFormatPattern)
				.append(mMultiplier, other.mMultiplier)
				.append(mPrimaryGroupingSize, other.mPrimaryGroupingSize)
				.append(mSecondaryGroupingSize, other.mSecondaryGroupingSize)
				.isEquals();
	}
}
