// Stand-in for the Db2 bulk data movement SDK's LOAD modes (com.ibm.db2bdm.api.model.job.ELoadMode).
package com.ibm.db2bdm.api.model.job;

public enum ELoadMode {
    REPLACE, APPEND
}
