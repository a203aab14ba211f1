package com.norbevia.cclcfgapi;

import com.norbevia.accman.jcam.crypto.CAMFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.SAXReader;

/**
 * The configuration read from the install's configuration/cogstartup.xml, with the factory
 * defaults of configuration/cfg_factory_defaults.txt (see CFG) for parameters it does not set.
 * Its class loader is also where CCLConfigurationUtils looks for cogroot.link.
 */
public class CCLConfiguration2 implements ICCLConfiguration
{
    static final String STARTUP_FILE = "../configuration/cogstartup.xml";
    static final Namespace CRN = Namespace.get("crn", "http://developer.norbevia.com/schemas/crconfig/1/");

    private static final String PARAMETER = "parameter";
    private static final String VALUE = "value";
    private static final String SERVER_LOCALE = "serverLocale";
    private static final String PRODUCT_LOCALES = "productLocales";
    private static final String ENCRYPTED = "encrypted";

    /** Null until the configuration has been read. */
    private Document m_doc = null;

    /**
     * Reads cogstartup.xml unless this configuration holds one already, so a configuration built
     * from an element, or updated by init(Element), keeps its parameters.
     */
    public synchronized void init() throws CCLConfigurationException
    {
        if (null != m_doc)
            return;
        // The relative path goes through resolveEffectivePath before the file check.
        File file = new File(resolveEffectivePath(STARTUP_FILE));
        if (!file.isFile())
            throw new CCLConfigurationException("The configuration file " + file.getPath() + " does not exist.");
        try
        {
            SAXReader reader = new SAXReader();
            // With external entities off, the reader does not load files or URLs the document's
            // DTD refers to.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // m_doc is set only after a complete read, so a failed read leaves it null and the
            // next call tries again.
            m_doc = reader.read(file);
        }
        catch (Exception e)
        {
            throw new CCLConfigurationException("The configuration file " + file.getPath() + " cannot be read: " + e.getMessage(), e);
        }
    }

    public synchronized void init(Element element) throws CCLConfigurationException
    {
        if (null == element)
            throw new CCLConfigurationException("No configuration element.");
        // A query result updates single parameters in the loaded configuration, reading the file
        // first if needed; any other element replaces the whole configuration.
        if ("queryResult".equals(element.getName()))
        {
            // Each child of an item is a parameter named by the element, holding its value.
            Element root = loaded().getRootElement();
            for (Iterator items = element.elementIterator(); items.hasNext();)
            {
                Element item = (Element) items.next();
                for (Iterator params = item.elementIterator(); params.hasNext();)
                {
                    Element param = (Element) params.next();
                    Element newValue = child(param, VALUE);
                    Element old = findParameter(root, param.getName());
                    // A replaced parameter is removed and added anew at the end, so updated
                    // parameters move after the others.
                    if (null != old)
                        root.remove(old);
                    Element newParam = root.addElement(new QName(PARAMETER, CRN));
                    newParam.addAttribute("name", param.getName());
                    Element value = newParam.addElement(new QName(VALUE, CRN));
                    // A parameter without a value element becomes one with an empty value.
                    if (null != newValue)
                    {
                        for (Iterator it = newValue.attributeIterator(); it.hasNext();)
                        {
                            org.dom4j.Attribute a = (org.dom4j.Attribute) it.next();
                            value.addAttribute(a.getQName(), a.getValue());
                        }
                        // Attributes, encrypted included, as well as text and child elements are
                        // copied, so an encrypted value stays encrypted.
                        value.setText(newValue.getText());
                        for (Iterator it = newValue.elements().iterator(); it.hasNext();)
                            value.add(((Element) it.next()).createCopy());
                    }
                }
            }
        }
        else
        {
            Document doc = DocumentHelper.createDocument();
            // Copied, so later changes to the caller's element do not reach this configuration.
            doc.setRootElement(element.createCopy());
            m_doc = doc;
        }
    }

    public String getValue(String name, boolean decrypt) throws CCLConfigurationException
    {
        return getValue(name, decrypt, true);
    }

