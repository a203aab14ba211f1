// Stand-in for the dispatcher SDK's BIBusEnvelope: a SOAP envelope with the BI bus header (biBusHeader) and its accessors.
package com.norbevia.pogo.pdk;

import java.io.InputStream;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.norbevia.pogo.util.NameValuePair;

import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * The BI bus header lives in SOAP-ENV:Header as bus:biBusHeader, with
 * CAM (action, CAMPassport/id, protect), CAF (secureState),
 * hdrSession (formFieldVars, cookieVars, setCookieVars, environmentVars,
 * dispatcherTransportVars, userPreferenceVars), tracking (requestContext, sessionContext,
 * conversationContext) and userCapabilitiesCache. Each *Vars element holds
 * item elements of name and value (a setCookieVar item also has maxAge, domain, path, secure).
 */
public class BIBusEnvelope extends SOAPEnvelope
{
    public static final Namespace NS_BUS = Namespace.get("bus", "http://developer.norbevia.com/schemas/bibus/3/");

    public static final QName BUS_BIBUS_HEADER = QName.get("biBusHeader", NS_BUS);
    public static final QName BUS_CAM = QName.get("CAM", NS_BUS);
    public static final QName BUS_CAF = QName.get("CAF", NS_BUS);
    public static final QName BUS_HDR_SESSION = QName.get("hdrSession", NS_BUS);
    public static final QName BUS_TRACKING = QName.get("tracking", NS_BUS);
    public static final QName BUS_FORM_FIELD_VARS = QName.get("formFieldVars", NS_BUS);
    public static final QName BUS_COOKIE_VARS = QName.get("cookieVars", NS_BUS);
    public static final QName BUS_SET_COOKIE_VARS = QName.get("setCookieVars", NS_BUS);
    public static final QName BUS_ENVIRONMENT_VARS = QName.get("environmentVars", NS_BUS);
    public static final QName BUS_DISPATCHER_TRANSPORT_VARS = QName.get("dispatcherTransportVars", NS_BUS);
    public static final QName BUS_USER_PREFERENCE_VARS = QName.get("userPreferenceVars", NS_BUS);
    public static final QName BUS_USER_CAPABILITIES_CACHE = QName.get("userCapabilitiesCache", NS_BUS);
    public static final QName BUS_EXCEPTION = QName.get("exception", NS_BUS);
    public static final QName BUS_MESSAGE = QName.get("message", NS_BUS);

    public BIBusEnvelope()
    {
        super();
        getEnvelope().add(NS_BUS);
    }

    /** An envelope with a copy of the given biBusHeader (or SOAP Header) element. */
    public BIBusEnvelope(Element header)
    {
        this(header, null);
    }

    public BIBusEnvelope(Element header, Element body)
    {
        super(header, body);
        getEnvelope().add(NS_BUS);
    }

    public BIBusEnvelope(InputStream in) throws SOAPException
    {
        super(in);
    }

    public BIBusEnvelope(Reader in) throws SOAPException
    {
        super(in);
    }

    // ---- the biBusHeader element and its parts

    /** The biBusHeader element, or null. */
    public Element getBIBusHeader()
    {
        return element(getHeader(), "biBusHeader");
    }

    /** Replaces the biBusHeader with a copy of the given element (a biBusHeader or a Header holding one). */
    public void setBIBusHeader(Element biBusHeader)
    {
        Element old = getBIBusHeader();
        if (old != null)
            getHeader().remove(old);
        if (biBusHeader == null)
            return;
        Element h = "biBusHeader".equals(biBusHeader.getName()) ? biBusHeader : element(biBusHeader, "biBusHeader");
        if (h != null)
            getHeader().add(h.createCopy());
    }

    /** The biBusHeader, added when missing. */
    protected Element busHeader()
    {
        Element h = getBIBusHeader();
        if (h == null)
        {
            h = getHeader().addElement(BUS_BIBUS_HEADER);
            h.addAttribute(XSI_TYPE, "bus:biBusHeader");
        }
        return h;
    }

