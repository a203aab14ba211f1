// Stand-in for the dispatcher SDK's StaxEnvelopeFactory.
package com.norbevia.pogo.pdk.stax;

public class StaxEnvelopeFactory
{
    public static StaxEnvelope createStaxEnvelope(StaxBodyHandler bodyHandler)
    {
        return new StaxEnvelope(bodyHandler);
    }
}
