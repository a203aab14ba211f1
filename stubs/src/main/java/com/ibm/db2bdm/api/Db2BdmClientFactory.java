// Stand-in for the Db2 bulk data movement SDK's client factory (com.ibm.db2bdm.api.Db2BdmClientFactory).
package com.ibm.db2bdm.api;

import com.ibm.db2bdm.api.model.job.spec.LoadJobSpec;

import java.net.URI;

/**
 * Makes clients of the bulk data movement service at an endpoint. The service is not part of this
 * build: a client refuses each job with SERVICE_UNAVAILABLE, naming the endpoint.
 */
public final class Db2BdmClientFactory {

    private Db2BdmClientFactory() {
    }

    public static Db2BdmClient create(final URI endpoint) {
        return new Db2BdmClient() {
            @Override
            public JobHandle createJob(LoadJobSpec spec) throws Db2BdmException {
                throw new Db2BdmException(Db2BdmException.EConditionCode.SERVICE_UNAVAILABLE,
                        "No bulk data movement service at " + endpoint);
            }

            @Override
            public void close() {
            }
        };
    }
}
