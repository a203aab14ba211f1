/*
 * Picks an output format name for a content-type string by prefix matching against an ordered list
 * of pattern/result pairs. Empty input and input that matches no pattern both yield XHTML.
 */
package com.ibm.norbevia.cm.repositoryService.IPFLogging;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Used to infer output format based on content type
 * 
 *
 */
public class ContentTypeToFormatMapper {
    private static final Log log = LogFactory.getLog(ContentTypeToFormatMapper.class);

    private static final String DEFAULT_FORMAT = "XHTML";
    private final List<StringMapping> mappings;

    public ContentTypeToFormatMapper(List<StringMapping> mappings) {
        this.mappings = mappings;
    }

    public String formatOf(String contentType) {
        if (StringUtils.isEmpty(contentType)) {
            return DEFAULT_FORMAT;
        }
        for (StringMapping mapping : mappings) {
            // The first pattern that is a prefix wins, so list order matters: "text/html;
            // charset=UTF-8" matches a pattern "text/html" and returns its result, and later
            // patterns are never tried.
            if (contentType.startsWith(mapping.getPattern())) {
                return mapping.getResult();
            }
        }
        // Only non-empty input that matches no pattern reaches this point; empty input returned
        // earlier without a warning.
        log.warn("unrecognized content type: " + contentType);
        return DEFAULT_FORMAT;
    }
}
