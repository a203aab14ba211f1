/*
 * Converts a JSON object of vendor format hints into V5 format JSON shaped as {"formatGroup":
 * {kind: settings}}. getVendorFormat pulls the "format-hints" object out of a data item's JSON.
 * getV5Format reads format-pattern to choose the kind (date, time, date-time, number, currency or
 * percent). It then merges the settings from translateFormatString, getGenericInfo and
 * getCurrencyInfo. Every method is static and keeps no state between calls.
 */
package com.ibm.bi.platform.moser.core.importer.file;

import com.ibm.icu.util.Currency;
import com.ibm.json.java.JSONObject;

import java.io.IOException;

/**
 *
 * Converts vendor format hints into the V5 format JSON
 *
 */
public class VendorFormatToV5FormatConverter
{

    /**
     * The hyphenated keys, up to FORMAT_PATTERN, are read from the vendor hints; FORMAT_GROUP and
     * the camel-case keys after it are written into the V5 JSON.
     */
    final static String CURRENCY_CODE_IN = "currency-code";

    final static String CURRENCY_SYMBOL_IN = "currency-symbol";

    final static String GROUPING_SIZE = "grouping-size";

    final static String HAS_CURRENCY = "has-currency";

    final static String HAS_PERCENT = "has-percent";

    final static String HAS_PERMIL = "has-permil";

    final static String FORMAT_PATTERN = "format-pattern";

    final static String FORMAT_GROUP = "formatGroup";

    final static String CURRENCY_FORMAT = "currencyFormat";

    final static String DATE_FORMAT = "dateFormat";

    final static String DATETIME_FORMAT = "dateTimeFormat";

    final static String NUMBER_FORMAT = "numberFormat";

    final static String PERCENT_FORMAT = "percentFormat";

    final static String TIME_FORMAT = "timeFormat";

    final static String CLOCK = "clock";

    final static String CURRENCY_CODE = "currencyCode";

    final static String CURRENCY_SYMBOL = "currencySymbol";

    final static String DECIMAL_SIZE = "decimalSize";

    final static String DISPLAY_ORDER = "displayOrder";

    final static String DATE_STYLE = "dateStyle";

    final static String SHOW_AMPM = "showAmPm";

    final static String USE_GROUPING = "useGrouping";

    final static String USE_INTLSYMBOL = "useIntlSymbol";

    private VendorFormatToV5FormatConverter()
    {
        // no construction
    }

    /**
     * Retrieves the vendor format hints from the provided data item json
     * @param dataItem A data item in json
     * @return A String of the "format-hints" object, or null if there is none
     * @throws IOException
     */
    public static String getVendorFormat(String dataItem) throws IOException
    {
        if (dataItem == null || dataItem.isEmpty())
        {
            return null;
        }

        JSONObject parser = JSONObject.parse(dataItem);

        // Only the nested hints object is returned, serialised again; all other keys of the data
        // item are dropped.
        JSONObject o = (JSONObject)parser.get("format-hints");
        if (o == null)
        {
            return null;
        }

        return o.toString();
    }

    /**
     * Retrieves the V5 data format from the provided Vendor Format
     * @param vendorFormat A Vendor format in json
     * @return A String of the v5 formatted data, or null if there is no format information
     * @throws IOException
     */
    public static String getV5Format(String vendorFormat) throws IOException
    {
        if (vendorFormat == null || vendorFormat.isEmpty())
        {
            return null;
        }

        JSONObject parser = JSONObject.parse(vendorFormat);

        if ( parser == null || parser.isEmpty())
        {
            return null;
        }

        // This stays numberFormat when the pattern is neither a date nor a time and neither the
        // currency nor the percent flag is "true".
        String numberType = NUMBER_FORMAT;

        String formatVal = (String)parser.get(FORMAT_PATTERN);

        JSONObject retVal = new JSONObject();
        JSONObject numType = new JSONObject();
        // Set whenever any setting or kind is found; if it stays false the method returns null
        // instead of an empty format group.
        boolean theresInfo = false;

        // Both tests are loose letter checks: "yyyy-MM-dd HH:mm:ss" is both a date and a time,
        // giving dateTimeFormat, while "#,##0.00" is neither.
        boolean isADate = isDate(formatVal);
        boolean isATime = isTime(formatVal);

        // A null result means the pattern was empty or nothing could be derived; an empty object
        // takes its place so the later putAll calls still work.
        JSONObject builder = translateFormatString(formatVal);
        if(builder == null)
        {
            builder = new JSONObject();
        }
        else
        {
            theresInfo = true;
        }

        if (isADate && isATime)
        {
            numberType = DATETIME_FORMAT;
            theresInfo = true;
        }
        else if (isADate)
        {
            numberType = DATE_FORMAT;
            theresInfo = true;
        }
        else if (isATime)
        {
            numberType = TIME_FORMAT;
            theresInfo = true;
        }
        else
        {
            JSONObject tmp = getGenericInfo(parser);
            if(tmp != null)
            {
                builder.putAll(tmp);
                theresInfo = true;
            }

            // In this branch the hints are expected to carry has-currency and has-percent.
            // Currency is tested first, so hints with both flags "true" give currencyFormat.
            if ("true".equals(parser.get(HAS_CURRENCY).toString()))
            {
                numberType = CURRENCY_FORMAT;
                theresInfo = true;
                builder.putAll(getCurrencyInfo(parser));
            }else if ("true".equals(parser.get(HAS_PERCENT).toString()))
            {
                numberType = PERCENT_FORMAT;
                theresInfo = true;
            }
        }
        // For example, pattern "#,##0.00" with grouping-size "3" gives
        // {"formatGroup":{"numberFormat":{"decimalSize":"2","useGrouping":"true"}}}.
        if(theresInfo)
        {
            numType.put(numberType, builder);
            retVal.put(FORMAT_GROUP, numType);
            return retVal.toString();
        }

        return null;
    }

