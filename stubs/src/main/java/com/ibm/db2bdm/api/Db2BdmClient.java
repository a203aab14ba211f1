// Stand-in for the Db2 bulk data movement SDK's client (com.ibm.db2bdm.api.Db2BdmClient).
package com.ibm.db2bdm.api;

import com.ibm.db2bdm.api.model.job.spec.LoadJobSpec;

/** A session with a bulk data movement service: creates LOAD jobs. */
public interface Db2BdmClient {

    JobHandle createJob(LoadJobSpec spec) throws Db2BdmException;

    void close() throws Db2BdmException;
}
