package com.ibm.norbevia.bux.schemas;

import com.ibm.norbevia.bux.BUXBaseActivator;

import org.osgi.framework.BundleContext;

/**
 * Activator of the schemas bundle: registers the element classes that the bundle's schema
 * manifests (/data/schemas/&lt;schema&gt;/com.ibm.norbevia.bux.schemas.XmlBase) list, so that
 * XmlBase.findElementClass knows the Atom and dashboard root elements.
 */
public class Activator extends BUXBaseActivator
{
    public void start(BundleContext context) throws Exception
    {
        XmlBase.load(context.getBundle());
        super.start(context);
    }
}
