package com.ibm.norbevia.bux.utils.xml.stream;

import com.ibm.norbevia.bux.utils.Messages;

import java.io.StringWriter;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This is a set of utils for Streaming API for XML (StAX)
 */
public final class StaxUtils implements XMLStreamConstants {

    /**
     * Private Constructor is disabled intentionally because all methods are static.
     */
    private StaxUtils() {
        // empty method.
    }
    
    /**
     * Method which searches the cursor for an element with a given name.
     * 
     * @param xsr Stream Reader
     * @param localName Local name to match.
     * @return boolean True if it matched any one.
     * @throws XMLStreamException
     */
    public static boolean moveToElement (XMLStreamReader xsr, String localName) throws XMLStreamException {
        // Searches forward from the next event, across the whole remaining document rather than
        // the current subtree. The current event itself is never checked.
        int iCount = xsr.next();
        while (iCount != XMLStreamConstants.END_DOCUMENT) {
            if ( (iCount == XMLStreamConstants.START_ELEMENT)
                    && xsr.getLocalName().equals( localName ) ) {
                return true;
            }
            iCount = xsr.next();
        }
        return false;

    }

    /**
     * Method which skips over the current element
     * 
     * @param xsr StAX
     * @throws XMLStreamException
     */
    public static void moveToNextSibling (XMLStreamReader xsr) throws XMLStreamException {
        // Assumes the cursor is on a START_ELEMENT and leaves it on the matching END_ELEMENT. If
        // the document ends first, next() throws.
        int depth = 1;
        
        for (;;) {
            int eventType = xsr.next();
            switch ( eventType ) {
            case START_ELEMENT:
                depth++;
                break;
            case END_ELEMENT:
                depth--;
                if ( depth == 0 ) {
                    return;
                }
            }
        }

    }

    /**
     * Method which creates a text element.
     * 
     * @param xsw StreamWriter
     * @param localName Local name of the text element. e.g &lt;this is the localName&gt;
     * @param textStr Text that should go into the tags.
     * @throws XMLStreamException
     */
    public static void writeTextElement (XMLStreamWriter xsw, String localName, String textStr)
            throws XMLStreamException {
        // A null text gives <name/>, while "" gives <name></name>.
        if ( null == textStr ) {
            xsw.writeEmptyElement( localName );
        }
        else {
            xsw.writeStartElement( localName );
            xsw.writeCharacters( textStr );
            xsw.writeEndElement();
        }
    }
    
    /**
     * Method which creates a text element.
     * 
     * @param xsw StreamWriter
     * @param namespaceURI The URI of the namespace to which the tag should belong
     * @param localName Local name of the text element. e.g &lt;this is the localName&gt;
     * @param prefix The prefix for the tag to be written
     * @param textStr Text that should go into the tags.
     * @throws XMLStreamException
     */
    public static void writeTextElement (XMLStreamWriter xsw, String namespaceURI, 
            String localName, String prefix, String textStr)
            throws XMLStreamException {
        // A null text still writes a start and end pair, unlike the overload without namespaces.
        if ( null == textStr ) {
        	writeStartElementNS( xsw, namespaceURI, localName, prefix );
            xsw.writeEndElement();
        }
        else {
        	writeStartElementNS( xsw, namespaceURI, localName, prefix );
            xsw.writeCharacters( textStr );
            xsw.writeEndElement();
        }
    }