    /**
     * Synchronized like init(Element), which changes the document these reads walk.
     */
    public synchronized String getValue(String name, boolean decrypt, boolean useDefaults)
        throws CCLConfigurationException
    {
        Element param = findParameter(loaded().getRootElement(), name);
        if (null != param)
        {
            Element value = child(param, VALUE);
            // A parameter without a value element reads as "", not as its factory default.
            if (null == value)
                return "";
            // a value that holds elements (an opaque parameter such as AAA) is given as its XML
            if (!value.elements().isEmpty())
                return value.asXML();
            // Decrypts only when asked and the value has encrypted="true"; the text is trimmed
            // either way.
            return (decrypt && isEncrypted(value)) ? decryptText(value.getText().trim()) : value.getText().trim();
        }
        // With useDefaults false, a parameter missing from the configuration always throws.
        String dflt = useDefaults ? factoryDefault(name) : null;
        if (null == dflt)
            throw new CCLConfigurationException("The configuration parameter '" + name + "' is not set.");
        return dflt;
    }

    public Element getValueElement(String name, boolean decrypt) throws CCLConfigurationException
    {
        return getValueElement(name, decrypt, true);
    }

    public synchronized Element getValueElement(String name, boolean decrypt, boolean useDefaults)
        throws CCLConfigurationException
    {
        Element root = loaded().getRootElement();
        // A null or empty name returns a copy of the whole root element.
        if (null == name || 0 == name.length())
            return root.createCopy();
        Element param = findParameter(root, name);
        if (null != param)
        {
            Element value = child(param, VALUE);
            if (null == value)
                return null;
            // A copy, so callers cannot change the stored configuration through it.
            Element copy = value.createCopy();
            if (decrypt && isEncrypted(value))
            {
                copy.setText(decryptText(value.getText().trim()));
                // The decrypted copy loses encrypted="true", so it does not claim to be encrypted.
                copy.remove(copy.attribute(ENCRYPTED));
            }
            return copy;
        }
        String dflt = useDefaults ? factoryDefault(name) : null;
        if (null == dflt)
            return null;
        // A factory default is wrapped in a fresh crn:value element.
        Element value = DocumentHelper.createElement(new QName(VALUE, CRN));
        value.setText(dflt);
        return value;
    }

    public String resolveEffectivePath(String path)
    {
        return CCLConfigurationUtils.resolveEffectivePath(path);
    }

    public String normalizeLocale(String locale) throws CCLConfigurationException
    {
        if (null == locale)
            throw new CCLConfigurationException("No locale.");
        // Locale.ENGLISH keeps lowercasing independent of the default locale: " en_US" becomes
        // "en-us".
        return locale.trim().replace('_', '-').toLowerCase(Locale.ENGLISH);
    }

    public boolean validateContentLocale(String locale) throws CCLConfigurationException
    {
        return contentLocales().contains(normalizeLocale(locale));
    }

    public boolean validateProductLocale(String locale) throws CCLConfigurationException
    {
        return productLocales().contains(normalizeLocale(locale));
    }

    public String mapContentLocale(String locale, boolean forceLocale) throws CCLConfigurationException
    {
        return mapLocale(locale, contentLocales(), forceLocale);
    }

    public String mapProductLocale(String locale, boolean forceLocale) throws CCLConfigurationException
    {
        return mapLocale(locale, productLocales(), forceLocale);
    }

    public Map getProductLocaleList(String locale) throws CCLConfigurationException
    {
        return localeNames(productLocales(), locale);
    }

    public Map getContentLocaleList(String locale) throws CCLConfigurationException
    {
        return localeNames(contentLocales(), locale);
    }

    public Map getTimeZones(String locale) throws CCLConfigurationException
    {
        Locale display = toLocale(normalizeLocale(locale));
        Map<String, String> zones = new TreeMap<String, String>();
        for (String id : TimeZone.getAvailableIDs())
            zones.put(id, TimeZone.getTimeZone(id).getDisplayName(false, TimeZone.LONG, display));
        return zones;
    }

    public synchronized String export() throws CCLConfigurationException
    {
        return loaded().asXML();
    }

    // The configuration is read on first use when init() was not called.
    private Document loaded() throws CCLConfigurationException
    {
        init();
        return m_doc;
    }

    private static boolean isEncrypted(Element value)
    {
        return "true".equals(value.attributeValue(ENCRYPTED));
    }

