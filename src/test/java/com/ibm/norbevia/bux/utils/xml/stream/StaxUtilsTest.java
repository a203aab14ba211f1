/*
 * Checks that StaxUtils.copyElement, copying an element that has no namespace into a parent that
 * declares a default namespace, writes xmlns="" on the copy so it keeps its empty namespace.
 */
package com.ibm.norbevia.bux.utils.xml.stream;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.junit.jupiter.api.Test;

class StaxUtilsTest {

	@Test
	void copiesANoNamespaceElementIntoADefaultNamespace() throws Exception {
		XMLStreamReader xsr = XMLInputFactory.newInstance().createXMLStreamReader(new StringReader("<b>text</b>"));
		// copyElement starts from the reader placed on the start tag of b.
		xsr.nextTag();
		StringWriter out = new StringWriter();
		XMLStreamWriter xsw = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
		xsw.writeStartElement("a");
		xsw.writeDefaultNamespace("urn:a");
		StaxUtils.copyElement(xsr, xsw);
		xsw.writeEndElement();
		xsw.flush();
		assertEquals("<a xmlns=\"urn:a\"><b xmlns=\"\">text</b></a>", out.toString());
	}
}
