// Stand-in for the dispatcher SDK's Dom4jEnvelopeFactory.
package com.norbevia.pogo.pdk.dom4j;

import com.norbevia.pogo.pdk.BIBusEnvelope;

public class Dom4jEnvelopeFactory
{
    public static BIBusEnvelope createDom4jEnvelope()
    {
        return new BIBusEnvelope();
    }
}
