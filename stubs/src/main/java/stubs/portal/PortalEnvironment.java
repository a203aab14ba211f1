// Stand-in for the portal's request environment: the user, the product locale, the biBusHeader with the user's passport and the server properties.
package stubs.portal;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.portal.fragment.service.ServiceEnvironment;
import com.norbevia.portal.soap.SOAPConnectionFactory;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;

public class PortalEnvironment implements ServiceEnvironment
{
    private final String m_userID;
    private final String m_userName;
    private final BIBusEnvelope m_envelope = new BIBusEnvelope();
    private final Map<String, Object> m_properties = new HashMap<String, Object>();
    private final Map<String, String> m_session = new HashMap<String, String>();
    private String m_locale = "en";

    /**
     * A user's environment: the CAMID and name, and the CAM passport that the biBusHeader carries
     * (null for none). The human task service (and the agent service) are called at
     * internalDispatcher, the content manager at contentManager.
     */
    public PortalEnvironment(String userID, String userName, String passport, String internalDispatcher, String contentManager)
    {
        m_userID = userID;
        m_userName = userName;
        if (passport != null)
            m_envelope.createCamPassportElement(passport);
        m_properties.put("internalDispatcher", internalDispatcher);
        m_properties.put("contentManager", contentManager);
        m_properties.put("SoapConnectionFactory", new SOAPConnectionFactory());
    }

    public String getUserID()
    {
        return m_userID;
    }

    public String getUserName()
    {
        return m_userName;
    }

    public String getProductLocale()
    {
        return m_locale;
    }

    /** The biBusHeader's XML. */
    public Object getBusHeader()
    {
        Element header = m_envelope.getBIBusHeader();
        return header == null ? null : header.asXML();
    }

    public Object getProperty(String name)
    {
        return m_properties.get(name);
    }

    public String getSessionParameter(String name)
    {
        return m_session.get(name);
    }

    public BIBusEnvelope getEnvelope()
    {
        return m_envelope;
    }
}
