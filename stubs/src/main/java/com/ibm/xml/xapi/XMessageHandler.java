// Stand-in for the XML processor's API (com.ibm.xml.xapi): the message levels its error handlers receive.
package com.ibm.xml.xapi;

public interface XMessageHandler
{
    enum MsgType { INFO, WARNING, ERROR }
}
