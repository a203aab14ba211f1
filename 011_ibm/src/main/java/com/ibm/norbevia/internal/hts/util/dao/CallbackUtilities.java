/*
 * Builds and reads WS-Addressing callback data for an HTSCallback: an address, an action and
 * operation, a credential, and reference parameters stored as QName strings with text values.
 * Incoming requests are read from a ReplyTo header into a new callback by parseRequestHeader and
 * makeCallBack. Outgoing messages carry the callback either as one ReplyTo element or as a To
 * element followed by one element per parameter. getCallbackHeadersAsString produces the text for
 * the second form. That text is then parsed into W3C DOM elements for Axis calls or into dom4j
 * elements for BIBus envelopes and Headers.
 */
package com.ibm.norbevia.internal.hts.util.dao;

import com.norbevia.jsmcommon.util.Headers;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallback;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallbackParam;
import com.ibm.norbevia.internal.hts.util.GuidUtils;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.wsa.ReplyToDocument;
import com.ibm.norbevia.internal.hts.wsa.ToDocument;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.axis.utils.XMLUtils;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class CallbackUtilities
{
	public static String WS_ADDRESSING_HEADER_NAME = "US-ADDRESSING";
	/**
	 * Qualified names for reference parameters. Their toString form, {namespace}local, is the kind
	 * of string that the parameter lookups below search in.
	 */
	public static final QName EVENT_ID_REF_PARAM = new QName( "http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "eventId", "ns1" );
	public static final QName TASK_ID_REF_PARAM = new QName( "http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "taskId", "ext" );
	public static final QName STATUS_FLAG_REF_PARAM = new QName( "http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "status", "ext" );
	
	/**
	 * Adds the To header and each parameter header to an Axis call. A header the call rejects is
	 * logged and skipped, so the rest are still added. Errors while building the elements
	 * propagate.
	 */
	public static void addCallbackHeaders(Call call, HTSCallback callback) 
	throws Exception
	{
		List<Element> headers = getCallbackHeaders( callback);
		for (Element element : headers) 
		{
			try
			{
				call.addHeader( new SOAPHeaderElement(element));
			}
			catch (Exception e) 
			{
				com.ibm.norbevia.internal.hts.util.Utils.logException( e );
			}
		}
	}

	/**
	 * Adds the same headers to a BIBus envelope. Here a failure to add one header goes to
	 * Utils.throwHumanTaskServiceException instead of being logged.
	 */
	public static void addCallbackHeaders(BIBusEnvelope envelope, HTSCallback callback)
	throws Exception 
	{
		List<org.dom4j.Element> headers = getDom4JCallbackHeaders( callback );
		for (org.dom4j.Element element : headers) 
		{
			try
			{
				envelope.getHeader().add( element );
			}
			catch (Exception e) 
			{
				com.ibm.norbevia.internal.hts.util.Utils.throwHumanTaskServiceException( e);
			}
		}
	}

	/**
	 * Re-serialises the dom4j element and parses it as a ReplyTo document. Returns null for a null
	 * element or for text that fails to parse.
	 */
	public static ReplyToDocument makeReplyToDocument(org.dom4j.Element ele)
	{
		ReplyToDocument replyToDocument = null;
		try
		{
			if (ele != null)
				replyToDocument = ReplyToDocument.Factory.parse(ele.asXML());
		}
		catch(XmlException e)
		{
		}
		return replyToDocument;
	}

	/**
	 * Does the same conversion for a To element, with the same null results.
	 */
	public static ToDocument makeToDocument(org.dom4j.Element ele)
	{
		ToDocument toDocument = null;
		try
		{
			if (ele != null)
				toDocument = ToDocument.Factory.parse(ele.asXML());
		}
		catch(XmlException e)
		{
		}
		return toDocument;
	}

	/**
	 * Builds a callback from the request's ReplyTo header and then takes the credential path from
	 * the BIBus CAM header.
	 */
	public static HTSCallback parseRequestHeader( Headers header )
	{
		ReplyToDocument rtd = makeReplyToDocument(header.getReplyToElement());

		HTSCallback cb = makeCallBack(rtd);
		// The credential is copied only when the CAM block is present. A null reply-to makes cb
		// null, and then nothing is copied.
		if(cb != null && header.getBiBusHeader().getCAM() != null)
			cb.setCredential(header.getBiBusHeader().getCAM().getCAMCredentialPath());
		
		return cb;
	}
	
	/**
	 * Each new callback gets a fresh id from GuidUtils, so parsing the same ReplyTo twice gives
	 * two callbacks with different ids.
	 */
	public static HTSCallback makeCallBack(ReplyToDocument rtd)
	{
		if (rtd == null)
			return null;
		HTSCallback cb = new HTSCallback();
		cb.setId(GuidUtils.create());
		
		cb.setAction(rtd.getReplyTo().getMetadata().getResponseAction());
		cb.setOperation(rtd.getReplyTo().getMetadata().getResponseOperation());
		cb.setAddress( rtd.getReplyTo().getAddress().getStringValue() );
		
		XmlCursor cursor = rtd.getReplyTo().getReferenceParameters().newCursor();
		// Each child of ReferenceParameters becomes one parameter, named by its QName string and
		// holding its text value, in document order. The do-while reads the first child before it
		// tests for a sibling.
		cursor.toFirstChild();
		do 
		{
			HTSCallbackParam cbp = new HTSCallbackParam(cursor.getName().toString(), cursor.getTextValue());
			cb.addCallBackParam( cbp );
		}
		while (cursor.toNextSibling());
		
		return cb;
		
	}
	
	/**
	 * Writes the callback's headers into the response Headers. The credential path goes into the
	 * CAM header only when it is non-empty; otherwise the CAM header is left as it was.
	 */
	public static void setWsAddressingResponseHeader(Headers header, HTSCallback callback) 
	throws DocumentException
	{
		List<org.dom4j.Element> headers = getDom4JCallbackHeaders( callback);
		for (org.dom4j.Element element : headers) 
		{
			header.updateExtraHeader(element );
		}
		if (callback.getCredential() != null && !"".equals(callback.getCredential()))
			header.getBiBusHeader().getCAM().setCAMCredentialPath(callback.getCredential());
	}


	/**
	 * Serialises the callback as a ReplyTo document and re-reads it with dom4j, so that it can be
	 * stored as an extra request header.
	 */
	public static void setWsAddressingRequestHeader(Headers header, HTSCallback callback) 
	throws DocumentException 
	{
		ReplyToDocument rtd = makeReplyTo(callback);
		SAXReader reader = new SAXReader();
		Document doc = reader.read(new InputSource(new StringReader(rtd.toString())));
		header.updateExtraHeader(doc.getRootElement());
	}

	public static ReplyToDocument makeReplyTo(HTSCallback callback)
	{
		return makeReplyTo(callback, false);
	}

	public static ReplyToDocument makeReplyTo(HTSCallback callback,boolean error)
	{
		ReplyToDocument rtd = ReplyToDocument.Factory.newInstance();

		rtd.addNewReplyTo();

		rtd.getReplyTo().addNewAddress();
		
		rtd.getReplyTo().getAddress().setStringValue( callback.getAddress() );
		rtd.getReplyTo().addNewReferenceParameters();
		XmlCursor cursor = rtd.getReplyTo().getReferenceParameters().newCursor();
		// The cursor starts inside the empty ReferenceParameters element. beginElement inserts a
		// child and leaves the cursor inside it, insertChars adds the text, and toNextToken steps
		// past that child's end, so the next child is inserted after it.
		cursor.toFirstContentToken();

		Iterator<HTSCallbackParam> refParams = callback.getHtsCallbackparams().iterator();
	
		while(refParams.hasNext())
		{
			HTSCallbackParam param = refParams.next();
						
			// QName.valueOf parses the stored {namespace}local form, so parameters written by
			// makeCallBack or addCallbackParameter come back as the same element names.
			QName qName = QName.valueOf(param.getQname());
			
			cursor.beginElement( qName.getLocalPart(), qName.getNamespaceURI() );
			cursor.insertChars( param.getValue() );
			cursor.toNextToken();
		}		

		rtd.getReplyTo().addNewMetadata();

		rtd.getReplyTo().getMetadata().setResponseAction( callback.getAction() );
		rtd.getReplyTo().getMetadata().setResponseOperation(callback.getOperation());
		
	
		return rtd;
		
	}
	
	public static ToDocument makeTo(HTSCallback callback)
	{
		ToDocument td = ToDocument.Factory.newInstance();

		td.addNewTo().setStringValue(callback.getAddress());
		
		return td;
	}

	/**
	 * Matching is by substring of the stored QName string, so "taskId" matches "{ns}taskId". When
	 * several parameters match, only the last one is removed.
	 */
	public static void removeCallbackParameter( String name, HTSCallback cb )
	{
		List<HTSCallbackParam> cbp = cb.getHtsCallbackparams();
		HTSCallbackParam param = null;
		for (HTSCallbackParam callbackparam : cbp) {
			if (callbackparam.getQname().contains(name))
				param = callbackparam;
		}

		if (param != null)
			cb.getHtsCallbackparams().remove(param);
		
	}
	
	public static void addCallbackParameter( QName name, String value, HTSCallback cb )
	{
		HTSCallbackParam cbp = new HTSCallbackParam(name.toString(), value);
		cb.addCallBackParam(cbp);
	}
	
	/**
	 * Uses the same substring match as removeCallbackParameter but returns the value of the first
	 * match, or null when none matches.
	 */
	public static String getCallbackParameter(String name, HTSCallback cb)
	{
		List<HTSCallbackParam> cbp = cb.getHtsCallbackparams();
		for (HTSCallbackParam callbackparam : cbp) {
			if (callbackparam.getQname().contains(name))
				return callbackparam.getValue();
		}
		
		return null;
	}

	private static List<String> getCallbackHeadersAsString( HTSCallback callback)
	{
		List<String> headerStrings = new ArrayList<String>();

		// The To header always comes first, before any parameter header.
		headerStrings.add( makeTo( callback ).toString() );

		List<HTSCallbackParam> params = callback.getHtsCallbackparams();
		// Each parameter gets its own prefix, numbered from 1 and declared on that element only,
		// so parameters in different namespaces never clash. For example, a first parameter
		// {urn:a}eventId with value 5 gives <uscbp1:eventId
		// xmlns:uscbp1="urn:a">5</uscbp1:eventId>.
		int i = 1;
		for (HTSCallbackParam param : params)
		{
			StringBuffer buff = new StringBuffer();

			QName qname = QName.valueOf(param.getQname());
			
			String prefix = "uscbp"+i++;
			String qualName = prefix+":"+qname.getLocalPart();
			
			buff.append("<");
			buff.append(qualName);
			buff.append(" xmlns:");
			buff.append(prefix);
			buff.append("=\"");
			buff.append(escapeXml(qname.getNamespaceURI()));
			buff.append("\"");

			
			buff.append(">");

			buff.append( escapeXml(param.getValue()) );

			buff.append("</");
			buff.append(qualName);
			buff.append(">");

			headerStrings.add( buff.toString() );
		}

		return headerStrings;
	}

	// Escapes markup characters so that parameter text cannot alter the header structure
	private static String escapeXml( String text )
	{
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Parses each header string into a W3C DOM element for Axis; any parse error propagates.
	 */
	static List<Element> getCallbackHeaders( HTSCallback callback)
	throws Exception 
	{
		List<Element> headers = new ArrayList<Element>();

		List<String> headerStrings = getCallbackHeadersAsString(callback);
		
		for (String header : headerStrings)
		{
			headers.add( makeElement( header ));
		}

		return headers;
	}

	/**
	 * Parses the header strings into dom4j elements, reusing one SAXReader for all of them; a
	 * parse failure throws DocumentException.
	 */
	static List<org.dom4j.Element> getDom4JCallbackHeaders( HTSCallback callback) 
	throws DocumentException 
	{
		List<org.dom4j.Element> headers = new ArrayList<org.dom4j.Element>();
		SAXReader reader = new SAXReader();

		List<String> headerStrings = getCallbackHeadersAsString(callback);

		for (String header : headerStrings) {
			headers.add(reader.read(new InputSource(new StringReader(header)))
					.getRootElement());
		}

		return headers;
	}

	private static Element makeElement(String content) 
	throws Exception
	{
		// The string is encoded as UTF-8 bytes, which is XML's default encoding for a document
		// without a declaration.
		InputStream sourceStream = new ByteArrayInputStream( content.getBytes("UTF-8") );
		org.w3c.dom.Document doc = XMLUtils.newDocument(sourceStream);
		return doc.getDocumentElement();
	}
}
