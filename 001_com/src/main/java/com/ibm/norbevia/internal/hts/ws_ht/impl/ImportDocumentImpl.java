/*
 * Wraps an XML document whose root element, import, holds a single import entry. Reading finds the
 * first such element, setting writes the single slot, and adding appends a new empty element. The
 * getter and adder lock the monitor and confirm that the object is still part of a document before
 * using the XMLBeans store.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.ImportDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TImport;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ImportDocumentImpl extends XmlComplexContentImpl implements
		ImportDocument {
private static final long serialVersionUID = 1L;

	public ImportDocumentImpl(SchemaType sType)
	{
	    super(sType);
	}
	

	/**
	 * Accessors locate the element only when both the namespace and the local name import match.
	 */
	private static final QName IMPORT$0 = new QName("http://www.example.org/WS-HT", "import");
	

	/**
	 * Gets the "import" element
	 */
	public TImport getImport()
	{
	    synchronized (monitor())
	    {
	        check_orphaned();
	        TImport target = null;
	        // Returns null when the document has no import element.
	        target = (TImport)get_store().find_element_user(IMPORT$0, 0);
	        if (target == null)
	        {
	            return null;
	        }
	        return target;
	    }
	}
	
	/**
	 * Sets the "import" element
	 */
	public void setImport(TImport ximport)
	{
	    // Creates the element if it is absent and otherwise overwrites it at index 0.
	    generatedSetterHelperImpl(ximport, IMPORT$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
	}
	
	/**
	 * Appends and returns a new empty "import" element
	 */
	public TImport addNewImport()
	{
	    synchronized (monitor())
	    {
	        check_orphaned();
	        TImport target = null;
	        // Appends unconditionally, so a second call yields a second element.
	        target = (TImport)get_store().add_element_user(IMPORT$0);
	        return target;
	    }
	}
}
