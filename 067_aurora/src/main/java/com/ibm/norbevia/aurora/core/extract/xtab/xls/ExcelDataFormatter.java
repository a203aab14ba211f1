package com.ibm.norbevia.aurora.core.extract.xtab.xls;

import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;

/**
 * DataFormatter that renders date cells with a fixed date format and adjusts
 * numeric output: Excel padding codes are removed, digits are converted to the
 * base locale and negative values in parentheses get a leading minus sign.
 */
public class ExcelDataFormatter extends DataFormatter
{
    /**
     * Date format used for date cells (medium style of the default locale)
     */
	private final static Format DATE_DORMAT = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM);

    /**
     * Matches a whole value like "(1,234.50)", with only digits, separators and spaces inside the
     * parentheses.
     */
    private static final Pattern  NEG_WITH_PARENS = Pattern.compile("\\([0-9\\.,'\\s]*\\)");
    
    /**
     * Built on first use from the default locale and shared by all instances; an empty map is
     * rebuilt on each call.
     */
    private static Map<Character,Character> localeDigitMap = null;

    public String rawCellValue(final Cell cell, FormulaEvaluator evaluator)
    {
        if (cell == null)
        {
            return "";
        }
        int type = cell.getCellType();

        // Date-formatted numeric cells fall through to formatCellValue so they still come out as
        // dates.
        if (Cell.CELL_TYPE_NUMERIC == type && ! DateUtil.isCellDateFormatted(cell))
        {
            // Numeric non-date cell: ignore the cell format and use the default number format
        	StringBuffer sb = null;
        
        	sb = new StringBuffer(NumberFormat.getNumberInstance().format(cell.getNumericCellValue()));

            return convertToBaseLocale(sb.toString());
        }
        else
        {
            return formatCellValue(cell, evaluator);
        }
    }
    /**
     * @see org.apache.poi.ss.usermodel.DataFormatter
     *
     * Returns the formatted value of a cell as a <tt>String</tt> regardless
     * of the cell type. If the Excel number format pattern cannot be parsed then the
     * cell value will be formatted using a default format.
     * <p>
     * When passed a Cell that contains a numeric value, this method may
     * attempt to format it using a pattern that cannot be parsed by the
     * built-in Java formatting api. If this occurs, a best-effort attempt is
     * made to format the value on a reasonable basis and the pattern string
     * is set the the default generic format ("General" for en-US).<p>
     * The value returned depends on the cell type.
     * <table border="0">
     *     <th><b>Cell Type</b></th><th><b>Value</b></th>
     *     <tr><td>Blank</td><td>(Empty String)</td>
     *     <tr><td>Boolean</td><td>TRUE or FALSE</td>
     *     <tr><td>Error</td><td>error message, such as #VALUE!</td>
     *     <tr><td>Formula</td><td>Formatted value of the result of the formula.</td>
     *     <tr><td>Numeric</td><td>Formatted value as per <tt>DataFormatter</tt>.</td>
     *     <tr><td>String</td><td>String value</td>
     * </table>
     * <h3>Differences from Excel</h3>
     * Where the format pattern string contains a <tt>;</tt> separator,
     * the built-in formatting api chooses the pattern based on the cell's value.
     * This may cause the formatted value of the cell to differ from what Excel shows.
     *
     * @param cell The cell
     * @param evaluator if not null then is used to get formula cell values, otherwise the formula is returned.
     *
     * @return a string value of the cell
     */
    @Override
	public String formatCellValue(final Cell cell, FormulaEvaluator evaluator)
    {

        if (cell == null)
        {
            return "";
        }
        int type = cell.getCellType();

        if (Cell.CELL_TYPE_FORMULA == type)
        {
            if (evaluator == null)
            {
                return cell.getCellFormula();
            }
            else
            {
                // The evaluated result type decides formatting below, so a formula returning a
                // number is formatted like a numeric cell.
                type = evaluator.evaluateFormulaCell(cell);
            }
        }

        if (Cell.CELL_TYPE_NUMERIC == type)
        {
        	String result = null;

            if (DateUtil.isCellDateFormatted(cell))
            {
                Date d = cell.getDateCellValue();
                if (d == null)
                {
                    return "";
                }
                return DATE_DORMAT.format(d);
            }

        	// let the superclass do the formatting
        	result = super.formatCellValue(cell, evaluator);
        	double numericCellValue = cell.getNumericCellValue();
            return adjustNumberFormat(result, numericCellValue);


        }
        else
        {
            return super.formatCellValue(cell, evaluator);
        }
    }
    /**
     * adjust the formatting based on how Excel works and what POI misses.
     * <br>
     * remove the _ and * codes together with the character following them
     * if the result contains parenthesis, remove them and prepend a - for negative numbers
     * also, convert numbers to western locale
     * @param formattedValue
     * @param numericCellValue - the cell's double value
     * @return converted format
     */
    public String adjustNumberFormat(String formattedValue, double numericCellValue){
    	
    	StringBuffer sb = new StringBuffer(formattedValue);
    	
    	// fix _ and *, which offset text by a space or repeat the character, respectively.
		removeExcelFormatCodes(sb);
    		
		String result = convertToBaseLocale(sb.toString());
        // Parentheses are only turned into a minus sign for values that are really negative, so
        // text like "(123)" on a positive value is kept.
        if (numericCellValue < 0)
        {				
        	Matcher m = NEG_WITH_PARENS.matcher(result);
			
			if (m.matches())
			{
				// Strips the outer parentheses, e.g. "(1,234)" becomes "-1,234".
				result = "-" + result.substring(1,result.length() - 1);
			}	
        }
        return result;
    }
    /**
     * Assume the value passed in is a numeric value with digits in the current default locale
     * and convert it to the corresponding numerals in the base locale.
     * @param valueToConvert
     * @return the converted value
     */
    private String convertToBaseLocale(String valueToConvert)
    {
        String newValue = valueToConvert;
    	// An empty string is returned as is without building the digit map.
    	if (valueToConvert.length() > 0)
        {
            if ((null == localeDigitMap) || (localeDigitMap.isEmpty()))
            {
                localeDigitMap = getLocaleDigitMap();   
            }
	        char[] chars = newValue.toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                final Character repl = localeDigitMap.get(chars[i]);
                if (repl != null)
                {
                    chars[i] = repl;
                }
            }
            newValue = new String(chars);
            
        }
        return newValue;
    }
    
    /**
     * return a numeral mapping from the current default locale to the base locale digits
     */
    private Map<Character,Character> getLocaleDigitMap()
    {
        Map<Character,Character> digitMap = new LinkedHashMap<Character, Character>();

        final NumberFormat integerFormat = NumberFormat.getIntegerInstance();
        // Only digits that differ between the default locale and plain ASCII are mapped, so for
        // Western locales the map is empty.
        for(long digit = 0;digit < 10;digit++){
            Character baseLocaleDigit = Long.toString(digit).charAt(0);
            Character currentLocaleDigit = integerFormat.format(digit).charAt(0);
            if((null != baseLocaleDigit) && !baseLocaleDigit.equals(currentLocaleDigit)){
                digitMap.put(currentLocaleDigit, baseLocaleDigit);
            }
        }
        return digitMap;
    }
  	private void removeExcelFormatCodes(StringBuffer sb)
	{
		for (int i=0; i < sb.length(); i++)
		{
			char c = sb.charAt(i);
			
			// could be a formatting control, we don't need to send it
			if (c == '_' || c == '*')
			{
				// A backslash before '_' or '*' escapes it, and the code is kept.
				if (i <= 0 || sb.charAt(i-1) != '\\')
				{
					// we have to remove the character after
					if (i < sb.length() - 1)
					{
						// The following character goes first so that index i still points at the
						// code when it is deleted; after both deletions the loop skips the
						// character that moved into position i.
						sb.deleteCharAt(i + 1);
					}

					sb.deleteCharAt(i);
				}
			}
		}
	}
}
