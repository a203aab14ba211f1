// Stand-in for the portal's fragment service: ServiceEnvironment, the environment of a request that came over the BI bus, with its envelope.
package com.norbevia.portal.fragment.service;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.portal.fragment.Environment;

public interface ServiceEnvironment extends Environment
{
    BIBusEnvelope getEnvelope();
}
