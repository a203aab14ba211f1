package com.ibm.norbevia.bux;

import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;

import java.util.Map;

import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceReference;

/**
 * Use this base class for your services if you wish to store a bundle reference and
 * support the service references BUX puts on your services for lookup.<br>
 * The bundle and service references can each be set only once.<br>
 */
public abstract class BUXServiceBase implements BUXService
{
    private ServiceReference serviceReference;
    private Bundle bundleReference;
    private Map<String, Object> config;

    /**
     * Creates a new instance.
     */
    public BUXServiceBase()
    {
    }

    public Bundle getBundleReference()
    {
        return bundleReference;
    }

    public void setBundleReference(Bundle theBundle)
    {
        // Only the first non-null bundle is kept. Setting null afterwards is ignored, and setting
        // a different bundle throws.
        if (bundleReference == null)
            bundleReference = theBundle;
        else if (theBundle != null)
            throw new IllegalArgumentException(Messages.CANNOT_SET_BUNDLE_ERROR.format(new Object[] {theBundle.getSymbolicName()}));
    }

    public void setServiceReference(ServiceReference sr)
    {
        // Write-once, the same as the bundle. Registering the same instance a second time throws
        // here, because the new reference is not null.
        if (serviceReference == null)
            serviceReference = sr;
        else if (sr != null)
            throw new IllegalArgumentException(Messages.CANNOT_SET_SERVICE_REFERENCE_ERROR.format(new Object[] {sr.toString()}));
    }

    public ServiceReference getServiceReference()
    {
        return serviceReference;
    }

    public void init(Map<String, Object> theConfig)
    {
        // Holds whatever map it is given; the registration path passes a read-only view of the
        // shared configuration.
        this.config = theConfig;
    }

    public abstract String getServiceName();

    public abstract ResponseInformation handleRequest(RequestInformation request);

    protected Map<String, Object> getConfig()
    {
        return config;
    }

}
