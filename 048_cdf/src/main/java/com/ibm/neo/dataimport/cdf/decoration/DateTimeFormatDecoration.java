/*
 * Describes a date/time format: an optional locale for formatting symbols, an optional pattern,
 * and whether the pattern has date and time fields. Both serializations store the locale as its
 * Locale.toString text. Both decoders rebuild it in three steps: strip the "_#" script and
 * extension suffix, build a base Locale from language, country and variant, then apply the script
 * and extensions again. In binary form the two booleans share the flag byte with the presence
 * bits; in JSON they are always written as booleans.
 */
package com.ibm.neo.dataimport.cdf.decoration;

import com.ibm.json.java.JSONObject;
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

public class DateTimeFormatDecoration extends Decoration
{
	private Locale mSymbolsLocale = null;
	private String mFormatPattern = null;
	private boolean mHasDateFields = false;
	private boolean mHasTimeFields = false;
	
	DateTimeFormatDecoration()
	{
	}
	
	public DateTimeFormatDecoration(Locale symbolsLocale, String formatPattern, boolean hasDateFields, boolean hasTimeFields)
	{
		mSymbolsLocale = symbolsLocale;
		mFormatPattern = formatPattern;
		mHasDateFields = hasDateFields;
		mHasTimeFields = hasTimeFields;
	}
	
	@Override
	public EDecorationType getDecorationType()
	{
		return EDecorationType.DATETIME_FORMAT;
	}
	
	public Locale getSymbolsLocale()
	{
		return mSymbolsLocale;
	}
	
	public String getFormatPattern()
	{
		return mFormatPattern;
	}
	
	public boolean hasDateFields()
	{
		return mHasDateFields;
	}
	
	public boolean hasTimeFields()
	{
		return mHasTimeFields;
	}
	
	@Override
	public void writeTo(OutputStream out) throws IOException
	{
		DataOutputStream dout = new DataOutputStream(out);
		// Bits 0 and 1 mark a present locale and pattern, and bits 2 and 3 carry the date and time
		// booleans. A pattern with date fields only and no locale gives 2 | 4 = 6.
		int flags = ((null != mSymbolsLocale) ? (1 << 0) : 0)
			| ((null != mFormatPattern) ? (1 << 1) : 0)
			| (mHasDateFields ? (1 << 2) : 0)
			| (mHasTimeFields ? (1 << 3) : 0);
		// flags stays below 16, so writing the int emits it whole in one byte without masking.
		dout.write(flags);
		if (null != mSymbolsLocale)
		{
			// The locale is stored as toString text rather than a language tag, which is why
			// readFrom parses it back by hand.
			dout.writeUTF(mSymbolsLocale.toString());
		}
		if (null != mFormatPattern)
		{
			dout.writeUTF(mFormatPattern);
		}
		dout.flush();
	}
	
	@Override
	public void readFrom(InputStream in) throws IOException
	{
		DataInputStream din = new DataInputStream(in);
		int flags = din.read();
		if ((1 << 0) == (flags & (1 << 0)))
		{
			// A value such as "sr_RS_#Latn" is cut to "sr_RS", built as Locale("sr", "RS"), and
			// then given the Latn script.
			String fullStr = din.readUTF();
			String localeStr = stripScriptAndExtensions(fullStr);
			mSymbolsLocale = parseSymbolsLocale(localeStr);
			mSymbolsLocale = addScriptAndExtensions(mSymbolsLocale, fullStr);
		}
		else
		{
			mSymbolsLocale = null;
		}
		if ((1 << 1) == (flags & (1 << 1)))
		{
			mFormatPattern = din.readUTF();
		}
		else
		{
			mFormatPattern = null;
		}
		// The booleans come from flag bits alone, with no further bytes in the stream.
		mHasDateFields = ((1 << 2) == (flags & (1 << 2)));
		mHasTimeFields = ((1 << 3) == (flags & (1 << 3)));
	}

	@Override
	public void encodeJSON(JSONObject jsonObj)
	{
		if (null != mSymbolsLocale)
		{
			jsonObj.put("symbols-locale", mSymbolsLocale.toString());
		}
		if (null != mFormatPattern)
		{
			jsonObj.put("format-pattern", mFormatPattern);
		}
		jsonObj.put("has-date-fields", mHasDateFields);
		jsonObj.put("has-time-fields", mHasTimeFields);
	}
	
