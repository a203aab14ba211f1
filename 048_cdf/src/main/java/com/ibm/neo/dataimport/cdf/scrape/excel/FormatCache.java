/*
 * Caches java.text.Format objects keyed by the pair of format index and format string, so a format
 * built once can be reused. getFormat returns null for a pair never stored, and putFormat replaces
 * any earlier entry for the same pair.
 */
package com.ibm.neo.dataimport.cdf.scrape.excel;

import java.text.Format;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class FormatCache {
	
	private static final class FormatKey {
		final int formatIndex;
		final String formatString;
		final int hash;
		
		FormatKey(int formatIndex, String formatString) {
			this.formatIndex = formatIndex;
			this.formatString = formatString;
			// The hash is computed once here, because a fresh key is built for every lookup and
			// its fields never change.
			hash = new HashCodeBuilder().append(formatIndex).append(formatString).toHashCode();
		}

		@Override
		public boolean equals(Object o) {
			FormatKey other = (FormatKey)o;
			if( null == other ) {
				return false;
			}
			
			// StringUtils.equals treats two null strings as equal, so a null format string still
			// forms a usable key.
			return ( this.formatIndex == other.formatIndex && StringUtils.equals(this.formatString, other.formatString) );
		}

		@Override
		public int hashCode() {
			return this.hash;
		}
	}

	private final Map<FormatKey, Format> key2Format = new HashMap<>();
	
	public Format getFormat(int formatIndex, String formatString) {
		return this.key2Format.get(new FormatKey(formatIndex, formatString));
	}
	
	public void putFormat(int formatIndex, String formatString, Format format) {
		this.key2Format.put(new FormatKey(formatIndex, formatString), format);
	}
}