    /**
     * A value stored with encrypted="true" is base64 text of data encrypted with the
     * installation's data key (the CAM crypto library's encrypting session).
     */
    private static String decryptText(String text) throws CCLConfigurationException
    {
        // The stored text is trimmed before decoding; every failure is reported as
        // CCLConfigurationException.
        byte[] data = base64.decode(0, text);
        if (null == data)
            throw new CCLConfigurationException("An encrypted configuration value is not base64 text.");
        try
        {
            // The plaintext is read as UTF-8.
            byte[] plain = new CAMFactory("CCLCFGAPI").createEncryptingSession().decryptData(data);
            return new String(plain, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            throw new CCLConfigurationException("An encrypted configuration value cannot be decrypted: " + e.getMessage(), e);
        }
    }

    private static Element findParameter(Element root, String name)
    {
        for (Iterator it = root.elementIterator(); it.hasNext();)
        {
            Element e = (Element) it.next();
            // Matches by local name, so a parameter element in any namespace counts; the first
            // with the name wins.
            if (PARAMETER.equals(e.getName()) && null != name && name.equals(e.attributeValue("name")))
                return e;
        }
        return null;
    }

    private static Element child(Element parent, String localName)
    {
        for (Iterator it = parent.elementIterator(); it.hasNext();)
        {
            Element e = (Element) it.next();
            if (localName.equals(e.getName()))
                return e;
        }
        return null;
    }

    /**
     * A factory default is a "name=value" line of the startup or the runtime section; blank lines
     * and lines starting with '#' are skipped.
     */
    static String factoryDefault(String name)
    {
        for (String[] section : new String[][] { CFG.startupDefaults, CFG.runtimeDefaults })
        {
            // Each section ends with a null entry; the loop stops there.
            for (int i = 0; null != section[i]; i++)
            {
                String line = section[i].trim();
                int eq = line.indexOf('=');
                // eq <= 0 skips lines with no '=' and lines starting with '='. The startup section
                // is searched first and the first match wins; "a = b=c" gives "b=c" for "a".
                if (line.startsWith("#") || eq <= 0)
                    continue;
                if (line.substring(0, eq).trim().equals(name))
                    return line.substring(eq + 1).trim();
            }
        }
        return null;
    }

    private Set<String> productLocales() throws CCLConfigurationException
    {
        Set<String> locales = new LinkedHashSet<String>();
        // "en, fr_FR" gives {en, fr-fr}; LinkedHashSet keeps the configured order and drops
        // duplicates, and that order decides mapLocale's last fallback.
        for (String l : getValue(PRODUCT_LOCALES, false).split("[,\\s]+"))
            if (l.length() > 0)
                locales.add(normalizeLocale(l));
        return locales;
    }

    private Set<String> contentLocales() throws CCLConfigurationException
    {
        Set<String> locales = new LinkedHashSet<String>();
        for (Locale l : Locale.getAvailableLocales())
            if (l.getLanguage().length() > 0 && l.getVariant().length() == 0 && l.getScript().length() == 0)
                locales.add(normalizeLocale(l.toString()));
        return locales;
    }

    /**
     * Tries the locale itself, then its language, then the first supported locale of that
     * language; failing those, the server locale (or the first supported one) when forced.
     */
    private String mapLocale(String locale, Set<String> supported, boolean forceLocale)
        throws CCLConfigurationException
    {
        String n = normalizeLocale(locale);
        if (supported.contains(n))
            return n;
        // "fr-CA" with {en, fr-fr} is neither supported nor is its language "fr", so the first
        // "fr-" locale, fr-fr, is returned.
        int dash = n.indexOf('-');
        String lang = dash == -1 ? n : n.substring(0, dash);
        if (supported.contains(lang))
            return lang;
        for (String s : supported)
            if (s.startsWith(lang + "-"))
                return s;
        if (!forceLocale)
            return null;
        // A serverLocale with no value and no factory default is ignored, falling through to the
        // first supported locale.
        String server = null;
        try
        {
            server = normalizeLocale(getValue(SERVER_LOCALE, false));
        }
        catch (CCLConfigurationException e)
        {
        }
        if (null != server && !server.equals(n))
        {
            // Not forced, so the server locale cannot recurse again; skipped when it equals the
            // locale that already failed.
            String mapped = mapLocale(server, supported, false);
            if (null != mapped)
                return mapped;
        }
        List<String> all = new ArrayList<String>(supported);
        // An empty set gives null even when forced.
        return all.isEmpty() ? null : all.get(0);
    }

    private Map<String, String> localeNames(Set<String> locales, String displayLocale)
        throws CCLConfigurationException
    {
        Locale display = toLocale(normalizeLocale(displayLocale));
        Map<String, String> names = new TreeMap<String, String>();
        for (String l : locales)
            names.put(l, toLocale(l).getDisplayName(display));
        return names;
    }

    private static Locale toLocale(String normalized)
    {
        int dash = normalized.indexOf('-');
        // Only the first dash splits: "zh-tw" becomes language "zh", country "tw"; longer tags
        // keep the rest in the country.
        return dash == -1 ? new Locale(normalized) : new Locale(normalized.substring(0, dash), normalized.substring(dash + 1));
    }
}
