/*
 * Replaces each XInclude include element in a StAX event stream with the events of the document
 * its href names. When next() meets such an element, the current reader is suspended on a stack
 * and the included document's reader becomes the delegate. When that document ends, its
 * END_DOCUMENT is swallowed and reading resumes in the popped reader after the include element.
 * Includes nest because each level pushes one reader, and nextTag() builds on next() so it sees
 * the merged stream.
 */
package com.ibm.norbevia.bux.utils.xml.stream;

import com.ibm.norbevia.bux.utils.Messages;

import java.util.Stack;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.util.StreamReaderDelegate;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;

/**
 * XMLStreamReader that replaces the xInclude element with the contents of the
 * document that is xincluded. Only '<xi:include href="..."/>' is supported.
 */

public class XIncludeStreamReader extends StreamReaderDelegate {
    private static final QName Q_XINCLUDE = new QName("http://www.w3.org/2001/XInclude", "include");   //$NON-NLS-1$

    private final transient URIResolver uriResolver;

    /**
     * Readers suspended mid-document while an included document is read, innermost on top; empty
     * while the top-level document is being read.
     */
    private final transient Stack<XMLStreamReader> stack = new Stack<XMLStreamReader>();

    /**
     * Constructs an XMLStreamReader that replaces xinclude elements with the
     * contents of the specified href
     */
    public XIncludeStreamReader(XMLStreamReader reader, URIResolver uriResolver) {
        super(reader);
        this.uriResolver = uriResolver;
    }

    @Override
    public int next() throws XMLStreamException {
        int next = super.next();
        switch (next) {
            case START_ELEMENT:
                if (Q_XINCLUDE.equals(getName())) {
                    next = startElementXInclude(getParent());
                }
                break;
            case END_DOCUMENT:
                // An END_DOCUMENT with readers still on the stack belongs to an included document,
                // so it is not passed on; only the top-level document's end reaches the caller.
                if (stack.size() > 0) {
                    next = endElementXInclude(getParent());
                }
                break;
            default:
                // do nothing
                break;
        }

        return next;
    }

    @Override
    public int nextTag() throws XMLStreamException {
        while (true) {
            // Calls this class's next() rather than the delegate's, so include elements met here
            // are expanded too.
            int next = next();
            switch (next) {
                case START_ELEMENT:
                case END_ELEMENT:
                    return next;
                case PROCESSING_INSTRUCTION:
                case COMMENT:
                case SPACE:
                    // do nothing
                    break;
                case CHARACTERS:
                case CDATA:
                    if (StaxUtils.isWhiteSpace(this)) {
                        continue;
                    }
                    throw new XMLStreamException(Messages.XINCLUDE_TAG_ERROR1.toString(), getLocation());
                default:
                    throw new XMLStreamException(Messages.XINCLUDE_TAG_ERROR2.format(new Object[] { StaxUtils
                            .tokenTypeDesc(next) }), getLocation());
            }
        }
    }

    private int startElementXInclude(final XMLStreamReader xsr) throws XMLStreamException {
        final String href = xsr.getAttributeValue("", "href"); //$NON-NLS-1$

        try {

            // The outer reader is advanced before being suspended so that, once popped, its next()
            // yields the event after the include element.
            StaxUtils.moveToNextSibling(xsr);
            stack.push(xsr);

            // The href is resolved against the system id of the including document, so relative
            // paths start from that document.
            Source source = uriResolver.resolve(href, xsr.getLocation().getSystemId());
            XMLStreamReader _xsr = XMLStreamFactory.createXMLStreamReader(source);

            int next = _xsr.getEventType();
            // Skips the included document's START_DOCUMENT so its content flows straight into the
            // outer stream.
            if (START_DOCUMENT == next) {
                next = _xsr.next();
            }
            setParent(_xsr);
            return next;

        } catch (TransformerException e) {
            throw new XMLStreamException(Messages.XINCLUDE_RESOLVE_ERROR.format(new Object[] { href }), xsr.getLocation(), e);
        }
    }

    private int endElementXInclude(final XMLStreamReader xsr) throws XMLStreamException {
        xsr.close();
        XMLStreamReader _xsr = stack.pop();
        int next = _xsr.next();
        setParent(_xsr);
        // Handles an include that directly follows another, such as two sibling include elements.
        if (START_ELEMENT == next && Q_XINCLUDE.equals(getName())) {
            next = startElementXInclude(getParent());
        }
        return next;
    }

}
