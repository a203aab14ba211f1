/*
 * Forces ICU4J formatting data for every available locale to load when an instance is constructed.
 * It does this by requesting decimal symbols, number, currency, integer, percent and scientific
 * formats and currency display names for each locale, then discarding the results.
 */
package com.ibm.neo.dataimport.cdf.util;

import com.ibm.icu.text.CurrencyDisplayNames;
import com.ibm.icu.text.DecimalFormatSymbols;
import com.ibm.icu.text.NumberFormat;
import com.ibm.icu.util.ULocale;

/**
 * Load ICU's locale data into memory.
 */
public class PreInitializeICU4JClasses {
    public PreInitializeICU4JClasses() {

        for (final ULocale locale : ULocale.getAvailableLocales()) {
            DecimalFormatSymbols.getInstance(locale); // GroupingSeparator,
                                                      // DecimalSeperator, ...
            NumberFormat.getInstance(locale);
            NumberFormat.getCurrencyInstance(locale);
            NumberFormat.getIntegerInstance(locale);
            NumberFormat.getPercentInstance(locale);
            NumberFormat.getScientificInstance(locale);
            CurrencyDisplayNames.getInstance(locale);
        }

    }
}
