// Stand-in for the CCL Java library's message resource manager (com.norbevia.ccl4j.resource).
package com.norbevia.ccl4j.resource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Finds message strings in the message files of a folder: one file per prefix and locale,
 * {@code <prefix>_<locale>.xml}, each holding {@code <string id="key">text</string>} entries.
 * A key is looked up in the prefixes in their order, first in the locale's files, then in its
 * language's, then in English.
 */
public class CCLResourceManager {
    private final String[] prefixes;
    private String msgsdkDir;
    private boolean reload;
    private final Map<String, Map<String, String>> files = new HashMap<String, Map<String, String>>();

    public CCLResourceManager(String[] prefixes, String msgsdkDir, String unused1, String unused2) {
        this.prefixes = prefixes == null ? new String[0] : prefixes.clone();
        this.msgsdkDir = msgsdkDir;
    }

    public void setLoadFromMsgsdk(boolean load, String dir) {
        if (load) {
            this.msgsdkDir = dir;
            synchronized (files) {
                files.clear();
            }
        }
    }

    /** With reloading on, the files are read again on each lookup (from the debug folder when given). */
    public void setDynamicResourceReloading(boolean reload, String debugDir) {
        this.reload = reload;
        if (debugDir != null && reload) {
            this.msgsdkDir = debugDir;
        }
    }

    public String getInstallMsgsdkDirpath() {
        return msgsdkDir;
    }

    public CCLResource getResourceForLocale(Locale locale) {
        return new CCLResource(this, locale == null ? Locale.ENGLISH : locale);
    }

    public CCLResource getResourceForLocale(String locale) {
        return getResourceForLocale(locale == null ? null : Locale.forLanguageTag(locale.replace('_', '-')));
    }

    /** A locale from its name as the BI server writes it ("en", "en-us", "fr_CA"); null for an empty name. */
    public static Locale getLocale(String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        Locale locale = Locale.forLanguageTag(name.trim().replace('_', '-'));
        return locale.getLanguage().isEmpty() ? null : locale;
    }

    /** The locales (as in the file names) for which the folder holds a file of the prefix. */
    public static List<String> getAvailableLocaleStrings(String dir, String prefix) {
        List<String> out = new ArrayList<String>();
        File[] list = dir == null ? null : new File(dir).listFiles();
        if (list != null) {
            for (File f : list) {
                String n = f.getName();
                if (n.startsWith(prefix + "_") && n.endsWith(".xml")) {
                    out.add(n.substring(prefix.length() + 1, n.length() - 4));
                }
            }
        }
        return out;
    }

    String lookup(String key, Locale locale) {
        List<String> tags = new ArrayList<String>();
        if (locale.getCountry().length() > 0) {
            tags.add(locale.getLanguage() + "_" + locale.getCountry());
        }
        tags.add(locale.getLanguage());
        if (!tags.contains("en")) {
            tags.add("en");
        }
        for (String prefix : prefixes) {
            for (String tag : tags) {
                String v = strings(prefix + "_" + tag + ".xml").get(key);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private Map<String, String> strings(String file) {
        synchronized (files) {
            Map<String, String> m = reload ? null : files.get(file);
            if (m == null) {
                m = read(new File(msgsdkDir == null ? "." : msgsdkDir, file));
                files.put(file, m);
            }
            return m;
        }
    }

    private static Map<String, String> read(File f) {
        Map<String, String> m = new HashMap<String, String>();
        if (!f.isFile()) {
            return m;
        }
        try {
            javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            org.w3c.dom.NodeList nl = dbf.newDocumentBuilder().parse(f).getElementsByTagName("string");
            for (int i = 0; i < nl.getLength(); i++) {
                org.w3c.dom.Element e = (org.w3c.dom.Element) nl.item(i);
                m.put(e.getAttribute("id"), e.getTextContent());
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read message file " + f, e);
        }
        return m;
    }
}
