// Stand-in for the XML processor's cursor interface (com.ibm.xml.xci.exec): a plain static context.
package com.ibm.xml.xci.exec;

import com.ibm.xml.xci.TypeRegistry;

import java.util.HashMap;
import java.util.Map;

public class BasicStaticContext implements StaticContext
{
    private final TypeRegistry typeRegistry;
    private final Map<String, String> namespaces = new HashMap<String, String>();
    private String baseURI;
    private ErrorHandler errorHandler;
    private int languageTypeAndVersion;

    public BasicStaticContext(TypeRegistry typeRegistry)
    {
        this.typeRegistry = typeRegistry;
    }

    @Override
    public void setBaseURI(String baseURI)
    {
        this.baseURI = baseURI;
    }

    @Override
    public String getBaseURI()
    {
        return baseURI;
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

    @Override
    public void declareNamespace(String prefix, String uri)
    {
        namespaces.put(prefix, uri);
    }

    @Override
    public Map<String, String> getNamespaces()
    {
        return namespaces;
    }

    @Override
    public void setLanguageTypeAndVersion(int languageTypeAndVersion)
    {
        this.languageTypeAndVersion = languageTypeAndVersion;
    }
}
