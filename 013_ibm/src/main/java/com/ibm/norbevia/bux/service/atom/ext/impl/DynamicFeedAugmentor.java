/*
 * Runs an Atom response through every AtomProcessor service in the OSGi registry whose stage and
 * purpose properties match the given values. Each processor gets the response returned by the
 * previous one. With no matching service, the response comes back unchanged.
 */
package com.ibm.norbevia.bux.service.atom.ext.impl;

import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.service.atom.ext.intf.AtomProcessor;
import com.ibm.norbevia.bux.service.atom.ext.intf.DynamicAtomProcessor;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class DynamicFeedAugmentor extends DynamicAtomProcessor {

    private final BundleContext bundleContext;

    public DynamicFeedAugmentor(BundleContext bundleContext)
    {
        this.bundleContext = bundleContext;
    }

    public ResponseInformation processFeed(String stage, String purpose, RequestInformation origRequest, ResponseInformation response) throws Exception {

        // For stage "pre" and purpose "list" the filter is "(&(stage=pre)(purpose=list))"; the
        // values are inserted as given.
        String filter = buildFilter(stage, purpose);

        // Returns null rather than an empty array when nothing matches, hence the null check.
        ServiceReference refs[] = bundleContext.getAllServiceReferences(AtomProcessor.class.getName(), filter
                .toString());
        if (refs != null)
        {
            for (ServiceReference ref : refs)
            {
                AtomProcessor augmentor = null;
                try
                {
                    augmentor = (AtomProcessor) bundleContext.getService(ref);
                    response = augmentor.processFeed(origRequest, response);
                }
                finally
                {
                    // Releases the service even when processFeed throws; the exception then
                    // propagates and the remaining processors are skipped.
                    bundleContext.ungetService(ref);
                }
            }
            return response;
        }

        return response;
    }

    private String buildFilter(String stage, String purpose)
    {
        StringBuilder sb = new StringBuilder();

        sb.append("(&").append("(stage=").append(stage).append(")").append("(purpose=").append(purpose).append(")").append(
                ")");

        return sb.toString();
    }

}
