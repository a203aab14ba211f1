/*
 * Resolves XPath namespace prefixes for Jaxen, mapping only the prefix bus to its schema URI.
 */
package com.ibm.norbevia.birtservice.soap;

import java.util.HashMap;

import org.jaxen.NamespaceContext;

public class BiBusNamespaceContext implements NamespaceContext 
{
    private static final HashMap XML_NAMESPACE_URI = new HashMap();
    
    public BiBusNamespaceContext()
    {
        // The map is static, so every instance re-puts this same entry.
        XML_NAMESPACE_URI.put("bus","http://developer.norbevia.com/schemas/bibus/3/");
    }
    
	public String translateNamespacePrefixToUri(String thePrefix) {
		// Any other prefix yields null.
		return (String)XML_NAMESPACE_URI.get(thePrefix);
	}
	
}
