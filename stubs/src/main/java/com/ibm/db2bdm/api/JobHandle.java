// Stand-in for the Db2 bulk data movement SDK's job handle (com.ibm.db2bdm.api.JobHandle).
package com.ibm.db2bdm.api;

import com.ibm.db2bdm.api.model.job.EJobPhase;
import com.ibm.db2bdm.api.util.StreamedOutput;

/** A LOAD job of the service: its input, phase, progress and log. */
public interface JobHandle {

    String getId();

    void sendInput(StreamedOutput input, boolean compressed) throws Db2BdmException;

    EJobPhase getPhase();

    void waitForPhaseChange(EJobPhase from, long waitMillis) throws Db2BdmException;

    int getProgressPercent();

    String receiveLogAsString() throws Db2BdmException;

    void throwError() throws Db2BdmException;

    void cancel() throws Db2BdmException;
}
