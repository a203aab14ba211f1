package com.ibm.norbevia.camaaa.internal.common.soap;

import java.util.HashMap;

import org.jaxen.NamespaceContext;

public class BiBusNamespaceContext implements NamespaceContext {
    /**
     * The map is static, so every instance shares it and each constructor call puts the same
     * entries again.
     */
    private final static HashMap XML_NAMESPACE_URI = new HashMap();
    /**
     * Sole constructor; registers the known namespace prefixes.
     */ 
    public BiBusNamespaceContext() {
        XML_NAMESPACE_URI.put("camaaa", "http://developer.norbevia.com/schemas/CAM/AAA/2/");
        XML_NAMESPACE_URI.put("bus", "http://developer.norbevia.com/schemas/bibus/3/");
        XML_NAMESPACE_URI.put("SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");
        // The empty prefix resolves to the empty URI, so unprefixed names look up no namespace
        // rather than returning null.
        XML_NAMESPACE_URI.put("", "");
        XML_NAMESPACE_URI.put("xml", "http://www.w3.org/XML/1998/namespace");
        XML_NAMESPACE_URI.put("xmlns", "http://www.w3.org/2000/xmlns/");
        XML_NAMESPACE_URI.put("crn", "http://developer.norbevia.com/schemas/crconfig/1/");
        XML_NAMESPACE_URI.put("cm1","http://developer.norbevia.com/schemas/contentManagerService/1");
    }
    
    /** Translates a namespace prefix to its namespace URI.
     * 
     * @param namespacePrefix - Namespace prefix.
     * @return The namespace URI, or null if the prefix is unknown.
     */
    public String translateNamespacePrefixToUri(String namespacePrefix) {
        return (String) XML_NAMESPACE_URI.get(namespacePrefix);
    }

}
