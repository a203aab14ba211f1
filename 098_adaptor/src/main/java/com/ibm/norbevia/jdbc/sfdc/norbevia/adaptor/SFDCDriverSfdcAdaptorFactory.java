/*
 * Registers a wrapper that turns result sets into SalesforceResultSetAdaptor objects, and keeps
 * the property loader in a static field.
 */
package com.ibm.norbevia.jdbc.sfdc.norbevia.adaptor;

import com.ibm.norbevia.jdbc.adaptor.AbstractPropertyLoader;
import com.ibm.norbevia.jdbc.adaptor.AdaptorFactory;

public class SFDCDriverSfdcAdaptorFactory extends AdaptorFactory{

    /**
     * Static and volatile, so a loader set through one instance is seen by every instance and
     * thread.
     */
    private static volatile AbstractPropertyLoader propertyLoader;
    
    protected void setPropertyLoader(AbstractPropertyLoader pPropertyLoader){
        propertyLoader = pPropertyLoader;
    }

    public AbstractPropertyLoader getPropertyLoader() {
       return propertyLoader;
    }

    protected void registerWrappers(){
        setResultSetWrapper(new SalesforceResultSetAdaptor.Wrapper());
    }


}
