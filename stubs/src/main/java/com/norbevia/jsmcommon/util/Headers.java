// Stand-in for the job scheduler common SDK (jsmcommon): Headers, a request's biBusHeader with the other SOAP header elements it came with.
package com.norbevia.jsmcommon.util;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.UserPreferenceVar;

public class Headers
{
    private BiBusHeader biBusHeader;
    private final List<Element> extraHeaders = new ArrayList<Element>();

    public Headers(BiBusHeader biBusHeader)
    {
        this.biBusHeader = biBusHeader;
    }

    public BiBusHeader getBiBusHeader()
    {
        return biBusHeader;
    }

    public void setBiBusHeader(BiBusHeader biBusHeader)
    {
        this.biBusHeader = biBusHeader;
    }

    /** The CAM credential path of the biBusHeader, or null. */
    public String getCredential()
    {
        return biBusHeader == null || biBusHeader.getCAM() == null ? null : biBusHeader.getCAM().getCAMCredentialPath();
    }

    public List<Element> getExtraHeaders()
    {
        return extraHeaders;
    }

    public void addExtraHeader(Element header)
    {
        extraHeaders.add(header.createCopy());
    }

    /** Replaces the header elements of the same name (namespace and local name), or adds it. */
    public void updateExtraHeader(Element header)
    {
        extraHeaders.removeIf(e -> e.getQName().equals(header.getQName()));
        addExtraHeader(header);
    }

    /** The WS-Addressing ReplyTo header element, or null. */
    public Element getReplyToElement()
    {
        for (Element e : extraHeaders)
            if ("ReplyTo".equals(e.getName()))
                return e;
        return null;
    }

    /** The language of the user's product locale ("en" of "en-us"), or null. */
    public String getProductLanguage()
    {
        if (biBusHeader == null || biBusHeader.getUserPreferenceVars() == null)
            return null;
        for (UserPreferenceVar v : biBusHeader.getUserPreferenceVars())
            if (v != null && "productLocale".equals(v.getName()) && v.getValue() != null)
                return v.getValue().split("[-_]")[0];
        return null;
    }
}
