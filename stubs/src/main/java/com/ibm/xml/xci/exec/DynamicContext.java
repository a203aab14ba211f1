// Stand-in for the XML processor's cursor interface (com.ibm.xml.xci.exec): what an expression runs with.
package com.ibm.xml.xci.exec;

public interface DynamicContext
{
    void setErrorHandler(ErrorHandler handler);

    ErrorHandler getErrorHandler();
}
