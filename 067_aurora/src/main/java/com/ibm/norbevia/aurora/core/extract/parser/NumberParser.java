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
import java.util.EnumSet;

/**
 * Locale-aware number parser. It stores an integer, long or double value and adds a
 * thousands-separator decoration when a grouping separator sits between digits.
 */
public final class NumberParser implements ITextParser
{
  
  // "102 334" - when the locale's group separator is a NON BREAK-SPACE, the text may
  //             contain a plain SPACE in its place; it is still recognized as a
  //             thousands separator
  private final static char NON_BREAK_SPACE = (char) 160;
  private final static char BREAK_SPACE = ' ';

  private final NumberFormat mFormat;
  private final DecimalFormatSymbols mFormatSymbols;
  
  
  public NumberParser(ULocale locale) 
  { 
    mFormat = NumberFormat.getInstance(locale);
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
    // The result is reused between calls, so it is reset first; every early return below leaves it
    // with no value.
    result.setValue(null);
    result.getDecorations().clear();
    
    if (null == text || text.length() == 0)
      return; //no data -> no number guess :-)
    
    //taboo types?
    if (null != tabooTypes && tabooTypes.containsAll(NUMBER_TYPES))
      return;
    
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
    
    //replace brackets with minus sign if applicable
    

    boolean hasLeadingOpenBracket = (text.charAt(0) == '(');
    boolean hasTrailingClosingBracket = (text.charAt(text.length()-1) == ')');
    // Accounting-style negatives are read by turning "(12)" into "-12" with the locale minus sign;
    // a bracket on only one side is left as is and then fails to parse.
    if (hasLeadingOpenBracket && hasTrailingClosingBracket) {
    	// bracket negation ...
    	text = mFormatSymbols.getMinusSign() + text.substring(1, text.length() - 1);
    }
    
    // try to parse the text as number:
    ParsePosition pos = new ParsePosition(0);
    Number num = mFormat.parse(text, pos);
    // Trailing unparsed characters reject the text, so "12abc" yields no value.
    if (null == num || pos.getIndex() != text.length())
      return; //not a number -> abort
    double dbl = num.doubleValue();
    
    //check special cases (IEEE value)
    if (Double.isNaN(dbl))
    {
      IValue v = ValueFactory.createDouble(dbl);
      v.setError();
      result.setValue(v);
    }
    else if (Double.isInfinite(dbl))
    {
      IValue v = ValueFactory.createDouble(dbl);
      v.setDivByZero();
      result.setValue(v);
    }
    else
    {
      //we are done, this value seems to be a number if
      //it contains a decimal separator it is a double, otherwise a integer or long (ICU handles this)
      int decimalSepPos = text.indexOf(mFormatSymbols.getDecimalSeparator());
      // A decimal separator anywhere in the text makes the value a double, even "1.0"; otherwise
      // the parsed Number type decides.
      if (decimalSepPos != -1)
      {
        //definitely a double
        result.setValue(ValueFactory.createDouble(dbl));
      }
      else
      {
        //integer, long or we don't know (parsing result enable us to commit an integer or abort)
        result.setValue(ValueFactory.create(num));
      }
      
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

      // When the locale groups with a non-break space, a plain space between digits is also taken
      // as the thousands separator. The decoration still records the locale's separator.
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
  /**
   * Parses a sample once when the class loads, so the first real parse does not pay the formatter
   * setup cost.
   */
  static
  {
    //warmup
    NumberParser parser = new NumberParser(ULocale.US);
    parser.parse("1.23",new ParseResult()); //$NON-NLS-1$
  }
  
}
