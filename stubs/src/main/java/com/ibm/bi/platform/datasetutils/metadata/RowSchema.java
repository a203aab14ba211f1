// Stand-in for the BI platform's dataset utilities: the columns of a dataset's rows.
package com.ibm.bi.platform.datasetutils.metadata;

import com.ibm.json.java.JSONObject;

public interface RowSchema {
    int getNumOfColumns();

    ColumnMetadata getColumnMetadata(int index);

    /** {"columns": [{"name", "nullable", "type": {"intrinsicType", "cclTypeCode", "xqeType"}}]} */
    JSONObject toJson();
}
