/*
 * Answers the /info path with plain text that lists every registered controller as name=urlPath,
 * one per line, gathered through the static controller lookup.
 */
package com.ibm.norbevia.bux;

import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;

import org.osgi.framework.ServiceReference;

/**
 * Simple default implementation of a Controller that is registered for /info url path.
 */
public class BUXControllerInfo extends BUXControllerBaseImpl
{
    public static final String LOCAL_SERVICE_NAME = "BUX.Controller.Info"; //$NON-NLS-1$
    public static final String LOCAL_SERVICE_PATH = "/info"; //$NON-NLS-1$

    @Override
    public String getUrlPath()
    {
        return LOCAL_SERVICE_PATH;
    }

    @Override
    public String getServiceName()
    {
        return LOCAL_SERVICE_NAME;
    }

    @Override
    public ResponseInformation handleRequest(RequestInformation requestInfo)
    {
        // The status is always 200 with a text/plain body, even when no controller is listed.
        return new ResponseInformation(200, renderInfoContent(), "text/plain");
    }

    private String renderInfoContent()
    {
        StringBuilder sbuf = new StringBuilder();
        ServiceReference[] services = BUXBundleActivator.getBUXControllers(null);
        // The lookup returns null when no controller is registered, which leaves the body empty.
        if (services != null)
        {
            for (ServiceReference service : services)
            {
                BUXController controller = BUXBundleActivator.getControllerForServiceReference(service);
                // This controller itself contributes the line BUX.Controller.Info=/info; the
                // service is released right after, since getControllerForServiceReference took it
                // with getService.
                sbuf.append(controller.getServiceName()).append('=').append(controller.getUrlPath()).append('\n');
                // Release the controller's usage
                BUXBundleActivator.releaseBUXService(controller);
            }
        }
        return sbuf.toString();
    }

}
