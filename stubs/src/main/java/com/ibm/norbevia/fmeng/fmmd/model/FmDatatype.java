// Stand-in for the modelling engine SDK's FmDatatype: the data type of a query item.
package com.ibm.norbevia.fmeng.fmmd.model;

public enum FmDatatype
{
    unknown, int16, int32, int64, decimal, numeric, float32, float64, character, characterLength16,
    characterLength32, date, time, timestamp, timeInterval, blob, clob, binary, varBinary, xml, boolean_;

    /** The data type of that name (case ignored; "boolean" is boolean_); IllegalArgumentException for another. */
    public static FmDatatype getValueOf(String name)
    {
        for (FmDatatype t : values())
        {
            if (t.toString().equalsIgnoreCase(name))
                return t;
        }
        throw new IllegalArgumentException("No data type " + name);
    }

    @Override
    public String toString()
    {
        return this == boolean_ ? "boolean" : name();
    }
}