    /** 
     * Copies element to the stream writer.
     * 
     * @param xsr
     * @param xsw
     * @throws XMLStreamException
     */
    public static void copyElement (XMLStreamReader xsr, XMLStreamWriter xsw)
            throws XMLStreamException {
        // If the reader starts on something other than START_ELEMENT, depth can reach -1 and the
        // copy stops only at the end of the stream.
        int eventType = xsr.getEventType();
        int depth = 0;

        for (;;) {
            switch ( eventType ) {
            case XMLStreamConstants.START_ELEMENT:
            {
                writeStartElementNS( xsw, xsr.getNamespaceURI(), xsr
                        .getLocalName(), xsr.getPrefix() );
                
                int namspaceCount = xsr.getNamespaceCount();
                for ( int i = 0; i < namspaceCount; i++ ) {
                    writeNamespaceNS(xsw, xsr.getNamespaceURI( i ), xsr.getNamespacePrefix( i ));                    
                }
                
                int attrCount = xsr.getAttributeCount();
                for ( int i = 0; i < attrCount; i++ ) {
                    writeAttributeNS(xsw, xsr.getAttributeNamespace( i ), xsr.getAttributeLocalName( i ), 
                    			xsr.getAttributePrefix(i), xsr.getAttributeValue( i ));                    
                }
                depth++;
            }
                break;
            case XMLStreamConstants.END_ELEMENT:
                xsw.writeEndElement();
                depth--;
                if ( depth == 0 ) {
                    // Flushes once the element is closed, so callers writing to a buffer see the
                    // full element.
                    xsw.flush();
                    return;
                }
                break;
            case XMLStreamConstants.CHARACTERS:
                xsw.writeCharacters( xsr.getText() );
                break;
            case XMLStreamConstants.CDATA:
                xsw.writeCData( xsr.getText() );
                break;
            }
            if ( !xsr.hasNext() ) {
                break;
            }
            eventType = xsr.next();
        }
		xsw.flush();
    }
    
    /** 
     * Copies element to the stream writer.
     * 
     * @param xsr
     * @param xsw
     * @throws XMLStreamException
     */
    public static void copyElementNS (XMLStreamReader xsr, XMLStreamWriter xsw)
            throws XMLStreamException {
        int eventType = xsr.getEventType();
        int depth = 0;

        for (;;) {
            switch ( eventType ) {
            case XMLStreamConstants.START_ELEMENT:
            {
                writeStartElementNS( xsw, xsr.getNamespaceURI(), xsr
                        .getLocalName(), xsr.getPrefix() );
                
                int namspaceCount = xsr.getNamespaceCount();
                for ( int i = 0; i < namspaceCount; i++ ) {
                    writeNamespaceNS(xsw, xsr.getNamespaceURI( i ), xsr.getNamespacePrefix( i ));                    
                }
                
                int attrCount = xsr.getAttributeCount();
                for ( int i = 0; i < attrCount; i++ ) {
                	String sValue = xsr.getAttributeValue(i);
                	int colonIdx = sValue.indexOf(':');
                	
					// Requires at least two characters before the colon, so a one-character prefix
					// like "a:b" is not declared.
					if ( colonIdx > 1 ) // x:y
					{
						String sPfx = sValue.substring(0, colonIdx);
						String sURI = xsr.getNamespaceURI(sPfx);

						if (sURI != null)
							writeNamespaceNS(xsw, sURI, sPfx);
					}
                	
                    writeAttributeNS(xsw, xsr.getAttributeNamespace( i ), xsr.getAttributeLocalName( i ), xsr.getAttributePrefix(i), sValue);                    
                }
                depth++;
            }
                break;
            case XMLStreamConstants.END_ELEMENT:
                xsw.writeEndElement();
                depth--;
                if ( depth == 0 ) {
                    xsw.flush();
                    return;
                }
                break;
            case XMLStreamConstants.CHARACTERS:
                xsw.writeCharacters( xsr.getText() );
                break;
            case XMLStreamConstants.CDATA:
                xsw.writeCData( xsr.getText() );
                break;
            }
            if ( !xsr.hasNext() ) {
                break;
            }
            eventType = xsr.next();
        }
		xsw.flush();
        
    }

