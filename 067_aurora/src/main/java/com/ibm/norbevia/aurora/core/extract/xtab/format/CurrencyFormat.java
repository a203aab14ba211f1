/*
 * Formats and parses currency amounts with the JDK currency format for one locale. Formatting is
 * passed straight through. Parsing retries once, with the first currency symbol widened by an ICU
 * transliterator, when the plain parse gives null. The transliterator is static, built on first
 * need, and shared by all instances.
 */
package com.ibm.norbevia.aurora.core.extract.xtab.format;

import com.ibm.icu.text.Transliterator;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class CurrencyFormat extends NumberFormat
{
	private static final long serialVersionUID = -408063593468019431L;
	private final NumberFormat currencyFormat;
	
	private static Transliterator widthTransliterator;
	
	public CurrencyFormat (Locale locale)
	{
		currencyFormat = NumberFormat.getCurrencyInstance(locale);
	}
	
	public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) 
	{
		return currencyFormat.format(number, toAppendTo, pos);
	}
	
	public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) 
	{
		return currencyFormat.format(number, toAppendTo, pos);
	}
	
	public Number parse(String value)
	{
		return parse(value, new ParsePosition(0));
	}
	
	public Number parse(String value, ParsePosition parsePosition)
	{
		Number currency = (Number)currencyFormat.parseObject(value, parsePosition);
		
		if (currency != null)
			return currency;
		
		// Try again with the currency symbol converted from half width to full width
       	int indexCurrency = -1;
        // Finds the first character whose Unicode type is a currency symbol; for example, in
        // "¥1,000" the index is 0.
        for (int i=0; i<value.length(); i++)
        {
           char ch = value.charAt(i);
           
           if (Character.CURRENCY_SYMBOL == Character.getType(ch))
           {
	           indexCurrency = i;
	           break;
           }
        }
        
        if (indexCurrency >= 0)
        {
        	// Replace the currency character in the value with its transliterated form
        	createWidthTransliterator();

        	char currSymbol = value.charAt(indexCurrency);
        	String newCurrSymbol = widthTransliterator.transliterate(Character.toString(currSymbol));
        	
        	if (newCurrSymbol != null && newCurrSymbol.length() > 0)
        	{
        		// String.replace swaps every occurrence of that symbol, and uses only the first
        		// char of the transliterated text.
        		value = value.replace(value.charAt(indexCurrency), newCurrSymbol.charAt(0));
        		currency = (Number)currencyFormat.parseObject(value, new ParsePosition(0));
        	}
        }
        
        // Null when both parses fail, or when no currency symbol is found after the first one
        // fails.
        return currency;
	}
	
	private void createWidthTransliterator() 
	{
	    if (widthTransliterator == null) 
	    {
		    // The second null check inside the class lock stops a thread that waited on the lock
		    // from building another instance.
		    synchronized(CurrencyFormat.class) 
		    {
		      if (widthTransliterator == null) 
		      {
		    	  widthTransliterator = Transliterator.getInstance("Halfwidth-Fullwidth");
		      }
		    }
	    }
	 }
}
