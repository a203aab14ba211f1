/*
 * Abstract handler that waits for the closing value tag, passes its text to setValue and returns
 * to the parent; every start tag and any other closing tag keep it in place.
 */
package com.ibm.norbevia.camaaa.internal.LPS.sax.handlers;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

public abstract class ValueHandler extends BaseHandler {

    private final BaseHandler parent;

    public ValueHandler(
        XMLReader theXMLReader,
        BaseHandler theParent) {
            super(theXMLReader);
            parent = theParent;
    }

    public BaseHandler endElement(String theLocalName, String theValue) {
        if ("value".equals(theLocalName)) {
            setValue(theValue);
            return parent;
        } else {
            return this;
        }
    }

    abstract void setValue(String theValue);

    public BaseHandler startElement(String theLocalName, Attributes theAttrs) {
        return this;
    }
}
