package com.ibm.norbevia.cm.repositoryplugincommon;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Builds the header map for content served as a download.
 */
public class HeadersPropertyBuilder {
   /**
    * builds the props map
    *
    * @param contentType MIME type of the content
    * @param locale locale associated with content
    * @param filename file name reported in the content disposition header
    * @param contentLength length in bytes of the content
    * @return map indicating attributes of the content
    */
    public static Map<String, String> buildResponseHeaders(
            String contentType, String locale, String filename, String contentLength)
    {
        // Capacity 4 matches the most headers this method can add.
        Map<String, String> props = new HashMap<>(4);
        
        // Empty or null values are left out rather than sent as blank headers.
        if (StringUtils.isNotEmpty(contentType)) {
            props.put("Content-Type", contentType);
        }
        
        if (StringUtils.isNotEmpty(locale)) {
            props.put("Content-Language", locale);
        }
        
        if (StringUtils.isNotEmpty(contentLength)) {
            props.put("Content-Length", contentLength);
        }

        // Content-Disposition is always set, even when the file name and length are both empty.
        props.put("Content-Disposition", buildDispositionHeader(filename, contentLength));

        return props;
    }
    
    /**
     * Build the content disposition header for the response
     *
     * @param fileName file name to report
     * @param contentLength size to report
     * @return the content disposition header as a String
     */
    private static String buildDispositionHeader(String fileName, String contentLength)
    {
        // A name and a length give, for example, attachment; filename="a.txt"; size=12. With
        // neither, the value is just "attachment; ".
        final StringBuilder sb = new StringBuilder("attachment; ");

        // always add filename if not empty.
        if (StringUtils.isNotEmpty(fileName)) {
            sb.append("filename=\"").append(fileName).append("\"; ");
        }

        // The size is appended last and without a trailing separator.
        if (StringUtils.isNotEmpty(contentLength)) {
            sb.append("size=").append(contentLength);
        }

        return sb.toString();
    }
}
