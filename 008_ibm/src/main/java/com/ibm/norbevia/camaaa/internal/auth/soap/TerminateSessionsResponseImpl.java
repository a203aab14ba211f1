/*
 * Builds a terminateSessionsResponse element under the SOAP body as soon as it is constructed, and
 * keeps the number of terminated sessions in a single bus:count child typed xsd:int. setCount
 * writes that child and getCount parses its text back, so every new instance appends another
 * response element to the body it is given.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.QName;

/**
 * The implementation of the TerminateSessions response class. This class is used
 * for adding element to the TerminateSessions response, setting count.
 *
 */
public class TerminateSessionsResponseImpl implements TerminateSessionsResponse
{

	private static final QName SACAM_TERMINATE_SESSIONS_RESPONSE = 
		QName.get("terminateSessionsResponse", "sacam1","http://developer.norbevia.com/schemas/saCAMService/1");
	private static final QName BIBUS_RESULT = 
		QName.get("count", "bus", "http://developer.norbevia.com/schemas/bibus/3/");
	private static final QName XSI_TYPE = 
		QName.get("type", "xsi", "http://www.w3.org/2001/XMLSchema-instance");

	private final Element responseElement;

	TerminateSessionsResponseImpl(Element theSoapBody)
	{
		this.responseElement = theSoapBody.addElement(SACAM_TERMINATE_SESSIONS_RESPONSE);
	}

	public int getType()
	{
		return 27;
	}

	public int getCount()
	{
		// Stays 0 when no count element or no text node exists yet; non-numeric text makes
		// Integer.valueOf throw NumberFormatException.
		int retval = 0;
		Element result = this.responseElement.element(BIBUS_RESULT);
		if (result != null)
		{
			Node countNode = DocumentHelper.selectSingleNode("./text()", result);
			if (countNode != null)
			{
				retval = Integer.valueOf(countNode.getText());
			}
		}
		return retval;
	}

	public void setCount(int count)
	{
		// Removing the old child first keeps at most one count: setCount(3) then setCount(5)
		// leaves a single count with text "5".
		Element result = this.responseElement.element(BIBUS_RESULT);
		if (result != null)
		{
			this.responseElement.remove(result);
		}
		result = this.responseElement.addElement(BIBUS_RESULT);
		result.addAttribute(XSI_TYPE, "xsd:int");
		
		result.addText(Integer.toString(count));
	}
}
// Local Variables:
// mode: JDE
// c-basic-offset: 8
// c-continued-statement-offset: 8
// c-brace-offset: -8
// tab-width: 8
// c-tab-always-indent: nil
// End:
