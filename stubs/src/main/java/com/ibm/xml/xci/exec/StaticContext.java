// Stand-in for the XML processor's cursor interface (com.ibm.xml.xci.exec): what expressions are prepared with (namespaces, base URI, error handler).
package com.ibm.xml.xci.exec;

import java.util.Map;

public interface StaticContext
{
    void setBaseURI(String baseURI);

    String getBaseURI();

    void setErrorHandler(ErrorHandler handler);

    ErrorHandler getErrorHandler();

    void declareNamespace(String prefix, String uri);

    /** The declared prefixes and their namespace URIs. */
    Map<String, String> getNamespaces();

    void setLanguageTypeAndVersion(int languageTypeAndVersion);
}
