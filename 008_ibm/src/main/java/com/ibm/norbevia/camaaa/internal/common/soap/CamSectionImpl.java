/*
 * Reads and writes the CAM element of a biBusHeader in place, working on the element handed to the
 * constructor, so every setter changes the caller's header. Getters never add elements and return
 * null when CAM or the wanted child is absent. Setters add CAM and the child on first use, each
 * new element carrying an xsi:type. Lookups match local names only and take the first match.
 */
package com.ibm.norbevia.camaaa.internal.common.soap;

import java.util.Iterator;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * The CAM section of a biBusHeader: the passport (CAMPassport/id), the passport cookie
 * (cam_passport), the namespace's security blob (securityBlob) and the user session ID
 * (userSessionID). Elements are made when first set.
 */
public class CamSectionImpl implements CamSection
{
    private static final String CAM = "CAM";
    private static final String CAM_PASSPORT = "CAMPassport";
    private static final String ID = "id";
    private static final String SHAREABLE = "shareable";
    private static final String PASSPORT_COOKIE = "cam_passport";
    private static final String SECURITY_BLOB = "securityBlob";
    private static final String USER_SESSION_ID = "userSessionID";
    private static final String CREDENTIALS = "credentials";
    /**
     * Qualified with the XSI namespace, so the attribute written is xsi:type.
     */
    private static final QName XSI_TYPE = QName.get("type", XMLConstants.NS_XSI);

    private final Element biBusHeader;

    public CamSectionImpl(Element theBiBusHeader)
    {
        biBusHeader = theBiBusHeader;
    }

    /**
     * A null parent gives null, so lookups can be chained through missing levels without null
     * checks, as getCAMPassportID does.
     */
    private static Element child(Element theParent, String theLocalName)
    {
        if (theParent == null)
        {
            return null;
        }
        for (Iterator<?> it = theParent.elementIterator(); it.hasNext(); )
        {
            Element e = (Element) it.next();
            if (theLocalName.equals(e.getName()))
            {
                return e;
            }
        }
        return null;
    }

    /**
     * An element that already exists keeps its current type; theType is only set on a newly added
     * one.
     */
    private static Element getOrAdd(Element theParent, String theLocalName, String theType)
    {
        Element e = child(theParent, theLocalName);
        if (e == null)
        {
            e = theParent.addElement(theLocalName);
            if (theType != null)
            {
                e.addAttribute(XSI_TYPE, theType);
            }
        }
        return e;
    }

    /**
     * Readers pass false, so reading never adds an empty CAM element to the header.
     */
    private Element cam(boolean create)
    {
        Element cam = child(biBusHeader, CAM);
        if (cam == null && create)
        {
            cam = getOrAdd(biBusHeader, CAM, "bus:CAM");
        }
        return cam;
    }

    private String camText(String theLocalName)
    {
        Element e = child(cam(false), theLocalName);
        return (e == null) ? null : e.getText();
    }

    private void setCamText(String theLocalName, String theText)
    {
        Element e = getOrAdd(cam(true), theLocalName, "xsd:string");
        // A null text is written as an empty string, so the element stays and its getter then
        // returns "" rather than null.
        e.setText((theText == null) ? "" : theText);
    }

    public String getCAMPassportID()
    {
        Element id = child(child(cam(false), CAM_PASSPORT), ID);
        return (id == null) ? null : id.getText();
    }

    /**
     * A null id removes the whole CAMPassport element, shareable flag included. A null shareable
     * with a real id leaves any earlier shareable value as it was.
     */
    public void setCamPassportId(String camPassportId, Boolean shareable)
    {
        if (camPassportId == null)
        {
            // no passport: the header carries none
            Element old = child(cam(false), CAM_PASSPORT);
            if (old != null)
                old.detach();
            return;
        }
        Element passport = getOrAdd(cam(true), CAM_PASSPORT, "bus:CAMPassport");
        // An existing id element has its text replaced, so repeated calls never add a second id.
        getOrAdd(passport, ID, "xsd:string").setText(camPassportId);
        if (shareable != null)
        {
            getOrAdd(passport, SHAREABLE, "xsd:boolean").setText(shareable.toString());
        }
    }

    public String getCAMSecurityBlob()
    {
        return camText(SECURITY_BLOB);
    }

    public void setCAMSecurityBlob(String token)
    {
        setCamText(SECURITY_BLOB, token);
    }

    public String getUserSessionID()
    {
        return camText(USER_SESSION_ID);
    }

    public void setUserSessionID(String iSessionId)
    {
        setCamText(USER_SESSION_ID, iSessionId);
    }

    public void setCamPassportCookieInfo(String theEncodedCookie)
    {
        setCamText(PASSPORT_COOKIE, theEncodedCookie);
    }

    /**
     * The credentials a request carried are never sent back.
     */
    public void removeNonPropagatableResponseElements()
    {
        // Only the first credentials child is removed, and with no CAM element nothing happens.
        Element credentials = child(cam(false), CREDENTIALS);
        if (credentials != null)
        {
            credentials.detach();
        }
    }

    /**
     * Adds a copy of the CAMPassport element to the given element (a request made on behalf of
     * the passport's user).
     */
    public void copyCAMPassportTo(Element theTarget)
    {
        Element passport = child(cam(false), CAM_PASSPORT);
        if (passport != null)
        {
            // The copy is needed because a dom4j node can have only one parent, so the header's
            // own element could not be added to the target.
            theTarget.add(passport.createCopy());
        }
    }
}
