package com.ibm.norbevia.aurora.core.extract;

import com.ibm.norbevia.aurora.api.model.datatype.BaseDataType;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.core.extract.parser.CurrencyParser;
import com.ibm.norbevia.aurora.core.extract.parser.ParseResult;
import com.ibm.norbevia.aurora.core.util.LCID;
import com.ibm.norbevia.aurora.core.util.UniqueNameSet;
import com.ibm.icu.util.Currency;
import com.ibm.icu.util.ULocale;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/*
 * Common helper functionality for the XLS extracter.
 */
class XLSExtracterCommon
{
    /**
     * Types ctx.parseValue is told not to infer, so a text cell is not read as a number or
     * boolean.
     */
    private final static EnumSet<BaseDataType> TABOO_TYPES =
        EnumSet.of(BaseDataType.BOOLEAN, BaseDataType.DECIMAL, BaseDataType.DOUBLE,
            BaseDataType.FLOAT, BaseDataType.INTEGER, BaseDataType.LONG);

    /*
     * Fractional parts at or below this threshold are treated as zero.
     */
    private static final double gDecimalThreshold = 1.0E-08;

    private UniqueNameSet mUniqueHeaders = new UniqueNameSet();

    /**
     * Check whether the value has a decimal portion (or a fraction)
     *
     * @return true if there is a fractional part; false otherwise.
     */
    static boolean hasDecimalPortion(double d)
    {
        // The cast to long saturates for values beyond the long range, so very large doubles
        // report a fraction.
        double diff = Math.abs(d - (long) d);
        return (diff > gDecimalThreshold);
    }

    /**
     * Check whether the format string contains date formatting
     *
     * @return true if the date formatting (YY, yy) is present; false otherwise.
     */
    static boolean hasDateFormatting(String formatString)
    {
        if ((formatString == null) || (formatString.length() == 0))
        {
            return false;
        }

        // The check is case-sensitive on two letters, so a format with a single 'y' is not treated
        // as a date.
        return (formatString.contains("yy") || formatString.contains("YY"));
    }

    /**
     * Check whether the format string contains time formatting
     *
     * @return true if the time formatting (H, h) is present; false otherwise.
     */
    static boolean hasTimeFormatting(String formatString)
    {
        if ((formatString == null) || (formatString.length() == 0))
        {
            return false;
        }

        // Any 'h' counts, including an 'h' inside quoted literal text in the format.
        return (formatString.contains("h") || formatString.contains("H"));
    }

    /**
     * Check whether the format string contains percent formatting
     *
     * @return true if the percent formatting (%) is present; false otherwise.
     */
    static boolean hasPercentFormatting(String formatString)
    {
        if ((formatString == null) || (formatString.length() == 0))
        {
            return false;
        }

        return (formatString.contains("%"));
    }

    /**
     * Check whether the format string contains currency formatting
     *
     * @return true if the currency formatting ($) is present;
     *         false otherwise.
     */
    static boolean hasCurrencyFormatting(String formatString)
    {
        if ((formatString == null) || (formatString.length() == 0))
        {
            return false;
        }

        return (formatString.contains("$"));
    }

    /**
     * Check whether the format string contains thousands separator formatting
     *
     * @return true if the format contains thousand separator formatting.
     */
    static boolean hasThousandsGroupedFormatting(String formatString)
    {
        if ((formatString == null) || (formatString.length() == 0))
        {
            return false;
        }
        int commaPos = formatString.lastIndexOf(',');
        // A comma at either end has no neighbour on both sides, so it cannot group digits.
        if ((-1 == commaPos) || (0 == commaPos)
            || ((formatString.length() - 1) == commaPos))
        {
            return false;
        }
        char charBefore = formatString.charAt(commaPos - 1);
        char charAfter = formatString.charAt(commaPos + 1);
        // Only the last comma is checked. A comma between digit placeholders, as in "#,##0", means
        // grouping; a trailing comma, as in "0,", does not.
        return ((('#' == charBefore) || ('0' == charBefore) || ('?' == charBefore))
            && (('#' == charAfter) || ('0' == charAfter) || ('?' == charAfter)));
    }

    /**
     * Extracts the currency/currencies from a currency format string.
     *
     * @param formatString
     *            The format string to parse
     * @param defaultLocale
     *            The locale to use if no currency in the format string is
     *            specified
     * @returns A set of currencies from the format string.
     */
    static Set<Currency> extractCurrenciesFromFormat(String formatString,
        ULocale defaultLocale)
    {
        Set<Currency> result = new HashSet<>();
        // Used when the '$' is followed directly by '#', and as a fallback when nothing else
        // yields a currency.
        Currency defaultCurrency = Currency.getInstance(defaultLocale);

        int firstCurrencySymbolPos = formatString.indexOf('$');
        if (firstCurrencySymbolPos < 0)
        {
            throw new IllegalArgumentException("Not a currency format: "
                + formatString);
        }
        // A '$' followed directly by '#' is the simple form; a trailing '$' is not.
        if ((firstCurrencySymbolPos + 1 < formatString.length())
            && ('#' == formatString.charAt(firstCurrencySymbolPos + 1)))
        {
            // Simple currency format string
            result.add(defaultCurrency);
        }
        else
        {
            // Non-standard currency format
            if ((firstCurrencySymbolPos > 0)
                && ('[' == formatString.charAt(firstCurrencySymbolPos - 1)))
            {
                // bracketed currency format string
                int closingBracketPos = formatString.indexOf(']',
                    firstCurrencySymbolPos);
                if (closingBracketPos < 0)
                {
                    throw new RuntimeException("Malformed format string: "
                        + formatString);
                }

                // Leaves the text inside the brackets after '$', e.g. "€-407" from "[$€-407]".
                formatString = formatString.substring(firstCurrencySymbolPos + 1,
                    closingBracketPos);
                int dashPos = formatString.indexOf('-');
                if (dashPos > 0)
                {
                    String currencyCodePart = formatString.substring(0, dashPos);
                    String lcidPart = formatString.substring(dashPos + 1);
                    if ((lcidPart != null) && lcidPart.length() > 0)
                    {
                        // The part after the dash is a hexadecimal LCID; text that is not hex
                        // throws NumberFormatException.
                        ULocale locale = LCID.toLocale(Integer.parseInt(lcidPart,
                            16));
                        if (null != locale)
                        {
                            Currency cur = Currency.getInstance(locale);
                            if (null != cur)
                            {
                                result.add(cur);
                            }
                        }
                    }
                    // The symbol before the dash is used only when the LCID gives no currency.
                    if (result.isEmpty())
                    {
                        result.addAll(CurrencyParser.extractCurrencies(currencyCodePart));
                    }
                }
                else
                {
                    // test for locale-specific format
                    result.addAll(CurrencyParser.extractCurrencies(formatString));
                }
            }
        }
        // The result is never empty; without a known currency it holds the default currency.
        if (result.isEmpty())
        {
            result.add(defaultCurrency);
        }

        return result;
    }

    /**
     * Create a typeless value from the passed on string
     *
     * @param str
     *            The input string
     * @param ctx
     *            The extraction context to be used for parsing numerics and
     *            dates
     * @return The value extracted from the string
     */
    static IValue valueFromString(String str,
        ExtractionContext ctx)
    {
        ParseResult result = new ParseResult();
        ctx.parseValue(str, TABOO_TYPES, result);
        return result.getValue();
    }

    String makeNameUnique(String name)
    {
        // Returns the name, or a variant of it, that is not yet used in this set.
        return mUniqueHeaders.insert(name);
    }

    void clearNames()
    {
        mUniqueHeaders.clear();
    }
}
