package com.ibm.norbevia.camaaa.internal.common.soap;

import java.util.Iterator;

import org.dom4j.Element;

/**
 * A cookie that the response asks the client to set: an item of the biBusHeader's setCookieVars
 * (name, value, path, maxAge, domain, secure).
 */
public class SetCookieVar
{
    private final Element item;

    public SetCookieVar(Element theItem)
    {
        item = theItem;
    }

    private String text(String theLocalName)
    {
        // Returns the first child with that local name, or null when there is none.
        for (Iterator<?> it = item.elementIterator(); it.hasNext(); )
        {
            Element e = (Element) it.next();
            if (theLocalName.equals(e.getName()))
            {
                return e.getText();
            }
        }
        return null;
    }

    public String getName()
    {
        return text("name");
    }

    public String getValue()
    {
        return text("value");
    }

    public String getPath()
    {
        return text("path");
    }

    public String getDomain()
    {
        return text("domain");
    }

    /**
     * 0 when the item has no maxAge.
     */
    public int getMaxAge()
    {
        String maxAge = text("maxAge");
        if (maxAge == null)
        {
            return 0;
        }
        try
        {
            // Trimmed, so " 3600 " gives 3600. Text that is not a number also gives 0, so a result
            // of 0 cannot be told apart from an absent or explicit 0.
            return Integer.parseInt(maxAge.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
     * Null when the item has no secure flag.
     */
    public Boolean getSecureFlag()
    {
        String secure = text("secure");
        // Boolean.valueOf is true only for "true", in any case. Any other text, such as "yes",
        // gives false.
        return (secure == null) ? null : Boolean.valueOf(secure.trim());
    }
}
