/*
 * Reads content-type to format pairs from a resource bundle. Each key that starts with
 * "contentTypeMapping" holds a value "contentType ==> format", which is split, trimmed and checked
 * before it is appended to the list that load returns. Each call to load appends to the same list,
 * so calling it twice lists every entry twice.
 */
package com.ibm.norbevia.cm.repositoryService.IPFLogging;

import com.norbevia.cmutils.log.LogKitACLBridge;
import com.norbevia.cmutils.log.LogKitACLBridgeFactory;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;

public class MappingLoader {
    private static LogKitACLBridge log = LogKitACLBridgeFactory.getLog(MappingLoader.class);

    static final String PREFIX = "contentTypeMapping";
    static final String PREFIX_FMT = PREFIX + "%d.";
    static final String SEPARATOR = "==>";

    private ArrayList<StringMapping> mappers = new ArrayList<StringMapping>();
    private final ResourceBundle resBund;

    public MappingLoader(ResourceBundle resBund) {
        this.resBund = resBund;
    }

    public List<StringMapping> load() {
        if (resBund != null) {
            Enumeration<String> keys = resBund.getKeys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                // Keys are matched only by prefix and taken in the bundle's enumeration order,
                // which the code does not sort, so the number after the prefix does not set the
                // order of the mappings.
                if (key.startsWith(PREFIX)) {
                    addMapping(resBund.getString(key));
                }
            }
        }
        return mappers;
    }

    private void addMapping(String mapping) {
        // The limit of 2 splits only at the first "==>", so "text/html ==> HTML" gives "text/html
        // " and " HTML", and a value with no separator gives one element and is rejected.
        String[] pair = mapping.split(SEPARATOR, 2);
        if (pair.length != 2) {
            log.warn("ignoring invalid content type to format mapping: " + mapping);
            return;
        }
        String format = pair[1].trim();
        String contentType = pair[0].trim();
        // Both sides must be non-empty after trimming, so "==> PDF" and "text/plain ==>" are
        // logged and dropped.
        if (!StringUtils.isEmpty(format) && !StringUtils.isEmpty(contentType)) {
            log.debug(String.format("add mapping from content type %s to format %s", contentType, format));
            mappers.add(new StringMapping(contentType, format));
        } else {
            log.warn("ignoring invalid content type to format mapping: " + mapping);
        }
    }

}
