/*
 * Keys for FormatProperties settings; their declaration order sets the iteration order of its
 * TreeMap.
 */
package com.ibm.norbevia.aurora.core.model.format;

public enum FormatPropertyEnum{
	decimalSize, scientificNotation, grouping, currencyCode, currencySymbol, useISOCode, percentScale;
}
