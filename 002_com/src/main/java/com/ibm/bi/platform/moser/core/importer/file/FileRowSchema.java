/*
 * Builds a tabular row schema from an import dataset by turning each data item into a column whose
 * type comes from a fixed EDataType-to-Type table. The same table also backs the static lookup of
 * a data item's XQE type string, so the schema and that string agree for any given data item.
 */
package com.ibm.bi.platform.moser.core.importer.file;

import com.ibm.bi.platform.datasetutils.metadata.Column;
import com.ibm.bi.platform.datasetutils.metadata.TabularRowSchema;
import com.ibm.bi.platform.datasetutils.metadata.types.Type;
import com.ibm.bi.platform.datasetutils.metadata.types.TypeFactory;
import com.ibm.neo.dataimport.nodel.DataItem;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.EDataType;

import java.util.EnumMap;

public class FileRowSchema extends TabularRowSchema
{
    private static final EnumMap<EDataType, Type> EDataType2Type =
        new EnumMap<EDataType, Type>(EDataType.class);

    /**
     * The table is filled once when the class loads, and several source types share a target: INT8
     * and INT16 both become SHORT_TYPE, DECIMAL64 and FLOAT64 both become DOUBLE_TYPE, and CHAR
     * becomes STRING_TYPE.
     */
    static
    {
        EDataType2Type.put(EDataType.BOOLEAN, TypeFactory.BOOLEAN_TYPE);
        EDataType2Type.put(EDataType.CHAR, TypeFactory.STRING_TYPE);
        EDataType2Type.put(EDataType.DATE, TypeFactory.DATE_TYPE);
        EDataType2Type.put(EDataType.DECIMAL64, TypeFactory.DOUBLE_TYPE);
        EDataType2Type.put(EDataType.FLOAT32, TypeFactory.FLOAT_TYPE);
        EDataType2Type.put(EDataType.FLOAT64, TypeFactory.DOUBLE_TYPE);
        EDataType2Type.put(EDataType.INT16, TypeFactory.SHORT_TYPE);
        EDataType2Type.put(EDataType.INT32, TypeFactory.INTEGER_TYPE);
        EDataType2Type.put(EDataType.INT64, TypeFactory.LONG_TYPE);
        EDataType2Type.put(EDataType.INT8, TypeFactory.SHORT_TYPE);
        EDataType2Type.put(EDataType.STRING, TypeFactory.STRING_TYPE);
        EDataType2Type.put(EDataType.TIME, TypeFactory.TIME_TYPE);
        EDataType2Type.put(EDataType.TIMESTAMP, TypeFactory.TIMESTAMP_TYPE);
    }

    public FileRowSchema(Dataset dataset)
    {
        for (DataItem dataItem : dataset.getDataItems())
        {
            // Columns are appended in the dataset's item order, and names are trimmed, so an item
            // named " Sales " yields a column named "Sales".
            appendColumn(new Column(dataItem.getName().trim(), true, EDataType2Type.get(dataItem.getDataType())));
        }
    }

    public static String getXQETypeString(DataItem dataItem)
    {
        return EDataType2Type.get(dataItem.getDataType()).toXQETypeString();
    }
}
