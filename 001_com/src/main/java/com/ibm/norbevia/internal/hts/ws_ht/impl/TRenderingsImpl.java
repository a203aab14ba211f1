package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TRendering;
import com.ibm.norbevia.internal.hts.ws_ht.TRenderings;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML TRenderings(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TRenderingsImpl extends TExtensibleElementsImpl implements TRenderings
{
	/**
	 * Kept fixed so serialized instances stay readable while the class shape is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The schema type decides which child elements and attributes the store accepts for this bean.
	 */
	public TRenderingsImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Every rendering accessor keys on this namespace-qualified name, so a differing namespace in
     * the document would not be found.
     */
    private static final QName RENDERING = new QName("http://www.example.org/WS-HT", "rendering");
    
    
    /**
     * Gets array of all "rendering" elements
     */
    public TRendering[] getRenderingArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The store fills a caller-supplied list, and the array is sized from it, so an empty
            // element yields a zero-length array, never null.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(RENDERING, targetList);
            TRendering[] result = new TRendering[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "rendering" element
     */
    public TRendering getRenderingArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TRendering target = null;
            // Index i counts only "rendering" children in document order, from zero.
            target = (TRendering)get_store().find_element_user(RENDERING, i);
            if (target == null)
            {
                // The store returns null for an index at or past the count, and that becomes an
                // out-of-bounds error instead of a null result.
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "rendering" element
     */
    public int sizeOfRenderingArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(RENDERING);
        }
    }
    
    /**
     * Sets array of all "rendering" element
     */
    public void setRenderingArray(TRendering[] renderingArray)
    {
        // Unlike the other accessors this runs outside the monitor lock and relies on the helper
        // for any locking it needs.
        check_orphaned();
        arraySetterHelper(renderingArray, RENDERING);
    }
    
    /**
     * Sets ith "rendering" element
     */
    public void setRenderingArray(int i, TRendering rendering)
    {
        // The array-item kind replaces the existing element at i rather than appending one.
        generatedSetterHelperImpl(rendering, RENDERING, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "rendering" element
     */
    public TRendering insertNewRendering(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TRendering target = null;
            // Later "rendering" elements shift up by one; the new element starts empty and must be
            // filled by the caller.
            target = (TRendering)get_store().insert_element_user(RENDERING, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "rendering" element
     */
    public TRendering addNewRendering()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TRendering target = null;
            target = (TRendering)get_store().add_element_user(RENDERING);
            return target;
        }
    }
    
    /**
     * Removes the ith "rendering" element
     */
    public void removeRendering(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later "rendering" elements shift down by one, so indexes held from before the
            // removal no longer match.
            get_store().remove_element(RENDERING, i);
        }
    }
}
