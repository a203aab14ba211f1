// Stand-in for the Db2 bulk data movement SDK's input formats (com.ibm.db2bdm.api.model.job.EFileFormat).
package com.ibm.db2bdm.api.model.job;

public enum EFileFormat {
    CSV
}
