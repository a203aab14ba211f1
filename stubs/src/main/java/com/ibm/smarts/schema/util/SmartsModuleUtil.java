// Stand-in for the semantic analysis (smarts) service's schema (com.ibm.smarts.schema): walks an analysis.
package com.ibm.smarts.schema.util;

import com.ibm.smarts.schema.ColumnInfo;
import com.ibm.smarts.schema.DatasetInfo;
import java.util.ArrayList;
import java.util.List;

public final class SmartsModuleUtil {
    private SmartsModuleUtil() {
    }

    /** The dataset's columns and, after each, the columns nested in it, depth first. */
    public static List<ColumnInfo> getFlattenedColumns(DatasetInfo dataset) {
        List<ColumnInfo> result = new ArrayList<>();
        add(dataset.getColumns(), result);
        return result;
    }

    private static void add(List<ColumnInfo> columns, List<ColumnInfo> result) {
        for (ColumnInfo c : columns) {
            result.add(c);
            add(c.getColumns(), result);
        }
    }
}
