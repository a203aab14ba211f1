// Stand-in for the BI platform's dataset utilities: the layout version of a dataset's Parquet file.
package com.ibm.bi.platform.datasetutils.parquet;

public enum ParquetVersionEnum {
    LEGACY, VERSION_1;

    public String getValue() {
        return name();
    }
}
