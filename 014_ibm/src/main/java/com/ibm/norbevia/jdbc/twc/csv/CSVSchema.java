package com.ibm.norbevia.jdbc.twc.csv;

import com.ibm.norbevia.jdbc.twc.sqlparser.BoundedColumn;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The fields of a CSV answer, in the order they are written to (and read from) the Avro cache.
 */
public class CSVSchema {

    private final List<CSVSchemaField> fields;

    public CSVSchema(List<CSVSchemaField> someFields) {
        // The list is copied, so later changes to the caller's list do not reach the schema. The
        // copy is unmodifiable.
        this.fields = Collections.unmodifiableList(new ArrayList<>(someFields));
    }

    public List<CSVSchemaField> getFields() {
        return fields;
    }

    public int getFieldsSize() {
        return fields.size();
    }

    /**
     * For each result column, the index of its field, or -1 for a column without one (a literal).
     */
    public int[] boundedColumnsMapping(List<BoundedColumn> boundedColumns) {
        final Map<String, Integer> idxs = csvColumnNames2RowIdxs();
        final int[] mapping = new int[boundedColumns.size()];
        for (int i = 0; i < mapping.length; i++) {
            final BoundedColumn bc = boundedColumns.get(i);
            // A literal column (no Column) gets -1. So does a column whose name matches no field.
            final Integer idx = (null == bc.getColumn()) ? null : idxs.get(bc.getColumn().getName());
            mapping[i] = (null == idx) ? -1 : idx;
        }
        return mapping;
    }

    /** Each field's name (in any case) to its index in a row. */
    public Map<String, Integer> csvColumnNames2RowIdxs() {
        // Lookups ignore case. With two fields of the same name in any case, the first index wins:
        // [Date, DATE] maps "date" to 0.
        final Map<String, Integer> idxs = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < fields.size(); i++) {
            idxs.putIfAbsent(fields.get(i).getName(), i);
        }
        return idxs;
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