    private static JSONObject getGenericInfo(JSONObject formatInfoIn)
    {
        if(formatInfoIn == null || formatInfoIn.isEmpty() || !formatInfoIn.containsKey(FORMAT_PATTERN))
            return null;

        JSONObject retVal = new JSONObject();

        JSONObject parser = formatInfoIn;

        // Any grouping-size other than "0", such as "3", turns grouping on.
        if(!"0".equals(parser.get(GROUPING_SIZE).toString()))
        {
            retVal.put(USE_GROUPING, "true");
        }
        else
        {
            retVal.put(USE_GROUPING, "false");
        }

        return retVal;
    }

    private static JSONObject translateFormatString(String inFormatString)
    {
        if(inFormatString == null || inFormatString.isEmpty())
            return null;

        String formatString = inFormatString;
        JSONObject retVal = new JSONObject();

        boolean isADate = isDate(formatString);
        boolean isATime = isTime(formatString);

        // The clock is found by an hour letter directly followed by a colon: "HH:mm" contains "H:"
        // and gives 24-hour. A time pattern with only seconds, such as "ss", sets no clock.
        if(isATime)
        {
            if (formatString.contains("H:"))
            {
                retVal.put(CLOCK, "24-hour");
            }
            else if (formatString.contains("h:"))
            {
                retVal.put(CLOCK, "12-hour");
                retVal.put(SHOW_AMPM, "true");
            }
        }
        if (isADate)
        {
            String type;
            // The style follows the richest weekday or month token: "EEEE, MMMM d, y" is full,
            // "MMMM d, y" is long, "MMM d, y" is medium and "MM/dd/yy" is short. Lower-case "mmm"
            // and "mmmm" also count as month names here.
            if (formatString.contains("EEEE") || formatString.contains("EEE"))
            {
                type = "full";
            }
            else if (formatString.contains("MMMM") || formatString.contains("mmmm"))
            {
                type = "long";
            }
            else if (formatString.contains("MMM") || formatString.contains("mmm"))
            {
                type = "medium";
            }
            else
            {
                type = "short";
            }
            retVal.put(DATE_STYLE, type);

            final String s = getDateOrder(formatString);
            if (s != null)
            {
                retVal.put(DISPLAY_ORDER, s);
            }

        }else{
            // Counts the zeros directly after the first '.', so "#,##0.00" gives 2 and "0.##" adds
            // nothing. Time patterns also reach this branch, so "HH:mm:ss.000" gets decimalSize 3.
            if (formatString.indexOf('.') > -1)
            {
                int decPadding = 0;
                int i = (formatString.indexOf(".") + 1);
                for (; i<formatString.length(); i++)
                {
                    if (formatString.charAt(i) == '0')
                    {
                        decPadding++;
                    }
                    else
                    {
                        break;
                    }
                }
                if(decPadding > 0)
                    retVal.put(DECIMAL_SIZE, Integer.toString(decPadding));
            }
            else if(!formatString.contains(".") && !isADate && !isATime)
            {
                retVal.put(DECIMAL_SIZE, "0");
            }
        }

        return retVal.isEmpty() ? null : retVal;
    }

