/*
 * Provides SOAP services through a shared factory instance that can be replaced; its query service
 * is a MoserQueryService.
 */
package com.ibm.bi.platform.moser.core.ma;

import com.ibm.bi.soap.services.BiBus;
import com.ibm.bi.soap.services.DefaultSoapServicesFactory;
import com.ibm.bi.soap.services.ISoapServicesFactory;
import com.ibm.bi.soap.services.QueryService;

public class MoserSoapFactory extends DefaultSoapServicesFactory {
    
    private static ISoapServicesFactory myInstance = new MoserSoapFactory();
    
    public static ISoapServicesFactory getInstance() {
        return myInstance;
    }
    
    /**
     * After this call, every later getInstance call returns the given factory instead of the
     * default.
     */
    public static void setInstance(ISoapServicesFactory factory) {
        myInstance = factory;
    }
    
    public QueryService getQueryService(BiBus biBus) {
        return new MoserQueryService(biBus);
    }
}
