// Stand-in for the dispatcher SDK's StaxBiBusHeader: the BI bus header of a StAX envelope.
package com.norbevia.pogo.pdk.stax;

import com.norbevia.pogo.pdk.common.BiBusHeader;

import org.dom4j.Element;

public class StaxBiBusHeader extends BiBusHeader
{
    public StaxBiBusHeader(Element biBusHeader)
    {
        super(biBusHeader);
    }
}
