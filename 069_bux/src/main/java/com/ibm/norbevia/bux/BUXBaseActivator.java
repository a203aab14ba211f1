/*
 * Prints a one-line started or stopped notice to standard output, but only when the framework
 * property osgi.console is set.
 */
package com.ibm.norbevia.bux;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Base activator that prints start/stop messages to the console when an OSGi console is present.
 */
public class BUXBaseActivator implements BundleActivator
{
    private static final String OSGI_CONSOLE = "osgi.console";

    public void start(BundleContext context) throws Exception
    {
        if (context.getProperty(OSGI_CONSOLE) != null)
        {
            System.out.println(getMessage(context, "started"));
        }
    }

    public void stop(BundleContext context) throws Exception
    {
        if (context.getProperty(OSGI_CONSOLE) != null)
        {
            System.out.println(getMessage(context, "stopped"));
        }
    }

    /**
     * Reads the id and symbolic name from the context's own bundle.
     */
    private String getMessage(BundleContext context, String msg)
    {
        Bundle bundle = context.getBundle();
        // A bundle with id 7 and symbolic name a.b yields (7) 'a.b' started.
        return new StringBuilder().append('(').append(bundle.getBundleId()).append(") '").append(bundle.getSymbolicName()).append('\'').append(' ').append(msg).append('.').toString();
    }

}
