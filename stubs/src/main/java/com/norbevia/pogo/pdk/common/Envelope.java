// Stand-in for the dispatcher SDK's common envelope type, which the DOM and StAX envelopes share.
package com.norbevia.pogo.pdk.common;

public interface Envelope
{
    /** The BI bus header, or null when the envelope has none. */
    public BiBusHeader getBiBusHeader();
}
