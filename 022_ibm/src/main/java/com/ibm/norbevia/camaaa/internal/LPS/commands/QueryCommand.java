/*
 * Builds a legacy search request from a Query and parses the search response into a QueryResult.
 * The constructor handles three steps: it rewrites a self-lookup query into a CAMID expression for
 * the visa's user, notes whether memberOf, name or description were requested, and converts the
 * query to a legacy element with redundant default properties removed. writeRequest wraps the visa
 * text and a SOAP envelope inside a searchRequest element. The envelope's header is the
 * biBusHeader, merged with additional info, and its body is the legacy query. parseResponse
 * streams the reply through a pooled SAX reader into a SearchResponseHandler, which gets the
 * result, namespace, visa and memberOf flag held by this command.
 */
package com.ibm.norbevia.camaaa.internal.LPS.commands;

import com.norbevia.pogo.pdk.xml.PooledSAXReader;
import com.norbevia.pogo.pdk.xml.SAXReaderPool;
import com.ibm.norbevia.camaaa.internal.LPS.common.LegacyVisa;
import com.ibm.norbevia.camaaa.internal.LPS.sax.handlers.SearchResponseHandler;
import com.ibm.norbevia.camaaa.internal.admin.soap.IQueryUtil;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.Query;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchExpressionImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.XMLConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.Iterator;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

public class QueryCommand extends LPSCommand {
	/**
	 * Name of the outer element that writeRequest opens first and closes last, around the visa
	 * text and the SOAP envelope.
	 */
	private static final String SEARCH_REQUEST = "searchRequest";
	private final Element legacyQueryElement;
	private final Element bibusHeader;
	private final Element additionalInfo;
	private final LegacyVisa visa;
	/**
	 * True when any requested property equals memberOf, ignoring case. It is passed to the
	 * SearchResponseHandler in parseResponse.
	 */
	private boolean searchForMemberOf;
	private final QueryResult queryResult;
	private final Namespace namespace;

	/**
	 * Sets only the visa; the query element, header, additional info, result and namespace all
	 * stay null.
	 */
	QueryCommand(final LegacyVisa aVisa) {
		visa = aVisa;
		legacyQueryElement = null;
		additionalInfo = null;
		bibusHeader = null;
		queryResult = null;
		namespace = null;
	}

	public QueryCommand(final Element theBibusHeader, final Query theQuery, final Element addInfo, final LegacyVisa theVisa,
			final QueryResult theQueryResult, final Namespace theNamespace) throws SoapFaultException {
		namespace = theNamespace;
		queryResult = theQueryResult;

		// A null header is replaced by an empty biBusHeader element, so copyBiBusHdr always has an
		// element to inspect.
		if (theBibusHeader == null) {
			this.bibusHeader = DocumentHelper.createElement("biBusHeader");
		} else {
			this.bibusHeader = theBibusHeader;
		}
		this.additionalInfo = addInfo;
		this.visa = theVisa;
		
		// This check reads this.visa, so the visa must be assigned first. The cast requires the
		// query to be a QueryImpl. For a user ID u1 the new expression is CAMID("u1").
		if (isUserInfoQuery(theQuery)) {
			((QueryImpl) theQuery).setSearchExpression(new SearchExpressionImpl("CAMID(\"" + visa.getUserID() + "\")"));
		}

		this.searchForMemberOf = false;
		String[] properties = theQuery.getProperties();
		boolean hasNameProperty = false;
		boolean hasDescriptionProperty = false;
		// Matching ignores case, so MemberOf, NAME or Description each set their flag.
		for (int i = 0; i < properties.length; i++) {
			if (properties[i].compareToIgnoreCase("memberOf") == 0) {
				this.searchForMemberOf = true;
			}
			if (properties[i].compareToIgnoreCase("name") == 0) {
				hasNameProperty = true;
			}
			if (properties[i].compareToIgnoreCase("description") == 0) {
				hasDescriptionProperty = true;
			}
		}

		// modifyQuery edits the legacy element, so it can only run after the conversion.
		legacyQueryElement = IQueryUtil.toLegacyQueryElement(theQuery);
		modifyQuery(hasNameProperty, hasDescriptionProperty);
	}

	/**
	 * Returns a copy with a copy of the additional info appended only when the stored header lacks
	 * an additionalInfo child and additional info was supplied. Otherwise it returns the stored
	 * header itself. Copying keeps repeated writeRequest calls from appending the element again.
	 */
	private Element copyBiBusHdr() {
		Element newBiBusHeader;
		Element orgAddInfoElement;

		orgAddInfoElement = this.bibusHeader.element("additionalInfo");

		if (orgAddInfoElement == null && this.additionalInfo != null) {
			newBiBusHeader = this.bibusHeader.createCopy();
			newBiBusHeader.add(this.additionalInfo.createCopy());

		} else {
			newBiBusHeader = this.bibusHeader;
		}
		return newBiBusHeader;
	}

	/**
	 * Compact output with no XML declaration and UTF-8 encoding. Empty elements are written as
	 * start and end tag pairs, and text is kept untrimmed.
	 */
	private OutputFormat createOutputFormat() {
		OutputFormat outformat;
		
		outformat = OutputFormat.createCompactFormat();
		outformat.setSuppressDeclaration(true);
		outformat.setEncoding("UTF-8");
		outformat.setExpandEmptyElements(true);
		outformat.setTrimText(false);
		
		
		return outformat;
	}

	/**
	 * Detaches the element only when its entire text equals the name exactly, with case
	 * significant.
	 */
	private void detachMachingElement(final String elementName, final Element element) {
		if (elementName.equals(element.getText())) {
			element.detach();
		} 
	}

	@Override
	public String getRequestType() {
		return "search";
	}

