/*
 * Decoration kinds, whose ordinals index arrays, pool keys and stream bytes.
 */
package com.ibm.neo.dataimport.cdf.decoration;

public enum EDecorationType
{
    RESERVED_1,
    RESERVED_2,
    ALIGNMENT,
    BORDER,
    FILL,
    FONT_STYLE,
    DATETIME_FORMAT,
    NUMBER_FORMAT,
    CURRENCY
}
