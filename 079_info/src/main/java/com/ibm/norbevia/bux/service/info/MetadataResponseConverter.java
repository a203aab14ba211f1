package com.ibm.norbevia.bux.service.info;

import com.ibm.norbevia.bux.BUXException;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.http.StringResponsePayload;
import com.ibm.norbevia.bux.utils.MediaType;
import com.ibm.norbevia.bux.utils.ResponseConverters;
import com.ibm.norbevia.bux.utils.io.SharedByteArrayResponsePayload;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class MetadataResponseConverter implements MediaType{

	private static final String ELE_LOCALNAME_METADATA = "metadata";
	private static final String ELE_LOCALNAME_PROPERTY_DESC = "propertydescription";
	private static final String ELE_LOCALNAME_ID = "id";
	private static final String ELE_LOCALNAME_CONTORL = "control";
	private static final String ELE_ATTRNAME_GROUP = "group";
	private static final String ELE_ATTRNAME_ORDER = "order";
	private static final String ELE_ATTRNAME_APPEARANCE = "appearance";
	private static final String ELE_LOCALNAME_SELECT1 = "select1";
	private static final String ELE_LOCALNAME_LABEL = "label";
	private static final String ELE_LOCALNAME_HINT = "hint";
	private static final String ELE_LOCALNAME_VALUE = "value";
	private static final String ELE_LOCALNAME_DATATYPE = "type";
	private static final String ELE_LOCALNAME_ITEM = "item";

	public static final String ELE_TXT_PRODUCTLOCALE_ID = "productLocale";
	public static final String ELE_TXT_PRODUCTLOCALE_LABEL = "Product language:";
	public static final String ELE_TXT_PRODUCTLOCALE_HINT = "";

	public static final String ELE_TXT_CONTENTLOCALE_ID = "contentLocale";
	public static final String ELE_TXT_CONTENTLOCALE_LABEL = "Content language:";

	public static final String ELE_TXT_TIMEZONES_ID = "timeZonesID";
	public static final String ELE_TXT_TIMEZONES_LABEL = "Time Zone:";
	
	public static final String ELE_TXT_CONTENTLOCALE_HINT = "";
	public static final String ELE_TXT_TIMEZONES_HINT = "";

	public static final String ELE_TXT_DATATYPE_STRING = "string";

	
	/**
    * write XML response, set content type
    * @param os - the output stream holding the XML.
    * @param response - the response to fill.
    */
	public static void writeXMLResponse(ByteArrayOutputStream os, ResponseInformation response){
		response.setOutput(new StringResponsePayload(os.toString(StandardCharsets.UTF_8)));
		response.setContentType("text/xml");
	}

	/**
    * convert XML response to JSON, set content type
    * @param os - the output stream holding the XML.
    * @param response - the response to fill.
    * @param converter - The response converter to use.
    * @param parameters - the parameters map.
    */
	public static void writeJsonResponse(ByteArrayOutputStream os, ResponseInformation response, ResponseConverters converter, Map<String,String[]> parameters){
		
		// The payload is closed after being set on the response; an IOException on close is
		// ignored.
		SharedByteArrayResponsePayload out = new SharedByteArrayResponsePayload(1024);
		
		//Convert response to Json
		converter.transform(new ByteArrayInputStream(os.toByteArray()), out, parameters);
		
		response.setOutput(out);
		response.setContentType(converter.getContentType());
		try {
			out.close();
		} catch (IOException e) {
		}
	}
	/**
    * Add tags to the XML file
    * @param os - the output stream value.
    * @param mp - the metadata array.
    */
	public static ByteArrayOutputStream writerMetadataElement(ByteArrayOutputStream os, MetadataProp mp[]){
		try {
			XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();
			// Writes UTF-8, which writeXMLResponse also uses to decode the bytes.
			XMLStreamWriter writer = outputFactory.createXMLStreamWriter(os, "UTF-8");
			writer.writeStartDocument();
			writer.writeStartElement(ELE_LOCALNAME_METADATA);
			writePropertyDescElement(writer, mp);
			writer.writeEndElement();
			writer.writeEndDocument();
			writer.flush();
		} catch (XMLStreamException e) {
			// An XML error is printed but not rethrown, so the caller gets whatever partial bytes
			// were written and carries on converting them.
			System.out.println(new BUXException(Messages.ERROR_UNABLE_TO_CREATE_XML_METADATA.toString(), e).getLocalizedMessage());
		}
		return os;
	}	
	
	/**
    * Add Property Description tag to XML file
    * @param writer - the writer stream value.
    * @param mp - the metadata array.
    */
	private static void writePropertyDescElement(XMLStreamWriter writer, MetadataProp mp[]) throws XMLStreamException {
		for (int i=0;i<=mp.length-1;i++){
			writer.writeStartElement(ELE_LOCALNAME_PROPERTY_DESC);
			writer.writeStartElement(ELE_LOCALNAME_ID);
			// writeCharacters is given the values as they are, so id, label, hint and data type
			// must be set; all MetadataProp paths set hint and data type.
			writer.writeCharacters(mp[i].getId());
			writer.writeEndElement();
			writer.writeStartElement(ELE_LOCALNAME_LABEL);
			writer.writeCharacters(mp[i].getLabel());
			writer.writeEndElement();
			writer.writeStartElement(ELE_LOCALNAME_HINT);
			writer.writeCharacters(mp[i].getHint());
			writer.writeEndElement();
			writer.writeStartElement(ELE_LOCALNAME_DATATYPE);
			writer.writeCharacters(mp[i].getDataType());
			writer.writeEndElement();
			writeControlElement(writer, mp[i].getProp());	
			writer.writeEndElement();
		}
	}
	
	/**
    * Add Control tag to XML file
    * @param writer - the writer stream value.
    * @param map - the map of item ids to labels.
    */
	private static void writeControlElement(XMLStreamWriter writer, Map<String, String> map) throws XMLStreamException {
		// An empty or null map yields no control element at all, not an empty select1.
		if (map != null && map.size()>0){
			writer.writeStartElement(ELE_LOCALNAME_CONTORL);
			writer.writeAttribute(ELE_ATTRNAME_GROUP, "1");
			writer.writeAttribute(ELE_ATTRNAME_ORDER, "1");
			writer.writeAttribute(ELE_ATTRNAME_APPEARANCE, "full");
			writer.writeStartElement(ELE_LOCALNAME_SELECT1);
			// Items are written in the map's iteration order, so the collation order from sortProp
			// reaches the client.
			Iterator mapIt = map.keySet().iterator();
			while ( mapIt.hasNext() ) {
				String pName = (String) mapIt.next();
				writer.writeStartElement(ELE_LOCALNAME_ITEM);
				// Each item carries its key twice, as the id attribute and as the value element,
				// and its display text as label.
				writer.writeAttribute(ELE_LOCALNAME_ID, pName);
				writer.writeStartElement(ELE_LOCALNAME_LABEL);
				writer.writeCharacters(map.get(pName));
				writer.writeEndElement();
				writer.writeStartElement(ELE_LOCALNAME_VALUE);
				writer.writeCharacters(pName);
				writer.writeEndElement();
				writer.writeEndElement();
			}
			writer.writeEndElement();
			writer.writeEndElement();
		}
	}
}