	/**
	 * @param query - what this parameter has been checked against
	 * @return - true if it is a "User Info query"
	 */
	private boolean isUserInfoQuery(final Query query) {
		// Without a visa this always returns false, so the constructor never reads a user ID from
		// a null visa.
		if (this.visa != null) {
			// This is to check if the User is querying its own UserInfo
			// ie. if the value of the search expression is "/child::home/child::account"
			final String search = "/child::home/child::account";
			if (query.getSearchExpression().toString().equals("/child::home/child::account")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes defaultDescription entries when description was requested, and defaultName entries
	 * when name was requested. For example, a query for name yields a legacy properties list with
	 * no defaultName. When either flag is set, the legacy element must have a properties child.
	 */
	private void modifyQuery(final boolean hasNameProperty, final boolean hasDescriptionProperty) {
		final Element propertiesElement;
		Iterator<Element> it;
		Element prop;

		if (hasDescriptionProperty || hasNameProperty) {
			propertiesElement = this.legacyQueryElement.element("properties");

			for (it = propertiesElement.elementIterator(); it.hasNext();) {
				prop = it.next();

				if (hasDescriptionProperty) {
					detachMachingElement("defaultDescription", prop);
				}

				if (hasNameProperty) {
					detachMachingElement("defaultName", prop);
				}
			}
		}

	}

	@Override
	public void parseResponse(final InputStream in) throws LocalizableException {
		SAXReaderPool pool;
		PooledSAXReader pooledReader;
		XMLReader reader;
		SearchResponseHandler handler;

		// The finally block returns the borrowed reader to the pool whether parsing succeeds or
		// throws.
		pool = SAXReaderPool.getInstance();
		pooledReader = pool.get();

		try {
			reader = pooledReader.getRealReader().getXMLReader();
			handler = new SearchResponseHandler(reader, this.queryResult, this.namespace, this.visa, this.searchForMemberOf);
			reader.setContentHandler(handler);
			reader.parse(new InputSource(in));
		} catch (final IOException e) {
			// I/O and SAX failures alike surface as InternalErrorException tagged with this class
			// name.
			throw new InternalErrorException(getClass().getName(), e);
		} catch (final SAXException e) {
			throw new InternalErrorException(getClass().getName(), e);
		} finally {
			pooledReader.release();
		}

	}

	/**
	 * The body is empty; results reach the QueryResult given to the constructor through the
	 * handler in parseResponse.
	 */
	public void populateResults(final QueryResult theQueryResult, final Namespace theNamespace) throws SoapFaultException {
	}

	/**
	 * The four prefix mappings are registered just before the Envelope element is started, so the
	 * writer can declare them on that element.
	 */
	private void writeNamespaces(final XMLWriter writer) throws SAXException {
		writer.startPrefixMapping("bus", "http://developer.norbevia.com/schemas/bibus/3/");
		writer.startPrefixMapping("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
		writer.startPrefixMapping("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		writer.startPrefixMapping("SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");

	}

	@Override
	public void writeRequest(final Writer outputStream) throws IOException {
		OutputFormat outformat;
		XMLWriter writer;
		Attributes emptyAtts;
		Element bibusHeaderCopy;

		outformat = createOutputFormat();
		writer = new XMLWriter(outputStream, outformat);

		try {
			emptyAtts = new AttributesImpl();
			writer.startDocument();
			writer.startElement("", "", SEARCH_REQUEST, emptyAtts);
			// Flushing pushes the buffered searchRequest start tag out before the visa text is
			// written directly to the underlying Writer; without it the two could appear in the
			// wrong order.
			writer.flush();

			
			// The visa's stored XML string is inserted as raw text, not escaped.
			outputStream.write(this.visa.toString());
			
			writeNamespaces(writer);
			
			writer.startElement(XMLConstants.SOAPENV_ENVELOPE.getNamespaceURI(), XMLConstants.SOAPENV_ENVELOPE.getName(),
					XMLConstants.SOAPENV_ENVELOPE.getQualifiedName(), emptyAtts);
			writer.startElement(XMLConstants.SOAPENV_HEADER.getNamespaceURI(), XMLConstants.SOAPENV_HEADER.getName(),
					XMLConstants.SOAPENV_HEADER.getQualifiedName(), emptyAtts);

			// Write BiBusHeader
			bibusHeaderCopy = copyBiBusHdr();
			writer.write(bibusHeaderCopy);

			writer.endElement(XMLConstants.SOAPENV_HEADER.getNamespaceURI(), XMLConstants.SOAPENV_HEADER.getName(),
					XMLConstants.SOAPENV_HEADER.getQualifiedName());
			
			writer.startElement(XMLConstants.SOAPENV_BODY.getNamespaceURI(), XMLConstants.SOAPENV_BODY.getName(),
					XMLConstants.SOAPENV_BODY.getQualifiedName(), emptyAtts);

			// This is the legacy query, already stripped of default properties by modifyQuery.
			writer.write(this.legacyQueryElement);

			writer.endElement(XMLConstants.SOAPENV_BODY.getNamespaceURI(), XMLConstants.SOAPENV_BODY.getName(),
					XMLConstants.SOAPENV_BODY.getQualifiedName());
			writer.endElement(XMLConstants.SOAPENV_ENVELOPE.getNamespaceURI(), XMLConstants.SOAPENV_ENVELOPE.getName(),
					XMLConstants.SOAPENV_ENVELOPE.getQualifiedName());
			
			writer.endElement("", "", SEARCH_REQUEST);

			writer.endDocument();
			writer.flush();

		} catch (final SAXException e) {
			// Unlike parseResponse, write failures are rethrown unchecked as RuntimeException.
			throw new RuntimeException(e);
		} catch (final IOException e) {
			throw new RuntimeException(e);
		}

	}
}