    /**
     * Copies element to the stream writer.
     * 
     * 
     * @param sourceElement
     * @param xsw Stream Writer
     * @throws XMLStreamException
     */
    public static void copyElement (Element sourceElement, XMLStreamWriter xsw)
            throws XMLStreamException {

        String localname = sourceElement.getLocalName();
        // Elements created without namespace support have no local name, so the prefix is stripped
        // from the node name. For example, "p:item" becomes "item".
        if ( localname == null ) {
            localname = sourceElement.getNodeName();
            int i = localname.indexOf( ':' );
            if ( i != -1 ) {
                localname = localname.substring( i + 1 );
            }
        }
        writeStartElementNS( xsw, sourceElement.getNamespaceURI(),
                localname, sourceElement.getPrefix() );

        NamedNodeMap attribs = sourceElement.getAttributes();
        int length = attribs.getLength();
        for ( int i = 0; i < length; i++ ) {
            Node attrib = attribs.item( i );
            if ( attrib.getNodeType() == Node.ATTRIBUTE_NODE ) {
                Attr attr = (Attr) attrib;
                // Namespace declaration attributes are skipped, because writeStartElementNS and
                // writeAttributeNS declare namespaces as they are needed.
                if ( attr.getName().indexOf( "xmlns" ) == 0 ) {
                    continue;
                }
                
                writeAttributeNS(xsw, attr.getNamespaceURI(), attr.getLocalName(), attr.getPrefix(),
                		attr.getNodeValue() );
            }
        }

        NodeList nodes = sourceElement.getChildNodes();
        length = nodes.getLength();
        for ( int i = 0; i < length; i++ ) {
            Node node = nodes.item( i );
            switch ( node.getNodeType() ) {
            case Node.ELEMENT_NODE:
            {
                Element child = (Element) node;
                copyElement( child, xsw );
            }
                break;
            case Node.TEXT_NODE:
                xsw.writeCharacters( ((Text) node).getData() );
                break;
            case Node.CDATA_SECTION_NODE:
                xsw.writeCData( ((CDATASection) node).getData() );
                break;
            }
        }
        xsw.writeEndElement();

    }

    /**
     * Copies child elements.
     * 
     * @param xsr StreamReader
     * @param xsw StreamWriter
     * @throws XMLStreamException
     */
    public static void copyChildren (XMLStreamReader xsr, XMLStreamWriter xsw)
            throws XMLStreamException {

        // Copies each child element of the current element and returns at the parent's
        // END_ELEMENT. Text directly under the parent is not copied.
        for (;;) {
            if ( !xsr.hasNext() ) {
                return;
            }
            switch ( xsr.next() ) {
            case XMLStreamConstants.START_ELEMENT:
                copyElement( xsr, xsw );
                break;
            case XMLStreamConstants.END_ELEMENT:
                return;
            }
        }
    }

    /**
     * Method which converts the XML fragment to a string.
     *  
     * @param xsr Stream Reader
     * @param buffer Write the resultant XML to this string buffer
     * @throws XMLStreamException
     */
    public static void toString (XMLStreamReader xsr, StringBuilder buffer) throws XMLStreamException {

        XMLStreamWriter xsw = null;

        try {
            StringWriter writer = new StringWriter();
            xsw = XMLStreamFactory.createXMLStreamWriter( writer );
            copyElement( xsr, xsw );
            xsw.flush();
            buffer.append( writer.getBuffer() );
        }
        finally {
            if ( xsw != null ) {
                xsw.close();
            }
        }

    }

