// Stand-in for the BI platform's dataset utilities: the intrinsic type of a dataset column.
package com.ibm.bi.platform.datasetutils.metadata.types;

public enum EIntrinsicType {
    BOOLEAN, SHORT, INT, LONG, FLOAT, DOUBLE, DECIMAL, STRING, DATE, TIME, TIMESTAMP
}
