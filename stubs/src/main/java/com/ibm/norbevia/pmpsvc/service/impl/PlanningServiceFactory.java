// Stand-in for the planning service client library's factory (com.ibm.norbevia.pmpsvc.service.impl).
package com.ibm.norbevia.pmpsvc.service.impl;

import com.ibm.norbevia.pmpsvc.service.api.IPlanningService;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceFactoryException;

import java.net.URL;
import java.util.Locale;

/** Hands out clients of the planning web service at a URL. */
public class PlanningServiceFactory {
    /** A client of the service at the URL, in the locale (the JVM's when null). */
    public IPlanningService getPlanningService(URL url, Locale locale) throws PlanningServiceFactoryException {
        if (url == null || !(url.getProtocol().equals("http") || url.getProtocol().equals("https"))) {
            throw new PlanningServiceFactoryException("not a planning service URL: " + url, null);
        }
        return new PlanningServiceClient(url, locale == null ? Locale.getDefault() : locale);
    }
}