    /** The child of the given parent with that local name, added (in the bus namespace) when missing. */
    protected static Element child(Element parent, String localName)
    {
        Element e = element(parent, localName);
        return e != null ? e : parent.addElement(QName.get(localName, NS_BUS));
    }

    private Element header(String localName)
    {
        Element h = getBIBusHeader();
        return h == null ? null : element(h, localName);
    }

    private Element session(String localName)
    {
        return element(header("hdrSession"), localName);
    }

    private Element sessionVars(String localName)
    {
        return child(child(busHeader(), "hdrSession"), localName);
    }

    /** The value of the first item of a vars element with the given name, or null. */
    protected static String itemValue(Element vars, String name)
    {
        Element item = item(vars, name);
        if (item == null)
            return null;
        Element v = element(item, "value");
        return v == null ? "" : v.getText();
    }

    protected static Element item(Element vars, String name)
    {
        if (vars == null || name == null)
            return null;
        for (Object o : vars.elements())
        {
            Element item = (Element) o;
            Element n = element(item, "name");
            if (n != null && name.equals(n.getText()))
                return item;
        }
        return null;
    }

    /** Sets the item of that name in a vars element, adding it when missing; returns the item. */
    protected static Element setItem(Element vars, String name, String value)
    {
        Element item = item(vars, name);
        if (item == null)
        {
            item = vars.addElement("item");
            item.addElement("name").setText(name);
        }
        Element v = element(item, "value");
        if (v == null)
            v = item.addElement("value");
        v.setText(value == null ? "" : value);
        return item;
    }

    public Element getCAM()
    {
        return header("CAM");
    }

    public String getCAMAction()
    {
        Element a = element(getCAM(), "action");
        return a == null ? null : a.getText();
    }

    public void setCAMaction(String action)
    {
        child(child(busHeader(), "CAM"), "action").setText(action);
    }

    public Element getCAMProtect()
    {
        return element(getCAM(), "protect");
    }

    /** The id of the CAM passport, or null. */
    public String getPassportID()
    {
        Element id = element(element(getCAM(), "CAMPassport"), "id");
        return id == null ? null : id.getText();
    }

    /** Sets the CAM passport of the header to the given id; returns the CAMPassport element. */
    public Element createCamPassportElement(String passportID)
    {
        Element cam = child(busHeader(), "CAM");
        Element old = element(cam, "CAMPassport");
        if (old != null)
            cam.remove(old);
        Element passport = cam.addElement(QName.get("CAMPassport", NS_BUS));
        passport.addAttribute(XSI_TYPE, "bus:CAMPassport");
        passport.addElement("id").setText(passportID == null ? "" : passportID);
        return passport;
    }

    public String getCAFSecureState()
    {
        Element s = element(header("CAF"), "secureState");
        return s == null ? null : s.getText();
    }

    public Element getUserCapabilitiesCache()
    {
        return header("userCapabilitiesCache");
    }

    // ---- hdrSession variables

    public Element getFormFieldVars()
    {
        return session("formFieldVars");
    }

    public String getFormValue(String name)
    {
        return itemValue(getFormFieldVars(), name);
    }

    /** The form fields as name-value pairs, in header order. */
    public List<NameValuePair> getFormFieldValues()
    {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        Element vars = getFormFieldVars();
        if (vars != null)
        {
            for (Object o : vars.elements())
            {
                Element item = (Element) o;
                Element n = element(item, "name");
                Element v = element(item, "value");
                if (n != null)
                    values.add(new NameValuePair(n.getText(), v == null ? "" : v.getText()));
            }
        }
        return values;
    }

