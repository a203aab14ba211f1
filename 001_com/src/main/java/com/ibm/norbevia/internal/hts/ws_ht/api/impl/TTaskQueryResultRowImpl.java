/*
 * Binds one task query result row, an XML element of complex type, to Java accessors over
 * repeatable child elements such as id, status, priority, owner lists, timestamps and boolean
 * flags. Each child name is a namespace-qualified QName constant, and every accessor passes that
 * key to the XMLBeans store from get_store() to find, count, insert, add or remove the matching
 * children in document order. Value getters and setters convert between element text and Java
 * types (String, QName, TStatus.Enum, BigInteger, Calendar, boolean). The x-prefixed accessors and
 * the organizational-entity accessors hand out the typed XML objects bound to the elements.
 * Indexed reads and writes reach existing elements only, so callers grow a sequence with insert or
 * add and use the sizeOf count to bound their indexes.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;
import com.ibm.norbevia.internal.hts.ws_ht.TUser;
import com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName;
import com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.XmlNonNegativeInteger;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML TTaskQueryResultRow(@http://www.example.org/WS-HT/api).
 *
 * This is a complex type.
 */
public class TTaskQueryResultRowImpl extends XmlComplexContentImpl implements TTaskQueryResultRow
{
	/**
	 * Java serialization compares this value when an instance is read back, so a stream is only
	 * accepted by a class carrying the same number.
	 */
	private static final long serialVersionUID = 1L;
    
    /**
     * Instances are normally created by the XMLBeans type system, which passes the schema type
     * this row is bound to; the base class uses it to decide which children and value types the
     * store accepts.
     */
    public TTaskQueryResultRowImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Key for the id children; the store matches namespace and local name together, so an id
     * element in another namespace is not found by any id accessor.
     */
    private static final QName ID$0 = 
        new QName("http://www.example.org/WS-HT/api", "id");
    /**
     * Key for the taskType children, read and written as plain strings by the value accessors and
     * as XmlString by the x-prefixed ones.
     */
    private static final QName TASKTYPE$2 = 
        new QName("http://www.example.org/WS-HT/api", "taskType");
    /**
     * Key for the name children, whose values are qualified names rather than plain text, so the
     * value accessors exchange QName objects.
     */
    private static final QName NAME$4 = 
        new QName("http://www.example.org/WS-HT/api", "name");
    /**
     * Key for the status children, typed by the schema enumeration TStatus; the value accessors
     * exchange TStatus.Enum constants instead of raw text.
     */
    private static final QName STATUS$6 = 
        new QName("http://www.example.org/WS-HT/api", "status");
    /**
     * Key for the priority children, whose schema type is non-negative integer and whose Java
     * value is BigInteger, so reads cannot overflow a primitive.
     */
    private static final QName PRIORITY$8 = 
        new QName("http://www.example.org/WS-HT/api", "priority");
    /**
     * Key for the taskInitiator children, complex TOrganizationalEntity elements that have no text
     * value and so only get object accessors.
     */
    private static final QName TASKINITIATOR$10 = 
        new QName("http://www.example.org/WS-HT/api", "taskInitiator");
    /**
     * Key for the taskStakeholders children; same entity type and accessor set as taskInitiator,
     * but a separate sequence in the store.
     */
    private static final QName TASKSTAKEHOLDERS$12 = 
        new QName("http://www.example.org/WS-HT/api", "taskStakeholders");
    /**
     * Key for the potentialOwners children, complex organizational entities handled through object
     * accessors only.
     */
    private static final QName POTENTIALOWNERS$14 = 
        new QName("http://www.example.org/WS-HT/api", "potentialOwners");
    /**
     * Key for the businessAdministrators children, complex organizational entities handled through
     * object accessors only.
     */
    private static final QName BUSINESSADMINISTRATORS$16 = 
        new QName("http://www.example.org/WS-HT/api", "businessAdministrators");
    /**
     * Key for the actualOwner children, text-valued elements whose typed view in the x-prefixed
     * accessors is TUser.
     */
    private static final QName ACTUALOWNER$18 = 
        new QName("http://www.example.org/WS-HT/api", "actualOwner");
    /**
     * Key for the notificationRecipients children, complex organizational entities handled through
     * object accessors only.
     */
    private static final QName NOTIFICATIONRECIPIENTS$20 = 
        new QName("http://www.example.org/WS-HT/api", "notificationRecipients");
    /**
     * Key for the createdOn children, schema dateTime values exchanged as Calendar by the value
     * accessors and as XmlDateTime by the x-prefixed ones.
     */
    private static final QName CREATEDON$22 = 
        new QName("http://www.example.org/WS-HT/api", "createdOn");
    /**
     * Key for the createdBy children, plain string values with an XmlString typed view.
     */
    private static final QName CREATEDBY$24 = 
        new QName("http://www.example.org/WS-HT/api", "createdBy");
    /**
     * Key for the activationTime children, dateTime values exchanged as Calendar or XmlDateTime.
     */
    private static final QName ACTIVATIONTIME$26 = 
        new QName("http://www.example.org/WS-HT/api", "activationTime");
    /**
     * Key for the expirationTime children, dateTime values exchanged as Calendar or XmlDateTime.
     */
    private static final QName EXPIRATIONTIME$28 = 
        new QName("http://www.example.org/WS-HT/api", "expirationTime");
    /**
     * Key for the isSkipable children, schema boolean values exchanged as Java boolean or
     * XmlBoolean.
     */
    private static final QName ISSKIPABLE$30 = 
        new QName("http://www.example.org/WS-HT/api", "isSkipable");
    /**
     * Key for the hasPotentialOwners children; nothing in this class ties these flags to the
     * potentialOwners sequence, so each is read and written on its own.
     */
    private static final QName HASPOTENTIALOWNERS$32 = 
        new QName("http://www.example.org/WS-HT/api", "hasPotentialOwners");
    /**
     * Key for the startByExists children, boolean flags exchanged as Java boolean or XmlBoolean.
     */
    private static final QName STARTBYEXISTS$34 = 
        new QName("http://www.example.org/WS-HT/api", "startByExists");
    /**
     * Key for the completeByExists children, boolean flags exchanged as Java boolean or
     * XmlBoolean.
     */
    private static final QName COMPLETEBYEXISTS$36 = 
        new QName("http://www.example.org/WS-HT/api", "completeByExists");
    /**
     * Key for the presentationName children, text values whose typed view is TPresentationName.
     */
    private static final QName PRESENTATIONNAME$38 = 
        new QName("http://www.example.org/WS-HT/api", "presentationName");
    /**
     * Key for the presentationSubject children, text values whose typed view is
     * TPresentationSubject.
     */
    private static final QName PRESENTATIONSUBJECT$40 = 
        new QName("http://www.example.org/WS-HT/api", "presentationSubject");
    /**
     * Key for the presentationDescription children, text values with an XmlString typed view.
     */
    private static final QName PRESENTATIONDESCRIPTION$42 = 
        new QName("http://www.example.org/WS-HT/api", "presentationDescription");
    /**
     * Key for the renderingMethodExists children, boolean flags exchanged as Java boolean or
     * XmlBoolean.
     */
    private static final QName RENDERINGMETHODEXISTS$44 = 
        new QName("http://www.example.org/WS-HT/api", "renderingMethodExists");
    /**
     * Key for the hasOutput children, boolean flags exchanged as Java boolean or XmlBoolean.
     */
    private static final QName HASOUTPUT$46 = 
        new QName("http://www.example.org/WS-HT/api", "hasOutput");
    /**
     * Key for the hasFault children, boolean flags exchanged as Java boolean or XmlBoolean.
     */
    private static final QName HASFAULT$48 = 
        new QName("http://www.example.org/WS-HT/api", "hasFault");
    /**
     * Key for the hasAttachments children, boolean flags exchanged as Java boolean or XmlBoolean.
     */
    private static final QName HASATTACHMENTS$50 = 
        new QName("http://www.example.org/WS-HT/api", "hasAttachments");
    /**
     * Key for the hasComments children, boolean flags exchanged as Java boolean or XmlBoolean.
     */
    private static final QName HASCOMMENTS$52 = 
        new QName("http://www.example.org/WS-HT/api", "hasComments");
    /**
     * Key for the escalated children, boolean flags exchanged as Java boolean or XmlBoolean.
     */
    private static final QName ESCALATED$54 = 
        new QName("http://www.example.org/WS-HT/api", "escalated");
    /**
     * Key for the primarySearchBy children, plain string values with an XmlString typed view.
     */
    private static final QName PRIMARYSEARCHBY$56 = 
        new QName("http://www.example.org/WS-HT/api", "primarySearchBy");
    
    

    /**
     * Gets array of all "id" elements
     */
    public String[] getIdArray()
    {
        // The lock from monitor() is shared by the objects of one document, so holding it keeps
        // another thread from adding or removing id elements between the search and the copy
        // below.
        synchronized (monitor())
        {
            // check_orphaned throws if this row is no longer attached to its document, for example
            // after it was removed from its parent, so a stale object never reads the store.
            check_orphaned();
            List targetList = new ArrayList();
            // The store appends each id child of this row to targetList in document order; with no
            // id children the list stays empty and a zero-length array comes back, never null.
            get_store().find_all_element_users(ID$0, targetList);
            String[] result = new String[targetList.size()];
            // Each bound element is read through SimpleValue as its text; the array is new, so
            // changing its entries does not touch the XML. Example: id elements holding a and b
            // give the array {a, b}.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getStringValue();
            return result;
        }
    }
    
    /**
     * Gets ith "id" element
     */
    public String getIdArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // find_element_user returns null rather than throwing when no id element sits at
            // position i, which the check below turns into an exception.
            target = (SimpleValue)get_store().find_element_user(ID$0, i);
            if (target == null)
            {
              // Valid positions run from 0 to sizeOfIdArray() - 1; with three id elements, i = 3
              // reaches this line.
              throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "id" elements
     */
    public XmlString[] xgetIdArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(ID$0, targetList);
            XmlString[] result = new XmlString[targetList.size()];
            // toArray fills the exactly sized array in place; its entries are the XmlString
            // objects bound to the elements, so calling set on one changes the document.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "id" element
     */
    public XmlString xgetIdArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(ID$0, i);
            if (target == null)
            {
              // A miss is reported as an exception instead of returning null, so a caller never
              // receives a typed view of an element that is not there.
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "id" element
     */
    public int sizeOfIdArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts only the id children of this row; the result bounds the index accepted by the
            // indexed get, set and remove methods.
            return get_store().count_elements(ID$0);
        }
    }
    