    /**
     * Method which converts the XML fragment into a Document Object Model (DOM).
     * 
     * @param xsr Stream Reader
     * @param doc Resultant DOM that is created.
     * @return Element Root element of the document
     * @throws XMLStreamException
     */
    public static Element toElement (XMLStreamReader xsr, final Document doc)
            throws XMLStreamException {

        int eventType;
        Element rootElement = null;
        Node parent = null;
        int level = 0;
        QName elementName;
        
        eventType = xsr.getEventType();
        // At START_DOCUMENT the reader is moved to the root element first, skipping the prolog.
        if (eventType == START_DOCUMENT)  {
            eventType = xsr.nextTag();
        }
        if (eventType != START_ELEMENT) {
            throw new XMLStreamException(Messages.INVALID_START_ELEMENT_ERROR.format(new Object[]{Integer.valueOf(eventType)}));
        }
        
        do {
            
            if(XMLStreamConstants.START_ELEMENT == eventType) {
                ++ level;
                String uri = xsr.getNamespaceURI();
                uri = (uri == null) ? "" : uri;
                elementName  = xsr.getName();
                String localName = elementName.getLocalPart();
                String prefix = elementName.getPrefix();
                // Builds a qualified name for createElementNS. For example, prefix "p" with local
                // part "a" gives "p:a".
                prefix = (prefix != null && prefix.length() > 0) ? prefix + ":" + localName : localName;
                Element element = doc.createElementNS(uri, prefix);
                if ( parent != null ) {
                    parent.appendChild( element );
                } else {
                    rootElement = element;
                }                
            	// Make sure the every attribute is added to the element
            	int iAttrsCount = xsr.getAttributeCount();
            	for ( int index=0; index < iAttrsCount; ++index  ) {
            	    uri = xsr.getAttributeNamespace( index );
            	    uri = (uri == null) ? "" : uri;
            	    localName = xsr.getAttributeLocalName(index);
        		    prefix = xsr.getAttributePrefix(index);
        		    prefix = (prefix != null && prefix.length() > 0) ? prefix + ":" + localName : localName;
                    element.setAttributeNS(xsr.getAttributeNamespace( index ), prefix, xsr.getAttributeValue(index));
            	}
                parent = element;
            } 
            else { 
                
                // A non-start event before any element can only happen if the loop is fed
                // unbalanced events, so it fails.
                if (parent == null) {
                    throw new XMLStreamException(Messages.STAX_EVENT_MISSING_START_ERROR.toString());
                }
                // only add these types of events to the element
                // we don't add DTD or Attribute nodes to the element since they have no parent in a sub doc anyway
                switch (eventType) {
                case XMLStreamConstants.END_ELEMENT:
    	            parent = parent.getParentNode();
                    -- level;
                    break;
                
                case XMLStreamConstants.CHARACTERS:
                    // Whitespace-only text is dropped, so indentation from the source does not
                    // appear in the DOM.
                    if ( !isWhiteSpace( xsr ) ) {
                        Text text = doc.createTextNode( xsr.getText() );
                        parent.appendChild( text );
                    }
                    break;
                
                case XMLStreamConstants.COMMENT:
                    parent.appendChild( doc.createComment( xsr.getText() ) );
                    break;
                
                case XMLStreamConstants.CDATA:
                    parent.appendChild( doc.createCDATASection( xsr.getText() ) );
                    break;
                    
                default:
                    throw new XMLStreamException(Messages.STAX_EVENT_PROCESSING_ERROR.format(new Object[] {Integer.valueOf(eventType)}));
                }
            }
            // The reader stays on the root's END_ELEMENT once level returns to 0.
            if (level != 0) {
                eventType = xsr.next();
            }
            
        } while(level != 0);
        
        return rootElement; // which is the highest apex of the element

    }

    /**
     * Method which converts a token to a string for displaying during tracing.
     * 
     * @param type Token type.
     * @return String Token in String format
     */
    public static String tokenTypeDesc (int type) {
        switch ( type ) {
        case CDATA:
            return "CDATA";
        case CHARACTERS:
            return "CHARACTERS";
        case COMMENT:
            return "COMMENT";
        case DTD:
            return "DTD";
        case END_DOCUMENT:
            return "END_DOCUMENT";
        case END_ELEMENT:
            return "END_ELEMENT";
        case ENTITY_REFERENCE:
            return "ENTITY_REFERENCE";
        case PROCESSING_INSTRUCTION:
            return "PROCESSING_INSTRUCTION";
        case SPACE:
            return "SPACE";
        case START_DOCUMENT:
            return "START_DOCUMENT";
        case START_ELEMENT:
            return "START_ELEMENT";
        default:
            return "[" + type + "]";
        }
    }

    /**
     * Starts a new element with the specified namespace
     * @param writer stream writer 
     * @param namespaceURI namespace URI
     * @param localName element local name
     * @param prefix namespace prefix
     * @throws XMLStreamException
     */
    public static void writeStartElementNS(XMLStreamWriter writer, String namespaceURI, String localName, String prefix) throws XMLStreamException {
    	writeStartElementNS(writer, namespaceURI, localName, prefix, false);
    }

