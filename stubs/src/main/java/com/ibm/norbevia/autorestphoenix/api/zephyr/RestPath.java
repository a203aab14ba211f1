// Stand-in for the REST connector SDK: a table's resolved path.
package com.ibm.norbevia.autorestphoenix.api.zephyr;

import com.ibm.norbevia.autorestphoenix.api.ValidationContext;
import com.ibm.norbevia.autorestphoenix.api.core.HttpVerb;

public class RestPath
{
    private final RestPathSpec spec;

    public RestPath(RestPathSpec spec) { this.spec = spec; }

    /** Reads "[VERB ]template[ records-path]" and the {column} names of the template. */
    public static RestPathSpec parse(ValidationContext context, String text, boolean allowVerb)
    {
        RestPathSpec spec = new RestPathSpec();
        String rest = text.trim();
        int space = rest.indexOf(' ');
        if (allowVerb && space > 0) {
            try {
                spec.verb = HttpVerb.valueOf(rest.substring(0, space).toUpperCase(java.util.Locale.ROOT));
                rest = rest.substring(space + 1).trim();
            }
            catch (IllegalArgumentException e) {
                // no verb: the text starts with the template
            }
        }
        space = rest.indexOf(' ');
        if (space > 0) {
            spec.recordsPath = rest.substring(space + 1).trim();
            rest = rest.substring(0, space);
        }
        spec.template = rest;
        for (int open = rest.indexOf('{'); open >= 0; open = rest.indexOf('{', open + 1)) {
            int close = rest.indexOf('}', open);
            if (close < 0)
                break;
            spec.columnNames.add(rest.substring(open + 1, close));
        }
        return spec;
    }

    public HttpVerb getVerb() { return spec.verb; }
    public String getTemplate() { return spec.template; }
    public String getRecordsPath() { return spec.recordsPath; }
    public boolean isIdentity() { return spec.identity; }

    @Override public String toString() { return spec.toString(); }
}
