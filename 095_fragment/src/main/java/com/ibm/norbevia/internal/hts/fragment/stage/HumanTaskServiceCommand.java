/*
 * Bus command whose body is the text form of an XmlObject, written by writeBody.
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.soap.impl.bus.BusCommand;

import java.io.IOException;
import java.io.Writer;

import org.apache.xmlbeans.XmlObject;

public class HumanTaskServiceCommand extends BusCommand {

  private XmlObject m_xmlObject;

  public HumanTaskServiceCommand(XmlObject xmlObject) 
  {
	  this.m_xmlObject = xmlObject;
  }
  public void writeBody(Writer output) throws IOException {
	// Serialized on each write, so the current state of the held object is sent.
	output.write(m_xmlObject.toString());
  }
}
