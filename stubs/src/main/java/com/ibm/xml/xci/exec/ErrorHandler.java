// Stand-in for the XML processor's cursor interface (com.ibm.xml.xci.exec): receives the problems found while preparing or running an expression.
package com.ibm.xml.xci.exec;

import com.ibm.xml.xapi.XMessageHandler;

public interface ErrorHandler
{
    void report(int id, XMessageHandler.MsgType level, String message, SourceLocation location, boolean terminate);

    void report(int id, XMessageHandler.MsgType level, Throwable error, SourceLocation location, boolean terminate);
}
