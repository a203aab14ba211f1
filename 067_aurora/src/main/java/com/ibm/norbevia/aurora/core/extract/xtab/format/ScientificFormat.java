/*
 * Formats numbers with the locale's plain number format. When parsing does not consume the whole
 * input, it retries after dropping the plus sign from the first exponent marker.
 */
package com.ibm.norbevia.aurora.core.extract.xtab.format;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class ScientificFormat extends NumberFormat
{
	private static final long serialVersionUID = 3559830818851340046L;
	
	private final NumberFormat numberFormat;
	
	public ScientificFormat (Locale locale)
	{
		numberFormat = NumberFormat.getNumberInstance(locale);
	}
	
	public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) 
	{
		return numberFormat.format(number, toAppendTo, pos);
	}
	
	public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) 
	{
		return numberFormat.format(number, toAppendTo, pos);
	}
	
    public Number parse(String source, ParsePosition position) 
    {
    	// Kept so the retry can restart from the caller's starting point.
    	int startIndex = position.getIndex();
    	Number number = numberFormat.parse(source, position);
    	
    	// If we parsed the full String without an error
    	// return current value
    	if (position.getErrorIndex() == -1 && position.getIndex() == source.length())
    		return number;
    	
    	// we did not process all of the string
    	String orgSource = source;
    	int idx = source.toLowerCase().indexOf("e+");
    	
    	if (idx >= 0)
    	{	
    		// Keeps the e and removes only the plus; for example, "1.5E+3" becomes "1.5E3".
    		source = source.substring(0, idx + 1) + source.substring(idx + 2);
    		
    		// try again
    		position.setIndex(startIndex);
    		number = numberFormat.parse(source, position);
    		
    		if (position.getIndex() == source.length())
    		{
    			// The index is set to the original length, one longer than the edited string, so
    			// callers see all input consumed.
    			position.setIndex(orgSource.length());
    		}
    	}
    	
    	return number;
    }

}