    /** The form fields as an URL query string, name=value joined with &amp;, both URL-encoded. */
    public String getFormFieldValuesAsQueryString()
    {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair p : getFormFieldValues())
        {
            if (sb.length() > 0)
                sb.append('&');
            sb.append(URLEncoder.encode(p.getName(), StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(p.getValue(), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    public Element setFormField(String name, String value)
    {
        return setItem(sessionVars("formFieldVars"), name, value);
    }

    public Element getCookieVars()
    {
        return session("cookieVars");
    }

    public String getCookieValue(String name)
    {
        return itemValue(getCookieVars(), name);
    }

    public Element setCookie(String name, String value)
    {
        return setItem(sessionVars("cookieVars"), name, value);
    }

    public Element getSetCookieVars()
    {
        return session("setCookieVars");
    }

    public String getSetCookieValue(String name)
    {
        return itemValue(getSetCookieVars(), name);
    }

    /** Adds a cookie that the response sets; maxAge in seconds, negative for a session cookie. */
    public Element setSetCookie(String name, String value, int maxAge)
    {
        Element item = setItem(sessionVars("setCookieVars"), name, value);
        Element m = element(item, "maxAge");
        if (m == null)
            m = item.addElement("maxAge");
        m.setText(Integer.toString(maxAge));
        return item;
    }

    /** Adds a cookie that the response sets, from an HTTP client cookie (no expiry: a session cookie). */
    public Element addSetCookie(org.apache.commons.httpclient.Cookie cookie)
    {
        java.util.Date expires = cookie.getExpiryDate();
        int maxAge = expires == null ? -1 : (int) Math.max(0, (expires.getTime() - System.currentTimeMillis()) / 1000);
        Element item = setSetCookie(cookie.getName(), cookie.getValue(), maxAge);
        if (cookie.getPath() != null)
            child(item, "path").setText(cookie.getPath());
        if (cookie.getDomain() != null)
            child(item, "domain").setText(cookie.getDomain());
        if (cookie.getSecure())
            child(item, "secure").setText("true");
        return item;
    }

    public Element getEnvironmentVars()
    {
        return session("environmentVars");
    }

    public String getEnvironmentValue(String name)
    {
        return itemValue(getEnvironmentVars(), name);
    }

    public Element setEnvironmentVar(String name, String value)
    {
        return setItem(sessionVars("environmentVars"), name, value);
    }

    public Element getDispatcherTransportVars()
    {
        return session("dispatcherTransportVars");
    }

    public String getDispatcherTransportValue(String name)
    {
        return itemValue(getDispatcherTransportVars(), name);
    }

    public Element setDispatcherTransport(String name, String value)
    {
        return setItem(sessionVars("dispatcherTransportVars"), name, value);
    }

    public Element getUserPreferenceVars()
    {
        return session("userPreferenceVars");
    }

    public String getUserPreferenceValue(String name)
    {
        return itemValue(getUserPreferenceVars(), name);
    }

    public Element setUserPreference(String name, String value)
    {
        return setItem(sessionVars("userPreferenceVars"), name, value);
    }

    // ---- tracking

    public Element getTracking()
    {
        return header("tracking");
    }

    public void setTracking(Element tracking)
    {
        Element h = busHeader();
        Element old = element(h, "tracking");
        if (old != null)
            h.remove(old);
        if (tracking != null)
            h.add(tracking.createCopy());
    }

    public String getRequestContext()
    {
        Element e = element(getTracking(), "requestContext");
        return e == null ? null : e.getText();
    }

    /** The request context of the tracking element: the request's ID. */
    public String getTrackingRequestContext()
    {
        return getRequestContext();
    }

    public String getSessionContext()
    {
        Element e = element(getTracking(), "sessionContext");
        return e == null ? null : e.getText();
    }

    private Element conversationContext()
    {
        return child(child(busHeader(), "tracking"), "conversationContext");
    }

    public void setConversationContextID(String id)
    {
        child(conversationContext(), "id").setText(id);
    }

    public void setConversationContextNodeID(String nodeID)
    {
        child(conversationContext(), "nodeID").setText(nodeID);
    }

    public void setConversationContextProcessID(int processID)
    {
        child(conversationContext(), "processID").setText(Integer.toString(processID));
    }

    // ---- moving the header between envelopes

    /** Puts a copy of this envelope's biBusHeader into the other envelope. */
    public void copyBiBusHeaderTo(BIBusEnvelope other)
    {
        other.setBIBusHeader(getBIBusHeader());
    }

    /** Moves this envelope's biBusHeader into the other envelope. */
    public void moveHeaderTo(BIBusEnvelope other)
    {
        Element h = getBIBusHeader();
        other.setBIBusHeader(h);
        if (h != null)
            getHeader().remove(h);
    }
}
