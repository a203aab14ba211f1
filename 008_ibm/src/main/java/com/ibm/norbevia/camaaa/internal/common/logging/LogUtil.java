/*
 * Produces a log-ready copy of a SOAP envelope in which password values in the header are
 * overwritten with PASSWORD_LOG_ENTRY. getLoggableSoapEnvelope deep-copies the envelope and hands
 * the copy to removeNonLoggableElements. That method runs precompiled XPaths for the form-field
 * passwords and the CAM password elements through wipeValueOfNonLoggableElements. It then handles
 * each CAM credentials element by its shape: if it has child elements or mixed content, the
 * credential passwords are wiped in place; otherwise its text is treated as serialized XML and
 * rewritten by wipeXmlEncodedCredentials.
 */
package com.ibm.norbevia.camaaa.internal.common.logging;

import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.XPath;
import org.xml.sax.SAXException;

public final class LogUtil {
    /**
     * Log entry used in place of the real password.
     */
    public static final String PASSWORD_LOG_ENTRY = "xxxx"; //$NON-NLS-1$


    /**
     * Path from the envelope to the header's form field variables. Every step matches by
     * local-name, so any namespace prefix or default namespace is accepted.
     */
    private static final String FORM_FIELD_VARS = "./*[local-name()='Header']/*[local-name()='biBusHeader']/*[local-name()='hdrSession']/*[local-name()='formFieldVars']"; //$NON-NLS-1$

    /**
     * Selects the value element that sits beside an item name reading CAMOldPassword. The two
     * paths below follow the same pattern for CAMNewPassword and CAMPassword.
     */
    private static final String FORM_FIELD_CAM_OLD_PASSWORD = FORM_FIELD_VARS + "/*[local-name()='item']/*[local-name()='name'][camaaa:element-text(.)='CAMOldPassword']/../*[local-name()='value']"; //$NON-NLS-1$

    private static final String FORM_FIELD_CAM_NEW_PASSWORD = FORM_FIELD_VARS + "/*[local-name()='item']/*[local-name()='name'][camaaa:element-text(.)='CAMNewPassword']/../*[local-name()='value']"; //$NON-NLS-1$

    private static final String FORM_FIELD_CAM_PASSWORD = FORM_FIELD_VARS + "/*[local-name()='item']/*[local-name()='name'][camaaa:element-text(.)='CAMPassword']/../*[local-name()='value']"; //$NON-NLS-1$

    /**
     * The XPaths are compiled once when the class loads and are reused for every envelope.
     */
    private static final XPath FORM_FIELD_CAM_PASSWORD_XPATH = DocumentHelper.createXPath(FORM_FIELD_CAM_PASSWORD);

    private static final XPath FORM_FIELD_CAM_OLD_PASSWORD_XPATH = DocumentHelper.createXPath(FORM_FIELD_CAM_OLD_PASSWORD);

    private static final XPath FORM_FIELD_CAM_NEW_PASSWORD_XPATH = DocumentHelper.createXPath(FORM_FIELD_CAM_NEW_PASSWORD);

    private static final String CAM_PASSWORD = "./*[local-name()='Header']/*[local-name()='biBusHeader']/*[local-name()='CAM']/*[local-name()='password']"; //$NON-NLS-1$

    private static final XPath CAM_PASSWORD_XPATH = DocumentHelper.createXPath(CAM_PASSWORD);

    private static final String CAM_CREDENTIAL_PASSWORD = "./*[local-name()='Header']/*[local-name()='biBusHeader']/*[local-name()='CAM']/*[local-name()='credential']/*[local-name()='password']"; //$NON-NLS-1$

    private static final XPath CAM_CREDENTIAL_PASSWORD_XPATH = DocumentHelper.createXPath(CAM_CREDENTIAL_PASSWORD);

    private static final String CAM_CREDENTIALS = "./*[local-name()='Header']/*[local-name()='biBusHeader']/*[local-name()='CAM']/*[local-name()='credentials']"; //$NON-NLS-1$

    private static final XPath CAM_CREDENTIALS_XPATH = DocumentHelper.createXPath(CAM_CREDENTIALS);

    /**
     * Relative to a credentials element, or to the wrapper root built in
     * wipeXmlEncodedCredentials, this selects the password under each credential child.
     */
    private static final String CREDENTIAL_PASSWORD = "./*[local-name()='credential']/*[local-name()='password']"; //$NON-NLS-1$

    private static final XPath CREDENTIAL_PASSWORD_XPATH = DocumentHelper.createXPath(CREDENTIAL_PASSWORD);

