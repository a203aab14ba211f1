package com.ibm.norbevia.pdc.core.ehcache.config;

import com.ibm.norbevia.pdc.core.ehcache.config.bean.PDCElementBean;

import java.util.HashSet;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Helpful class that renders an element into a comma-separated string.
 *
 */
public class PropertiesRenderer {

    /** The separator between properties on the line. */
    private static final String SEPARATOR = ", "; //$NON-NLS-1$

    /** The exclusions. */
    private Set<String> exclusions = new HashSet<String>();

    /** The element whose attributes are rendered. */
    private PDCElementBean elementConfig;

    /**
     * Instantiates a new properties renderer.
     * 
     * @param elementConfig
     *            the element config
     */
    public PropertiesRenderer(PDCElementBean elementConfig) {
        this.elementConfig = elementConfig;
    }

    /**
     * Exclude properties (attributes) from rendering.
     * 
     * @param propertyNames
     *            the property names
     */
    public void exclude(String... propertyNames) {
        for (String propertyName : propertyNames) {
            exclusions.add(propertyName);
        }
    }

    /**
     * Turn the element node (element plus attributes) into a comma-separated
     * string.
     * 
     * @return the string
     */
    public String asString() {
        StringBuilder sb = new StringBuilder();
        // The separator is empty before the first rendered attribute so no leading ", " appears.
        String separator2 = "";

        for (QName key : elementConfig.getAttributes()) {
            String propertyName = key.getLocalPart();
            // Excluded names are compared by local part only, ignoring namespace.
            if (exclusions.contains(propertyName)) {
                continue;
            }
            sb.append(separator2);
            sb.append(propertyName)
              .append("=") //$NON-NLS-1$
              .append(elementConfig.getAttribute(key));
            separator2 = SEPARATOR;
        }

        return sb.toString();
    }

}
