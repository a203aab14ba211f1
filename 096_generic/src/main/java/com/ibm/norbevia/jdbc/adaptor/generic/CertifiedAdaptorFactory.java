/*
 * Keeps one property loader in a static field, so a loader set through any instance of this
 * factory is returned by every instance.
 */
package com.ibm.norbevia.jdbc.adaptor.generic;

import com.ibm.norbevia.jdbc.adaptor.AbstractPropertyLoader;
import com.ibm.norbevia.jdbc.adaptor.AdaptorFactory;

public class CertifiedAdaptorFactory extends AdaptorFactory
{       
    /**
     * Null until set; volatile lets other threads see the latest stored loader.
     */
    private static volatile AbstractPropertyLoader propertyLoader;
    
    protected void setPropertyLoader(AbstractPropertyLoader property)
    {
        propertyLoader = property;
    }
    
    public AbstractPropertyLoader getPropertyLoader()
    {
        return propertyLoader;
    }
}
