// Stand-in for the job scheduler common SDK (jsmcommon): IClient, makes the clients of BI bus services.
package com.norbevia.jsmcommon.soap.client;

import com.norbevia.jsmcommon.soap.client.ports.ContentManagerServiceClientPort;
import com.norbevia.jsmcommon.soap.client.ports.ServiceAPI;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;

public interface IClient
{
    ContentManagerServiceClientPort getContentManagerServiceClient(JobBiBusHeaders headers);

    ServiceAPI getServiceAPI(JobBiBusHeaders headers, String serviceName) throws SDKClientException;

    String getEndpointString(int index);
}
