/*
 * Lists the date parts that can be generated from a date data item, each with a display name, a
 * data type and a maximum string length. getDataItem turns one part into a new DataItem for a
 * given source date item and records in its extended fields which part it is and which item it
 * came from.
 */
package com.ibm.neo.dataimport;

import com.ibm.neo.dataimport.nodel.DataItem;
import com.ibm.neo.dataimport.nodel.EDataType;

public enum EGeneratedDateField {

    YEAR("Year", EDataType.INT16),
    QUARTER("Quarter", EDataType.INT16),
    /**
     * The string-valued parts set their own maximum lengths; the others take the default of their
     * data type.
     */
    QUARTER_NAME("Quarter Name", EDataType.STRING, 5),
    MONTH("Month", EDataType.INT16),
    MONTH_NAME("Month Name", EDataType.STRING, 15),
    DAY_OF_MONTH("Day of Month", EDataType.INT16),
    WEEKDAY("Weekday", EDataType.INT16),
    WEEKDAY_NAME("Weekday Name", EDataType.STRING, 15);

    private final String mName;
    private final EDataType mDataType;
    private final int mMaxStringLength;
    
    /**
     * Takes the maximum string length from the data type's own maxStringLength.
     */
    EGeneratedDateField(String aName, EDataType aEDataType) {
        this(aName, aEDataType, aEDataType.maxStringLength());
    }
    
    EGeneratedDateField(String aName, EDataType aEDataType, int aMaxStringLength) {
        mName = aName;
        mDataType = aEDataType;
        mMaxStringLength = aMaxStringLength;
    }
    
    public EDataType getEDataType() {
        return mDataType;
    }
    
    public int getMaxStringLength() {
        return mMaxStringLength;
    }
    
    /**
     * E.g. MONTH with a source item named "Order Date" gives "Month (Order Date)", with
     * "generated-field-type" set to "MONTH" and "generated-field-source" to "Order Date".
     */
    DataItem getDataItem(DataItem aSourceDate) {
        DataItem di = new DataItem();
        di.setName(mName + " (" + aSourceDate.getName() + ")");
        di.setDataType(mDataType);
        di.setMaxStringLength(mMaxStringLength);
        di.getExtendedFields().put("generated-field-type", this.name());
        di.getExtendedFields().put("generated-field-source", aSourceDate.getName());
        return di;
    }
}