    /**
     * Private constructor for LogUtil, as it has only static functions.
     */
    private LogUtil() {
    }

    /**
     * Return a copy of the soap envelope with all non-loggable values wiped.
     * 
     * @param soapEnvelope the soap envelope.
     * @return a new SOAP envelope with non-loggable values wiped.
     */
    public static Element getLoggableSoapEnvelope(Element soapEnvelope) {
        // The wipe rewrites element text, so it is done on a copy; the caller's envelope stays
        // intact for real processing.
        Element loggableSoapEnvelope = soapEnvelope.createCopy();
        removeNonLoggableElements(loggableSoapEnvelope);
        return loggableSoapEnvelope;
    }

    /**
     * Override the text of non loggable elements selected by an XPath.
     * 
     * @param xpath the xpath of non loggable elements.
     * @param soapEnvelope the soap envelope.
     */
    private static void wipeValueOfNonLoggableElements(XPath xpath, Element soapEnvelope) {
        List<?> list = DocumentHelper.selectElements(xpath, soapEnvelope);
        // A null or empty selection leaves the envelope unchanged.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Element valueElement = (Element) list.get(i);
                // setText replaces all existing content of the value element, including any child
                // nodes.
                valueElement.setText(PASSWORD_LOG_ENTRY);
            }
        }
    }

    /**
     * Override credentials--which contains a reconstitutable xml lump--with log entry password.
     * 
     * @param theXmlEncodeCredentialsNode element containing xml encoded credentials.
     */
    private static void wipeXmlEncodedCredentials(Element theXmlEncodeCredentialsNode) {
        try {
            // The text may hold several sibling credential elements with no single root, so it is
            // wrapped in a credentials root to make it parseable. For example, text
            // "<credential><password>p</password></credential>" becomes one document whose
            // credential/password is then wiped.
            String value = "<credentials>" + theXmlEncodeCredentialsNode.getText() + "</credentials>"; //$NON-NLS-1$ //$NON-NLS-2$
            Document doc = DocumentHelper.parseText(value);
            wipeValueOfNonLoggableElements(CREDENTIAL_PASSWORD_XPATH, doc.getRootElement());
            StringBuilder builder = new StringBuilder();
            // Only the children of the wrapper root are serialized back, so the wrapper tag is
            // dropped and the text keeps its original shape, now with "xxxx" for each password.
            // Empty text yields no children and an empty result.
            List<?> list = doc.getRootElement().elements();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Element el = (Element) list.get(i);
                    builder.append(DocumentHelper.toCompactUtf8String(el, true));
                }
            }
            theXmlEncodeCredentialsNode.setText(builder.toString());
        } catch (DocumentException e) {
            // If the text does not parse, the whole text is replaced, so no unparsed content is
            // kept.
            theXmlEncodeCredentialsNode.setText(PASSWORD_LOG_ENTRY);
        } catch (SAXException e) {
            theXmlEncodeCredentialsNode.setText(PASSWORD_LOG_ENTRY);
        }
    }

    /**
     * Remove non loggable elements from the soap envelope--in this case the passwords in the soap
     * header.
     * 
     * @param soapEnvelope the soap envelope.
     */
    private static void removeNonLoggableElements(Element soapEnvelope) {
        wipeValueOfNonLoggableElements(FORM_FIELD_CAM_PASSWORD_XPATH, soapEnvelope);
        wipeValueOfNonLoggableElements(FORM_FIELD_CAM_NEW_PASSWORD_XPATH, soapEnvelope);
        wipeValueOfNonLoggableElements(FORM_FIELD_CAM_OLD_PASSWORD_XPATH, soapEnvelope);
        wipeValueOfNonLoggableElements(CAM_PASSWORD_XPATH, soapEnvelope);
        wipeValueOfNonLoggableElements(CAM_CREDENTIAL_PASSWORD_XPATH, soapEnvelope);
        List<?> camCredentialsList = DocumentHelper.selectElements(CAM_CREDENTIALS_XPATH, soapEnvelope);
        if (camCredentialsList != null) {
            for (int i = 0; i < camCredentialsList.size(); i++) {
                Element camCredentialsElement = (Element) camCredentialsList.get(i);
                // Child elements or mixed content mean the credentials are real XML nodes. A
                // text-only element is taken as encoded XML that the XPath cannot see into.
                if (camCredentialsElement.hasMixedContent() || !camCredentialsElement.elements().isEmpty()) {
                    wipeValueOfNonLoggableElements(CREDENTIAL_PASSWORD_XPATH, camCredentialsElement);
                } else {
                    wipeXmlEncodedCredentials(camCredentialsElement);
                }
            }
        }
    }
}
