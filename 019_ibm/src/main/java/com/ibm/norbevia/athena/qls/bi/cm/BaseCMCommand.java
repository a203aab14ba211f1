package com.ibm.norbevia.athena.qls.bi.cm;

import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.developer.schemas.bibus._3.Account;
import com.norbevia.developer.schemas.bibus._3.AddOptions;
import com.norbevia.developer.schemas.bibus._3.AnyTypeProp;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.CAF;
import com.norbevia.developer.schemas.bibus._3.CAM;
import com.norbevia.developer.schemas.bibus._3.CAMPassport;
import com.norbevia.developer.schemas.bibus._3.CAMSettings;
import com.norbevia.developer.schemas.bibus._3.ContentManagerCacheService_PortType;
import com.norbevia.developer.schemas.bibus._3.ContentManagerCacheService_ServiceLocator;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_PortType;
import com.norbevia.developer.schemas.bibus._3.ContentManagerService_ServiceLocator;
import com.norbevia.developer.schemas.bibus._3.CookieVar;
import com.norbevia.developer.schemas.bibus._3.DataSourceCredential;
import com.norbevia.developer.schemas.bibus._3.DispatcherTransportVar;
import com.norbevia.developer.schemas.bibus._3.EnvironmentVar;
import com.norbevia.developer.schemas.bibus._3.FormFieldVar;
import com.norbevia.developer.schemas.bibus._3.FormatEnum;
import com.norbevia.developer.schemas.bibus._3.HdrSession;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryOptions;
import com.norbevia.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;
import com.norbevia.developer.schemas.bibus._3.SetCookieVar;
import com.norbevia.developer.schemas.bibus._3.Sort;
import com.norbevia.developer.schemas.bibus._3.StringProp;
import com.norbevia.developer.schemas.bibus._3.TokenProp;
import com.norbevia.developer.schemas.bibus._3.UpdateActionEnum;
import com.norbevia.developer.schemas.bibus._3.UserCapabilityCache;
import com.norbevia.developer.schemas.bibus._3.UserCapabilityEnum;
import com.norbevia.developer.schemas.bibus._3.UserPreferenceVar;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.util.base64;
import com.ibm.norbevia.athena.qls.bi.exception.QLSBIRuntimeException;
import com.ibm.norbevia.aurora.api.exception.CoreMessageKeys;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.commons.codec.binary.Base64;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.DOMReader;
import org.w3c.dom.Document;

public abstract class BaseCMCommand
{
    /**
     * The namespace and part name of a bibus header. It's used to get individual vars from the bibus header. Each variable is standardized
     * with a name and value pair.
     */
    private static final String ELEMENT_VALUE = "value";
    private static final String ELEMENT_NAME = "name";
    private static final String PART_NAME = "biBusHeader";
    private static final String NAMESPACE = "http://developer.norbevia.com/schemas/bibus/3/";

    /**
     * Lazily initialized dispatcher url, read once from the configuration.
     */
    private static URL gDispatcherURL = null;
    private static ContentManagerService_ServiceLocator gCMServiceLocator = new ContentManagerService_ServiceLocator();
    private static ObjectPool<ContentManagerService_PortType> cmServicePool;

    /*
     * Credential XML template for Personal Datasource sign-ons
     */
    private static final String CREDENTIALS_STR = "<credential><username>%s</username><password>%s</password></credential>";

    /*
     * Locator for the Content Manager cache service.
     */
    private static ContentManagerCacheService_ServiceLocator gCMCacheServiceLocator = new ContentManagerCacheService_ServiceLocator();