    private static String getDateOrder(String formatStringIn)
    {
        if(formatStringIn == null || formatStringIn.isEmpty())
        {
            return null;
        }

        String formatString = formatStringIn;
        String retVal = null;

        // All three of uppercase 'M', 'd' and 'y' must appear, and their first positions decide
        // the order. For "dd/MM/yyyy" the positions are d=0, M=3 and y=6, which gives DMY. For
        // "yyyy-MM-dd" the result is YMD, because y comes before M.
        boolean mIs = formatString.contains("M");
        boolean dIs = formatString.contains("d");
        boolean yIs = formatString.contains("y");

        if (mIs && dIs && yIs)
        {
            int mPos = formatString.indexOf("M");
            int dPos = formatString.indexOf("d");
            int yPos = formatString.indexOf("y");

            if(yPos > mPos)
            {
                if(dPos > mPos)
                {
                    retVal = "MDY";
                }
                else
                {
                    retVal = "DMY";
                }
            }
            else
            {
                retVal = "YMD";
            }
        }

        return retVal;
    }

    private static JSONObject getCurrencyInfo(JSONObject formatInfo)
    {
        JSONObject retVal = new JSONObject();
        Currency c = null;

        // An explicit "false" in has-currency yields an empty object.
        if(formatInfo == null || formatInfo.isEmpty() || "false".equals(formatInfo.get(HAS_CURRENCY).toString()))
            return retVal;

        // An explicit currency-code hint takes priority over a code embedded in the pattern.
        if (formatInfo.containsKey(CURRENCY_CODE_IN) && formatInfo.get(CURRENCY_CODE_IN) != null)
        {
            c = Currency.getInstance(formatInfo.get(CURRENCY_CODE_IN).toString());
        }
        else if(formatInfo.containsKey(FORMAT_PATTERN) && !formatInfo.get(FORMAT_PATTERN).toString().isEmpty())
        {
            String pat = formatInfo.get(FORMAT_PATTERN).toString();
            // The code is taken from the text between the first '$' and the first ']', so "[$USD]
            // #,##0.00" gives "USD". Only three-character codes are used, and a code that Currency
            // does not resolve is still written as is.
            if (pat.contains("[$") && pat.contains("]"))
            {
                String code = pat.substring(pat.indexOf("$")+1, pat.indexOf("]"));
                if(code.length()==3){
                    try
                    {
                        c = Currency.getInstance(code);
                    }
                    catch (IllegalArgumentException e)
                    {
                        c = null;
                    }
                    if (c == null)
                    {
                        retVal.put(CURRENCY_CODE, code);
                        retVal.put(USE_INTLSYMBOL, "true");
                    }
                    else
                    {
                        retVal.put(CURRENCY_CODE, c.getCurrencyCode());
                        retVal.put(USE_INTLSYMBOL, "true");
                    }
                }
            }
        }

        // When a Currency was resolved, its code and symbol are written. Otherwise the raw
        // currency-symbol hint is copied, if it is not empty.
        if (c != null)
        {
            retVal.put(CURRENCY_CODE, c.getCurrencyCode());
            retVal.put(CURRENCY_SYMBOL, c.getSymbol());
        }
        else if(formatInfo.containsKey(CURRENCY_SYMBOL_IN) && !formatInfo.get(CURRENCY_SYMBOL_IN).toString().isEmpty())
            retVal.put(CURRENCY_SYMBOL, formatInfo.get(CURRENCY_SYMBOL_IN));

        // Two specific currency-symbol values also switch on the international symbol.
        if(formatInfo.get(CURRENCY_SYMBOL_IN) != null && ("***".equals(formatInfo.get(CURRENCY_SYMBOL_IN).toString()) || "\0a4".equals(formatInfo.get(CURRENCY_SYMBOL_IN).toString())))
        {
            retVal.put(USE_INTLSYMBOL, "true");
        }

        return retVal;
    }

    /**
     * Any 'y' or 'd' anywhere marks a date, and any 'h', 'H' or 's' marks a time, including
     * letters inside quoted literal text.
     */
    private static boolean isDate(String formatString)
    {
        if(formatString == null)
            return false;
        return (formatString.indexOf('y') > -1 || formatString.indexOf('d') > -1);
    }

    private static boolean isTime(String formatString)
    {
        if(formatString == null)
            return false;
        return (formatString.contains("h") || formatString.contains("H") || formatString.contains("s"));
    }
}
