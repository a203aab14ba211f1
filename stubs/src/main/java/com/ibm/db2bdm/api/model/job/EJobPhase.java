// Stand-in for the Db2 bulk data movement SDK's job phases (com.ibm.db2bdm.api.model.job.EJobPhase).
package com.ibm.db2bdm.api.model.job;

public enum EJobPhase {
    PENDING, QUEUED, RUNNING, COMPLETE, FAILED, CANCELLED
}