    /**
     * @return The internal Dispatcher URL from the configuration
     * @throws CCLConfigurationException
     */
    protected static URL getDispatcherURL() throws MalformedURLException, CCLConfigurationException
    {
        // Double-checked lazy init, locked on the service locator. The field is not volatile, so
        // the outer check may see a stale null and then take the lock. A null or malformed
        // "internalDispatcher" value throws, and nothing is cached, so the next call tries again.
        if (gDispatcherURL == null)
        {
            synchronized (gCMServiceLocator)
            {
                if (gDispatcherURL == null)
                {
                    // Initialize config
                    ICCLConfiguration config = CCLConfigurationFactory.getInstance();
                    config.init();
                    String value = config.getValue("internalDispatcher", false);
                    gDispatcherURL = new URL(value);
                }
                else
                {
                    return gDispatcherURL;
                }
            }
        }
        return gDispatcherURL;
    }

    /**
     * Tool to return the stub which is used to carry out operations with CMGR
     * 
     * @return A stub which can be echoed to the CMGR Service
     * @throws MalformedURLException
     * @throws ServiceException
     * @throws CCLConfigurationException
     */
    protected static ContentManagerService_PortType getContentManagerServicePort(BiBusHeader header) throws MalformedURLException,
        ServiceException,
        CCLConfigurationException
    {
        // Get the next available port
        ContentManagerService_PortType port = CMServicePoolHolder.cmServicePool.borrow();
        // If there aren't any more client ports, build a new one
        if (port == null)
        {
            port = gCMServiceLocator.getcontentManagerService(getDispatcherURL());
        }
        ((Stub) port).clearHeaders();
        ((Stub) port).setHeader(NAMESPACE, PART_NAME, header);
        ((Stub) port)._setProperty("sendMultiRefs", Boolean.FALSE);
        return port;
    }

    /**
     * Every port taken from getContentManagerServicePort must come back through here, in a finally
     * block, so the pool can reuse it.
     */
    protected static void returnContentManagerServicePort(ContentManagerService_PortType port)
    {
        CMServicePoolHolder.cmServicePool.returnTo(port);
    }

    /**
     * Tool to return the the stub which carries out operations over the Content Manager Cache service
     * 
     * @return contentManagerCacheService, a handle to the content manager cache service
     * @throws MalformedURLException
     * @throws ServiceException
     * @throws CCLConfigurationException
     */
    public static ContentManagerCacheService_PortType getContentManagerCacheServicePort(BiBusHeader header) throws MalformedURLException,
        ServiceException,
        CCLConfigurationException
    {
        // Unlike the content manager port, this port is built fresh on every call and is not
        // pooled.
        ContentManagerCacheService_PortType port = gCMCacheServiceLocator.getcontentManagerCacheService(getDispatcherURL());
        ((Stub) port).setHeader(NAMESPACE, PART_NAME, header);
        ((Stub) port)._setProperty("sendMultiRefs", Boolean.FALSE);
        return port;
    }

