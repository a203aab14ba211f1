package com.ibm.norbevia.bux.utils.xml.dom;

import com.ibm.norbevia.bux.http.ResponsePayload;

import java.io.InputStream;

import org.w3c.dom.Element;

/**
 * Response payload with an element as payload
 */
public class ElementResponsePayload implements ResponsePayload
{
    /** The element representing the payload */
    private final Element element;

    /**
     * C'tor
     * 
     * @param element
     *            the element representing the payload
     */
    public ElementResponsePayload(Element element)
    {
        // The element is held as given and not copied, so later changes to it are visible through
        // getElement.
        this.element = element;
    }

    /**
     * {@inheritDoc}
     */
    public InputStream getInputStream()
    {
        // payload is an element we don't handler InputStream
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Element getElement()
    {
        return element;
    }

}
