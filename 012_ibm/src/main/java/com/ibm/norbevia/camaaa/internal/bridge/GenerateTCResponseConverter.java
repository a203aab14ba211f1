/*
 * Swaps the credential path in a SOAP envelope's CAM header for a trusted credential fetched from
 * the content manager. convertToTrustedCredentials reads the CAMCredentialPath text and passes it
 * to queryCmForCredentials. That method builds a query asking for the "credentials" property of
 * that path, sends it through the CMAccessor singleton and reads the value from the response. The
 * result is added as a CAMTrustedCredential element, and the path element is then removed.
 */
package com.ibm.norbevia.camaaa.internal.bridge;

import com.norbevia.CAM.AAAException;
import com.ibm.norbevia.camaaa.internal.common.handler.CMAccessor;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

@SuppressWarnings("deprecation")
public final class GenerateTCResponseConverter {

	private GenerateTCResponseConverter() {
	}

	@SuppressWarnings("deprecation")
	private static void addTrustedCredentialToHeader(String trustedCredential,
			Element camElement) {
		Element credentialElement = camElement
				.addElement("CAMTrustedCredential");
		String xsdPrefix = "xsd"; 
										
		credentialElement
				.addNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		credentialElement.addNamespace(xsdPrefix, "http://www.w3.org/2001/XMLSchema");
		// The type value uses the xsd prefix declared on this same element at the line above, so
		// the prefix in both places must stay the same.
		credentialElement.addAttribute("xsi:type", xsdPrefix
				+ ":anyType");
		credentialElement.setText(trustedCredential);
	}

	@SuppressWarnings("deprecation")
	public static void convertToTrustedCredentials(Element soapEnvelope)
			throws AAAException {
		// Every step matches on local-name(), so any namespace prefix the caller used for Header,
		// biBusHeader or CAM will match.
		Element cam = (Element) DocumentHelper
				.selectSingleNode(
						"*[local-name()='Header']/*[local-name()='biBusHeader']/*[local-name()='CAM']",
						soapEnvelope);
		// The path element is looked up before the query. If queryCmForCredentials throws, the
		// exception leaves the method before the header is touched, so the CAM element keeps its
		// path and gains no credential.
		Element credentialPath = cam.element("CAMCredentialPath");
		String path = DocumentHelper.valueOf(
				"*[local-name()='CAMCredentialPath']", cam);
		String trustedCredential = queryCmForCredentials(path);
		addTrustedCredentialToHeader(trustedCredential, cam);
		cam.remove(credentialPath);
	}

	/**
	 * @param credentialPath
	 * @return
	 * @throws AAAException
	 */
	@SuppressWarnings("deprecation")
	private static String queryCmForCredentials(String credentialPath)
			throws AAAException {
		// Create the SOAP request
		String cmRequest = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ "><SOAP-ENV:Header/><SOAP-ENV:Body LockWait=\"0\"><bus:query xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\"  xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> <bus:requests xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"bus:queryRequest[]\"><item><bus:search xsi:type=\"xsd:string\"></bus:search></item></bus:requests></bus:query></SOAP-ENV:Body></"
				+ "SOAP-ENV:Envelope>";
		Document requestDoc;
		try {
			requestDoc = DocumentHelper.parseText(cmRequest);
		} catch (DocumentException e) {
			throw new AAAException(e.getLocalizedMessage());
		}

		Element soapRequest = requestDoc.getRootElement();
		// The item found here is the queryRequest entry. The search element below is its child,
		// and the properties list is added beside it.
		Element queryRequestItem = (Element) DocumentHelper
				.selectSingleNode(
						"./*[local-name()='Body']/*[local-name()='query']/*[local-name()='requests']/*",
						soapRequest);

		Element search = (Element) DocumentHelper
				.selectSingleNode(
						"*[local-name()='Body']/*[local-name()='query']/*[local-name()='requests']/*/*[local-name()='search']",
						soapRequest);

		// The credential path becomes the search text, for example "a/b" gives
		// <bus:search>a/b</bus:search>.
		search.setText(credentialPath);

		Element properties = queryRequestItem
				.addElement("properties");

		Element itemProp = properties.addElement("item");
		itemProp.addText("credentials");

		// Query CM
		SAXReader reader = new SAXReader();
		try {
			// the response never needs a DTD; refusing one blocks external entities
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			String xmlResponse = CMAccessor.getInstance().invoke(
					soapRequest.asXML());
			// now load the response doc
			Document doc = reader.read(new StringReader(xmlResponse));

			return DocumentHelper
					.valueOf(
							"/*[local-name()='Envelope']/*[local-name()='Body']/*[local-name()='queryResponse']/*/*/*/*/*[local-name()='credentials']/*[local-name()='value']",
							doc.getRootElement());
		} catch (Exception e) {
			// A failed call, a failed parse or a missing node all end up here and are rethrown as
			// AAAException carrying only the message.
			throw new AAAException(e.getLocalizedMessage());
		}
	}

}
