// Stand-in for the XML processor's cursor interface (com.ibm.xml.xci.exec): a plain dynamic context of a session.
package com.ibm.xml.xci.exec;

import com.ibm.xml.xci.SessionContext;

public class BasicMutableDynamicContext implements DynamicContext
{
    private final SessionContext session;
    private final StaticContext staticContext;
    private ErrorHandler errorHandler;

    public BasicMutableDynamicContext(SessionContext session, StaticContext staticContext)
    {
        this.session = session;
        this.staticContext = staticContext;
        this.errorHandler = staticContext.getErrorHandler();
    }

    @Override
    public void setErrorHandler(ErrorHandler handler)
    {
        this.errorHandler = handler;
    }

    @Override
    public ErrorHandler getErrorHandler()
    {
        return errorHandler;
    }
}
