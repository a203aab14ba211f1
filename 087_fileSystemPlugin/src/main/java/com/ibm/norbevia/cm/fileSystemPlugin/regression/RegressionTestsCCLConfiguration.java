/*
 * Looks up the value element of a named parameter in a locale configuration XML file read from one
 * of two fixed relative paths. Every other interface method is a stub, and the init overloads do
 * nothing, so no state is kept between calls and each lookup parses the file anew. No setup call
 * is needed before getValueElement.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.regression;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.ICCLConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Special stub of ICCLConfiguration interface used for regression tests.
 * 
 * CAUTION: Only getValueElement(String, boolean) is implemented. All others
 * are just returning null or false!
 */
@Deprecated
public class RegressionTestsCCLConfiguration implements ICCLConfiguration {
    /**
     * Nothing is loaded here, so init may be skipped or called in any order.
     */
    public void init() throws CCLConfigurationException {}
    
    public void init(InputStream input) throws CCLConfigurationException {
    }
    
    public void init(Element element) throws CCLConfigurationException {}

    /**
     * Both SSL checks report false whatever the configuration says.
     */
    public boolean isExternalSSL() throws CCLConfigurationException {
        return false;
    }

    public boolean isInternalSSL() throws CCLConfigurationException {
        return false;
    }

    /**
     * The locale methods below give null or false for any input, including null.
     */
    public String normalizeLocale(String locale)  throws CCLConfigurationException {
        return null;
    }

    public boolean validateContentLocale(String locale)  throws CCLConfigurationException {
        return false;
    }

    public boolean validateContentLocaleStrict(String locale)  throws CCLConfigurationException {
        return false;
    }

    public boolean validateProductLocale(String locale)  throws CCLConfigurationException {
        return false;
    }

    public String mapContentLocale(String locale, boolean strict)  throws CCLConfigurationException {
        return null;
    }

    public String mapContentLocaleStrict(String locale, boolean strict)  throws CCLConfigurationException {
        return null;
    }

    public String mapProductLocale(String locale, boolean strict)  throws CCLConfigurationException {
        return null;
    }

    public String mapFont(String locale)  throws CCLConfigurationException {
        return null;
    }
    
    public String getValue(String parmName,boolean value)   throws CCLConfigurationException {
        return null;
    }
    
    @Override
    public Element getValueElement(String category,boolean value) throws CCLConfigurationException {
        
        // The value flag is never read; only category affects the result.
        Element valueElement = null;
        
        /* coglocale.xml is looked up in ../configuration first and in the
         * test data directory if it is not there.
         */
        File file = new File("../configuration/coglocale.xml");
        FileInputStream is = null;        
        // Relative paths resolve against the process working directory, so the fallback is chosen
        // only by whether the first path exists there; the fallback itself is not checked before
        // opening.
        if (!file.exists()) {
            file = new File("../../../../src/cm/testdata/RegressionBackgroundTasks/configuration/coglocale.xml");
        }
        Document doc = null;
        
        try {
                is = new FileInputStream(file);

                // A new reader is built per call, so nothing is cached and edits to the file show
                // up on the next lookup.
                SAXReader saxReader = new SAXReader();
                // These standard SAX features stop the parser from pulling in external general and
                // parameter entities.
                saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                doc = saxReader.read(is);
            
        } catch (Exception e) {
            // Any failure, such as a missing file or malformed XML, becomes a bare exception with
            // no message or cause.
            throw new CCLConfigurationException();
        } finally {
            // Closing in finally releases the stream whether parsing succeeded or not.
            if ( is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    //silent
                }
            }
        }
        
        // quote the name so that an apostrophe in it does not break the XPath
        String quotedCategory = (category != null && category.indexOf('\'') >= 0)
                ? "\"" + category + "\""
                : "'" + category + "'";
        // For category user's the quoting yields .//parameter[@name="user's"]/value; a null
        // category concatenates as the text null and searches for a parameter with that name.
        valueElement = (Element) doc.selectSingleNode(".//parameter[@name="+ quotedCategory + "]/value");
        
        // dom4j returns null when nothing matches, so an unknown name gives null rather than an
        // exception.
        return valueElement;
    }
    
    public String getValue(String parmName,boolean value,boolean test)   throws CCLConfigurationException {
        return null;
    }
    
    /**
     * This overload does not read the file.
     */
    public Element getValueElement(String document,boolean value,boolean test) throws CCLConfigurationException {
        return null;
    }
    
    /**
     * Collection lookups return null, not empty collections.
     */
    public List getFonts(String locale)   throws CCLConfigurationException {
        return null;
    }
    
    public Map getFontMappings()  throws CCLConfigurationException {
        return null;
    }
    
    public Map getTimeZones(String locale)  throws CCLConfigurationException {
        return null;
    }
    
    public Map getCurrencies(String locale)  throws CCLConfigurationException {
        return null;
    }
    
    public Map getProductLocaleList(String locale)  throws CCLConfigurationException {
        return null;
    }
    
    public Map getContentLocaleList(String locale)  throws CCLConfigurationException {
        return null;
    }
    
    public Collection getParameterNames()  throws CCLConfigurationException {
        return null;
    }
    
    public String getComponentVersion(String locale)  throws CCLConfigurationException {
        return null;
    }
    
    /**
     * Path resolution, serialization and export return null too.
     */
    public String resolveEffectivePath(String arg0) {
        return null;
    }
    
    public String serialize()  throws CCLConfigurationException {
        return null;
    }
    
    public String export()  throws CCLConfigurationException {
        return null;
    }
        
}