	@Override
	public void decodeJSON(JSONObject jsonObj)
	{
		// This uses the same locale parsing as readFrom.
		if (jsonObj.containsKey("symbols-locale"))
		{
			String fullStr = JSONUtils.getString(jsonObj, "symbols-locale");
			String localeStr = stripScriptAndExtensions(fullStr);
			mSymbolsLocale = parseSymbolsLocale(localeStr);
			mSymbolsLocale = addScriptAndExtensions(mSymbolsLocale, fullStr);
		}
		else
		{
			mSymbolsLocale = null;
		}
		mFormatPattern = JSONUtils.getString(jsonObj, "format-pattern");
		mHasDateFields = JSONUtils.getBoolean(jsonObj, "has-date-fields");
		mHasTimeFields = JSONUtils.getBoolean(jsonObj, "has-time-fields");
	}
	
	// Builds the Locale for the language, country and variant portion of a Locale.toString value.
	// With "en_US" there are two parts, giving language and country; with three parts the third,
	// underscores included, becomes the variant. Since split is limited to three parts, a string
	// with an underscore always yields two or three parts.
	private static Locale parseSymbolsLocale(String localeStr)
	{
		if (localeStr.contains("_"))
		{
			// For "es_ES_Traditional_WIN" the limit keeps "Traditional_WIN" whole as the variant
			// instead of splitting it further.
			String[] parts = localeStr.split("_", 3);
			if (2 == parts.length)
			{
				return new Locale(parts[0], parts[1]);
			}
			return new Locale(parts[0], parts[1], parts[2]);
		}
		// Without an underscore the whole string is the language, so "fr" becomes Locale("fr").
		return new Locale(localeStr);
	}
	
	// Returns the language, country and variant portion of a Locale.toString value, without the
	// "_#" script and extension suffix.
	private static String stripScriptAndExtensions(String localeStr)
	{
		int hashIdx = localeStr.indexOf("_#");
		if (hashIdx < 0)
		{
			return localeStr;
		}
		String baseStr = localeStr.substring(0, hashIdx);
		// When the country is empty, toString leaves a doubled underscore, as in "sr__#Latn". The
		// base "sr_" then loses its trailing underscore and becomes "sr".
		return baseStr.endsWith("_") ? baseStr.substring(0, baseStr.length() - 1) : baseStr;
	}
	
	// Applies the script and extensions found after "_#" in a Locale.toString value to the base locale.
	private static Locale addScriptAndExtensions(Locale base, String localeStr)
	{
		int hashIdx = localeStr.indexOf("_#");
		// It also returns early when the base already renders to the full input text, so nothing
		// after "_#" is applied on top of it.
		if ((hashIdx < 0) || base.toString().equals(localeStr))
		{
			return base;
		}
		String tail = localeStr.substring(hashIdx + 2);
		int sep = tail.indexOf('_');
		// The tail after "_#" holds a script, a script and extensions joined by "_", or extensions
		// alone, and a hyphen marks extension text. So "Latn" is a script, "Latn_u-nu-arab" splits
		// at the underscore, and "u-nu-arab" is all extensions.
		boolean extOnly = (sep < 0) && (tail.indexOf('-') >= 0);
		String script = (sep >= 0) ? tail.substring(0, sep) : (extOnly ? "" : tail);
		String extensions = (sep >= 0) ? tail.substring(sep + 1) : (extOnly ? tail : "");
		// An empty script string clears any script, which is what the extensions-only case needs.
		Locale.Builder builder = new Locale.Builder().setLocale(base).setScript(script);
		if (extensions.length() > 0)
		{
			// Prefixing the undetermined language "und" turns the extension text into a parsable
			// language tag, and each extension key and value is copied from it onto the builder.
			Locale extLocale = Locale.forLanguageTag("und-" + extensions);
			for (Character key : extLocale.getExtensionKeys())
			{
				builder.setExtension(key, extLocale.getExtension(key));
			}
		}
		return builder.build();
	}
	
	@Override
	public String toString()
	{
		ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
		return builder
			.append("symbolsLocale", mSymbolsLocale)
			.append("formatPattern", mFormatPattern)
			.append("hasDateFields", mHasDateFields)
			.append("hasTimeFields", mHasTimeFields)
			.toString();
	}
	
	@Override
	public int hashCode()
	{
		HashCodeBuilder builder = new HashCodeBuilder();
		return builder
			.append(mSymbolsLocale)
			.append(mFormatPattern)
			.append(mHasDateFields)
			.append(mHasTimeFields)
			.toHashCode();
	}
	
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof DateTimeFormatDecoration))
		{
			return false;
		}
		DateTimeFormatDecoration other = (DateTimeFormatDecoration)o;
		EqualsBuilder builder = new EqualsBuilder();
		return builder
			.append(mSymbolsLocale, other.mSymbolsLocale)
			.append(mFormatPattern, other.mFormatPattern)
			.append(mHasDateFields, other.mHasDateFields)
			.append(mHasTimeFields, other.mHasTimeFields)
			.isEquals();
	}
}