    /**
     * Starts a new element with the specified namespace
     * @param writer stream writer 
     * @param namespaceURI namespace URI
     * @param localName element local name
     * @param prefix namespace prefix
     * @param isEmpty whether an empty element is written
     * @throws XMLStreamException
     */
    public static void writeStartElementNS(XMLStreamWriter writer, String namespaceURI, String localName, String prefix, boolean isEmpty) throws XMLStreamException {
    	NamespaceContext nsCtx = writer.getNamespaceContext();
    	
    	// With no prefix, the element goes into the default namespace, and xmlns is written only
    	// when it differs from the one in scope.
    	if (prefix == null || prefix.length() == 0) { // default namespace will be wanted in ns here, if needed
    		if (isEmpty) {
                writer.writeEmptyElement(localName);    			
	    		
    		}
    		else {
	    		writer.writeStartElement(localName);
    		}

    		if (namespaceURI == null) {
    			namespaceURI = "";
    		}
    		
    		// An unbound default namespace, which some writers report as null, is no namespace.
    		String nsURI = nsCtx.getNamespaceURI("");
    		
    		if ( ! namespaceURI.equals(nsURI == null ? "" : nsURI) )  
    			writer.writeDefaultNamespace(namespaceURI);
    	}
    	else { // a real prefix was passed in
    		String checkNS = nsCtx.getNamespaceURI(prefix);
    		// The prefix is already bound to this URI, so the element is written without declaring
    		// it again.
    		if (checkNS != null && checkNS.equals( namespaceURI )) {
        		if (isEmpty) {
    	            writer.writeEmptyElement(namespaceURI, localName);    			
        		}
        		else {
    	    		writer.writeStartElement(namespaceURI, localName);
        		}
    		}
    		else { // prefix not bound to namespace
        		if (isEmpty) {
    	            writer.writeEmptyElement(prefix, localName, namespaceURI);    			
        		}
        		else {
    	    		writer.writeStartElement(prefix, localName, namespaceURI);
        		}
        		
        		// An empty URI cannot be bound to a prefix, so no declaration is written for it.
        		if (!namespaceURI.equals("")) 
            		writer.writeNamespace(prefix, namespaceURI);     				
    		}
    	}
    }

    /**
     * Writes an attribute with the specified namespace
     * @param writer stream writer 
     * @param ns namespace URI
     * @param localName attribute local name
     * @param prefix namespace prefix
     * @param value attribute value
     * @throws XMLStreamException
     */
    public static void writeAttributeNS(XMLStreamWriter writer, String ns, String localName, String prefix, String value) throws XMLStreamException {
    	// A null prefix writes the attribute with no namespace, even if ns is set.
    	if (prefix == null) {
    		writer.writeAttribute(localName, value);
    	}
    	else {
    		NamespaceContext nsCtx = writer.getNamespaceContext();
    		// This looks up a prefix for a namespace URI, but the value passed is the attribute's
    		// prefix, not ns.
    		String nsPfx = nsCtx.getPrefix(prefix);
    		
    		// declare the namespace if the writer does not know it yet
    		if (nsPfx == null) {
    			writeNamespaceNS(writer, ns, prefix);
    		}

    		writer.writeAttribute(prefix, ns, localName, value);
    	}
    }

    /**
     * Writes a namespace with the specified namespace
     * @param writer stream writer 
     * @param ns namespace URI
     * @param prefix namespace prefix
     * @throws XMLStreamException
     */
    public static void writeNamespaceNS(XMLStreamWriter writer, String ns, String prefix) throws XMLStreamException
    {
    	
    	// A null namespace writes nothing. An existing binding to the same URI is not declared
    	// again.
    	if (ns != null) {
			NamespaceContext nsCtx = writer.getNamespaceContext();
    		if (prefix == null) {
    			String nsURI = nsCtx.getNamespaceURI("");
    			if (nsURI == null || ! nsURI.equals( ns ))
    				writer.writeNamespace("", ns);
    		} else {
    			String nsURI = nsCtx.getNamespaceURI(prefix);

    			// The empty prefix is never bound here. setPrefix keeps the writer's context in
    			// step so later lookups see the new binding.
    			if (! "".equals(prefix) && (nsURI == null || !nsURI.equals(ns)) ) {
    				writer.writeNamespace(prefix, ns);
        			writer.setPrefix(prefix, ns);
    			}
    		}
    	}
    }
    
    /**
     * @param xsr Stream Reader
     * @return boolean True if the current event is character data consisting only of white space
     */
    public static boolean isWhiteSpace (XMLStreamReader xsr) {

        if ( xsr.isCharacters() ) {
            String value = xsr.getText();
            // Uses trim, so any character up to U+0020, control characters included, counts as
            // white space. Empty text counts as white space.
            return value.trim().length() == 0;
        }
        return false;
    }

}