    /**
     * @param clientEnvelope
     *            The Client Request Envelope
     * @return Returns a BIBusHeader which was built from the values transferred inside the ClientEnvelope
     */
    public static BiBusHeader buildBiBusHeaderFrom(BIBusEnvelope clientEnvelope)
    {
        BiBusHeader header = new BiBusHeader();
        try
        {
            copyCAMToService(clientEnvelope, header);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        copyCAFToService(clientEnvelope, header);
        copyCookiesToService(clientEnvelope, header);
        copySetCookiesToService(clientEnvelope, header);
        copyPrefsToService(clientEnvelope, header);
        copyEnvironmentVarsToService(clientEnvelope, header);
        copyFormFieldVarsToService(clientEnvelope, header);
        copyUserCapabilitiesCache(clientEnvelope, header);
        copyDispatcherTransportVarsToService(clientEnvelope, header);
        return header;
    }

    /**
     * @description This method will copy the CAF secure state into the header.
     * 
     */
    private static void copyCAFToService(BIBusEnvelope clientEnvelope, BiBusHeader bibus)
    {
        CAF caf = bibus.getCAF();
        if (caf == null)
        {
            caf = new CAF();
            bibus.setCAF(caf);
        }
        String secureState = clientEnvelope.getCAFSecureState();
        caf.setSecureState(secureState);
    }

    /**
     * @description This method will copy the CAM header, e.g. Passport, SecurityBlob and more.
     */
    private static void copyCAMToService(BIBusEnvelope clientEnvelope, BiBusHeader bibus) throws UnsupportedEncodingException
    {
        CAM cSecurity = bibus.getCAM();
        if (cSecurity == null)
        {
            cSecurity = new CAM();
            bibus.setCAM(cSecurity);
        }

        /*
         * Populate CamPassport object
         */
        CAMPassport cPassport = cSecurity.getCAMPassport();
        if (null == cPassport)
        {
            cPassport = new CAMPassport();
        }

        String strCAMPassport = clientEnvelope.getPassportID();
        /*
         * Base64-encoded passports are decoded and the part after the first ';' is used as the id.
         */
        if (strCAMPassport != null)
        {
            // The UTF-8 bytes are only used to test whether every byte is a Base64 character. A
            // plain id that happens to consist only of such characters will also be decoded.
            byte[] arrPassportBytes = strCAMPassport.getBytes("UTF-8");
            if (Base64.isArrayByteBase64(arrPassportBytes))
            {
                // After decoding, the text is split on ';' and the second field is used. With no
                // ';' the whole decoded text is kept, and any fields after the second are dropped.
                // For example "x;abc;y" gives "abc".
                strCAMPassport = new String(CryptoWrapper.decodeBase64(strCAMPassport.getBytes("UTF-8")));
                String[] arrStringParts = strCAMPassport.split(";");
                if (arrStringParts != null && arrStringParts.length > 1)
                {
                    strCAMPassport = arrStringParts[1];
                }
            }
        }

        // A null passport id from the envelope is stored as null; it is not rejected.
        cPassport.setId(strCAMPassport);

        // The optional passport fields below are copied only when their element exists.
        // Boolean.parseBoolean yields false for any text other than "true" in any case, including
        // empty text.
        Element canCallLogon = (Element) (clientEnvelope.getCAM().selectSingleNode("./CAMPassport/canCallLogon"));
        if (canCallLogon != null)
        {
            boolean canCall = Boolean.parseBoolean(canCallLogon.getText());
            cPassport.setCanCallLogon(canCall);
        }
        Element generation = (Element) (clientEnvelope.getCAM().selectSingleNode("./CAMPassport/generation"));
        if (generation != null)
        {
            try
            {
                // A generation value that is not an integer is ignored, so the passport keeps
                // whatever generation it already had.
                cPassport.setGeneration(Integer.parseInt(generation.getText()));
            }
            catch (NumberFormatException nf)
            {
                // this has no integer, leave it out
            }
        }
        Element ipfLogEnabled = (Element) (clientEnvelope.getCAM().selectSingleNode("./CAMPassport/ipfLogEnabled"));
        if (ipfLogEnabled != null)
        {
            cPassport.setLogEnabled(Boolean.parseBoolean(ipfLogEnabled.getText()));

        }
        Element isAnnoymous = (Element) (clientEnvelope.getCAM().selectSingleNode("./CAMPassport/isAnonymous"));
        if (isAnnoymous != null)
        {
            cPassport.setIsAnonymous(Boolean.parseBoolean(isAnnoymous.getText()));
        }

        cSecurity.setCAMPassport(cPassport);

        // Any exception carried in an existing CAM section is cleared so it is not echoed back to
        // the service.
        if (cSecurity.getException() != null)
        {
            cSecurity.setException(null);
        }

        /*
         * Other CAM elements: action (type=action.CAM), CAMPassport (type=CAMPassport), SecurityBlob (type=base64Binary),
         * AuthenticityToken (type=base64Binary)
         */
        cSecurity.setAction(clientEnvelope.getCAMAction());

        Node authencityToken = clientEnvelope.getCAM().selectSingleNode("./authenticityToken");

        // The authenticity token, security blob and user session id are Base64 text in the
        // envelope and are stored as decoded bytes. They are set only when the element has
        // non-empty text, so an existing value is otherwise left as it was.
        if (hasTextChild(authencityToken))
        {
            byte[] data = base64.decode(0, authencityToken.getText());
            cSecurity.setAuthenticityToken(data);
        }

        Node securityBlob = clientEnvelope.getCAM().selectSingleNode("./securityBlob");

        if (hasTextChild(securityBlob))
        {
            byte[] data = base64.decode(0, securityBlob.getText());
            cSecurity.setSecurityBlob(data);
        }

        Node camCredentialPath = clientEnvelope.getCAM().selectSingleNode("./CAMCredentialPath");

        if (hasTextChild(camCredentialPath))
        {
            cSecurity.setCAMCredentialPath(camCredentialPath.getText());
        }

        Node userSessionID = clientEnvelope.getCAM().selectSingleNode("./userSessionID");

        if (hasTextChild(userSessionID))
        {
            byte[] data = base64.decode(0, userSessionID.getText());
            cSecurity.setUserSessionID(data);
        }

        // A new CAMSettings replaces any existing one whenever a settings element is present. A
        // flag missing from that element stays at the default of the new object.
        Element settings = (Element) clientEnvelope.getCAM().selectSingleNode("./settings");
        if (settings != null)
        {
            Element annoymousAllowed = (Element) (settings.selectSingleNode("./anonymousAllowed"));
            Element namespacesConfigured = (Element) (settings.selectSingleNode("./namespacesConfigured"));
            CAMSettings camSettings = new CAMSettings();
            if (annoymousAllowed != null)
            {
                camSettings.setAnonymousAllowed(Boolean.parseBoolean(annoymousAllowed.getText()));
            }
            if (namespacesConfigured != null)
            {
                camSettings.setNamespacesConfigured(Boolean.parseBoolean(namespacesConfigured.getText()));
            }
            cSecurity.setSettings(camSettings);
        }
    }

    /**
     * @param clientEnvelope
     *            The Envelope which has values which we want to copy
     * @description Copies Cookies from a client Envelope into the bibusheader which is used to transmit values to the service
     */
    private static void copyCookiesToService(BIBusEnvelope clientEnvelope, BiBusHeader bibus)
    {
        Element elmCookieVars = clientEnvelope.getCookieVars();
        if (elmCookieVars == null)
        {
            return;
        }
        List listCookieVars = elmCookieVars.elements();
        if (listCookieVars == null || listCookieVars.size() == 0)
        {
            return;
        }
        // Each child element becomes one entry, in document order. A missing or empty name or
        // value is left unset, so the entry count always equals the child count. The same pattern
        // is used by the copy methods below.
        CookieVar[] cVars = new CookieVar[listCookieVars.size()];
        for (int idx = 0; idx < listCookieVars.size(); idx++)
        {
            Element eCookieNode = (Element) listCookieVars.get(idx);
            CookieVar cCookie = new CookieVar();
            Element eCookieName = eCookieNode.element(ELEMENT_NAME);
            Element eCookieValue = eCookieNode.element(ELEMENT_VALUE);
            if (hasTextChild(eCookieName))
            {
                cCookie.setName(eCookieName.getTextTrim());
            }
            if (hasTextChild(eCookieValue))
            {
                cCookie.setValue(eCookieValue.getTextTrim());
            }
            cVars[idx] = cCookie;
        }
        if (bibus.getHdrSession() == null)
        {
            bibus.setHdrSession(new HdrSession());
        }
        bibus.getHdrSession().setCookieVars(cVars);
    }

    /**
     * @param clientEnvelope
     *            The Envelope which has values which we want to copy
     * @description Copies Dispatcher Transport vars from a client and set into the bibusheader which is used to transmit values to the
     *              service
     */
    private static void copyDispatcherTransportVarsToService(BIBusEnvelope clientEnvelope, BiBusHeader bibus)
    {
        Element elmDispVars = clientEnvelope.getDispatcherTransportVars();
        if (elmDispVars == null)
        {
            return;
        }
        List listDispVars = elmDispVars.elements();
        if (listDispVars == null || listDispVars.size() == 0)
        {
            return;
        }
        DispatcherTransportVar[] cVars = new DispatcherTransportVar[listDispVars.size()];
        for (int idx = 0; idx < listDispVars.size(); idx++)
        {
            Element eFormFieldVarNode = (Element) listDispVars.get(idx);
            DispatcherTransportVar dispVar = new DispatcherTransportVar();
            Element eFormFieldVarName = eFormFieldVarNode.element(ELEMENT_NAME);
            Element eFormFieldVarValue = eFormFieldVarNode.element(ELEMENT_VALUE);
            if (hasTextChild(eFormFieldVarName))
            {
                dispVar.setName(eFormFieldVarName.getTextTrim());
            }
            if (hasTextChild(eFormFieldVarValue))
            {
                dispVar.setValue(eFormFieldVarValue.getTextTrim());
            }
            cVars[idx] = dispVar;
        }
        bibus.setDispatcherTransportVars(cVars);
    }

    /**
     * @param clientEnvelope
     *            The Envelope which has values which we want to copy
     * @description Copies Environment vars from a client and set into the bibusheader which is used to transmit values to the service
     */
    private static void copyEnvironmentVarsToService(BIBusEnvelope clientEnvelope, BiBusHeader bibus)
    {
        Element elmEnvVars = clientEnvelope.getEnvironmentVars();
        if (elmEnvVars == null)
        {
            return;
        }
        List listEnvVars = elmEnvVars.elements();
        if (listEnvVars == null || listEnvVars.size() == 0)
        {
            return;
        }
        EnvironmentVar[] cVars = new EnvironmentVar[listEnvVars.size()];
        for (int idx = 0; idx < listEnvVars.size(); idx++)
        {
            Element eEnvVarNode = (Element) listEnvVars.get(idx);
            EnvironmentVar envVar = new EnvironmentVar();
            Element eEnvVarName = eEnvVarNode.element(ELEMENT_NAME);
            Element eEnvVarValue = eEnvVarNode.element(ELEMENT_VALUE);
            if (hasTextChild(eEnvVarName))
            {
                envVar.setName(eEnvVarName.getTextTrim());
            }
            if (hasTextChild(eEnvVarValue))
            {
                envVar.setValue(eEnvVarValue.getTextTrim());
            }
            cVars[idx] = envVar;
        }
        if (bibus.getHdrSession() == null)
        {
            bibus.setHdrSession(new HdrSession());
        }
        bibus.getHdrSession().setEnvironmentVars(cVars);
    }

    /**
     * @param clientEnvelope
     *            The Envelope which has values which we want to copy
     * @description Copies FormField vars from a client and set into the bibusheader which is used to transmit values to the service
     */
    private static void copyFormFieldVarsToService(BIBusEnvelope clientEnvelope, BiBusHeader bibus)
    {
        Element elmFormFieldVars = clientEnvelope.getFormFieldVars();
        if (elmFormFieldVars == null)
        {
            return;
        }
        List listFormFieldVars = elmFormFieldVars.elements();
        if (listFormFieldVars == null || listFormFieldVars.size() == 0)
        {
            return;
        }
        FormFieldVar[] cVars = new FormFieldVar[listFormFieldVars.size()];
        for (int idx = 0; idx < listFormFieldVars.size(); idx++)
        {
            Element eFormFieldVarNode = (Element) listFormFieldVars.get(idx);
            FormFieldVar formFieldVar = new FormFieldVar();
            Element eFormFieldVarName = eFormFieldVarNode.element(ELEMENT_NAME);
            Element eFormFieldVarValue = eFormFieldVarNode.element(ELEMENT_VALUE);
            if (hasTextChild(eFormFieldVarName))
            {
                formFieldVar.setName(eFormFieldVarName.getTextTrim());
            }
            if (hasTextChild(eFormFieldVarValue))
            {
                formFieldVar.setValue(eFormFieldVarValue.getTextTrim());
            }
            // Every form field is marked as not encrypted, whatever the envelope held.
            formFieldVar.setFormat(FormatEnum.not_encrypted);
            cVars[idx] = formFieldVar;
        }
        if (bibus.getHdrSession() == null)
        {
            bibus.setHdrSession(new HdrSession());
        }
        bibus.getHdrSession().setFormFieldVars(cVars);
    }

    /**
     * @param clientEnvelope
     *            The Envelope which has values which we want to copy
     * @description Copies user preference vars from a client and set into the bibusheader which is used to transmit values to the
     *              service
     */
    private static void copyPrefsToService(BIBusEnvelope clientEnvelope, BiBusHeader bibus)
    {
        Element elmUserPrefs = clientEnvelope.getUserPreferenceVars();
        if (elmUserPrefs == null)
        {
            return;
        }
        List listUserPrefs = elmUserPrefs.elements();
        if (listUserPrefs == null || listUserPrefs.size() == 0)
        {
            return;
        }
        UserPreferenceVar[] uPrefs = new UserPreferenceVar[listUserPrefs.size()];
        for (int idx = 0; idx < listUserPrefs.size(); idx++)
        {
            Element eNode = (Element) listUserPrefs.get(idx);
            UserPreferenceVar uVar = new UserPreferenceVar();
            Element eName = eNode.element(ELEMENT_NAME);
            Element eValue = eNode.element(ELEMENT_VALUE);
            if (hasTextChild(eName))
            {
                // Unlike the other copy methods, preference names and values keep their
                // surrounding whitespace, because getText is used rather than getTextTrim.
                uVar.setName(eName.getText());
            }
            if (hasTextChild(eValue))
            {
                uVar.setValue(eValue.getText());
            }
            uPrefs[idx] = uVar;
        }
        bibus.setUserPreferenceVars(uPrefs);
    }

    /**
     * @param clientEnvelope
     *            The Envelope which has values which we want to copy
     * @description Copies Set-Cookie vars from a client and set into the bibusheader which is used to transmit values to the service
     */
    private static void copySetCookiesToService(BIBusEnvelope clientEnvelope, BiBusHeader bibus)
    {
        Element elmSetCookieVars = clientEnvelope.getSetCookieVars();
        if (elmSetCookieVars == null)
        {
            return;
        }
        List listSetCookieVars = elmSetCookieVars.elements();
        if (listSetCookieVars == null || listSetCookieVars.size() == 0)
        {
            return;
        }
        SetCookieVar[] cVars = new SetCookieVar[listSetCookieVars.size()];
        for (int idx = 0; idx < listSetCookieVars.size(); idx++)
        {
            Element eCookieNode = (Element) listSetCookieVars.get(idx);
            SetCookieVar cCookie = new SetCookieVar();
            Element eCookieName = eCookieNode.element(ELEMENT_NAME);
            Element eCookieValue = eCookieNode.element(ELEMENT_VALUE);
            if (hasTextChild(eCookieName))
            {
                cCookie.setName(eCookieName.getTextTrim());
            }
            if (hasTextChild(eCookieValue))
            {
                cCookie.setValue(eCookieValue.getTextTrim());
            }
            cVars[idx] = cCookie;
        }
        if (bibus.getHdrSession() == null)
        {
            bibus.setHdrSession(new HdrSession());
        }
        bibus.getHdrSession().setSetCookieVars(cVars);
    }

    /**
     * @param clientEnvelope
     *            The Envelope which has values which we want to copy
     * @description Copies the UserCapabilitiesCache from a client and set into the bibusheader which is used to transmit values to the
     *              service
     */
    private static void copyUserCapabilitiesCache(BIBusEnvelope clientEnvelope, BiBusHeader bibus)
    {
        Element elmUserCapabilitiesCache = clientEnvelope.getUserCapabilitiesCache();
        if (elmUserCapabilitiesCache == null)
        {
            return;
        }

        Element elmCapabilities = (Element) (elmUserCapabilitiesCache.selectSingleNode("userCapabilities"));
        if (elmCapabilities == null)
        {
            return;
        }
        Element elmSignature = elmUserCapabilitiesCache.element("signature");
        // The capability cache is copied only when it has both a capabilities element and a
        // non-empty signature. Otherwise any existing cache in the header is left untouched.
        if (!hasTextChild(elmSignature))
        {
            return;
        }
        List listCapabilities = elmCapabilities.elements();
        if (listCapabilities == null || listCapabilities.size() == 0)
        {
            return;
        }
        UserCapabilityEnum[] eCapabilities = new UserCapabilityEnum[listCapabilities.size()];
        for (int idx = 0; idx < listCapabilities.size(); idx++)
        {
            Node anItem = (Node) listCapabilities.get(idx);
            // An item without text leaves a null slot in the array, keeping the positions aligned
            // with the child elements.
            if (hasTextChild(anItem))
            {
                // An unknown capability name makes fromValue fail and aborts building the whole
                // header.
                eCapabilities[idx] = UserCapabilityEnum.fromValue(((Element) anItem).getTextTrim());
            }
        }
        UserCapabilityCache myCache = new UserCapabilityCache();
        myCache.setUserCapabilities(eCapabilities);
        byte[] decodedValue = base64.decode(0, elmSignature.getText());
        myCache.setSignature(decodedValue);
        bibus.setUserCapabilityCache(myCache);

    }

    /**
     * @param aNode
     *            The node to check
     * @return true if the node is a non-null element with non-empty text, otherwise false
     */
    private static boolean hasTextChild(Node aNode)
    {
        if (aNode == null)
        {
            return false;
        }
        // Only element nodes count. A text or attribute node returns false even when it has text.
        if (aNode.getNodeType() == Node.ELEMENT_NODE)
        {
            String txt = aNode.getText();
            if (txt != null && txt.length() > 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @param aStub
     *            The stub to extract the bibus header from
     * @return The bibus header of the response, or of the request if the response has none
     * @throws Exception
     */
    protected static final BiBusHeader getBiBusHeader(Stub aStub) throws Exception
    {
        // Falls back to the request header when the response has none. If neither exists, she is
        // null and the next line throws a NullPointerException.
        SOAPHeaderElement she = aStub.getResponseHeader(NAMESPACE, PART_NAME);
        if (she == null)
        {
            she = aStub.getHeader(NAMESPACE, PART_NAME);
        }
        BiBusHeader header = (BiBusHeader) she.getObjectValue(BiBusHeader.class);
        return header;
    }

    /**
     * @param aStub
     *            The stub to extract the bibus header from
     * @return An envelope wrapping the bibus header of the response, or of the request if the response has none
     * @throws Exception
     */
    protected static final BIBusEnvelope getBIBusEnvelope(Stub aStub) throws Exception
    {
        SOAPHeaderElement she = aStub.getResponseHeader(NAMESPACE, PART_NAME);
        if (she == null)
        {
            she = aStub.getHeader(NAMESPACE, PART_NAME);
        }
        BIBusEnvelope envelope = new BIBusEnvelope();
        envelope.setBIBusHeader(BaseCMCommand.convert(she.getAsDocument()));
        return envelope;
    }

    /**
     * Cheap utility to convert from w3c dom document to an dom4j element
     * 
     * @param doc
     * @throws ParserConfigurationException
     */
    public static Element convert(Document doc) throws ParserConfigurationException
    {
        DOMReader reader = new DOMReader();
        org.dom4j.Document doc2 = reader.read(doc);
        return doc2.getRootElement();
    }

    /**
     * Creates a Personal Datasource sign-on for the current user.
     * 
     * @param datasource
     *            Name of the Personal Datasource
     * @param connection
     *            Name of the Personal Datasource connection
     * @param userName
     *            User name of the sign-on
     * @param password
     *            Password of the sign-on
     * @param bibusHeader
     *            Header used for the Content Manager requests
     */
    public static void createPersonalDatasourceSignon(String datasource, String connection, String userName, String password,
        BiBusHeader bibusHeader)
    {
        DataSourceCredential dataSourceCredentials;
        ContentManagerService_PortType port = null;
        try
        {
            port = getContentManagerServicePort(bibusHeader);
        }
        catch (MalformedURLException e)
        {
            throw QLSBIRuntimeException.wrap(e);
        }
        catch (ServiceException e)
        {
            throw QLSBIRuntimeException.wrap(e);
        }
        catch (CCLConfigurationException e)
        {
            throw QLSBIRuntimeException.wrap(e);
        }

        try
        {
            dataSourceCredentials = new DataSourceCredential();

            // Set query properties
            TokenProp datasourceCredentialsName = new TokenProp();
            // The default name is the datasource and connection names joined with no separator.
            // For example "sales" plus "prod" gives "salesprod".
            datasourceCredentialsName.setValue(datasource + connection); // datasourceName + connectionName
            dataSourceCredentials.setDefaultName(datasourceCredentialsName);

            StringProp datasourceName = new StringProp();
            datasourceName.setValue(datasource);
            dataSourceCredentials.setDataSourceName(datasourceName);

            StringProp datasourceConnectionName = new StringProp();
            datasourceConnectionName.setValue(connection);
            dataSourceCredentials.setDataSourceConnectionName(datasourceConnectionName);

            // The user name and password are escaped before being placed into the XML template. A
            // null value is formatted as the text "null".
            String credentialsString = String.format(CREDENTIALS_STR, escapeXml(userName), escapeXml(password));
            AnyTypeProp credentialsProp = new AnyTypeProp();
            credentialsProp.setValue(credentialsString);
            dataSourceCredentials.setCredentials(credentialsProp);

            // Set options to replace
            AddOptions addOptions = new AddOptions();
            // The replace action means an existing sign-on with the same name under the user is
            // overwritten rather than duplicated.
            addOptions.setUpdateAction(UpdateActionEnum.replace);

            // Get current user's search path
            String camId = BaseCMCommand.getUserCAMID(port);
            port.add(new SearchPathSingleObject(camId), new BaseClass[]
            { dataSourceCredentials }, addOptions);
        }
        catch (RemoteException e)
        {
            throw QLSBIRuntimeException.wrap(e);
        }
        finally
        {
            // The port goes back to the pool even when the add fails. If the port could not be
            // obtained, the exception is thrown before this try, so nothing is returned.
            returnContentManagerServicePort(port);
        }
    }

    /**
     * Escapes XML special characters so the value can be embedded in element text; null stays null.
     */
    private static String escapeXml(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                // Quotes are escaped as well as the markup characters, so the value is also usable
                // inside attribute values.
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String getUserCAMID(ContentManagerService_PortType port) throws RemoteException
    {
        PropEnum[] props =
        { PropEnum.searchPath };
        BaseClass[] bc = null;

        // "~" is the search path that resolves to the signed-on user.
        String searchPath = "~";
        SearchPathMultipleObject spMulti = new SearchPathMultipleObject();
        spMulti.set_value(searchPath);

        bc = port.query(spMulti, props, new Sort[] {}, new QueryOptions());
        if (bc == null)
        {
            throw new QLSBIRuntimeException(CoreMessageKeys.GEN_FoundInternalError);
        }
        // Exactly one result is required. An empty or multiple result is reported as an internal
        // error, and a non-Account result fails on the cast below.
        if (bc.length != 1)
        {
            throw new QLSBIRuntimeException(CoreMessageKeys.GEN_FoundInternalError);
        }
        Account account = (Account) bc[0];
        return account.getSearchPath().getValue().toString();
    }

    /**
     * Holder class, so the pool of up to 20 ports is created only on first use and is created
     * thread-safely by class initialization.
     */
    private static class CMServicePoolHolder
    {
        static ObjectPool<ContentManagerService_PortType> cmServicePool = new ObjectPool<ContentManagerService_PortType>(20);
    }
}
