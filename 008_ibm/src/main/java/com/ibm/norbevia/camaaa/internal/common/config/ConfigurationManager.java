/*
 * Builds the service's configuration from the installation's startup parameters and keeps it
 * current. load copies each named parameter element of the startup configuration into a new root
 * element, under an element named after the parameter, then selects this manager's own element
 * with its XPath. reconfigure runs load again under the lock. It takes a snapshot of what each
 * listener watches before the reload and compares it after. It then tells only the listeners whose
 * snapshot changed, outside the lock.
 */
package com.ibm.norbevia.camaaa.internal.common.config;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;
import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.ICCLConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * The configuration of the service, read from the installation's startup configuration: the
 * element that the given expression selects in the root configuration (each startup parameter
 * as an element named after it, holding its value as a "value" element). reconfigure reads a new
 * startup configuration and tells each listener whose watched paths select something else now.
 */
public class ConfigurationManager extends Configuration
{
    /**
     * Evaluated against the freshly built root on every load, so the selected element can change
     * or disappear; when it selects nothing, getElement returns null and the inherited getters
     * fall back to their defaults.
     */
    private final String xpath;
    private final List<ConfigurationListener> listeners = new ArrayList<ConfigurationListener>();

    public ConfigurationManager(ICCLConfiguration theCclConfiguration, String theXPath) throws LocalizableException
    {
        xpath = theXPath;
        load(theCclConfiguration);
    }

    private void load(ICCLConfiguration theCclConfiguration) throws LocalizableException
    {
        Element parameters;
        try
        {
            // A read failure is rethrown as a LocalizableException, so a constructor or
            // reconfigure call fails instead of keeping a partial configuration.
            parameters = theCclConfiguration.getValueElement("", false);
        }
        catch (CCLConfigurationException e)
        {
            throw new LocalizableException(new Message("AAA_CFG_E_INVALID_GLOBAL_CONFIG"), e);
        }
        Element rootElement = DocumentHelper.createElement("configuration");
        DocumentHelper.createDocument(rootElement);
        if (parameters != null)
        {
            for (Iterator<?> it = parameters.elementIterator(); it.hasNext(); )
            {
                Element parameter = (Element) it.next();
                String name = parameter.attributeValue("name");
                // Children not named "parameter", or without a name attribute, are skipped; for
                // example, a parameter named AAA holding <value>x</value> becomes
                // <AAA><value>x</value></AAA> under the root.
                if (name == null || !"parameter".equals(parameter.getName()))
                {
                    continue;
                }
                // A repeated parameter name adds another sibling element, and single-node lookups
                // then see only the first.
                Element entry = rootElement.addElement(name);
                for (Iterator<?> v = parameter.elementIterator(); v.hasNext(); )
                {
                    Element value = (Element) v.next();
                    if ("value".equals(value.getName()))
                    {
                        Element copy = entry.addElement("value");
                        for (Iterator<?> a = value.attributeIterator(); a.hasNext(); )
                        {
                            // Attributes and all child nodes, text included, are cloned so that
                            // the copy does not take nodes out of the startup configuration's
                            // element.
                            copy.add((org.dom4j.Attribute) ((org.dom4j.Attribute) a.next()).clone());
                        }
                        for (Iterator<?> n = value.nodeIterator(); n.hasNext(); )
                        {
                            copy.add((Node) ((Node) n.next()).clone());
                        }
                    }
                }
            }
        }
        // A null root makes this Configuration its own root, which getRootConfiguration then
        // returns for every part derived from it.
        Configuration root = new Configuration(rootElement, null, theCclConfiguration);
        Node selected = rootElement.selectSingleNode(xpath);
        // An XPath that selects an attribute or text node leaves the element null, as does one
        // that selects nothing.
        Element element = (selected instanceof Element) ? (Element) selected : null;
        set(element, root, theCclConfiguration);
    }

    public synchronized void addListener(ConfigurationListener theListener)
    {
        if (!listeners.contains(theListener))
        {
            listeners.add(theListener);
        }
    }

    public synchronized void removeListener(ConfigurationListener theListener)
    {
        listeners.remove(theListener);
    }

    /**
     * Reads the configuration again from the given startup configuration; when its part changed,
     * each listener is told.
     */
    public void reconfigure(ICCLConfiguration theCclConfiguration) throws LocalizableException
    {
        List<ConfigurationListener> toTell;
        List<String[]> before = new ArrayList<String[]>();
        synchronized (this)
        {
            // The listener list is copied so that callbacks run outside the lock and may add or
            // remove listeners without disturbing the loop.
            toTell = new ArrayList<ConfigurationListener>(listeners);
            for (ConfigurationListener listener : toTell)
            {
                // Snapshots are stored by position, so before.get(i) always belongs to
                // toTell.get(i).
                before.add(watched(listener));
            }
            load(theCclConfiguration);
        }
        for (int i = 0; i < toTell.size(); i++)
        {
            // The comparison is made path by path; for example, a watched value going from 5 to 10
            // changes that path's XML, and the listener is told once.
            if (!java.util.Arrays.equals(before.get(i), watched(toTell.get(i))))
            {
                // The listener receives this manager, which already holds the newly loaded
                // element.
                toTell.get(i).configurationChanged(this);
            }
        }
    }

    /**
     * The XML of the nodes that each of the listener's paths selects.
     */
    private String[] watched(ConfigurationListener theListener)
    {
        String[] paths = theListener.getParameterPath();
        if (paths == null)
        {
            // A null path list means the listener watches this whole part of the configuration.
            return new String[] {asXML()};
        }
        String[] xml = new String[paths.length];
        Element element = getElement();
        for (int i = 0; i < paths.length; i++)
        {
            StringBuilder sb = new StringBuilder();
            // With no element, each path yields an empty string, so a part appearing or vanishing
            // counts as a change.
            if (element != null)
            {
                for (Object node : element.selectNodes(paths[i]))
                {
                    sb.append(((Node) node).asXML());
                }
            }
            xml[i] = sb.toString();
        }
        return xml;
    }
}
