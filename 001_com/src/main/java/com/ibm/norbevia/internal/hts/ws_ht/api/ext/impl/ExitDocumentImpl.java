/*
 * Models an exit request document: a root exit element whose nested content holds one eventID
 * element typed as xs:anyURI. The outer class finds, replaces or appends the root exit element in
 * the XmlBeans store. The nested ExitImpl reads and writes eventID either as plain text or as a
 * typed XmlAnyURI. Direct store access runs under the object's monitor after check_orphaned, and
 * the setters create the eventID element when it is absent.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ExitDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ExitDocumentImpl
    extends XmlComplexContentImpl
    implements ExitDocument
{
    private static final long serialVersionUID = 1L;

    public ExitDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    private static final QName EXIT$0 = 
        new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "exit");



    public ExitDocument.Exit getExit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ExitDocument.Exit target = null;
            // Only the first exit child counts. The result is null when the document has none yet.
            target = (ExitDocument.Exit) get_store().find_element_user(EXIT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    public void setExit(ExitDocument.Exit exit)
    {
        // Singleton mode of the base helper targets index 0 of the exit children.
        generatedSetterHelperImpl(exit, EXIT$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    public ExitDocument.Exit addNewExit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ExitDocument.Exit target = null;
            // Appends even when an exit element exists, and getExit still returns the first.
            target = (ExitDocument.Exit) get_store().add_element_user(EXIT$0);
            return target;
        }
    }
    /**
     * An XML exit element.
     *
     * This is a complex type.
     */
    public static class ExitImpl extends XmlComplexContentImpl implements ExitDocument.Exit
    {
        private static final long serialVersionUID = 1L;

        public ExitImpl(SchemaType sType)
        {
            super(sType);
        }

        private static final QName EVENTID$0 = 
            new QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "eventID");



        public String getEventID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(EVENTID$0, 0);
                if (target == null)
                {
                    return null;
                }
                // Returns the text content, or null when no eventID element exists.
                return target.getStringValue();
            }
        }

        public XmlAnyURI xgetEventID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnyURI target = null;
                // There is no find-or-create here: a missing element gives null, unlike
                // xsetEventID.
                target = (XmlAnyURI) get_store().find_element_user(EVENTID$0, 0);
                return target;
            }
        }

        public void setEventID(String eventID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Finding first and adding only on null keeps repeated calls to one eventID
                // element. For example, two calls leave the second value in a single element.
                target = (SimpleValue) get_store().find_element_user(EVENTID$0, 0);
                if (target == null)
                {
                    target = (SimpleValue) get_store().add_element_user(EVENTID$0);
                }
                target.setStringValue(eventID);
            }
        }

        public void xsetEventID(XmlAnyURI eventID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnyURI target = null;
                target = (XmlAnyURI) get_store().find_element_user(EVENTID$0, 0);
                if (target == null)
                {
                    // Uses the same find-or-create rule as setEventID, so the typed and string
                    // setters write the same element.
                    target = (XmlAnyURI) get_store().add_element_user(EVENTID$0);
                }
                target.set(eventID);
            }
        }
    }
}
