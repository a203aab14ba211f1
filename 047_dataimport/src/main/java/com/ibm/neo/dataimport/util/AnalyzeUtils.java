/*
 * Prepares imported column headers. It formats a cell as a label using its number or date format
 * decorations, renames duplicate data item names with numeric suffixes, and strips characters that
 * XML forbids or discourages from identifiers. All methods are static and keep no state.
 */
package com.ibm.neo.dataimport.util;

import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.DecimalFormatSymbols;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.neo.dataimport.cdf.decoration.DateTimeFormatDecoration;
import com.ibm.neo.dataimport.cdf.decoration.Decoration;
import com.ibm.neo.dataimport.cdf.decoration.DecorationMap;
import com.ibm.neo.dataimport.cdf.decoration.EDecorationType;
import com.ibm.neo.dataimport.cdf.decoration.NumberFormatDecoration;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.nodel.DataItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AnalyzeUtils {

	public static String formatHeaderLabel(ICDFCell cell) {
		// Formats a cell's value as a header label, honouring its number/date format decorations
		if (null == cell) { return ""; }

		// A null cell and a cell holding no value both yield an empty label.
		if (cell.isNull()) {
			return "";
		}

		NumberFormatDecoration numFormatDecor = null;
		DateTimeFormatDecoration dateTimeFormatDecor = null;

		DecorationMap decorations = cell.getDecorations();
		if (null != decorations) {
			// If several decorations of the same type are present, the last one in iteration order
			// wins.
			for (Decoration d : decorations) {
				if (d.getDecorationType() == EDecorationType.NUMBER_FORMAT) {
					numFormatDecor = (NumberFormatDecoration) d;
				} else if (d.getDecorationType() == EDecorationType.DATETIME_FORMAT) {
					dateTimeFormatDecor = (DateTimeFormatDecoration) d;
				}
			}
		}

		DecimalFormat decimalFormat = null;
		SimpleDateFormat dateFormat = null;

		if (null != numFormatDecor) {
			DecimalFormatSymbols symbols = null;
			// Without a symbols locale, the default locale's decimal and grouping symbols are
			// used.
			if (null != numFormatDecor.getSymbolsLocale()) {
				symbols = DecimalFormatSymbols.getInstance(numFormatDecor.getSymbolsLocale());
			} else {
				symbols = DecimalFormatSymbols.getInstance();
			}

			decimalFormat = new DecimalFormat(numFormatDecor.getFormatPattern(), symbols);
		}

		if (null != dateTimeFormatDecor) {
			dateFormat = new SimpleDateFormat(dateTimeFormatDecor.getFormatPattern(), dateTimeFormatDecor.getSymbolsLocale());
		}

		// TODO: Might want to do something about the 'stringyfication'
		switch (cell.getDataType()) {
		// A format applies only when a matching decoration exists. Otherwise number types fall
		// back to plain string conversion and date types to the cell's own toString.
		case STRING:
			return cell.stringValue();
		case INT8:
			if (null != decimalFormat) { return decimalFormat.format(cell.byteValue()); }
			return Byte.toString(cell.byteValue());
		case INT16:
			if (null != decimalFormat) { return decimalFormat.format(cell.shortValue()); }
			return Integer.toString(cell.shortValue());
		case INT32:
			if (null != decimalFormat) { return decimalFormat.format(cell.intValue()); }
			return Long.toString(cell.intValue());
		case INT64:
			if (null != decimalFormat) { return decimalFormat.format(cell.longValue()); }
			return Long.toString(cell.longValue());
		case FLOAT32:
			if (null != decimalFormat) { return decimalFormat.format(cell.floatValue()); }
			return Float.toString(cell.floatValue());
		case FLOAT64:
			if (null != decimalFormat) { return decimalFormat.format(cell.doubleValue()); }
			return Double.toString(cell.doubleValue());
		case DATE:
		case TIME:
		case TIMESTAMP:
			if (null != dateFormat) { return dateFormat.format(cell.dateValue()); }
			return cell.toString();

		default:
			return cell.toString();
		}
	}

	public static void ensureHeadersAreUnique(List<DataItem> dataItems, boolean setOldNamesAsLabels) {
		Set<String> headerSet = new HashSet<String>();

		for (int i = 0; i < dataItems.size(); ++i) {
			DataItem item = dataItems.get(i);
			String header = item.getName();

			assert (null != header);

			// Example: names a, a, a become a, a-1, a-2. For the third item a-1 is already taken,
			// so j is raised until a-2 is free. Generated names also enter the set, so a later
			// item literally named a-1 becomes a-1-1.
			if (!headerSet.add(header)) {
				int j = 0;
				do {
					item.setName(header + "-" + ++j);
					// When requested, the original duplicated name is kept in the label while the
					// name itself becomes unique.
					if (setOldNamesAsLabels) { item.setLabel(header); }
				} while (!headerSet.add(header + "-" + j));
			}
		}
	}

	/**
	 * Cleans a string identifier and returns a string that has invalid XML character filtered out.
	 *
	 * @param value
	 *            The value to clean.
	 * @return The cleaned value.
	 */
	public static String cleanIdentifier(String value) {
	      if (value == null) {
	    	  return null;
	      }
	      if (value.isEmpty()) {
	    	  return "";
	      }
	      int len = value.length();
	      StringBuilder sb = new StringBuilder(len);
	      for (int ix = 0; ix < len; ) {
	         // Walking by code point keeps a surrogate pair together. An unpaired surrogate comes
	         // back as its own value, falls outside every valid range and is dropped.
	         int c = value.codePointAt(ix);
	         // Every whitespace character, such as a tab or newline, becomes a single space rather
	         // than being removed.
	         if (Character.isWhitespace(c)) {
	            sb.append(' ');
	         } else if (isValidXmlChar(c) && !isDiscouragedXmlChar(c)) {
	            sb.appendCodePoint(c);
	         }
	         ix += Character.charCount(c);
	      }
	      return sb.toString();
	   }

	/**
	 * Accepts the XML 1.0 character ranges from 0x20 upward. Tab, newline and carriage return
	 * never reach this check because they were already turned into spaces as whitespace.
	 */
	private static boolean isValidXmlChar(int c) {
		if (c >= 0x20 && c <= 0xD7FF) {
			return true;
		}

		if (c >= 0xE000 && c <= 0xFFFD) {
			return true;
		}

		if (c >= 0x10000 && c <= 0x10FFFF) {
			return true;
		}

		return false;
	}

	private static boolean isDiscouragedXmlChar(int c) {
		// Control characters 0x7F to 0x9F pass isValidXmlChar but are dropped because of this
		// check.
		if (c >= 0x7F && c <= 0x9F) {
			return true;
		}

		if (c >= 0xFDD0 && c <= 0xFDEF) {
			return true;
		}

		// Masking the low 16 bits catches the last two code points of every plane; for example,
		// 0x1FFFE becomes 0xFFFE.
		int tmp = c & 0xFFFF;
		if (tmp >= 0xFFFE && tmp <= 0xFFFF) {
			return true;
		}

		return false;
	}
}
