package com.ibm.norbevia.aurora.core.extract.parser;

import com.ibm.norbevia.aurora.api.model.datatype.BaseDataType;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.api.model.value.decor.ValueDecorations;
import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.DecimalFormatSymbols;
import com.ibm.icu.text.NumberFormat;
import com.ibm.icu.util.ULocale;

import java.text.ParsePosition;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Parses percent text using the locale's strict percent format, so the percent symbol is required.
 * The stored value is the one the format yields, with a percent decoration added.
 */
public class PercentParser implements ITextParser
{
  // "102 334 20%" - when the locale's group separator is a NON BREAK-SPACE, the text may
  //                 contain a plain SPACE in its place; it is still recognized as a
  //                 thousands separator
  private final static char NON_BREAK_SPACE = (char) 160;
  private final static char BREAK_SPACE = ' ';
  
  private final NumberFormat mFormat;
  private final DecimalFormatSymbols mFormatSymbols;
  
  public PercentParser(ULocale locale)
  {
    mFormat = NumberFormat.getPercentInstance(locale);
    mFormat.setParseStrict(true);
    mFormatSymbols = ((DecimalFormat)mFormat).getDecimalFormatSymbols();
  }
  
  @Override
  public void parse(String text, ParseResult result)
  {
    parse(text, null, result);
  }
  @Override
  public void parse(String text, EnumSet<BaseDataType> tabooTypes, ParseResult result)
  {
    result.setValue(null);
    result.getDecorations().clear();
    
    if (null == text || text.length() == 0)
      return; //no data -> no number guess :-)
    
    //if Number type is taboo we must not accept this!
    if (null != tabooTypes && tabooTypes.containsAll(NUMBER_TYPES))
      return; //we have no chance to guess to percent!
    
    //cleanup text:
    text = text.trim();
    if (text.length() == 0)
      return; //only whitespaces -> no number guess :-)
    
    //strip leading plus?
    if (text.charAt(0) == '+') //$NON-NLS-1$
    {
      text = text.substring(1);
    }
    if (text.length() == 0)
      return; //only whitespaces -> no number guess :-)
    
    //TODO replace brackets with minus sign if applicable

    
    // try to parse the text as number:
    ParsePosition pos = new ParsePosition(0);
    Number num = mFormat.parse(text, pos);
    // Retries after repairing the text at the error position. A plain space is replaced by a
    // non-break space, and a non-break space directly before the percent sign is removed. Each
    // repair changes or shortens the text, and any other error ends the loop with no value.
    while (null == num || pos.getIndex() != text.length())
    {
      //We failed to parser with this text
      if (pos.getErrorIndex() >= 0 && pos.getErrorIndex() < text.length() &&
          text.charAt(pos.getErrorIndex()) == BREAK_SPACE) 
      {
        //replace space with non break space and try again
        StringBuilder buf = new StringBuilder(text);
        buf.setCharAt(pos.getErrorIndex(), NON_BREAK_SPACE);
        text = buf.toString();
      }
      //or we have a non-break-space before the percent symbol
      else if (pos.getErrorIndex() >= 0 && pos.getErrorIndex() < text.length()-1 &&
          text.charAt(pos.getErrorIndex()) == NON_BREAK_SPACE) 
      {
        DecimalFormatSymbols symbols = ((DecimalFormat)mFormat).getDecimalFormatSymbols();
        // A non-break space not followed by the percent sign cannot be repaired, so parsing is
        // abandoned.
        if (text.charAt(pos.getErrorIndex()+1) == symbols.getPercent())
        {
          //drop the space in front of the percent symbol
          StringBuilder buf = new StringBuilder(text);
          buf.deleteCharAt(pos.getErrorIndex());
          text = buf.toString();
        }
        else
        {
          return;
        }
      }
      else
      {
        return; // not a percent number or we failed -> abort
      }
      pos.setIndex(0); //try again with new text
      num = mFormat.parse(text, pos);
    }
    
    //did it parse?
    double dbl = num.doubleValue();
    // A NaN result stores no value here, unlike NumberParser, which stores a value marked as an
    // error.
    if (Double.isNaN(dbl))
    {
      result.setValue(null);
    }
    else
    {
      IValue v = ValueFactory.createDouble(dbl);
      if (Double.isInfinite(dbl))
      {
        v.setDivByZero();
      }
      result.setValue(v);
      result.getDecorations().add(ValueDecorations.getPercentDecoration(mFormatSymbols.getPercent()));
      
      //is there a thousands separator?
      boolean groupingSepFound = false;
      int groupingSepPos = text.indexOf(mFormatSymbols.getGroupingSeparator());
      if (groupingSepPos != -1 && groupingSepPos > 0 && groupingSepPos < text.length()-1)
      {
        if (Character.isDigit(text.charAt(groupingSepPos-1)) &&
            Character.isDigit(text.charAt(groupingSepPos+1)))
        {
          groupingSepFound = true;
          result.getDecorations().add(ValueDecorations.geThousandsSeparatorDecoration(mFormatSymbols.getGroupingSeparator()));
        }
      }

      if((!groupingSepFound) && (mFormatSymbols.getGroupingSeparator() == NON_BREAK_SPACE)) {
        // special case     
        // see if a non-breaking group sep can be replaced with a space
        groupingSepPos = text.indexOf(BREAK_SPACE);
        if (groupingSepPos != -1 && groupingSepPos > 0 && groupingSepPos < text.length()-1) {
               if (Character.isDigit(text.charAt(groupingSepPos-1)) &&
                   Character.isDigit(text.charAt(groupingSepPos+1)))
               {
                  groupingSepFound = true;
                  result.getDecorations().add(ValueDecorations.geThousandsSeparatorDecoration(mFormatSymbols.getGroupingSeparator()));
               } 
        }
     }
    }
  }
  
  
  private static EnumSet<BaseDataType> NUMBER_TYPES = EnumSet.of(BaseDataType.FLOAT, BaseDataType.DOUBLE, BaseDataType.INTEGER, BaseDataType.LONG, BaseDataType.DECIMAL);
  static
  {
    //warmup number code
    PercentParser parser = new PercentParser(ULocale.US);
    parser.parse("1.23%",new ParseResult()); //$NON-NLS-1$
  }
  
  
  /**
   * contains the percent symbols of all available locales, i.e. '%', ...
   */
  private final static Set<Character> PERCENT_SYMBOLS;
  /**
   * Collects the percent symbol of every locale ICU knows, so findPercentSymbol can detect a
   * percent sign in any locale.
   */
  static
  {
    PERCENT_SYMBOLS = new HashSet<Character>();
    ULocale[] locales = DecimalFormatSymbols.getAvailableULocales();
    for (ULocale locale : locales)
    {
      DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
      PERCENT_SYMBOLS.add(symbols.getPercent());
    }
  }
  
  /**
   * returns a read only set with all percent symbols that are 
   * known by the parser (yet)
   * @return
   */
  public static Set<Character> getAllPercentSymbols()
  {
    return Collections.unmodifiableSet(PERCENT_SYMBOLS);
  }
  
  /**
   * Returns the index of the first match for the first symbol found in the set's iteration order,
   * or -1. The set order is not defined, so with several symbols present the one reported is not
   * fixed.
   */
  public static int findPercentSymbol(String text)
  {
    for (Character sym : PERCENT_SYMBOLS)
    {
      int index = text.indexOf(sym.charValue());
      if (index != -1)
        return index;
    }
    return -1;
  }
}