    /**
     * Sets array of all "id" element
     */
    public void setIdArray(String[] idArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // arraySetterHelper makes the id sequence match the array: surplus elements at the end
            // are removed, missing ones added, and each is given the value at the same position.
            // Three existing ids and a one-entry array leave a single id element.
            arraySetterHelper(idArray, ID$0);
        }
    }
    
    /**
     * Sets ith "id" element
     */
    public void setIdArray(int i, String id)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ID$0, i);
            if (target == null)
            {
                // This setter never creates an element: a row without an id at position i throws
                // here, so a caller filling an empty row uses addId or insertId first.
                throw new IndexOutOfBoundsException();
            }
            // Only the text of the existing element changes; its position among the other id
            // elements stays the same.
            target.setStringValue(id);
        }
    }
    
    /**
     * Sets (as xml) array of all "id" element
     */
    public void xsetIdArray(XmlString[]id)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Same resizing as the string form, but each element takes the content of the
            // XmlString at the same position rather than a Java string.
            arraySetterHelper(id, ID$0);
        }
    }
    
    /**
     * Sets (as xml) ith "id" element
     */
    public void xsetIdArray(int i, XmlString id)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(ID$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // set copies the given XmlString's value into the element already in the document; the
            // argument is not inserted, so later changes to it are not seen here.
            target.set(id);
        }
    }
    
    /**
     * Inserts the value as the ith "id" element
     */
    public void insertId(int i, String id)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The new element goes before the current id at position i and later ones shift up by
            // one: with ids a, b, calling insertId(1, x) yields a, x, b.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(ID$0, i);
            // The string is written only after the element is in place, while the lock is still
            // held, so no other thread sees the empty element.
            target.setStringValue(id);
        }
    }
    
    /**
     * Appends the value as the last "id" element
     */
    public void addId(String id)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // add_element_user places the element after the last existing id; with ids a, b,
            // addId(c) gives a, b, c and c sits at index 2.
            target = (SimpleValue)get_store().add_element_user(ID$0);
            target.setStringValue(id);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "id" element
     */
    public XmlString insertNewId(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // The returned element is already part of the document and counted by sizeOfIdArray
            // even before the caller gives it a value.
            target = (XmlString)get_store().insert_element_user(ID$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "id" element
     */
    public XmlString addNewId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // The caller fills the returned XmlString; it is bound to the new last id element, so
            // writes through it land in the document.
            target = (XmlString)get_store().add_element_user(ID$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "id" element
     */
    public void removeId(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later ids move down by one: removing 0 from a, b, c leaves b, c with b now at 0, so
            // a loop that removes while counting up skips every other element.
            get_store().remove_element(ID$0, i);
        }
    }
    
    /**
     * Gets array of all "taskType" elements
     */
    public String[] getTaskTypeArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            // The search covers only this row's own taskType children, gathered in document order.
            get_store().find_all_element_users(TASKTYPE$2, targetList);
            String[] result = new String[targetList.size()];
            // Each element is converted to its text in order; a row without taskType elements
            // yields an empty array, never null.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getStringValue();
            return result;
        }
    }
    
    /**
     * Gets ith "taskType" element
     */
    public String getTaskTypeArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(TASKTYPE$2, i);
            if (target == null)
            {
              // An index past the last taskType, such as i = 1 when only one exists, leaves target
              // null and ends here.
              throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "taskType" elements
     */
    public XmlString[] xgetTaskTypeArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(TASKTYPE$2, targetList);
            XmlString[] result = new XmlString[targetList.size()];
            // Unlike the string getter, this hands out the XmlString objects bound to the
            // elements, so their values can be read or changed in place.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "taskType" element
     */
    public XmlString xgetTaskTypeArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(TASKTYPE$2, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "taskType" element
     */
    public int sizeOfTaskTypeArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The count reflects the document at the moment of the call; each insert or add raises
            // it by one and each remove lowers it by one.
            return get_store().count_elements(TASKTYPE$2);
        }
    }
    
    /**
     * Sets array of all "taskType" element
     */
    public void setTaskTypeArray(String[] taskTypeArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Rewrites the whole taskType sequence to the array's length and values, reusing
            // elements at the front positions and adding or dropping at the end.
            arraySetterHelper(taskTypeArray, TASKTYPE$2);
        }
    }
    
    /**
     * Sets ith "taskType" element
     */
    public void setTaskTypeArray(int i, String taskType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(TASKTYPE$2, i);
            if (target == null)
            {
                // Reached when i is not an existing position; nothing is added, so the sequence is
                // unchanged after the exception.
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(taskType);
        }
    }
    
    /**
     * Sets (as xml) array of all "taskType" element
     */
    public void xsetTaskTypeArray(XmlString[]taskType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Each taskType element takes a copy of the matching XmlString's content, and the
            // array length decides how many elements remain.
            arraySetterHelper(taskType, TASKTYPE$2);
        }
    }
    
    /**
     * Sets (as xml) ith "taskType" element
     */
    public void xsetTaskTypeArray(int i, XmlString taskType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(TASKTYPE$2, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given value into the ith element; no element is added or removed, so
            // sizeOfTaskTypeArray is unchanged.
            target.set(taskType);
        }
    }
    
    /**
     * Inserts the value as the ith "taskType" element
     */
    public void insertTaskType(int i, String taskType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Inserting at 0 puts the new taskType first and moves every existing one up one
            // index.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(TASKTYPE$2, i);
            target.setStringValue(taskType);
        }
    }
    
    /**
     * Appends the value as the last "taskType" element
     */
    public void addTaskType(String taskType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends after the last taskType, so the new value's index equals the count before
            // the call: with two elements it lands at index 2.
            target = (SimpleValue)get_store().add_element_user(TASKTYPE$2);
            target.setStringValue(taskType);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "taskType" element
     */
    public XmlString insertNewTaskType(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // The empty element comes back typed as XmlString at position i; existing elements
            // from i onward move up by one.
            target = (XmlString)get_store().insert_element_user(TASKTYPE$2, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "taskType" element
     */
    public XmlString addNewTaskType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // Returns the new last taskType element; right after the call its index is
            // sizeOfTaskTypeArray() - 1.
            target = (XmlString)get_store().add_element_user(TASKTYPE$2);
            return target;
        }
    }
    
    /**
     * Removes the ith "taskType" element
     */
    public void removeTaskType(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Indexes above i drop by one after removal; removing from the highest index down
            // keeps the remaining positions stable inside a loop.
            get_store().remove_element(TASKTYPE$2, i);
        }
    }
    
    /**
     * Gets array of all "name" elements
     */
    public QName[] getNameArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(NAME$4, targetList);
            QName[] result = new QName[targetList.size()];
            // getQNameValue resolves each element's prefixed text against the namespace
            // declarations in scope, so the result carries a namespace URI and local part rather
            // than the raw prefix text.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getQNameValue();
            return result;
        }
    }
    
    /**
     * Gets ith "name" element
     */
    public QName getNameArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(NAME$4, i);
            if (target == null)
            {
              // No name element at i, for instance i = 0 on a row with none, ends here instead of
              // returning a null QName.
              throw new IndexOutOfBoundsException();
            }
            return target.getQNameValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "name" elements
     */
    public XmlQName[] xgetNameArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(NAME$4, targetList);
            XmlQName[] result = new XmlQName[targetList.size()];
            // Returns the XmlQName objects bound to the name elements, for callers that need
            // schema-level access instead of plain QName values.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "name" element
     */
    public XmlQName xgetNameArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlQName target = null;
            target = (XmlQName)get_store().find_element_user(NAME$4, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "name" element
     */
    public int sizeOfNameArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Number of name children; valid indexes for the indexed accessors are 0 up to this
            // count minus one.
            return get_store().count_elements(NAME$4);
        }
    }
    
    /**
     * Sets array of all "name" element
     */
    public void setNameArray(QName[] nameArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Each QName in the array becomes one name element in the same order; surplus existing
            // elements are dropped and missing ones added.
            arraySetterHelper(nameArray, NAME$4);
        }
    }
    
    /**
     * Sets ith "name" element
     */
    public void setNameArray(int i, QName name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(NAME$4, i);
            if (target == null)
            {
                // Setting a name only replaces an existing element; addName or insertName is
                // needed to extend the sequence.
                throw new IndexOutOfBoundsException();
            }
            // The qualified name becomes the element's value; its namespace part is kept alongside
            // the local part rather than as free text.
            target.setQNameValue(name);
        }
    }
    
    /**
     * Sets (as xml) array of all "name" element
     */
    public void xsetNameArray(XmlQName[]name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the name sequence to the array and copies each XmlQName's value into the
            // element at the same position.
            arraySetterHelper(name, NAME$4);
        }
    }
    
    /**
     * Sets (as xml) ith "name" element
     */
    public void xsetNameArray(int i, XmlQName name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlQName target = null;
            target = (XmlQName)get_store().find_element_user(NAME$4, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the QName held by the given XmlQName into the existing element at i, leaving
            // the other name elements untouched.
            target.set(name);
        }
    }
    
    /**
     * Inserts the value as the ith "name" element
     */
    public void insertName(int i, QName name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // With names n0, n1, n2, insertName(2, q) puts q at index 2 and moves n2 to index 3.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(NAME$4, i);
            target.setQNameValue(name);
        }
    }
    
    /**
     * Appends the value as the last "name" element
     */
    public void addName(QName name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // The new name element follows the last existing one; its value is written only after
            // it is in the store.
            target = (SimpleValue)get_store().add_element_user(NAME$4);
            target.setQNameValue(name);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "name" element
     */
    public XmlQName insertNewName(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlQName target = null;
            // The empty XmlQName at position i is already counted by sizeOfNameArray when
            // returned.
            target = (XmlQName)get_store().insert_element_user(NAME$4, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "name" element
     */
    public XmlQName addNewName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlQName target = null;
            // Returns the new last name element for the caller to fill with a qualified name.
            target = (XmlQName)get_store().add_element_user(NAME$4);
            return target;
        }
    }
    
    /**
     * Removes the ith "name" element
     */
    public void removeName(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later name elements move down one index; with names n0, n1, removing 0 makes n1 the
            // element at index 0.
            get_store().remove_element(NAME$4, i);
        }
    }
    
    /**
     * Gets array of all "status" elements
     */
    public TStatus.Enum[] getStatusArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(STATUS$6, targetList);
            TStatus.Enum[] result = new TStatus.Enum[targetList.size()];
            // getEnumValue gives the enumeration constant matching each element's text, and the
            // cast narrows the library's general enum type to TStatus.Enum.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = (TStatus.Enum)((SimpleValue)targetList.get(i)).getEnumValue();
            return result;
        }
    }
    
    /**
     * Gets ith "status" element
     */
    public TStatus.Enum getStatusArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(STATUS$6, i);
            if (target == null)
            {
              // Only positions 0 through sizeOfStatusArray() - 1 hold a status; any other i ends
              // here.
              throw new IndexOutOfBoundsException();
            }
            return (TStatus.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "status" elements
     */
    public TStatus[] xgetStatusArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(STATUS$6, targetList);
            TStatus[] result = new TStatus[targetList.size()];
            // Returns the TStatus objects bound to the elements, from which callers can read the
            // enumeration constant or set a new one in place.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "status" element
     */
    public TStatus xgetStatusArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TStatus target = null;
            target = (TStatus)get_store().find_element_user(STATUS$6, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "status" element
     */
    public int sizeOfStatusArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts the status children of this row only.
            return get_store().count_elements(STATUS$6);
        }
    }
    
    /**
     * Sets array of all "status" element
     */
    public void setStatusArray(TStatus.Enum[] statusArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Each TStatus.Enum constant becomes one status element in order; the array length
            // decides how many remain afterwards.
            arraySetterHelper(statusArray, STATUS$6);
        }
    }
    
    /**
     * Sets ith "status" element
     */
    public void setStatusArray(int i, TStatus.Enum status)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(STATUS$6, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // setEnumValue writes the constant's string form as the element text of the existing
            // status at i.
            target.setEnumValue(status);
        }
    }
    
    /**
     * Sets (as xml) array of all "status" element
     */
    public void xsetStatusArray(TStatus[] statusArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the status sequence to the array and gives each element the content of the
            // TStatus at the same position.
            arraySetterHelper(statusArray, STATUS$6);
        }
    }
    
    /**
     * Sets (as xml) ith "status" element
     */
    public void xsetStatusArray(int i, TStatus status)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TStatus target = null;
            target = (TStatus)get_store().find_element_user(STATUS$6, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given TStatus's value into the element at i; the count of status elements
            // does not change.
            target.set(status);
        }
    }
    
    /**
     * Inserts the value as the ith "status" element
     */
    public void insertStatus(int i, TStatus.Enum status)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(STATUS$6, i);
            // The enumeration constant is written after the element has been inserted at i;
            // elements from i onward shift up by one.
            target.setEnumValue(status);
        }
    }
    
    /**
     * Appends the value as the last "status" element
     */
    public void addStatus(TStatus.Enum status)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().add_element_user(STATUS$6);
            // The constant is appended as a new status after the last one, so a row with one
            // status ends up with two.
            target.setEnumValue(status);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "status" element
     */
    public TStatus insertNewStatus(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TStatus target = null;
            // Returns an empty TStatus element at position i; it is in the document before any
            // constant is set on it.
            target = (TStatus)get_store().insert_element_user(STATUS$6, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "status" element
     */
    public TStatus addNewStatus()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TStatus target = null;
            // Returns the new last status element for the caller to set a constant on.
            target = (TStatus)get_store().add_element_user(STATUS$6);
            return target;
        }
    }
    
    /**
     * Removes the ith "status" element
     */
    public void removeStatus(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Drops the status at i; the next one, if any, takes index i.
            get_store().remove_element(STATUS$6, i);
        }
    }
    
    /**
     * Gets array of all "priority" elements
     */
    public BigInteger[] getPriorityArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(PRIORITY$8, targetList);
            BigInteger[] result = new BigInteger[targetList.size()];
            // getBigIntegerValue parses each element's integer text; BigInteger keeps values
            // beyond the long range exact, so 10^20 comes back unchanged.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getBigIntegerValue();
            return result;
        }
    }
    
    /**
     * Gets ith "priority" element
     */
    public BigInteger getPriorityArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(PRIORITY$8, i);
            if (target == null)
            {
              // A priority index equal to or above sizeOfPriorityArray() finds nothing and throws
              // here.
              throw new IndexOutOfBoundsException();
            }
            return target.getBigIntegerValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "priority" elements
     */
    public XmlNonNegativeInteger[] xgetPriorityArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(PRIORITY$8, targetList);
            XmlNonNegativeInteger[] result = new XmlNonNegativeInteger[targetList.size()];
            // Returns the XmlNonNegativeInteger objects bound to the elements, giving schema-level
            // access to each priority.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "priority" element
     */
    public XmlNonNegativeInteger xgetPriorityArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlNonNegativeInteger target = null;
            target = (XmlNonNegativeInteger)get_store().find_element_user(PRIORITY$8, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "priority" element
     */
    public int sizeOfPriorityArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Number of priority children of this row; used to bound the indexed accessors.
            return get_store().count_elements(PRIORITY$8);
        }
    }
    
    /**
     * Sets array of all "priority" element
     */
    public void setPriorityArray(BigInteger[] priorityArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Each BigInteger becomes one priority element in array order; the array length
            // decides how many remain.
            arraySetterHelper(priorityArray, PRIORITY$8);
        }
    }
    
    /**
     * Sets ith "priority" element
     */
    public void setPriorityArray(int i, BigInteger priority)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(PRIORITY$8, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Callers pass 0 or more here to match the non-negative schema type; the value is
            // written as the element's integer text.
            target.setBigIntegerValue(priority);
        }
    }
    
    /**
     * Sets (as xml) array of all "priority" element
     */
    public void xsetPriorityArray(XmlNonNegativeInteger[]priority)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the priority sequence to the array and copies each XmlNonNegativeInteger's
            // value into the element at the same position.
            arraySetterHelper(priority, PRIORITY$8);
        }
    }
    
    /**
     * Sets (as xml) ith "priority" element
     */
    public void xsetPriorityArray(int i, XmlNonNegativeInteger priority)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlNonNegativeInteger target = null;
            target = (XmlNonNegativeInteger)get_store().find_element_user(PRIORITY$8, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given typed value into the existing priority at i; no element is added or
            // removed.
            target.set(priority);
        }
    }
    
    /**
     * Inserts the value as the ith "priority" element
     */
    public void insertPriority(int i, BigInteger priority)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(PRIORITY$8, i);
            // The new priority goes in at position i before its value is written; with priorities
            // 3, 7, insertPriority(1, 5) yields 3, 5, 7.
            target.setBigIntegerValue(priority);
        }
    }
    
    /**
     * Appends the value as the last "priority" element
     */
    public void addPriority(BigInteger priority)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().add_element_user(PRIORITY$8);
            // Appends a priority after the last one; with priorities 3, 7, addPriority(9) puts 9
            // at index 2.
            target.setBigIntegerValue(priority);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "priority" element
     */
    public XmlNonNegativeInteger insertNewPriority(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlNonNegativeInteger target = null;
            // Returns an empty priority element inserted at position i, already counted by
            // sizeOfPriorityArray.
            target = (XmlNonNegativeInteger)get_store().insert_element_user(PRIORITY$8, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "priority" element
     */
    public XmlNonNegativeInteger addNewPriority()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlNonNegativeInteger target = null;
            // Returns the new last priority element for the caller to fill.
            target = (XmlNonNegativeInteger)get_store().add_element_user(PRIORITY$8);
            return target;
        }
    }
    
    /**
     * Removes the ith "priority" element
     */
    public void removePriority(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the priority at i; with 3, 5, 7, removing index 1 leaves 3, 7.
            get_store().remove_element(PRIORITY$8, i);
        }
    }
    
    /**
     * Gets array of all "taskInitiator" elements
     */
    public TOrganizationalEntity[] getTaskInitiatorArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            // Complex entities have no text value to convert, so the bound TOrganizationalEntity
            // objects go straight into the result array.
            get_store().find_all_element_users(TASKINITIATOR$10, targetList);
            TOrganizationalEntity[] result = new TOrganizationalEntity[targetList.size()];
            // toArray fills the exactly sized array; edits made through any returned entity change
            // this row's XML directly.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "taskInitiator" element
     */
    public TOrganizationalEntity getTaskInitiatorArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TOrganizationalEntity target = null;
            target = (TOrganizationalEntity)get_store().find_element_user(TASKINITIATOR$10, i);
            if (target == null)
            {
              // No taskInitiator exists at i, so the caller gets an exception rather than a null
              // entity.
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "taskInitiator" element
     */
    public int sizeOfTaskInitiatorArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Number of taskInitiator entities in this row; valid indexes run from 0 to this count
            // minus one.
            return get_store().count_elements(TASKINITIATOR$10);
        }
    }
    
    /**
     * Sets array of all "taskInitiator" element
     */
    public void setTaskInitiatorArray(TOrganizationalEntity[] taskInitiatorArray)
    {
        check_orphaned();
        // arraySetterHelper resizes the taskInitiator sequence to the array's length and gives
        // each element the content of the entity at the same position.
        arraySetterHelper(taskInitiatorArray, TASKINITIATOR$10);
    }
    
    /**
     * Sets ith "taskInitiator" element
     */
    public void setTaskInitiatorArray(int i, TOrganizationalEntity taskInitiator)
    {
        // Delegates to the base class helper; the array-item kind makes it write the given
        // entity's content into the existing taskInitiator at index i rather than adding a new
        // element.
        generatedSetterHelperImpl(taskInitiator, TASKINITIATOR$10, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "taskInitiator" element
     */
    public TOrganizationalEntity insertNewTaskInitiator(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TOrganizationalEntity target = null;
            // Returns an empty entity at position i for the caller to fill in; existing initiators
            // from i onward move up one index.
            target = (TOrganizationalEntity)get_store().insert_element_user(TASKINITIATOR$10, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "taskInitiator" element
     */
    public TOrganizationalEntity addNewTaskInitiator()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TOrganizationalEntity target = null;
            // Returns a new empty entity after the last taskInitiator, for the caller to fill in.
            target = (TOrganizationalEntity)get_store().add_element_user(TASKINITIATOR$10);
            return target;
        }
    }
    
    /**
     * Removes the ith "taskInitiator" element
     */
    public void removeTaskInitiator(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the entity at i with all its content; later initiators move down one index.
            get_store().remove_element(TASKINITIATOR$10, i);
        }
    }
    
    /**
     * Gets array of all "taskStakeholders" elements
     */
    public TOrganizationalEntity[] getTaskStakeholdersArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            // Gathers this row's taskStakeholders entities in document order; an empty row yields
            // a zero-length array.
            get_store().find_all_element_users(TASKSTAKEHOLDERS$12, targetList);
            TOrganizationalEntity[] result = new TOrganizationalEntity[targetList.size()];
            // The entries are the bound entity objects, so changes made through them go straight
            // into the row.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "taskStakeholders" element
     */
    public TOrganizationalEntity getTaskStakeholdersArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TOrganizationalEntity target = null;
            target = (TOrganizationalEntity)get_store().find_element_user(TASKSTAKEHOLDERS$12, i);
            if (target == null)
            {
              // Reached when i has no matching taskStakeholders entity; nothing is returned for
              // such a position.
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "taskStakeholders" element
     */
    public int sizeOfTaskStakeholdersArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of taskStakeholders entities, the upper bound (exclusive) for the indexed
            // methods.
            return get_store().count_elements(TASKSTAKEHOLDERS$12);
        }
    }
    
    /**
     * Sets array of all "taskStakeholders" element
     */
    public void setTaskStakeholdersArray(TOrganizationalEntity[] taskStakeholdersArray)
    {
        check_orphaned();
        // Resizes the taskStakeholders sequence to the array length and gives each element the
        // content of the matching entity.
        arraySetterHelper(taskStakeholdersArray, TASKSTAKEHOLDERS$12);
    }
    
    /**
     * Sets ith "taskStakeholders" element
     */
    public void setTaskStakeholdersArray(int i, TOrganizationalEntity taskStakeholders)
    {
        // The array-item kind directs the base helper to overwrite the content of the existing
        // entity at i, leaving the sequence length the same.
        generatedSetterHelperImpl(taskStakeholders, TASKSTAKEHOLDERS$12, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "taskStakeholders" element
     */
    public TOrganizationalEntity insertNewTaskStakeholders(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TOrganizationalEntity target = null;
            // Inserts an empty entity at i; stakeholders previously at i and beyond shift up by
            // one.
            target = (TOrganizationalEntity)get_store().insert_element_user(TASKSTAKEHOLDERS$12, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "taskStakeholders" element
     */
    public TOrganizationalEntity addNewTaskStakeholders()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TOrganizationalEntity target = null;
            // Appends an empty entity after the last stakeholder; its index equals the count
            // before the call.
            target = (TOrganizationalEntity)get_store().add_element_user(TASKSTAKEHOLDERS$12);
            return target;
        }
    }
    
    /**
     * Removes the ith "taskStakeholders" element
     */
    public void removeTaskStakeholders(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the stakeholder entity at i; the one previously at i + 1 now answers to i.
            get_store().remove_element(TASKSTAKEHOLDERS$12, i);
        }
    }
    
    /**
     * Gets array of all "potentialOwners" elements
     */
    public TOrganizationalEntity[] getPotentialOwnersArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            // Gathers this row's potentialOwners entities in document order, empty when there are
            // none.
            get_store().find_all_element_users(POTENTIALOWNERS$14, targetList);
            TOrganizationalEntity[] result = new TOrganizationalEntity[targetList.size()];
            // The returned entities are bound to the document, so edits through them change the
            // row.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "potentialOwners" element
     */
    public TOrganizationalEntity getPotentialOwnersArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TOrganizationalEntity target = null;
            target = (TOrganizationalEntity)get_store().find_element_user(POTENTIALOWNERS$14, i);
            if (target == null)
            {
              // An i outside 0 to sizeOfPotentialOwnersArray() - 1 lands here.
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "potentialOwners" element
     */
    public int sizeOfPotentialOwnersArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of potentialOwners entities; this count is not linked to any
            // hasPotentialOwners flag.
            return get_store().count_elements(POTENTIALOWNERS$14);
        }
    }
    
    /**
     * Sets array of all "potentialOwners" element
     */
    public void setPotentialOwnersArray(TOrganizationalEntity[] potentialOwnersArray)
    {
        check_orphaned();
        // Makes the potentialOwners sequence match the array in length and content, adding or
        // dropping elements at the end.
        arraySetterHelper(potentialOwnersArray, POTENTIALOWNERS$14);
    }
    
    /**
     * Sets ith "potentialOwners" element
     */
    public void setPotentialOwnersArray(int i, TOrganizationalEntity potentialOwners)
    {
        // Writes the given entity's content over the existing potentialOwners element at i through
        // the base helper's array-item mode.
        generatedSetterHelperImpl(potentialOwners, POTENTIALOWNERS$14, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "potentialOwners" element
     */
    public TOrganizationalEntity insertNewPotentialOwners(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TOrganizationalEntity target = null;
            // Inserts an empty entity at i to be filled by the caller; later owners move up one
            // index.
            target = (TOrganizationalEntity)get_store().insert_element_user(POTENTIALOWNERS$14, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "potentialOwners" element
     */
    public TOrganizationalEntity addNewPotentialOwners()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TOrganizationalEntity target = null;
            // Appends an empty potentialOwners entity after the last one.
            target = (TOrganizationalEntity)get_store().add_element_user(POTENTIALOWNERS$14);
            return target;
        }
    }
    
    /**
     * Removes the ith "potentialOwners" element
     */
    public void removePotentialOwners(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the owner entity at i; later entries shift down by one.
            get_store().remove_element(POTENTIALOWNERS$14, i);
        }
    }
    
    /**
     * Gets array of all "businessAdministrators" elements
     */
    public TOrganizationalEntity[] getBusinessAdministratorsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            // Gathers this row's businessAdministrators entities in document order, empty when
            // there are none.
            get_store().find_all_element_users(BUSINESSADMINISTRATORS$16, targetList);
            TOrganizationalEntity[] result = new TOrganizationalEntity[targetList.size()];
            // The returned entities are bound to the document, so edits through them change the
            // row.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "businessAdministrators" element
     */
    public TOrganizationalEntity getBusinessAdministratorsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TOrganizationalEntity target = null;
            target = (TOrganizationalEntity)get_store().find_element_user(BUSINESSADMINISTRATORS$16, i);
            if (target == null)
            {
              // Reached when no businessAdministrators entity exists at i.
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "businessAdministrators" element
     */
    public int sizeOfBusinessAdministratorsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of businessAdministrators entities, bounding the indexed methods.
            return get_store().count_elements(BUSINESSADMINISTRATORS$16);
        }
    }
    
    /**
     * Sets array of all "businessAdministrators" element
     */
    public void setBusinessAdministratorsArray(TOrganizationalEntity[] businessAdministratorsArray)
    {
        check_orphaned();
        // Resizes the businessAdministrators sequence to the array and gives each element the
        // matching entity's content.
        arraySetterHelper(businessAdministratorsArray, BUSINESSADMINISTRATORS$16);
    }
    
    /**
     * Sets ith "businessAdministrators" element
     */
    public void setBusinessAdministratorsArray(int i, TOrganizationalEntity businessAdministrators)
    {
        // Overwrites the content of the existing businessAdministrators entity at i via the base
        // helper's array-item mode.
        generatedSetterHelperImpl(businessAdministrators, BUSINESSADMINISTRATORS$16, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "businessAdministrators" element
     */
    public TOrganizationalEntity insertNewBusinessAdministrators(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TOrganizationalEntity target = null;
            // Inserts an empty entity at i; administrators from i onward move up one index.
            target = (TOrganizationalEntity)get_store().insert_element_user(BUSINESSADMINISTRATORS$16, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "businessAdministrators" element
     */
    public TOrganizationalEntity addNewBusinessAdministrators()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TOrganizationalEntity target = null;
            // Appends an empty entity after the last administrator; with two present it lands at
            // index 2.
            target = (TOrganizationalEntity)get_store().add_element_user(BUSINESSADMINISTRATORS$16);
            return target;
        }
    }
    
    /**
     * Removes the ith "businessAdministrators" element
     */
    public void removeBusinessAdministrators(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the administrator at i; later entries shift down by one.
            get_store().remove_element(BUSINESSADMINISTRATORS$16, i);
        }
    }
    
    /**
     * Gets array of all "actualOwner" elements
     */
    public String[] getActualOwnerArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(ACTUALOWNER$18, targetList);
            String[] result = new String[targetList.size()];
            // Each actualOwner element is read as plain text through SimpleValue, even though its
            // typed view is TUser.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getStringValue();
            return result;
        }
    }
    
    /**
     * Gets ith "actualOwner" element
     */
    public String getActualOwnerArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ACTUALOWNER$18, i);
            if (target == null)
            {
              // An index with no actualOwner, such as 0 on a row without one, ends here.
              throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "actualOwner" elements
     */
    public TUser[] xgetActualOwnerArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(ACTUALOWNER$18, targetList);
            TUser[] result = new TUser[targetList.size()];
            // Returns the TUser objects bound to the elements, for callers that want the typed
            // view rather than the text.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "actualOwner" element
     */
    public TUser xgetActualOwnerArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TUser target = null;
            target = (TUser)get_store().find_element_user(ACTUALOWNER$18, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "actualOwner" element
     */
    public int sizeOfActualOwnerArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of actualOwner children of this row.
            return get_store().count_elements(ACTUALOWNER$18);
        }
    }
    
    /**
     * Sets array of all "actualOwner" element
     */
    public void setActualOwnerArray(String[] actualOwnerArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Each string becomes one actualOwner element in order; surplus elements are dropped
            // and missing ones added.
            arraySetterHelper(actualOwnerArray, ACTUALOWNER$18);
        }
    }
    
    /**
     * Sets ith "actualOwner" element
     */
    public void setActualOwnerArray(int i, String actualOwner)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ACTUALOWNER$18, i);
            if (target == null)
            {
                // Replacing an owner needs an element already at i; use addActualOwner or
                // insertActualOwner to create one.
                throw new IndexOutOfBoundsException();
            }
            // Only the text of the existing actualOwner changes; its position stays the same.
            target.setStringValue(actualOwner);
        }
    }
    
    /**
     * Sets (as xml) array of all "actualOwner" element
     */
    public void xsetActualOwnerArray(TUser[]actualOwner)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the actualOwner sequence to the TUser array and gives each element the
            // content of the matching entry.
            arraySetterHelper(actualOwner, ACTUALOWNER$18);
        }
    }
    
    /**
     * Sets (as xml) ith "actualOwner" element
     */
    public void xsetActualOwnerArray(int i, TUser actualOwner)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TUser target = null;
            target = (TUser)get_store().find_element_user(ACTUALOWNER$18, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given TUser's value into the existing element at i; the argument is not
            // attached to the document.
            target.set(actualOwner);
        }
    }
    
    /**
     * Inserts the value as the ith "actualOwner" element
     */
    public void insertActualOwner(int i, String actualOwner)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The new owner goes in at position i before its text is set; with owners a, b,
            // insertActualOwner(0, c) yields c, a, b.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(ACTUALOWNER$18, i);
            target.setStringValue(actualOwner);
        }
    }
    
    /**
     * Appends the value as the last "actualOwner" element
     */
    public void addActualOwner(String actualOwner)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends an owner after the last one, so its index equals the owner count before the
            // call.
            target = (SimpleValue)get_store().add_element_user(ACTUALOWNER$18);
            target.setStringValue(actualOwner);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "actualOwner" element
     */
    public TUser insertNewActualOwner(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TUser target = null;
            // Returns an empty TUser element at position i, already counted by
            // sizeOfActualOwnerArray.
            target = (TUser)get_store().insert_element_user(ACTUALOWNER$18, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "actualOwner" element
     */
    public TUser addNewActualOwner()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TUser target = null;
            // Returns the new last actualOwner element, typed as TUser, for the caller to fill.
            target = (TUser)get_store().add_element_user(ACTUALOWNER$18);
            return target;
        }
    }
    
    /**
     * Removes the ith "actualOwner" element
     */
    public void removeActualOwner(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the owner at i; later owners move down one index.
            get_store().remove_element(ACTUALOWNER$18, i);
        }
    }
    
    /**
     * Gets array of all "notificationRecipients" elements
     */
    public TOrganizationalEntity[] getNotificationRecipientsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            // Gathers this row's notificationRecipients entities in document order; none gives an
            // empty array.
            get_store().find_all_element_users(NOTIFICATIONRECIPIENTS$20, targetList);
            TOrganizationalEntity[] result = new TOrganizationalEntity[targetList.size()];
            // The returned entities are bound to the document, so edits through them change the
            // row.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "notificationRecipients" element
     */
    public TOrganizationalEntity getNotificationRecipientsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TOrganizationalEntity target = null;
            target = (TOrganizationalEntity)get_store().find_element_user(NOTIFICATIONRECIPIENTS$20, i);
            if (target == null)
            {
              // Reached when i has no matching notificationRecipients entity.
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "notificationRecipients" element
     */
    public int sizeOfNotificationRecipientsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of notificationRecipients entities, bounding the indexed methods.
            return get_store().count_elements(NOTIFICATIONRECIPIENTS$20);
        }
    }
    
    /**
     * Sets array of all "notificationRecipients" element
     */
    public void setNotificationRecipientsArray(TOrganizationalEntity[] notificationRecipientsArray)
    {
        check_orphaned();
        // Resizes the notificationRecipients sequence to the array and gives each element the
        // matching entity's content.
        arraySetterHelper(notificationRecipientsArray, NOTIFICATIONRECIPIENTS$20);
    }
    
    /**
     * Sets ith "notificationRecipients" element
     */
    public void setNotificationRecipientsArray(int i, TOrganizationalEntity notificationRecipients)
    {
        // Overwrites the existing recipient entity at i through the base helper's array-item mode;
        // the sequence length stays the same.
        generatedSetterHelperImpl(notificationRecipients, NOTIFICATIONRECIPIENTS$20, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "notificationRecipients" element
     */
    public TOrganizationalEntity insertNewNotificationRecipients(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TOrganizationalEntity target = null;
            // Inserts an empty recipient entity at i; later recipients move up one index.
            target = (TOrganizationalEntity)get_store().insert_element_user(NOTIFICATIONRECIPIENTS$20, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "notificationRecipients" element
     */
    public TOrganizationalEntity addNewNotificationRecipients()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TOrganizationalEntity target = null;
            // Appends an empty recipient entity after the last one.
            target = (TOrganizationalEntity)get_store().add_element_user(NOTIFICATIONRECIPIENTS$20);
            return target;
        }
    }
    
    /**
     * Removes the ith "notificationRecipients" element
     */
    public void removeNotificationRecipients(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the recipient entity at i; the rest shift down by one.
            get_store().remove_element(NOTIFICATIONRECIPIENTS$20, i);
        }
    }
    
    /**
     * Gets array of all "createdOn" elements
     */
    public Calendar[] getCreatedOnArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(CREATEDON$22, targetList);
            Calendar[] result = new Calendar[targetList.size()];
            // getCalendarValue builds a Calendar from each element's dateTime text, keeping a time
            // zone offset when the text carries one.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getCalendarValue();
            return result;
        }
    }
    
    /**
     * Gets ith "createdOn" element
     */
    public Calendar getCreatedOnArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(CREATEDON$22, i);
            if (target == null)
            {
              // An index beyond the last createdOn element ends here instead of returning a null
              // Calendar.
              throw new IndexOutOfBoundsException();
            }
            return target.getCalendarValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "createdOn" elements
     */
    public XmlDateTime[] xgetCreatedOnArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(CREATEDON$22, targetList);
            XmlDateTime[] result = new XmlDateTime[targetList.size()];
            // Returns the XmlDateTime objects bound to the elements, for access to the schema
            // value rather than a Calendar.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "createdOn" element
     */
    public XmlDateTime xgetCreatedOnArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlDateTime target = null;
            target = (XmlDateTime)get_store().find_element_user(CREATEDON$22, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "createdOn" element
     */
    public int sizeOfCreatedOnArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of createdOn children of this row.
            return get_store().count_elements(CREATEDON$22);
        }
    }
    
    /**
     * Sets array of all "createdOn" element
     */
    public void setCreatedOnArray(Calendar[] createdOnArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Each Calendar becomes one createdOn element in order; the array length decides how
            // many remain.
            arraySetterHelper(createdOnArray, CREATEDON$22);
        }
    }
    
    /**
     * Sets ith "createdOn" element
     */
    public void setCreatedOnArray(int i, Calendar createdOn)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(CREATEDON$22, i);
            if (target == null)
            {
                // Only an existing createdOn can be replaced; nothing is appended for a missing
                // index.
                throw new IndexOutOfBoundsException();
            }
            // The Calendar is written in its dateTime text form as the element value.
            target.setCalendarValue(createdOn);
        }
    }
    
    /**
     * Sets (as xml) array of all "createdOn" element
     */
    public void xsetCreatedOnArray(XmlDateTime[]createdOn)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the createdOn sequence and copies each XmlDateTime's value into the element
            // at the same position.
            arraySetterHelper(createdOn, CREATEDON$22);
        }
    }
    
    /**
     * Sets (as xml) ith "createdOn" element
     */
    public void xsetCreatedOnArray(int i, XmlDateTime createdOn)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlDateTime target = null;
            target = (XmlDateTime)get_store().find_element_user(CREATEDON$22, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given XmlDateTime's value into the existing element; the number of
            // createdOn elements does not change.
            target.set(createdOn);
        }
    }
    
    /**
     * Inserts the value as the ith "createdOn" element
     */
    public void insertCreatedOn(int i, Calendar createdOn)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Inserts a createdOn at i and then writes the Calendar; elements from i onward move
            // up one index.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(CREATEDON$22, i);
            target.setCalendarValue(createdOn);
        }
    }
    
    /**
     * Appends the value as the last "createdOn" element
     */
    public void addCreatedOn(Calendar createdOn)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends a createdOn after the last one, so with one existing element the new value
            // sits at index 1.
            target = (SimpleValue)get_store().add_element_user(CREATEDON$22);
            target.setCalendarValue(createdOn);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "createdOn" element
     */
    public XmlDateTime insertNewCreatedOn(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlDateTime target = null;
            // Returns an empty XmlDateTime at position i, already in the document.
            target = (XmlDateTime)get_store().insert_element_user(CREATEDON$22, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "createdOn" element
     */
    public XmlDateTime addNewCreatedOn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlDateTime target = null;
            // Returns the new last createdOn element for the caller to fill.
            target = (XmlDateTime)get_store().add_element_user(CREATEDON$22);
            return target;
        }
    }
    
    /**
     * Removes the ith "createdOn" element
     */
    public void removeCreatedOn(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the createdOn at i; the following one, if any, takes index i.
            get_store().remove_element(CREATEDON$22, i);
        }
    }
    
    /**
     * Gets array of all "createdBy" elements
     */
    public String[] getCreatedByArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(CREATEDBY$24, targetList);
            String[] result = new String[targetList.size()];
            // Reads each createdBy element as text, in document order; an empty row gives a
            // zero-length array.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getStringValue();
            return result;
        }
    }
    
    /**
     * Gets ith "createdBy" element
     */
    public String getCreatedByArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(CREATEDBY$24, i);
            if (target == null)
            {
              // Valid createdBy indexes run from 0 to sizeOfCreatedByArray() - 1; others throw
              // here.
              throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "createdBy" elements
     */
    public XmlString[] xgetCreatedByArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(CREATEDBY$24, targetList);
            XmlString[] result = new XmlString[targetList.size()];
            // Returns the XmlString objects bound to the createdBy elements; changing one changes
            // the document.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "createdBy" element
     */
    public XmlString xgetCreatedByArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(CREATEDBY$24, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "createdBy" element
     */
    public int sizeOfCreatedByArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of createdBy children of this row.
            return get_store().count_elements(CREATEDBY$24);
        }
    }
    
    /**
     * Sets array of all "createdBy" element
     */
    public void setCreatedByArray(String[] createdByArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Makes the createdBy sequence match the string array in length and values.
            arraySetterHelper(createdByArray, CREATEDBY$24);
        }
    }
    
    /**
     * Sets ith "createdBy" element
     */
    public void setCreatedByArray(int i, String createdBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(CREATEDBY$24, i);
            if (target == null)
            {
                // A missing createdBy at i is reported, not created; the sequence stays as it was.
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(createdBy);
        }
    }
    
    /**
     * Sets (as xml) array of all "createdBy" element
     */
    public void xsetCreatedByArray(XmlString[]createdBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the createdBy sequence and copies each XmlString's content into the element
            // at the same position.
            arraySetterHelper(createdBy, CREATEDBY$24);
        }
    }
    
    /**
     * Sets (as xml) ith "createdBy" element
     */
    public void xsetCreatedByArray(int i, XmlString createdBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(CREATEDBY$24, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given XmlString's value into the existing createdBy at i.
            target.set(createdBy);
        }
    }
    
    /**
     * Inserts the value as the ith "createdBy" element
     */
    public void insertCreatedBy(int i, String createdBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // With createdBy values a, b, insertCreatedBy(1, c) yields a, c, b; the text is
            // written after insertion.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(CREATEDBY$24, i);
            target.setStringValue(createdBy);
        }
    }
    
    /**
     * Appends the value as the last "createdBy" element
     */
    public void addCreatedBy(String createdBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends a createdBy after the last one; its index equals the prior count.
            target = (SimpleValue)get_store().add_element_user(CREATEDBY$24);
            target.setStringValue(createdBy);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "createdBy" element
     */
    public XmlString insertNewCreatedBy(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // Returns an empty createdBy at position i; elements from i onward shift up.
            target = (XmlString)get_store().insert_element_user(CREATEDBY$24, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "createdBy" element
     */
    public XmlString addNewCreatedBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // Returns the new last createdBy element for the caller to fill.
            target = (XmlString)get_store().add_element_user(CREATEDBY$24);
            return target;
        }
    }
    
    /**
     * Removes the ith "createdBy" element
     */
    public void removeCreatedBy(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the createdBy at i; later entries move down by one.
            get_store().remove_element(CREATEDBY$24, i);
        }
    }
    
    /**
     * Gets array of all "activationTime" elements
     */
    public Calendar[] getActivationTimeArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(ACTIVATIONTIME$26, targetList);
            Calendar[] result = new Calendar[targetList.size()];
            // Converts each activationTime element's dateTime text into a Calendar in document
            // order.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getCalendarValue();
            return result;
        }
    }
    
    /**
     * Gets ith "activationTime" element
     */
    public Calendar getActivationTimeArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ACTIVATIONTIME$26, i);
            if (target == null)
            {
              // No activationTime at i, so the call throws instead of returning null.
              throw new IndexOutOfBoundsException();
            }
            return target.getCalendarValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "activationTime" elements
     */
    public XmlDateTime[] xgetActivationTimeArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(ACTIVATIONTIME$26, targetList);
            XmlDateTime[] result = new XmlDateTime[targetList.size()];
            // Returns the XmlDateTime objects bound to the activationTime elements.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "activationTime" element
     */
    public XmlDateTime xgetActivationTimeArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlDateTime target = null;
            target = (XmlDateTime)get_store().find_element_user(ACTIVATIONTIME$26, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "activationTime" element
     */
    public int sizeOfActivationTimeArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of activationTime children of this row.
            return get_store().count_elements(ACTIVATIONTIME$26);
        }
    }
    
    /**
     * Sets array of all "activationTime" element
     */
    public void setActivationTimeArray(Calendar[] activationTimeArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Each Calendar becomes one activationTime element in array order; extra existing ones
            // are removed.
            arraySetterHelper(activationTimeArray, ACTIVATIONTIME$26);
        }
    }
    
    /**
     * Sets ith "activationTime" element
     */
    public void setActivationTimeArray(int i, Calendar activationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ACTIVATIONTIME$26, i);
            if (target == null)
            {
                // Reached for an index with no activationTime element; nothing is added.
                throw new IndexOutOfBoundsException();
            }
            // Writes the Calendar into the existing element as dateTime text.
            target.setCalendarValue(activationTime);
        }
    }
    
    /**
     * Sets (as xml) array of all "activationTime" element
     */
    public void xsetActivationTimeArray(XmlDateTime[]activationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the activationTime sequence and copies each XmlDateTime's value into place.
            arraySetterHelper(activationTime, ACTIVATIONTIME$26);
        }
    }
    
    /**
     * Sets (as xml) ith "activationTime" element
     */
    public void xsetActivationTimeArray(int i, XmlDateTime activationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlDateTime target = null;
            target = (XmlDateTime)get_store().find_element_user(ACTIVATIONTIME$26, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given typed value over the activationTime at i; the count is unchanged.
            target.set(activationTime);
        }
    }
    
    /**
     * Inserts the value as the ith "activationTime" element
     */
    public void insertActivationTime(int i, Calendar activationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Inserts an activationTime at i and then writes the Calendar; later ones shift up.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(ACTIVATIONTIME$26, i);
            target.setCalendarValue(activationTime);
        }
    }
    
    /**
     * Appends the value as the last "activationTime" element
     */
    public void addActivationTime(Calendar activationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends after the last activationTime; with none present the new one is at index 0.
            target = (SimpleValue)get_store().add_element_user(ACTIVATIONTIME$26);
            target.setCalendarValue(activationTime);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "activationTime" element
     */
    public XmlDateTime insertNewActivationTime(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlDateTime target = null;
            // Returns an empty activationTime at position i, already counted.
            target = (XmlDateTime)get_store().insert_element_user(ACTIVATIONTIME$26, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "activationTime" element
     */
    public XmlDateTime addNewActivationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlDateTime target = null;
            // Returns the new last activationTime element for the caller to fill.
            target = (XmlDateTime)get_store().add_element_user(ACTIVATIONTIME$26);
            return target;
        }
    }
    
    /**
     * Removes the ith "activationTime" element
     */
    public void removeActivationTime(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the activationTime at i; later ones move down one index.
            get_store().remove_element(ACTIVATIONTIME$26, i);
        }
    }
    
    /**
     * Gets array of all "expirationTime" elements
     */
    public Calendar[] getExpirationTimeArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(EXPIRATIONTIME$28, targetList);
            Calendar[] result = new Calendar[targetList.size()];
            // Converts each expirationTime element's dateTime text into a Calendar in document
            // order; no elements gives an empty array.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getCalendarValue();
            return result;
        }
    }
    
    /**
     * Gets ith "expirationTime" element
     */
    public Calendar getExpirationTimeArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(EXPIRATIONTIME$28, i);
            if (target == null)
            {
              // An index at or past sizeOfExpirationTimeArray() ends here.
              throw new IndexOutOfBoundsException();
            }
            return target.getCalendarValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "expirationTime" elements
     */
    public XmlDateTime[] xgetExpirationTimeArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(EXPIRATIONTIME$28, targetList);
            XmlDateTime[] result = new XmlDateTime[targetList.size()];
            // Returns the XmlDateTime objects bound to the expirationTime elements.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "expirationTime" element
     */
    public XmlDateTime xgetExpirationTimeArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlDateTime target = null;
            target = (XmlDateTime)get_store().find_element_user(EXPIRATIONTIME$28, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "expirationTime" element
     */
    public int sizeOfExpirationTimeArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of expirationTime children of this row.
            return get_store().count_elements(EXPIRATIONTIME$28);
        }
    }
    
    /**
     * Sets array of all "expirationTime" element
     */
    public void setExpirationTimeArray(Calendar[] expirationTimeArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Makes the expirationTime sequence match the Calendar array in length and values.
            arraySetterHelper(expirationTimeArray, EXPIRATIONTIME$28);
        }
    }
    
    /**
     * Sets ith "expirationTime" element
     */
    public void setExpirationTimeArray(int i, Calendar expirationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(EXPIRATIONTIME$28, i);
            if (target == null)
            {
                // Only an existing expirationTime can be replaced; a missing index throws without
                // changes.
                throw new IndexOutOfBoundsException();
            }
            target.setCalendarValue(expirationTime);
        }
    }
    
    /**
     * Sets (as xml) array of all "expirationTime" element
     */
    public void xsetExpirationTimeArray(XmlDateTime[]expirationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the expirationTime sequence and copies each XmlDateTime's value into the
            // matching element.
            arraySetterHelper(expirationTime, EXPIRATIONTIME$28);
        }
    }
    
    /**
     * Sets (as xml) ith "expirationTime" element
     */
    public void xsetExpirationTimeArray(int i, XmlDateTime expirationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlDateTime target = null;
            target = (XmlDateTime)get_store().find_element_user(EXPIRATIONTIME$28, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given XmlDateTime's value over the expirationTime at i.
            target.set(expirationTime);
        }
    }
    
    /**
     * Inserts the value as the ith "expirationTime" element
     */
    public void insertExpirationTime(int i, Calendar expirationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Inserts an expirationTime at i before writing the Calendar; later ones shift up.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(EXPIRATIONTIME$28, i);
            target.setCalendarValue(expirationTime);
        }
    }
    
    /**
     * Appends the value as the last "expirationTime" element
     */
    public void addExpirationTime(Calendar expirationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends after the last expirationTime; its index equals the prior count.
            target = (SimpleValue)get_store().add_element_user(EXPIRATIONTIME$28);
            target.setCalendarValue(expirationTime);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "expirationTime" element
     */
    public XmlDateTime insertNewExpirationTime(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlDateTime target = null;
            // Returns an empty expirationTime at position i for the caller to fill.
            target = (XmlDateTime)get_store().insert_element_user(EXPIRATIONTIME$28, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "expirationTime" element
     */
    public XmlDateTime addNewExpirationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlDateTime target = null;
            // Returns the new last expirationTime element.
            target = (XmlDateTime)get_store().add_element_user(EXPIRATIONTIME$28);
            return target;
        }
    }
    
    /**
     * Removes the ith "expirationTime" element
     */
    public void removeExpirationTime(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the expirationTime at i; the rest shift down by one.
            get_store().remove_element(EXPIRATIONTIME$28, i);
        }
    }
    
    /**
     * Gets array of all "isSkipable" elements
     */
    public boolean[] getIsSkipableArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(ISSKIPABLE$30, targetList);
            boolean[] result = new boolean[targetList.size()];
            // getBooleanValue follows schema boolean text, so true and 1 read as true, false and 0
            // as false; the primitive array has no null entries.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getBooleanValue();
            return result;
        }
    }
    
    /**
     * Gets ith "isSkipable" element
     */
    public boolean getIsSkipableArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ISSKIPABLE$30, i);
            if (target == null)
            {
              // An index with no isSkipable element ends here; there is no default false for a
              // missing position.
              throw new IndexOutOfBoundsException();
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "isSkipable" elements
     */
    public XmlBoolean[] xgetIsSkipableArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(ISSKIPABLE$30, targetList);
            XmlBoolean[] result = new XmlBoolean[targetList.size()];
            // Returns the XmlBoolean objects bound to the isSkipable elements; setting one changes
            // the document.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "isSkipable" element
     */
    public XmlBoolean xgetIsSkipableArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(ISSKIPABLE$30, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "isSkipable" element
     */
    public int sizeOfIsSkipableArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of isSkipable children of this row.
            return get_store().count_elements(ISSKIPABLE$30);
        }
    }
    
    /**
     * Sets array of all "isSkipable" element
     */
    public void setIsSkipableArray(boolean[] isSkipableArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Each boolean becomes one isSkipable element in order; the array length decides how
            // many remain.
            arraySetterHelper(isSkipableArray, ISSKIPABLE$30);
        }
    }
    
    /**
     * Sets ith "isSkipable" element
     */
    public void setIsSkipableArray(int i, boolean isSkipable)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ISSKIPABLE$30, i);
            if (target == null)
            {
                // Replacing a flag needs an existing element at i; use addIsSkipable or
                // insertIsSkipable to create one.
                throw new IndexOutOfBoundsException();
            }
            // The boolean is written as the element's schema boolean text.
            target.setBooleanValue(isSkipable);
        }
    }
    
    /**
     * Sets (as xml) array of all "isSkipable" element
     */
    public void xsetIsSkipableArray(XmlBoolean[]isSkipable)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the isSkipable sequence and copies each XmlBoolean's value into the element
            // at the same position.
            arraySetterHelper(isSkipable, ISSKIPABLE$30);
        }
    }
    
    /**
     * Sets (as xml) ith "isSkipable" element
     */
    public void xsetIsSkipableArray(int i, XmlBoolean isSkipable)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(ISSKIPABLE$30, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given XmlBoolean's value over the existing flag at i.
            target.set(isSkipable);
        }
    }
    
    /**
     * Inserts the value as the ith "isSkipable" element
     */
    public void insertIsSkipable(int i, boolean isSkipable)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Inserts a flag at i before writing it; with flags true, false, insertIsSkipable(0,
            // false) yields false, true, false.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(ISSKIPABLE$30, i);
            target.setBooleanValue(isSkipable);
        }
    }
    
    /**
     * Appends the value as the last "isSkipable" element
     */
    public void addIsSkipable(boolean isSkipable)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends a flag after the last one; its index equals the prior count.
            target = (SimpleValue)get_store().add_element_user(ISSKIPABLE$30);
            target.setBooleanValue(isSkipable);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "isSkipable" element
     */
    public XmlBoolean insertNewIsSkipable(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns an empty XmlBoolean at position i, already in the document.
            target = (XmlBoolean)get_store().insert_element_user(ISSKIPABLE$30, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "isSkipable" element
     */
    public XmlBoolean addNewIsSkipable()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns the new last isSkipable element for the caller to fill.
            target = (XmlBoolean)get_store().add_element_user(ISSKIPABLE$30);
            return target;
        }
    }
    
    /**
     * Removes the ith "isSkipable" element
     */
    public void removeIsSkipable(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the flag at i; later flags move down one index.
            get_store().remove_element(ISSKIPABLE$30, i);
        }
    }
    
    /**
     * Gets array of all "hasPotentialOwners" elements
     */
    public boolean[] getHasPotentialOwnersArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(HASPOTENTIALOWNERS$32, targetList);
            boolean[] result = new boolean[targetList.size()];
            // Reads each hasPotentialOwners flag as a schema boolean, in document order.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getBooleanValue();
            return result;
        }
    }
    
    /**
     * Gets ith "hasPotentialOwners" element
     */
    public boolean getHasPotentialOwnersArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(HASPOTENTIALOWNERS$32, i);
            if (target == null)
            {
              // A flag index past the last element ends here.
              throw new IndexOutOfBoundsException();
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "hasPotentialOwners" elements
     */
    public XmlBoolean[] xgetHasPotentialOwnersArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(HASPOTENTIALOWNERS$32, targetList);
            XmlBoolean[] result = new XmlBoolean[targetList.size()];
            // Returns the XmlBoolean objects bound to the hasPotentialOwners elements.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "hasPotentialOwners" element
     */
    public XmlBoolean xgetHasPotentialOwnersArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(HASPOTENTIALOWNERS$32, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "hasPotentialOwners" element
     */
    public int sizeOfHasPotentialOwnersArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of hasPotentialOwners flags, which is separate from
            // sizeOfPotentialOwnersArray.
            return get_store().count_elements(HASPOTENTIALOWNERS$32);
        }
    }
    
    /**
     * Sets array of all "hasPotentialOwners" element
     */
    public void setHasPotentialOwnersArray(boolean[] hasPotentialOwnersArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Makes the hasPotentialOwners flags match the array; the potentialOwners entities are
            // left as they are.
            arraySetterHelper(hasPotentialOwnersArray, HASPOTENTIALOWNERS$32);
        }
    }
    
    /**
     * Sets ith "hasPotentialOwners" element
     */
    public void setHasPotentialOwnersArray(int i, boolean hasPotentialOwners)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(HASPOTENTIALOWNERS$32, i);
            if (target == null)
            {
                // Only an existing flag can be replaced; nothing is created for a missing i.
                throw new IndexOutOfBoundsException();
            }
            target.setBooleanValue(hasPotentialOwners);
        }
    }
    
    /**
     * Sets (as xml) array of all "hasPotentialOwners" element
     */
    public void xsetHasPotentialOwnersArray(XmlBoolean[]hasPotentialOwners)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the flag sequence and copies each XmlBoolean's value into the matching
            // element.
            arraySetterHelper(hasPotentialOwners, HASPOTENTIALOWNERS$32);
        }
    }
    
    /**
     * Sets (as xml) ith "hasPotentialOwners" element
     */
    public void xsetHasPotentialOwnersArray(int i, XmlBoolean hasPotentialOwners)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(HASPOTENTIALOWNERS$32, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given XmlBoolean's value over the flag at i.
            target.set(hasPotentialOwners);
        }
    }
    
    /**
     * Inserts the value as the ith "hasPotentialOwners" element
     */
    public void insertHasPotentialOwners(int i, boolean hasPotentialOwners)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Inserts a flag at i and then writes it; flags from i onward shift up.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(HASPOTENTIALOWNERS$32, i);
            target.setBooleanValue(hasPotentialOwners);
        }
    }
    
    /**
     * Appends the value as the last "hasPotentialOwners" element
     */
    public void addHasPotentialOwners(boolean hasPotentialOwners)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends a flag after the last one.
            target = (SimpleValue)get_store().add_element_user(HASPOTENTIALOWNERS$32);
            target.setBooleanValue(hasPotentialOwners);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "hasPotentialOwners" element
     */
    public XmlBoolean insertNewHasPotentialOwners(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns an empty flag element at position i.
            target = (XmlBoolean)get_store().insert_element_user(HASPOTENTIALOWNERS$32, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "hasPotentialOwners" element
     */
    public XmlBoolean addNewHasPotentialOwners()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns the new last hasPotentialOwners element.
            target = (XmlBoolean)get_store().add_element_user(HASPOTENTIALOWNERS$32);
            return target;
        }
    }
    
    /**
     * Removes the ith "hasPotentialOwners" element
     */
    public void removeHasPotentialOwners(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the flag at i; later flags shift down by one.
            get_store().remove_element(HASPOTENTIALOWNERS$32, i);
        }
    }
    
    /**
     * Gets array of all "startByExists" elements
     */
    public boolean[] getStartByExistsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(STARTBYEXISTS$34, targetList);
            boolean[] result = new boolean[targetList.size()];
            // Reads each startByExists flag as a schema boolean; an empty row gives a zero-length
            // array.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getBooleanValue();
            return result;
        }
    }
    
    /**
     * Gets ith "startByExists" element
     */
    public boolean getStartByExistsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(STARTBYEXISTS$34, i);
            if (target == null)
            {
              // An index with no startByExists element ends here.
              throw new IndexOutOfBoundsException();
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "startByExists" elements
     */
    public XmlBoolean[] xgetStartByExistsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(STARTBYEXISTS$34, targetList);
            XmlBoolean[] result = new XmlBoolean[targetList.size()];
            // Returns the XmlBoolean objects bound to the startByExists elements.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "startByExists" element
     */
    public XmlBoolean xgetStartByExistsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(STARTBYEXISTS$34, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "startByExists" element
     */
    public int sizeOfStartByExistsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of startByExists flags in this row.
            return get_store().count_elements(STARTBYEXISTS$34);
        }
    }
    
    /**
     * Sets array of all "startByExists" element
     */
    public void setStartByExistsArray(boolean[] startByExistsArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Makes the startByExists flags match the boolean array in length and values.
            arraySetterHelper(startByExistsArray, STARTBYEXISTS$34);
        }
    }
    
    /**
     * Sets ith "startByExists" element
     */
    public void setStartByExistsArray(int i, boolean startByExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(STARTBYEXISTS$34, i);
            if (target == null)
            {
                // A missing startByExists at i is reported, not created.
                throw new IndexOutOfBoundsException();
            }
            target.setBooleanValue(startByExists);
        }
    }
    
    /**
     * Sets (as xml) array of all "startByExists" element
     */
    public void xsetStartByExistsArray(XmlBoolean[]startByExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the startByExists sequence and copies each XmlBoolean's value into place.
            arraySetterHelper(startByExists, STARTBYEXISTS$34);
        }
    }
    
    /**
     * Sets (as xml) ith "startByExists" element
     */
    public void xsetStartByExistsArray(int i, XmlBoolean startByExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(STARTBYEXISTS$34, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given XmlBoolean's value over the flag at i; the count stays the same.
            target.set(startByExists);
        }
    }
    
    /**
     * Inserts the value as the ith "startByExists" element
     */
    public void insertStartByExists(int i, boolean startByExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Inserts a flag at i before writing its value.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(STARTBYEXISTS$34, i);
            target.setBooleanValue(startByExists);
        }
    }
    
    /**
     * Appends the value as the last "startByExists" element
     */
    public void addStartByExists(boolean startByExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends a flag after the last one; with one present the new flag is at index 1.
            target = (SimpleValue)get_store().add_element_user(STARTBYEXISTS$34);
            target.setBooleanValue(startByExists);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "startByExists" element
     */
    public XmlBoolean insertNewStartByExists(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns an empty flag element at position i.
            target = (XmlBoolean)get_store().insert_element_user(STARTBYEXISTS$34, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "startByExists" element
     */
    public XmlBoolean addNewStartByExists()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns the new last startByExists element.
            target = (XmlBoolean)get_store().add_element_user(STARTBYEXISTS$34);
            return target;
        }
    }
    
    /**
     * Removes the ith "startByExists" element
     */
    public void removeStartByExists(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the flag at i; later ones move down.
            get_store().remove_element(STARTBYEXISTS$34, i);
        }
    }
    
    /**
     * Gets array of all "completeByExists" elements
     */
    public boolean[] getCompleteByExistsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(COMPLETEBYEXISTS$36, targetList);
            boolean[] result = new boolean[targetList.size()];
            // Reads each completeByExists flag as a schema boolean in document order.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getBooleanValue();
            return result;
        }
    }
    
    /**
     * Gets ith "completeByExists" element
     */
    public boolean getCompleteByExistsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(COMPLETEBYEXISTS$36, i);
            if (target == null)
            {
              // An index at or past sizeOfCompleteByExistsArray() ends here.
              throw new IndexOutOfBoundsException();
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "completeByExists" elements
     */
    public XmlBoolean[] xgetCompleteByExistsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(COMPLETEBYEXISTS$36, targetList);
            XmlBoolean[] result = new XmlBoolean[targetList.size()];
            // Returns the XmlBoolean objects bound to the completeByExists elements.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "completeByExists" element
     */
    public XmlBoolean xgetCompleteByExistsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(COMPLETEBYEXISTS$36, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "completeByExists" element
     */
    public int sizeOfCompleteByExistsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of completeByExists flags in this row.
            return get_store().count_elements(COMPLETEBYEXISTS$36);
        }
    }
    
    /**
     * Sets array of all "completeByExists" element
     */
    public void setCompleteByExistsArray(boolean[] completeByExistsArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Makes the completeByExists flags match the boolean array.
            arraySetterHelper(completeByExistsArray, COMPLETEBYEXISTS$36);
        }
    }
    
    /**
     * Sets ith "completeByExists" element
     */
    public void setCompleteByExistsArray(int i, boolean completeByExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(COMPLETEBYEXISTS$36, i);
            if (target == null)
            {
                // Only an existing completeByExists can be replaced.
                throw new IndexOutOfBoundsException();
            }
            target.setBooleanValue(completeByExists);
        }
    }
    
    /**
     * Sets (as xml) array of all "completeByExists" element
     */
    public void xsetCompleteByExistsArray(XmlBoolean[]completeByExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the completeByExists sequence and copies each XmlBoolean's value into place.
            arraySetterHelper(completeByExists, COMPLETEBYEXISTS$36);
        }
    }
    
    /**
     * Sets (as xml) ith "completeByExists" element
     */
    public void xsetCompleteByExistsArray(int i, XmlBoolean completeByExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(COMPLETEBYEXISTS$36, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given XmlBoolean's value over the flag at i.
            target.set(completeByExists);
        }
    }
    
    /**
     * Inserts the value as the ith "completeByExists" element
     */
    public void insertCompleteByExists(int i, boolean completeByExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Inserts a flag at i before writing its value; later flags shift up.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(COMPLETEBYEXISTS$36, i);
            target.setBooleanValue(completeByExists);
        }
    }
    
    /**
     * Appends the value as the last "completeByExists" element
     */
    public void addCompleteByExists(boolean completeByExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends a flag after the last one.
            target = (SimpleValue)get_store().add_element_user(COMPLETEBYEXISTS$36);
            target.setBooleanValue(completeByExists);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "completeByExists" element
     */
    public XmlBoolean insertNewCompleteByExists(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns an empty completeByExists element at position i.
            target = (XmlBoolean)get_store().insert_element_user(COMPLETEBYEXISTS$36, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "completeByExists" element
     */
    public XmlBoolean addNewCompleteByExists()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns the new last completeByExists element.
            target = (XmlBoolean)get_store().add_element_user(COMPLETEBYEXISTS$36);
            return target;
        }
    }
    
    /**
     * Removes the ith "completeByExists" element
     */
    public void removeCompleteByExists(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the flag at i; later flags shift down.
            get_store().remove_element(COMPLETEBYEXISTS$36, i);
        }
    }
    
    /**
     * Gets array of all "presentationName" elements
     */
    public String[] getPresentationNameArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(PRESENTATIONNAME$38, targetList);
            String[] result = new String[targetList.size()];
            // Reads each presentationName element as plain text, though its typed view is
            // TPresentationName.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getStringValue();
            return result;
        }
    }
    
    /**
     * Gets ith "presentationName" element
     */
    public String getPresentationNameArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(PRESENTATIONNAME$38, i);
            if (target == null)
            {
              // An index with no presentationName element ends here.
              throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "presentationName" elements
     */
    public TPresentationName[] xgetPresentationNameArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(PRESENTATIONNAME$38, targetList);
            TPresentationName[] result = new TPresentationName[targetList.size()];
            // Returns the TPresentationName objects bound to the elements, for schema-level
            // access.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "presentationName" element
     */
    public TPresentationName xgetPresentationNameArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPresentationName target = null;
            target = (TPresentationName)get_store().find_element_user(PRESENTATIONNAME$38, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "presentationName" element
     */
    public int sizeOfPresentationNameArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of presentationName children of this row.
            return get_store().count_elements(PRESENTATIONNAME$38);
        }
    }
    
    /**
     * Sets array of all "presentationName" element
     */
    public void setPresentationNameArray(String[] presentationNameArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Each string becomes one presentationName element in order; the array length decides
            // how many remain.
            arraySetterHelper(presentationNameArray, PRESENTATIONNAME$38);
        }
    }
    
    /**
     * Sets ith "presentationName" element
     */
    public void setPresentationNameArray(int i, String presentationName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(PRESENTATIONNAME$38, i);
            if (target == null)
            {
                // Only an existing presentationName can be replaced; add or insert creates new
                // ones.
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(presentationName);
        }
    }
    
    /**
     * Sets (as xml) array of all "presentationName" element
     */
    public void xsetPresentationNameArray(TPresentationName[]presentationName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the presentationName sequence and copies each TPresentationName's content
            // into the element at the same position.
            arraySetterHelper(presentationName, PRESENTATIONNAME$38);
        }
    }
    
    /**
     * Sets (as xml) ith "presentationName" element
     */
    public void xsetPresentationNameArray(int i, TPresentationName presentationName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPresentationName target = null;
            target = (TPresentationName)get_store().find_element_user(PRESENTATIONNAME$38, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given TPresentationName's value over the element at i.
            target.set(presentationName);
        }
    }
    
    /**
     * Inserts the value as the ith "presentationName" element
     */
    public void insertPresentationName(int i, String presentationName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Inserts a presentationName at i before writing the text; later ones shift up one
            // index.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(PRESENTATIONNAME$38, i);
            target.setStringValue(presentationName);
        }
    }
    
    /**
     * Appends the value as the last "presentationName" element
     */
    public void addPresentationName(String presentationName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends a presentationName after the last one.
            target = (SimpleValue)get_store().add_element_user(PRESENTATIONNAME$38);
            target.setStringValue(presentationName);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "presentationName" element
     */
    public TPresentationName insertNewPresentationName(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPresentationName target = null;
            // Returns an empty TPresentationName at position i, already counted.
            target = (TPresentationName)get_store().insert_element_user(PRESENTATIONNAME$38, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "presentationName" element
     */
    public TPresentationName addNewPresentationName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPresentationName target = null;
            // Returns the new last presentationName element for the caller to fill.
            target = (TPresentationName)get_store().add_element_user(PRESENTATIONNAME$38);
            return target;
        }
    }
    
    /**
     * Removes the ith "presentationName" element
     */
    public void removePresentationName(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the presentationName at i; later ones move down.
            get_store().remove_element(PRESENTATIONNAME$38, i);
        }
    }
    
    /**
     * Gets array of all "presentationSubject" elements
     */
    public String[] getPresentationSubjectArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(PRESENTATIONSUBJECT$40, targetList);
            String[] result = new String[targetList.size()];
            // Reads each presentationSubject element as plain text, though its typed view is
            // TPresentationSubject.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getStringValue();
            return result;
        }
    }
    
    /**
     * Gets ith "presentationSubject" element
     */
    public String getPresentationSubjectArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(PRESENTATIONSUBJECT$40, i);
            if (target == null)
            {
              // An index with no presentationSubject element ends here.
              throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "presentationSubject" elements
     */
    public TPresentationSubject[] xgetPresentationSubjectArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(PRESENTATIONSUBJECT$40, targetList);
            TPresentationSubject[] result = new TPresentationSubject[targetList.size()];
            // Returns the TPresentationSubject objects bound to the elements.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "presentationSubject" element
     */
    public TPresentationSubject xgetPresentationSubjectArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPresentationSubject target = null;
            target = (TPresentationSubject)get_store().find_element_user(PRESENTATIONSUBJECT$40, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "presentationSubject" element
     */
    public int sizeOfPresentationSubjectArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of presentationSubject children of this row.
            return get_store().count_elements(PRESENTATIONSUBJECT$40);
        }
    }
    
    /**
     * Sets array of all "presentationSubject" element
     */
    public void setPresentationSubjectArray(String[] presentationSubjectArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Makes the presentationSubject sequence match the string array.
            arraySetterHelper(presentationSubjectArray, PRESENTATIONSUBJECT$40);
        }
    }
    
    /**
     * Sets ith "presentationSubject" element
     */
    public void setPresentationSubjectArray(int i, String presentationSubject)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(PRESENTATIONSUBJECT$40, i);
            if (target == null)
            {
                // Only an existing presentationSubject can be replaced.
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(presentationSubject);
        }
    }
    
    /**
     * Sets (as xml) array of all "presentationSubject" element
     */
    public void xsetPresentationSubjectArray(TPresentationSubject[]presentationSubject)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the presentationSubject sequence and copies each typed entry's content into
            // place.
            arraySetterHelper(presentationSubject, PRESENTATIONSUBJECT$40);
        }
    }
    
    /**
     * Sets (as xml) ith "presentationSubject" element
     */
    public void xsetPresentationSubjectArray(int i, TPresentationSubject presentationSubject)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPresentationSubject target = null;
            target = (TPresentationSubject)get_store().find_element_user(PRESENTATIONSUBJECT$40, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given TPresentationSubject's value over the element at i.
            target.set(presentationSubject);
        }
    }
    
    /**
     * Inserts the value as the ith "presentationSubject" element
     */
    public void insertPresentationSubject(int i, String presentationSubject)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Inserts a presentationSubject at i before writing its text.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(PRESENTATIONSUBJECT$40, i);
            target.setStringValue(presentationSubject);
        }
    }
    
    /**
     * Appends the value as the last "presentationSubject" element
     */
    public void addPresentationSubject(String presentationSubject)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends a presentationSubject after the last one; its index equals the prior count.
            target = (SimpleValue)get_store().add_element_user(PRESENTATIONSUBJECT$40);
            target.setStringValue(presentationSubject);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "presentationSubject" element
     */
    public TPresentationSubject insertNewPresentationSubject(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPresentationSubject target = null;
            // Returns an empty TPresentationSubject at position i.
            target = (TPresentationSubject)get_store().insert_element_user(PRESENTATIONSUBJECT$40, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "presentationSubject" element
     */
    public TPresentationSubject addNewPresentationSubject()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPresentationSubject target = null;
            // Returns the new last presentationSubject element.
            target = (TPresentationSubject)get_store().add_element_user(PRESENTATIONSUBJECT$40);
            return target;
        }
    }
    
    /**
     * Removes the ith "presentationSubject" element
     */
    public void removePresentationSubject(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the presentationSubject at i; later ones shift down.
            get_store().remove_element(PRESENTATIONSUBJECT$40, i);
        }
    }
    
    /**
     * Gets array of all "presentationDescription" elements
     */
    public String[] getPresentationDescriptionArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(PRESENTATIONDESCRIPTION$42, targetList);
            String[] result = new String[targetList.size()];
            // Reads each presentationDescription element as plain text in document order.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getStringValue();
            return result;
        }
    }
    
    /**
     * Gets ith "presentationDescription" element
     */
    public String getPresentationDescriptionArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(PRESENTATIONDESCRIPTION$42, i);
            if (target == null)
            {
              // An index with no presentationDescription element ends here.
              throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "presentationDescription" elements
     */
    public XmlString[] xgetPresentationDescriptionArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(PRESENTATIONDESCRIPTION$42, targetList);
            XmlString[] result = new XmlString[targetList.size()];
            // Returns the XmlString objects bound to the presentationDescription elements.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "presentationDescription" element
     */
    public XmlString xgetPresentationDescriptionArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(PRESENTATIONDESCRIPTION$42, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "presentationDescription" element
     */
    public int sizeOfPresentationDescriptionArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of presentationDescription children of this row.
            return get_store().count_elements(PRESENTATIONDESCRIPTION$42);
        }
    }
    
    /**
     * Sets array of all "presentationDescription" element
     */
    public void setPresentationDescriptionArray(String[] presentationDescriptionArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Makes the presentationDescription sequence match the string array.
            arraySetterHelper(presentationDescriptionArray, PRESENTATIONDESCRIPTION$42);
        }
    }
    
    /**
     * Sets ith "presentationDescription" element
     */
    public void setPresentationDescriptionArray(int i, String presentationDescription)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(PRESENTATIONDESCRIPTION$42, i);
            if (target == null)
            {
                // Only an existing presentationDescription can be replaced.
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(presentationDescription);
        }
    }
    
    /**
     * Sets (as xml) array of all "presentationDescription" element
     */
    public void xsetPresentationDescriptionArray(XmlString[]presentationDescription)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the presentationDescription sequence and copies each XmlString's content
            // into place.
            arraySetterHelper(presentationDescription, PRESENTATIONDESCRIPTION$42);
        }
    }
    
    /**
     * Sets (as xml) ith "presentationDescription" element
     */
    public void xsetPresentationDescriptionArray(int i, XmlString presentationDescription)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(PRESENTATIONDESCRIPTION$42, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given XmlString's value over the element at i.
            target.set(presentationDescription);
        }
    }
    
    /**
     * Inserts the value as the ith "presentationDescription" element
     */
    public void insertPresentationDescription(int i, String presentationDescription)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Inserts a presentationDescription at i before writing its text; later ones shift up.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(PRESENTATIONDESCRIPTION$42, i);
            target.setStringValue(presentationDescription);
        }
    }
    
    /**
     * Appends the value as the last "presentationDescription" element
     */
    public void addPresentationDescription(String presentationDescription)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends a presentationDescription after the last one.
            target = (SimpleValue)get_store().add_element_user(PRESENTATIONDESCRIPTION$42);
            target.setStringValue(presentationDescription);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "presentationDescription" element
     */
    public XmlString insertNewPresentationDescription(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // Returns an empty presentationDescription at position i.
            target = (XmlString)get_store().insert_element_user(PRESENTATIONDESCRIPTION$42, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "presentationDescription" element
     */
    public XmlString addNewPresentationDescription()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // Returns the new last presentationDescription element.
            target = (XmlString)get_store().add_element_user(PRESENTATIONDESCRIPTION$42);
            return target;
        }
    }
    
    /**
     * Removes the ith "presentationDescription" element
     */
    public void removePresentationDescription(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the presentationDescription at i; later ones move down.
            get_store().remove_element(PRESENTATIONDESCRIPTION$42, i);
        }
    }
    
    /**
     * Gets array of all "renderingMethodExists" elements
     */
    public boolean[] getRenderingMethodExistsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(RENDERINGMETHODEXISTS$44, targetList);
            boolean[] result = new boolean[targetList.size()];
            // Reads each renderingMethodExists flag as a schema boolean, so text 1 gives true and
            // 0 gives false.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getBooleanValue();
            return result;
        }
    }
    
    /**
     * Gets ith "renderingMethodExists" element
     */
    public boolean getRenderingMethodExistsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(RENDERINGMETHODEXISTS$44, i);
            if (target == null)
            {
              // An index with no renderingMethodExists element ends here.
              throw new IndexOutOfBoundsException();
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "renderingMethodExists" elements
     */
    public XmlBoolean[] xgetRenderingMethodExistsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(RENDERINGMETHODEXISTS$44, targetList);
            XmlBoolean[] result = new XmlBoolean[targetList.size()];
            // Returns the XmlBoolean objects bound to the renderingMethodExists elements.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "renderingMethodExists" element
     */
    public XmlBoolean xgetRenderingMethodExistsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(RENDERINGMETHODEXISTS$44, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "renderingMethodExists" element
     */
    public int sizeOfRenderingMethodExistsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of renderingMethodExists flags in this row.
            return get_store().count_elements(RENDERINGMETHODEXISTS$44);
        }
    }
    
    /**
     * Sets array of all "renderingMethodExists" element
     */
    public void setRenderingMethodExistsArray(boolean[] renderingMethodExistsArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Makes the renderingMethodExists flags match the boolean array.
            arraySetterHelper(renderingMethodExistsArray, RENDERINGMETHODEXISTS$44);
        }
    }
    
    /**
     * Sets ith "renderingMethodExists" element
     */
    public void setRenderingMethodExistsArray(int i, boolean renderingMethodExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(RENDERINGMETHODEXISTS$44, i);
            if (target == null)
            {
                // Only an existing renderingMethodExists flag can be replaced.
                throw new IndexOutOfBoundsException();
            }
            target.setBooleanValue(renderingMethodExists);
        }
    }
    
    /**
     * Sets (as xml) array of all "renderingMethodExists" element
     */
    public void xsetRenderingMethodExistsArray(XmlBoolean[]renderingMethodExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the renderingMethodExists sequence and copies each XmlBoolean's value into
            // place.
            arraySetterHelper(renderingMethodExists, RENDERINGMETHODEXISTS$44);
        }
    }
    
    /**
     * Sets (as xml) ith "renderingMethodExists" element
     */
    public void xsetRenderingMethodExistsArray(int i, XmlBoolean renderingMethodExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(RENDERINGMETHODEXISTS$44, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given XmlBoolean's value over the flag at i.
            target.set(renderingMethodExists);
        }
    }
    
    /**
     * Inserts the value as the ith "renderingMethodExists" element
     */
    public void insertRenderingMethodExists(int i, boolean renderingMethodExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Inserts a flag at i before writing its value.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(RENDERINGMETHODEXISTS$44, i);
            target.setBooleanValue(renderingMethodExists);
        }
    }
    
    /**
     * Appends the value as the last "renderingMethodExists" element
     */
    public void addRenderingMethodExists(boolean renderingMethodExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends a flag after the last one.
            target = (SimpleValue)get_store().add_element_user(RENDERINGMETHODEXISTS$44);
            target.setBooleanValue(renderingMethodExists);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "renderingMethodExists" element
     */
    public XmlBoolean insertNewRenderingMethodExists(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns an empty renderingMethodExists element at position i.
            target = (XmlBoolean)get_store().insert_element_user(RENDERINGMETHODEXISTS$44, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "renderingMethodExists" element
     */
    public XmlBoolean addNewRenderingMethodExists()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns the new last renderingMethodExists element.
            target = (XmlBoolean)get_store().add_element_user(RENDERINGMETHODEXISTS$44);
            return target;
        }
    }
    
    /**
     * Removes the ith "renderingMethodExists" element
     */
    public void removeRenderingMethodExists(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the flag at i; later flags shift down.
            get_store().remove_element(RENDERINGMETHODEXISTS$44, i);
        }
    }
    
    /**
     * Gets array of all "hasOutput" elements
     */
    public boolean[] getHasOutputArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(HASOUTPUT$46, targetList);
            boolean[] result = new boolean[targetList.size()];
            // Reads each hasOutput flag as a schema boolean in document order.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getBooleanValue();
            return result;
        }
    }
    
    /**
     * Gets ith "hasOutput" element
     */
    public boolean getHasOutputArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(HASOUTPUT$46, i);
            if (target == null)
            {
              // An index with no hasOutput element ends here.
              throw new IndexOutOfBoundsException();
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "hasOutput" elements
     */
    public XmlBoolean[] xgetHasOutputArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(HASOUTPUT$46, targetList);
            XmlBoolean[] result = new XmlBoolean[targetList.size()];
            // Returns the XmlBoolean objects bound to the hasOutput elements.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "hasOutput" element
     */
    public XmlBoolean xgetHasOutputArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(HASOUTPUT$46, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "hasOutput" element
     */
    public int sizeOfHasOutputArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of hasOutput flags in this row.
            return get_store().count_elements(HASOUTPUT$46);
        }
    }
    
    /**
     * Sets array of all "hasOutput" element
     */
    public void setHasOutputArray(boolean[] hasOutputArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Makes the hasOutput flags match the boolean array in length and values.
            arraySetterHelper(hasOutputArray, HASOUTPUT$46);
        }
    }
    
    /**
     * Sets ith "hasOutput" element
     */
    public void setHasOutputArray(int i, boolean hasOutput)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(HASOUTPUT$46, i);
            if (target == null)
            {
                // Only an existing hasOutput flag can be replaced.
                throw new IndexOutOfBoundsException();
            }
            target.setBooleanValue(hasOutput);
        }
    }
    
    /**
     * Sets (as xml) array of all "hasOutput" element
     */
    public void xsetHasOutputArray(XmlBoolean[]hasOutput)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the hasOutput sequence and copies each XmlBoolean's value into place.
            arraySetterHelper(hasOutput, HASOUTPUT$46);
        }
    }
    
    /**
     * Sets (as xml) ith "hasOutput" element
     */
    public void xsetHasOutputArray(int i, XmlBoolean hasOutput)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(HASOUTPUT$46, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given XmlBoolean's value over the flag at i.
            target.set(hasOutput);
        }
    }
    
    /**
     * Inserts the value as the ith "hasOutput" element
     */
    public void insertHasOutput(int i, boolean hasOutput)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Inserts a flag at i before writing its value; later flags shift up.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(HASOUTPUT$46, i);
            target.setBooleanValue(hasOutput);
        }
    }
    
    /**
     * Appends the value as the last "hasOutput" element
     */
    public void addHasOutput(boolean hasOutput)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends a flag after the last one.
            target = (SimpleValue)get_store().add_element_user(HASOUTPUT$46);
            target.setBooleanValue(hasOutput);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "hasOutput" element
     */
    public XmlBoolean insertNewHasOutput(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns an empty hasOutput element at position i.
            target = (XmlBoolean)get_store().insert_element_user(HASOUTPUT$46, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "hasOutput" element
     */
    public XmlBoolean addNewHasOutput()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns the new last hasOutput element.
            target = (XmlBoolean)get_store().add_element_user(HASOUTPUT$46);
            return target;
        }
    }
    
    /**
     * Removes the ith "hasOutput" element
     */
    public void removeHasOutput(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the flag at i; later flags shift down.
            get_store().remove_element(HASOUTPUT$46, i);
        }
    }
    
    /**
     * Gets array of all "hasFault" elements
     */
    public boolean[] getHasFaultArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(HASFAULT$48, targetList);
            boolean[] result = new boolean[targetList.size()];
            // Reads each hasFault flag as a schema boolean in document order.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getBooleanValue();
            return result;
        }
    }
    
    /**
     * Gets ith "hasFault" element
     */
    public boolean getHasFaultArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(HASFAULT$48, i);
            if (target == null)
            {
              // An index with no hasFault element ends here.
              throw new IndexOutOfBoundsException();
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "hasFault" elements
     */
    public XmlBoolean[] xgetHasFaultArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(HASFAULT$48, targetList);
            XmlBoolean[] result = new XmlBoolean[targetList.size()];
            // Returns the XmlBoolean objects bound to the hasFault elements.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "hasFault" element
     */
    public XmlBoolean xgetHasFaultArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(HASFAULT$48, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "hasFault" element
     */
    public int sizeOfHasFaultArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of hasFault flags in this row.
            return get_store().count_elements(HASFAULT$48);
        }
    }
    
    /**
     * Sets array of all "hasFault" element
     */
    public void setHasFaultArray(boolean[] hasFaultArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Makes the hasFault flags match the boolean array.
            arraySetterHelper(hasFaultArray, HASFAULT$48);
        }
    }
    
    /**
     * Sets ith "hasFault" element
     */
    public void setHasFaultArray(int i, boolean hasFault)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(HASFAULT$48, i);
            if (target == null)
            {
                // Only an existing hasFault flag can be replaced.
                throw new IndexOutOfBoundsException();
            }
            target.setBooleanValue(hasFault);
        }
    }
    
    /**
     * Sets (as xml) array of all "hasFault" element
     */
    public void xsetHasFaultArray(XmlBoolean[]hasFault)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the hasFault sequence and copies each XmlBoolean's value into place.
            arraySetterHelper(hasFault, HASFAULT$48);
        }
    }
    
    /**
     * Sets (as xml) ith "hasFault" element
     */
    public void xsetHasFaultArray(int i, XmlBoolean hasFault)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(HASFAULT$48, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given XmlBoolean's value over the flag at i.
            target.set(hasFault);
        }
    }
    
    /**
     * Inserts the value as the ith "hasFault" element
     */
    public void insertHasFault(int i, boolean hasFault)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Inserts a flag at i before writing its value.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(HASFAULT$48, i);
            target.setBooleanValue(hasFault);
        }
    }
    
    /**
     * Appends the value as the last "hasFault" element
     */
    public void addHasFault(boolean hasFault)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends a flag after the last one; with two present it lands at index 2.
            target = (SimpleValue)get_store().add_element_user(HASFAULT$48);
            target.setBooleanValue(hasFault);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "hasFault" element
     */
    public XmlBoolean insertNewHasFault(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns an empty hasFault element at position i.
            target = (XmlBoolean)get_store().insert_element_user(HASFAULT$48, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "hasFault" element
     */
    public XmlBoolean addNewHasFault()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns the new last hasFault element.
            target = (XmlBoolean)get_store().add_element_user(HASFAULT$48);
            return target;
        }
    }
    
    /**
     * Removes the ith "hasFault" element
     */
    public void removeHasFault(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the flag at i; later flags shift down.
            get_store().remove_element(HASFAULT$48, i);
        }
    }
    
    /**
     * Gets array of all "hasAttachments" elements
     */
    public boolean[] getHasAttachmentsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(HASATTACHMENTS$50, targetList);
            boolean[] result = new boolean[targetList.size()];
            // Reads each hasAttachments flag as a schema boolean in document order.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getBooleanValue();
            return result;
        }
    }
    
    /**
     * Gets ith "hasAttachments" element
     */
    public boolean getHasAttachmentsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(HASATTACHMENTS$50, i);
            if (target == null)
            {
              // An index with no hasAttachments element ends here.
              throw new IndexOutOfBoundsException();
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "hasAttachments" elements
     */
    public XmlBoolean[] xgetHasAttachmentsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(HASATTACHMENTS$50, targetList);
            XmlBoolean[] result = new XmlBoolean[targetList.size()];
            // Returns the XmlBoolean objects bound to the hasAttachments elements.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "hasAttachments" element
     */
    public XmlBoolean xgetHasAttachmentsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(HASATTACHMENTS$50, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "hasAttachments" element
     */
    public int sizeOfHasAttachmentsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of hasAttachments flags in this row.
            return get_store().count_elements(HASATTACHMENTS$50);
        }
    }
    
    /**
     * Sets array of all "hasAttachments" element
     */
    public void setHasAttachmentsArray(boolean[] hasAttachmentsArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Makes the hasAttachments flags match the boolean array.
            arraySetterHelper(hasAttachmentsArray, HASATTACHMENTS$50);
        }
    }
    
    /**
     * Sets ith "hasAttachments" element
     */
    public void setHasAttachmentsArray(int i, boolean hasAttachments)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(HASATTACHMENTS$50, i);
            if (target == null)
            {
                // Only an existing hasAttachments flag can be replaced.
                throw new IndexOutOfBoundsException();
            }
            target.setBooleanValue(hasAttachments);
        }
    }
    
    /**
     * Sets (as xml) array of all "hasAttachments" element
     */
    public void xsetHasAttachmentsArray(XmlBoolean[]hasAttachments)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the hasAttachments sequence and copies each XmlBoolean's value into place.
            arraySetterHelper(hasAttachments, HASATTACHMENTS$50);
        }
    }
    
    /**
     * Sets (as xml) ith "hasAttachments" element
     */
    public void xsetHasAttachmentsArray(int i, XmlBoolean hasAttachments)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(HASATTACHMENTS$50, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given XmlBoolean's value over the flag at i.
            target.set(hasAttachments);
        }
    }
    
    /**
     * Inserts the value as the ith "hasAttachments" element
     */
    public void insertHasAttachments(int i, boolean hasAttachments)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Inserts a flag at i before writing its value; later flags shift up.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(HASATTACHMENTS$50, i);
            target.setBooleanValue(hasAttachments);
        }
    }
    
    /**
     * Appends the value as the last "hasAttachments" element
     */
    public void addHasAttachments(boolean hasAttachments)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends a flag after the last one.
            target = (SimpleValue)get_store().add_element_user(HASATTACHMENTS$50);
            target.setBooleanValue(hasAttachments);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "hasAttachments" element
     */
    public XmlBoolean insertNewHasAttachments(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns an empty hasAttachments element at position i.
            target = (XmlBoolean)get_store().insert_element_user(HASATTACHMENTS$50, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "hasAttachments" element
     */
    public XmlBoolean addNewHasAttachments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns the new last hasAttachments element.
            target = (XmlBoolean)get_store().add_element_user(HASATTACHMENTS$50);
            return target;
        }
    }
    
    /**
     * Removes the ith "hasAttachments" element
     */
    public void removeHasAttachments(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the flag at i; later flags shift down.
            get_store().remove_element(HASATTACHMENTS$50, i);
        }
    }
    
    /**
     * Gets array of all "hasComments" elements
     */
    public boolean[] getHasCommentsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(HASCOMMENTS$52, targetList);
            boolean[] result = new boolean[targetList.size()];
            // Reads each hasComments flag as a schema boolean in document order.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getBooleanValue();
            return result;
        }
    }
    
    /**
     * Gets ith "hasComments" element
     */
    public boolean getHasCommentsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(HASCOMMENTS$52, i);
            if (target == null)
            {
              // An index with no hasComments element ends here.
              throw new IndexOutOfBoundsException();
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "hasComments" elements
     */
    public XmlBoolean[] xgetHasCommentsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(HASCOMMENTS$52, targetList);
            XmlBoolean[] result = new XmlBoolean[targetList.size()];
            // Returns the XmlBoolean objects bound to the hasComments elements.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "hasComments" element
     */
    public XmlBoolean xgetHasCommentsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(HASCOMMENTS$52, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "hasComments" element
     */
    public int sizeOfHasCommentsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of hasComments flags in this row.
            return get_store().count_elements(HASCOMMENTS$52);
        }
    }
    
    /**
     * Sets array of all "hasComments" element
     */
    public void setHasCommentsArray(boolean[] hasCommentsArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Makes the hasComments flags match the boolean array.
            arraySetterHelper(hasCommentsArray, HASCOMMENTS$52);
        }
    }
    
    /**
     * Sets ith "hasComments" element
     */
    public void setHasCommentsArray(int i, boolean hasComments)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(HASCOMMENTS$52, i);
            if (target == null)
            {
                // Only an existing hasComments flag can be replaced.
                throw new IndexOutOfBoundsException();
            }
            target.setBooleanValue(hasComments);
        }
    }
    
    /**
     * Sets (as xml) array of all "hasComments" element
     */
    public void xsetHasCommentsArray(XmlBoolean[]hasComments)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the hasComments sequence and copies each XmlBoolean's value into place.
            arraySetterHelper(hasComments, HASCOMMENTS$52);
        }
    }
    
    /**
     * Sets (as xml) ith "hasComments" element
     */
    public void xsetHasCommentsArray(int i, XmlBoolean hasComments)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(HASCOMMENTS$52, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given XmlBoolean's value over the flag at i.
            target.set(hasComments);
        }
    }
    
    /**
     * Inserts the value as the ith "hasComments" element
     */
    public void insertHasComments(int i, boolean hasComments)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Inserts a flag at i before writing its value.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(HASCOMMENTS$52, i);
            target.setBooleanValue(hasComments);
        }
    }
    
    /**
     * Appends the value as the last "hasComments" element
     */
    public void addHasComments(boolean hasComments)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends a flag after the last one.
            target = (SimpleValue)get_store().add_element_user(HASCOMMENTS$52);
            target.setBooleanValue(hasComments);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "hasComments" element
     */
    public XmlBoolean insertNewHasComments(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns an empty hasComments element at position i.
            target = (XmlBoolean)get_store().insert_element_user(HASCOMMENTS$52, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "hasComments" element
     */
    public XmlBoolean addNewHasComments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns the new last hasComments element.
            target = (XmlBoolean)get_store().add_element_user(HASCOMMENTS$52);
            return target;
        }
    }
    
    /**
     * Removes the ith "hasComments" element
     */
    public void removeHasComments(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the flag at i; later flags shift down.
            get_store().remove_element(HASCOMMENTS$52, i);
        }
    }
    
    /**
     * Gets array of all "escalated" elements
     */
    public boolean[] getEscalatedArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(ESCALATED$54, targetList);
            boolean[] result = new boolean[targetList.size()];
            // Reads each escalated flag as a schema boolean in document order; an empty row gives
            // a zero-length array.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getBooleanValue();
            return result;
        }
    }
    
    /**
     * Gets ith "escalated" element
     */
    public boolean getEscalatedArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ESCALATED$54, i);
            if (target == null)
            {
              // An index with no escalated element ends here.
              throw new IndexOutOfBoundsException();
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "escalated" elements
     */
    public XmlBoolean[] xgetEscalatedArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(ESCALATED$54, targetList);
            XmlBoolean[] result = new XmlBoolean[targetList.size()];
            // Returns the XmlBoolean objects bound to the escalated elements.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "escalated" element
     */
    public XmlBoolean xgetEscalatedArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(ESCALATED$54, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "escalated" element
     */
    public int sizeOfEscalatedArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of escalated flags in this row.
            return get_store().count_elements(ESCALATED$54);
        }
    }
    
    /**
     * Sets array of all "escalated" element
     */
    public void setEscalatedArray(boolean[] escalatedArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Makes the escalated flags match the boolean array in length and values.
            arraySetterHelper(escalatedArray, ESCALATED$54);
        }
    }
    
    /**
     * Sets ith "escalated" element
     */
    public void setEscalatedArray(int i, boolean escalated)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ESCALATED$54, i);
            if (target == null)
            {
                // Only an existing escalated flag can be replaced.
                throw new IndexOutOfBoundsException();
            }
            target.setBooleanValue(escalated);
        }
    }
    
    /**
     * Sets (as xml) array of all "escalated" element
     */
    public void xsetEscalatedArray(XmlBoolean[]escalated)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the escalated sequence and copies each XmlBoolean's value into place.
            arraySetterHelper(escalated, ESCALATED$54);
        }
    }
    
    /**
     * Sets (as xml) ith "escalated" element
     */
    public void xsetEscalatedArray(int i, XmlBoolean escalated)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(ESCALATED$54, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given XmlBoolean's value over the flag at i.
            target.set(escalated);
        }
    }
    
    /**
     * Inserts the value as the ith "escalated" element
     */
    public void insertEscalated(int i, boolean escalated)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Inserts a flag at i before writing its value; later flags shift up.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(ESCALATED$54, i);
            target.setBooleanValue(escalated);
        }
    }
    
    /**
     * Appends the value as the last "escalated" element
     */
    public void addEscalated(boolean escalated)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends a flag after the last one.
            target = (SimpleValue)get_store().add_element_user(ESCALATED$54);
            target.setBooleanValue(escalated);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "escalated" element
     */
    public XmlBoolean insertNewEscalated(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns an empty escalated element at position i.
            target = (XmlBoolean)get_store().insert_element_user(ESCALATED$54, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "escalated" element
     */
    public XmlBoolean addNewEscalated()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Returns the new last escalated element.
            target = (XmlBoolean)get_store().add_element_user(ESCALATED$54);
            return target;
        }
    }
    
    /**
     * Removes the ith "escalated" element
     */
    public void removeEscalated(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the flag at i; later flags shift down.
            get_store().remove_element(ESCALATED$54, i);
        }
    }
    
    /**
     * Gets array of all "primarySearchBy" elements
     */
    public String[] getPrimarySearchByArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(PRIMARYSEARCHBY$56, targetList);
            String[] result = new String[targetList.size()];
            // Reads each primarySearchBy element as plain text in document order; an empty row
            // gives a zero-length array.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((SimpleValue)targetList.get(i)).getStringValue();
            return result;
        }
    }
    
    /**
     * Gets ith "primarySearchBy" element
     */
    public String getPrimarySearchByArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(PRIMARYSEARCHBY$56, i);
            if (target == null)
            {
              // An index at or past sizeOfPrimarySearchByArray() ends here.
              throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "primarySearchBy" elements
     */
    public XmlString[] xgetPrimarySearchByArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(PRIMARYSEARCHBY$56, targetList);
            XmlString[] result = new XmlString[targetList.size()];
            // Returns the XmlString objects bound to the primarySearchBy elements; changing one
            // changes the document.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "primarySearchBy" element
     */
    public XmlString xgetPrimarySearchByArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(PRIMARYSEARCHBY$56, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "primarySearchBy" element
     */
    public int sizeOfPrimarySearchByArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of primarySearchBy children of this row.
            return get_store().count_elements(PRIMARYSEARCHBY$56);
        }
    }
    
    /**
     * Sets array of all "primarySearchBy" element
     */
    public void setPrimarySearchByArray(String[] primarySearchByArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Makes the primarySearchBy sequence match the string array, adding or dropping
            // elements at the end.
            arraySetterHelper(primarySearchByArray, PRIMARYSEARCHBY$56);
        }
    }
    
    /**
     * Sets ith "primarySearchBy" element
     */
    public void setPrimarySearchByArray(int i, String primarySearchBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(PRIMARYSEARCHBY$56, i);
            if (target == null)
            {
                // Only an existing primarySearchBy can be replaced; add or insert creates new
                // ones.
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(primarySearchBy);
        }
    }
    
    /**
     * Sets (as xml) array of all "primarySearchBy" element
     */
    public void xsetPrimarySearchByArray(XmlString[]primarySearchBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Resizes the primarySearchBy sequence and copies each XmlString's content into the
            // element at the same position.
            arraySetterHelper(primarySearchBy, PRIMARYSEARCHBY$56);
        }
    }
    
    /**
     * Sets (as xml) ith "primarySearchBy" element
     */
    public void xsetPrimarySearchByArray(int i, XmlString primarySearchBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(PRIMARYSEARCHBY$56, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given XmlString's value over the primarySearchBy at i.
            target.set(primarySearchBy);
        }
    }
    
    /**
     * Inserts the value as the ith "primarySearchBy" element
     */
    public void insertPrimarySearchBy(int i, String primarySearchBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // With values a, b, insertPrimarySearchBy(1, c) yields a, c, b; the text is written
            // after insertion.
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(PRIMARYSEARCHBY$56, i);
            target.setStringValue(primarySearchBy);
        }
    }
    
    /**
     * Appends the value as the last "primarySearchBy" element
     */
    public void addPrimarySearchBy(String primarySearchBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Appends a primarySearchBy after the last one; its index equals the prior count.
            target = (SimpleValue)get_store().add_element_user(PRIMARYSEARCHBY$56);
            target.setStringValue(primarySearchBy);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "primarySearchBy" element
     */
    public XmlString insertNewPrimarySearchBy(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // Returns an empty primarySearchBy at position i; elements from i onward shift up.
            target = (XmlString)get_store().insert_element_user(PRIMARYSEARCHBY$56, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "primarySearchBy" element
     */
    public XmlString addNewPrimarySearchBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // Returns the new last primarySearchBy element for the caller to fill.
            target = (XmlString)get_store().add_element_user(PRIMARYSEARCHBY$56);
            return target;
        }
    }
    
    /**
     * Removes the ith "primarySearchBy" element
     */
    public void removePrimarySearchBy(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the primarySearchBy at i; with a, b, c, removing index 2 leaves a, b.
            get_store().remove_element(PRIMARYSEARCHBY$56, i);
        }
    }
}
