/*
 * Gives typed access to a notification element's content: a priority that can be absent, repeating
 * people assignments, a presentation-elements child, repeating attachments, a folders child that
 * can be absent, and an unqualified name attribute. Each property is located in the backing
 * XmlBeans store by its QName constant, with single-valued properties at index 0 and lists at
 * caller-given indexes. Plain getters and setters convert to Java types, while the x-prefixed
 * variants return or accept the schema-typed XmlBeans values. Store calls follow check_orphaned,
 * and most run under monitor(), so a detached object fails before reading or writing.
 */
package com.ibm.norbevia.internal.hts._1.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;
import com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements;
import com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlNonNegativeInteger;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class CogBeplNotificationImpl extends XmlComplexContentImpl
    implements com.ibm.norbevia.internal.hts._1.CogBeplNotification
{
    private static final long serialVersionUID = 1L;
    public CogBeplNotificationImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Each QName keys one property in every store call below; all child elements share the hts _1
     * namespace.
     */
    private static final javax.xml.namespace.QName PRIORITY$0 =
            new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "priority");
    private static final javax.xml.namespace.QName PEOPLEASSIGNMENTS$2 =
            new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "peopleAssignments");
    private static final javax.xml.namespace.QName PRESENTATIONELEMENTS$4 =
            new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "presentationElements");
    private static final javax.xml.namespace.QName ATTACHMENT$6 =
            new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "attachment");
    private static final javax.xml.namespace.QName FOLDERS$8 =
            new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1", "folders");
    /**
     * Empty namespace URI makes name an unqualified attribute, so it goes through the attribute
     * store methods, not the element ones.
     */
    private static final javax.xml.namespace.QName NAME$10 =
            new javax.xml.namespace.QName("", "name");

    
    public BigInteger getPriority()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Null when no priority element exists; otherwise its text is returned as a
            // BigInteger.
            target = (SimpleValue)get_store().find_element_user(PRIORITY$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getBigIntegerValue();
        }
    }

    
    public XmlNonNegativeInteger xgetPriority()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlNonNegativeInteger target = null;
            // Returns the live schema-typed node without converting its value, or null when the
            // element is absent.
            target = (XmlNonNegativeInteger)get_store().find_element_user(PRIORITY$0, 0);
            return target;
        }
    }

    
    public boolean isSetPriority()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test only: counts priority children and reports whether there is at least
            // one.
            return get_store().count_elements(PRIORITY$0) != 0;
        }
    }

    
    public void setPriority(BigInteger priority)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Find-or-create: reuse the first priority element, or append one below, so the set
            // call always has a target.
            target = (SimpleValue)get_store().find_element_user(PRIORITY$0, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(PRIORITY$0);
            }
            target.setBigIntegerValue(priority);
        }
    }

    
    public void xsetPriority(XmlNonNegativeInteger priority)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlNonNegativeInteger target = null;
            target = (XmlNonNegativeInteger)get_store().find_element_user(PRIORITY$0, 0);
            if (target == null)
            {
                target = (XmlNonNegativeInteger)get_store().add_element_user(PRIORITY$0);
            }
            // The argument's value is set onto the stored node found or created above; the
            // argument object itself is not inserted.
            target.set(priority);
        }
    }

    
    public void unsetPriority()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first priority element, after which isSetPriority reports false if that
            // was the only one.
            get_store().remove_element(PRIORITY$0, 0);
        }
    }

    
    public TPeopleAssignments[] getPeopleAssignmentsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            // Collects every peopleAssignments child, in document order, into the list.
            get_store().find_all_element_users(PEOPLEASSIGNMENTS$2, targetList);
            // Sized from the list so toArray fills this exact array; with no children the result
            // is a zero-length array, never null.
            TPeopleAssignments[] result = new TPeopleAssignments[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    
    public TPeopleAssignments getPeopleAssignmentsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPeopleAssignments target = null;
            // The index counts only peopleAssignments children; a null lookup, such as i = 2 when
            // two exist, becomes IndexOutOfBoundsException.
            target = (TPeopleAssignments)get_store().find_element_user(PEOPLEASSIGNMENTS$2, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    
    public int sizeOfPeopleAssignmentsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(PEOPLEASSIGNMENTS$2);
        }
    }

    
    public void setPeopleAssignmentsArray(TPeopleAssignments[] peopleAssignmentsArray)
    {
        check_orphaned();
        // Replaces the whole peopleAssignments sequence with the entries of the given array.
        arraySetterHelper(peopleAssignmentsArray, PEOPLEASSIGNMENTS$2);
    }

    
    public void setPeopleAssignmentsArray(int i, TPeopleAssignments peopleAssignments)
    {
        // Mode 2 treats i as an existing slot: the element at i is overwritten, never created, so
        // i must be below sizeOfPeopleAssignmentsArray().
        generatedSetterHelperImpl(peopleAssignments, PEOPLEASSIGNMENTS$2, i, (short) 2);
    }

    
    public TPeopleAssignments insertNewPeopleAssignments(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPeopleAssignments target = null;
            // Inserts an empty element at position i among the peopleAssignments siblings,
            // shifting later ones; inserting at 1 into [a, b] gives [a, new, b].
            target = (TPeopleAssignments)get_store().insert_element_user(PEOPLEASSIGNMENTS$2, i);
            return target;
        }
    }

    
    public TPeopleAssignments addNewPeopleAssignments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPeopleAssignments target = null;
            // Appends after the last peopleAssignments child and returns the new empty element for
            // the caller to fill.
            target = (TPeopleAssignments)get_store().add_element_user(PEOPLEASSIGNMENTS$2);
            return target;
        }
    }

    
    public void removePeopleAssignments(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the i-th peopleAssignments child; later ones move down one index, so
            // removing 0 from [a, b] leaves [b] at index 0.
            get_store().remove_element(PEOPLEASSIGNMENTS$2, i);
        }
    }

    
    public TPresentationElements getPresentationElements()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPresentationElements target = null;
            // Null when the presentationElements child is missing; unlike priority and folders,
            // this property has no isSet or unset method.
            target = (TPresentationElements)get_store().find_element_user(PRESENTATIONELEMENTS$4, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    
    public void setPresentationElements(TPresentationElements presentationElements)
    {
        // Single-occurrence mode: replaces the child at index 0 if present, otherwise creates it.
        generatedSetterHelperImpl(presentationElements, PRESENTATIONELEMENTS$4, 0, (short) 1);
    }

    
    public TPresentationElements addNewPresentationElements()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPresentationElements target = null;
            // Appends a new element on each call; the getter only sees the one at index 0.
            target = (TPresentationElements)get_store().add_element_user(PRESENTATIONELEMENTS$4);
            return target;
        }
    }

    
    public TAttachment[] getAttachmentArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            // Same list pattern as peopleAssignments, keyed on the attachment name; no attachments
            // gives a zero-length array.
            get_store().find_all_element_users(ATTACHMENT$6, targetList);
            TAttachment[] result = new TAttachment[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    
    public TAttachment getAttachmentArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TAttachment target = null;
            // Out-of-range i, counted over attachment children only, surfaces as
            // IndexOutOfBoundsException rather than null.
            target = (TAttachment)get_store().find_element_user(ATTACHMENT$6, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    
    public int sizeOfAttachmentArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(ATTACHMENT$6);
        }
    }

    
    public void setAttachmentArray(TAttachment[] attachmentArray)
    {
        check_orphaned();
        // Replaces every attachment child with the entries of the array.
        arraySetterHelper(attachmentArray, ATTACHMENT$6);
    }

    
    public void setAttachmentArray(int i, TAttachment attachment)
    {
        // Slot i must already exist; this overwrites an attachment and never appends one.
        generatedSetterHelperImpl(attachment, ATTACHMENT$6, i, (short) 2);
    }

    
    public TAttachment insertNewAttachment(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TAttachment target = null;
            // New empty attachment goes at position i, and existing attachments from i onward
            // shift up by one.
            target = (TAttachment)get_store().insert_element_user(ATTACHMENT$6, i);
            return target;
        }
    }

    
    public TAttachment addNewAttachment()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TAttachment target = null;
            target = (TAttachment)get_store().add_element_user(ATTACHMENT$6);
            return target;
        }
    }

    
    public void removeAttachment(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later attachments shift down one index after the removal.
            get_store().remove_element(ATTACHMENT$6, i);
        }
    }

    
    public FolderAction getFolders()
    {
        synchronized (monitor())
        {
            check_orphaned();
            FolderAction target = null;
            // Null when folders is absent; isSetFolders gives the same answer without fetching the
            // node.
            target = (FolderAction)get_store().find_element_user(FOLDERS$8, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    
    public boolean isSetFolders()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when at least one folders child exists.
            return get_store().count_elements(FOLDERS$8) != 0;
        }
    }

    
    public void setFolders(FolderAction folders)
    {
        // Overwrites the folders child at index 0, or creates it if absent.
        generatedSetterHelperImpl(folders, FOLDERS$8, 0, (short) 1);
    }

    
    public FolderAction addNewFolders()
    {
        synchronized (monitor())
        {
            check_orphaned();
            FolderAction target = null;
            target = (FolderAction)get_store().add_element_user(FOLDERS$8);
            return target;
        }
    }

    
    public void unsetFolders()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first folders child, making the property absent again.
            get_store().remove_element(FOLDERS$8, 0);
        }
    }

    
    public String getName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Attribute lookup rather than element lookup; null when the name attribute is not
            // present.
            target = (SimpleValue)get_store().find_attribute_user(NAME$10);
            if (target == null)
            {
                return null;
            }
            // Returns the attribute's raw text.
            return target.getStringValue();
        }
    }

    
    public XmlNCName xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlNCName target = null;
            // Schema-typed view of the attribute, or null when it is absent.
            target = (XmlNCName)get_store().find_attribute_user(NAME$10);
            return target;
        }
    }

    
    public void setName(String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Find-or-create for the attribute, so the write always has a target.
            target = (SimpleValue)get_store().find_attribute_user(NAME$10);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(NAME$10);
            }
            target.setStringValue(name);
        }
    }

    
    public void xsetName(XmlNCName name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlNCName target = null;
            target = (XmlNCName)get_store().find_attribute_user(NAME$10);
            if (target == null)
            {
                target = (XmlNCName)get_store().add_attribute_user(NAME$10);
            }
            // Takes the value from the typed argument; the node found or created above stays the
            // one in the store.
            target.set(name);
        }
    }
}
