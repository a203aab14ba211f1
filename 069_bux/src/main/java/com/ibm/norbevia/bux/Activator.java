/*
 * Starts the bundle by opening service trackers for configuration, validator factory and HTTP
 * client factory services, each driven by a customizer built from the bundle context. It then
 * registers the /info controller and four view types before handing over to the inherited start.
 * That inherited start records this activator's context in the shared map that the static lookups
 * read, and opens the HttpService tracker. Stop closes the three trackers and then runs the
 * inherited stop.
 */
package com.ibm.norbevia.bux;

import com.ibm.norbevia.bux.config.BiBusConfiguration;
import com.ibm.norbevia.bux.config.ConfigurationServiceTrackerCustomizer;
import com.ibm.norbevia.bux.content.AtomContentType;
import com.ibm.norbevia.bux.content.DhtmlContentType;
import com.ibm.norbevia.bux.content.HtmlContentType;
import com.ibm.norbevia.bux.content.XmlContentType;
import com.ibm.norbevia.bux.http.HttpClientFactory;
import com.ibm.norbevia.bux.http.HttpClientServiceTrackerCustomizer;
import com.ibm.norbevia.bux.validator.BiBusValidatorFactory;
import com.ibm.norbevia.bux.validator.ValidatorServiceTrackerCustomizer;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * This activator class starts up the main service registration for BUX.<br>
 */
public class Activator extends BUXBundleActivator
{
    /**
     * Kept so stop can close each tracker; each stays null until start creates it.
     */
    private ServiceTracker configurationServiceTracker;
    private ServiceTracker validatorServiceTracker;
    private ServiceTracker httpClientServiceTracker;

    public void start(BundleContext context) throws Exception
    {
        ConfigurationServiceTrackerCustomizer configCustomizer = new ConfigurationServiceTrackerCustomizer(context);
        configurationServiceTracker = new ServiceTracker(context, BiBusConfiguration.class.getName(), configCustomizer);
        configurationServiceTracker.open();

        ValidatorServiceTrackerCustomizer validatorCustomizer = new ValidatorServiceTrackerCustomizer(context);
        validatorServiceTracker = new ServiceTracker(context, BiBusValidatorFactory.class.getName(), validatorCustomizer);
        validatorServiceTracker.open();

        HttpClientServiceTrackerCustomizer httpClientCustomizer = new HttpClientServiceTrackerCustomizer(context);
        httpClientServiceTracker = new ServiceTracker(context, HttpClientFactory.class.getName(), httpClientCustomizer);
        httpClientServiceTracker.open();

        // Register the Controller for '/info'
        registerBUXController(context, new BUXControllerInfo());

        // Register the supported Views:
        registerViewType(context, new AtomContentType());
        registerViewType(context, new DhtmlContentType());
        registerViewType(context, new HtmlContentType());
        registerViewType(context, new XmlContentType());
        // Runs after all registrations; it adds this context to the shared activator map and opens
        // the HttpService tracker.
        super.start(context);
    }

    public void stop(BundleContext context) throws Exception
    {
        // Null when start failed before this tracker was created, so the check avoids closing a
        // tracker that never existed.
        if (configurationServiceTracker != null)
            configurationServiceTracker.close();
        if (validatorServiceTracker != null)
            validatorServiceTracker.close();
        if (httpClientServiceTracker != null)
            httpClientServiceTracker.close();
        // The inherited stop closes the HttpService tracker and drops this activator from the
        // shared map.
        super.stop(context);
    }
}
