package com.ibm.norbevia.aurora.api.model.value.decor;

/**
 * Provide an enumeration of all available value decorations
 */
public enum EDecorationType 
{
    /** PercentDecoration */
    PERCENT,
    
    /** CurrencyDecoration */
    CURRENCY,
    
    /**
     * The binary form stores the ordinal, so new constants must go at the end.
     */
    THOUSANDS_SEPARATOR,
}
