/*
 * Sends a setnsversion request that carries a namespace ID, a version string and additional info,
 * each supplied through its setter before writeRequest runs. The response is parsed into a
 * document, and a negative status is turned into a thrown fault.
 */
package com.ibm.norbevia.camaaa.internal.LPS.commands;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class SetNamespaceVersionCommand extends LPSCommand {
	private String namespaceId;
	private String namespaceVersion;
	private Element additionalInfo;

	@Override
	public String getRequestType() {
		return "setnsversion";
	}

	@Override
	public void parseResponse(InputStream stream) throws LocalizableException {
		Document response;
		int status;
		
		response = getResponseDocument(stream);
		status = getResponseStatus(response);
		// Only a negative status counts as failure; zero or positive responses are accepted
		// without further checks.
		if (status < 0) {
			throwFaultFromResponse(response);
		}

	}

	public void setAdditionalInfo(Element theAdditionalInfo){
		additionalInfo = theAdditionalInfo;
	}
	
	public void setNamespaceId(String id) {
		namespaceId = id;
	}

	public void setNamespaceVersion(String versionString) {
		namespaceVersion = versionString;
	}

	@Override
	protected void writeRequest(Writer outputStream) throws IOException {
		Element request;
		Element nsVersionDocElement;
		Element idElement;
		Element versionElement;
		
		// The request holds one document element with the ID and version, plus a copy of the
		// additional info as its sibling.
		request = DocumentHelper.createElement("setNamespaceVersionRequest");
		nsVersionDocElement = request.addElement("setNamespceVersionDocument");
		idElement = nsVersionDocElement.addElement("namespaceID");
		idElement.setText(namespaceId);
		versionElement = nsVersionDocElement.addElement("namespaceVersion");
		versionElement.setText(namespaceVersion);

		// add additional Info
		request.add(additionalInfo.createCopy().detach());

		outputStream.write(request.asXML());
	}

}
