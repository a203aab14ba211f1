/*
 * Builds a request asking the PDC request function to clear one map in one grid, sending both ids
 * as string parameters of a single pdcClear step. The reply carries nothing to read, so parse does
 * nothing.
 */
package com.ibm.norbevia.pdc.pdctools.requests;

import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.norbevia.cm.cmtools.core.request.CMRequest;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

public class ClearMapRequest extends CMRequest {

	private String mapId;
	private String gridId;
	
	public ClearMapRequest(String gridId, String mapId)
	{
		this.gridId = gridId;
		this.mapId = mapId;
	}
	
	@Override
	public void parse(Document doc) throws CMToolsException {
		//Nothing to read from the response.
	}

	@Override
	public void buildSoapBody(Element soapBody, Namespace biBusNS) {
		Element custom = soapBody.addElement(new QName("custom", biBusNS));
		
		//
		// Custom function: PDC Requests
		//
		Element customFunction = custom.addElement("customFunction");
		customFunction.setText("PDCCustomFunction$PDCRequests");
		
		//
		// Function steps
		//
		Element functionSteps = custom.addElement("functionSteps");
		
		//
		// pdcClear function step
		//
		Element functionStep = functionSteps.addElement("functionStep");
		functionStep.addAttribute("name", "pdcClear");
		// The step id 1 follows the same numbering as the diagnostics requests.
		functionStep.addAttribute("id", "1");
		
		//
		// Parameters
		//
		Element gridIdElement = functionStep.addElement("gridID");
		// Each parameter is typed as xsd:string through an xsi:type attribute, and its text is the
		// id given to the constructor.
		gridIdElement.addAttribute("xsi:type", "xsd:string");
		gridIdElement.setText(gridId);
		Element mapIdElement = functionStep.addElement("mapID");
		mapIdElement.addAttribute("xsi:type", "xsd:string");
		mapIdElement.setText(mapId);
					
	}

}
