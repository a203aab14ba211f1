// Stand-in for the dispatcher SDK's CAFFactory: the cross-site scripting firewall that protects values sent to the browser.
package com.norbevia.pogo.pdk;

public interface CAFFactory
{
    /** The value made safe for the given context (for example "html" or "js"). */
    public String protect(String context, String value);
}
