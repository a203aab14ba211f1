package com.ibm.norbevia.camaaa.internal.common.config;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;
import com.norbevia.cclcfgapi.ICCLConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * A part of the service's configuration: an element of the startup configuration, read with
 * XPath expressions relative to it. The root configuration shows every startup parameter as an
 * element named after the parameter, holding its value element (so "./*[local-name()='AAA']/value"
 * is the AAA parameter's value); the install's paths resolve through the installation's
 * configuration.
 */
public class Configuration
{
    /**
     * The advancedProperties value holds one child per property. local-name() matches these
     * elements whatever namespace prefix they carry.
     */
    private static final String ADVANCED_PROPERTIES =
        "./*[local-name()='parameter'][@name='advancedProperties']/*[local-name()='value']/*";

    private Element element;
    private Configuration root;
    private ICCLConfiguration cclConfiguration;

    public Configuration(Element theElement, Configuration theRoot, ICCLConfiguration theCclConfiguration)
    {
        element = theElement;
        // A configuration made with no root is its own root, so getRootConfiguration never returns
        // null for it.
        root = (theRoot == null) ? this : theRoot;
        cclConfiguration = theCclConfiguration;
    }

    /**
     * Used by ConfigurationManager, which sets its element once it has read the configuration.
     */
    protected Configuration()
    {
    }

    /**
     * Synchronized with getElement, so readers going through getElement see the element from the
     * latest call.
     */
    protected synchronized void set(Element theElement, Configuration theRoot, ICCLConfiguration theCclConfiguration)
    {
        element = theElement;
        root = (theRoot == null) ? this : theRoot;
        cclConfiguration = theCclConfiguration;
    }

    protected synchronized Element getElement()
    {
        return element;
    }

    /**
     * The configurations of the elements that the expression selects; an empty array when none.
     */
    public Configuration[] getConfiguration(String theXPath)
    {
        List<Configuration> list = new ArrayList<Configuration>();
        // The element is read once, so the whole selection runs on one element even if set
        // replaces it meanwhile.
        Element e = getElement();
        if (e != null)
        {
            for (Object o : e.selectNodes(theXPath))
            {
                // Attributes and text nodes the expression selects are skipped. Each element found
                // shares this root and CCL configuration.
                if (o instanceof Element)
                {
                    list.add(new Configuration((Element) o, root, cclConfiguration));
                }
            }
        }
        return list.toArray(new Configuration[list.size()]);
    }

    /**
     * The configuration of the one element that the expression selects, null when it selects none.
     */
    public Configuration getSingleConfiguration(String theXPath) throws LocalizableException
    {
        Configuration[] found = getConfiguration(theXPath);
        // More than one match is an error rather than a choice of the first.
        if (found.length > 1)
        {
            throw new LocalizableException(new Message("AAA_CFG_UNEXPECTED_ELEMENT_SHORT", new Object[] {theXPath, "*"}));
        }
        return (found.length == 0) ? null : found[0];
    }

    public Configuration getRootConfiguration()
    {
        return root;
    }

    /**
     * The text of the node that the expression selects.
     *
     * @throws LocalizableException when it selects nothing or an empty text.
     */
    public String getMandatoryValue(String theXPath) throws LocalizableException
    {
        String value = getOptionalValue(theXPath, null);
        // Texts come back trimmed, so a blank text such as "  " becomes "" and throws like a
        // missing node.
        if (value == null || value.length() == 0)
        {
            throw new LocalizableException(new Message("AAA_CFG_MISSING_ATTRIBUTE", new Object[] {theXPath, ""}));
        }
        return value;
    }

    /**
     * The text of the node that the expression selects, or the default when it selects none.
     */
    public String getOptionalValue(String theXPath, String theDefault)
    {
        Element e = getElement();
        if (e == null)
        {
            return theDefault;
        }
        Node node = e.selectSingleNode(theXPath);
        if (node == null)
        {
            return theDefault;
        }
        // A selected node with empty text gives "", not the default.
        return node.getText().trim();
    }

    /**
     * The texts of all nodes that the expression selects, or the default when it selects none.
     */
    public String[] getOptionalValues(String theXPath, String[] theDefault)
    {
        Element e = getElement();
        if (e == null)
        {
            return theDefault;
        }
        List<?> nodes = e.selectNodes(theXPath);
        if (nodes.isEmpty())
        {
            return theDefault;
        }
        String[] values = new String[nodes.size()];
        for (int i = 0; i < values.length; i++)
        {
            values[i] = ((Node) nodes.get(i)).getText().trim();
        }
        return values;
    }

    /**
     * The advancedProperties parameter of this part of the configuration: each entry's name
     * attribute and value text, in order.
     */
    public Map<String, String> getAdvancedProperties()
    {
        Map<String, String> props = new LinkedHashMap<String, String>();
        Element e = getElement();
        if (e != null)
        {
            for (Object o : e.selectNodes(ADVANCED_PROPERTIES))
            {
                Element property = (Element) o;
                String name = property.attributeValue("name");
                if (name != null)
                {
                    Element value = null;
                    // Only the first "value" child counts. When there is none, the property maps
                    // to "".
                    for (Iterator<?> it = property.elementIterator(); it.hasNext() && value == null; )
                    {
                        Element child = (Element) it.next();
                        if ("value".equals(child.getName()))
                        {
                            value = child;
                        }
                    }
                    props.put(name, (value == null) ? "" : value.getTextTrim());
                }
            }
        }
        return props;
    }

    /**
     * The absolute path of a path of the install given relative to its bin directory.
     */
    public String getAbsolutePath(String theRelativePath)
    {
        if (cclConfiguration != null)
        {
            return cclConfiguration.resolveEffectivePath(theRelativePath);
        }
        // Without a CCL configuration, the path resolves against the process's working directory.
        return new File(theRelativePath).getAbsolutePath();
    }

    /**
     * Whether the other configuration differs from this one.
     */
    public boolean isChanged(Configuration theOther)
    {
        Element mine = getElement();
        Element other = (theOther == null) ? null : theOther.getElement();
        if (mine == null || other == null)
        {
            // Both null means unchanged; only one null means changed.
            return mine != other;
        }
        // The serialized XML is compared, so any textual difference, including whitespace, counts
        // as a change.
        return !mine.asXML().equals(other.asXML());
    }

    /**
     * This part of the configuration as an XML document of its own (its element, with the
     * namespace declarations it uses), as it is handed to a provider.
     */
    public String export()
    {
        Element e = getElement();
        // The copy has no parent, so it serializes on its own. With no element the result is "".
        return (e == null) ? "" : e.createCopy().asXML();
    }

    public String asXML()
    {
        Element e = getElement();
        return (e == null) ? "" : e.asXML();
    }
}
