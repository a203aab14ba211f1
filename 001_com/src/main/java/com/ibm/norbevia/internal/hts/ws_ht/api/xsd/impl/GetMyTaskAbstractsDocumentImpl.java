/*
 * Binds an XML document whose root is one getMyTaskAbstracts element to Java objects. The nested
 * class binds that element's children: a set of string fields, a repeated status list typed by
 * TStatus, and an integer maxTasks. Every accessor first takes the lock returned by monitor() and
 * calls check_orphaned(). It then reads or writes child elements in the inherited store, looked up
 * by qualified name and position. String getters return null, and getMaxTasks returns 0, when the
 * element is absent. Single-value setters reuse an existing element before appending one, so
 * repeated sets never add a second copy.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;

import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTaskAbstractsDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class GetMyTaskAbstractsDocumentImpl extends XmlComplexContentImpl implements GetMyTaskAbstractsDocument
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Receives the schema type that describes this document; all content lives in the inherited
     * store, so no instance fields are set here.
     */
    public GetMyTaskAbstractsDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Store key for the root element; both the namespace URI and the local name must match the
     * stored element, or the lookups below find nothing and the getter returns null.
     */
    private static final QName GETMYTASKABSTRACTS$0 = new QName("http://www.example.org/WS-HT/api/xsd", "getMyTaskAbstracts");
    
    /**
     * Gets the "getMyTaskAbstracts" element
     */
    public GetMyTaskAbstractsDocument.GetMyTaskAbstracts getGetMyTaskAbstracts()
    {
        // Holding the shared monitor keeps the orphan check and the store lookup together, so
        // another thread using the same monitor cannot change the store between them.
        synchronized (monitor())
        {
            // Fails with an exception if this object no longer belongs to a live document, instead
            // of reading from a detached store.
            check_orphaned();
            GetMyTaskAbstractsDocument.GetMyTaskAbstracts target = null;
            // Index 0 asks for the first child with this name; when there is none the store gives
            // null, and the method passes that on unchanged.
            target = (GetMyTaskAbstractsDocument.GetMyTaskAbstracts)get_store().find_element_user(GETMYTASKABSTRACTS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getMyTaskAbstracts" element
     */
    public void setGetMyTaskAbstracts(GetMyTaskAbstractsDocument.GetMyTaskAbstracts getMyTaskAbstracts)
    {
        // The library helper looks up the first root element, adds one if none exists, and then
        // sets its content from the argument, so calling it twice does not produce two roots.
        generatedSetterHelperImpl(getMyTaskAbstracts, GETMYTASKABSTRACTS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getMyTaskAbstracts" element
     */
    public GetMyTaskAbstractsDocument.GetMyTaskAbstracts addNewGetMyTaskAbstracts()
    {
        synchronized (monitor())
        {
            check_orphaned();
            GetMyTaskAbstractsDocument.GetMyTaskAbstracts target = null;
            // Appends without first looking for an existing root, and returns the new empty
            // element for the caller to fill in.
            target = (GetMyTaskAbstractsDocument.GetMyTaskAbstracts)get_store().add_element_user(GETMYTASKABSTRACTS$0);
            return target;
        }
    }
    /**
     * An XML getMyTaskAbstracts(http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class GetMyTaskAbstractsImpl extends XmlComplexContentImpl implements GetMyTaskAbstractsDocument.GetMyTaskAbstracts
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Receives the schema type for the getMyTaskAbstracts complex type; every child below is
         * kept in the inherited store, not in fields.
         */
        public GetMyTaskAbstractsImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Store keys for the child elements, all in the same namespace as the root element; each
         * accessor below uses exactly one of them.
         */
        private static final QName TASKTYPE$0 = new QName("http://www.example.org/WS-HT/api/xsd", "taskType");
        private static final QName GENERICHUMANROLE$2 = new QName("http://www.example.org/WS-HT/api/xsd", "genericHumanRole");
        private static final QName WORKQUEUE$4 = new QName("http://www.example.org/WS-HT/api/xsd", "workQueue");
        private static final QName STATUS$6 = new QName("http://www.example.org/WS-HT/api/xsd", "status");
        private static final QName WHERECLAUSE$8 = new QName("http://www.example.org/WS-HT/api/xsd", "whereClause");
        private static final QName CREATEDONCLAUSE$10 = new QName("http://www.example.org/WS-HT/api/xsd", "createdOnClause");
        /**
         * maxTasks is the only child that is read and written as an int rather than as a string or
         * an enum.
         */
        private static final QName MAXTASKS$12 = new QName("http://www.example.org/WS-HT/api/xsd", "maxTasks");
        
        /**
         * Gets the "taskType" element
         */
        public String getTaskType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(TASKTYPE$0, 0);
                // Absent returns null, while an element that is present with empty text gives an
                // empty string, so callers can tell the two cases apart.
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "taskType" element
         */
        public org.apache.xmlbeans.XmlString xgetTaskType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Returns the stored typed node itself, or null when absent; changes made through
                // the returned XmlString act on this document.
                target = (XmlString)get_store().find_element_user(TASKTYPE$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "taskType" element
         */
        public void setTaskType(String taskType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Find-or-create: the first taskType element is reused if present, and one is
                // appended only when the lookup returns null. Example: setTaskType("a") and then
                // setTaskType("b") leave one element holding "b".
                target = (SimpleValue)get_store().find_element_user(TASKTYPE$0, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(TASKTYPE$0);
                }
                target.setStringValue(taskType);
            }
        }
        
        /**
         * Sets (as xml) the "taskType" element
         */
        public void xsetTaskType(XmlString taskType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(TASKTYPE$0, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(TASKTYPE$0);
                }
                // Assigns the argument's value to the node already in the store, rather than
                // inserting the argument object as a child.
                target.set(taskType);
            }
        }
        
        /**
         * Gets the "genericHumanRole" element
         */
        public String getGenericHumanRole()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Same lookup as getTaskType; an absent genericHumanRole reads as null.
                target = (SimpleValue)get_store().find_element_user(GENERICHUMANROLE$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "genericHumanRole" element
         */
        public org.apache.xmlbeans.XmlString xgetGenericHumanRole()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(GENERICHUMANROLE$2, 0);
                return target;
            }
        }
        
        /**
         * True if has "genericHumanRole" element
         */
        public boolean isSetGenericHumanRole()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Tests presence by count, so it is true even for an element with empty text,
                // where getGenericHumanRole returns an empty string.
                return get_store().count_elements(GENERICHUMANROLE$2) != 0;
            }
        }
        
        /**
         * Sets the "genericHumanRole" element
         */
        public void setGenericHumanRole(String genericHumanRole)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Reuses the existing element when there is one, so calling the setter again
                // replaces the text instead of adding a second genericHumanRole.
                target = (SimpleValue)get_store().find_element_user(GENERICHUMANROLE$2, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(GENERICHUMANROLE$2);
                }
                target.setStringValue(genericHumanRole);
            }
        }
        
        /**
         * Sets (as xml) the "genericHumanRole" element
         */
        public void xsetGenericHumanRole(XmlString genericHumanRole)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(GENERICHUMANROLE$2, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(GENERICHUMANROLE$2);
                }
                target.set(genericHumanRole);
            }
        }
        
        /**
         * Unsets the "genericHumanRole" element
         */
        public void unsetGenericHumanRole()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes only the first genericHumanRole. With a single element present,
                // isSetGenericHumanRole then reports false and the getter returns null.
                get_store().remove_element(GENERICHUMANROLE$2, 0);
            }
        }
        
        /**
         * Gets the "workQueue" element
         */
        public String getWorkQueue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // An absent workQueue reads as null, just as an absent genericHumanRole does.
                target = (SimpleValue)get_store().find_element_user(WORKQUEUE$4, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "workQueue" element
         */
        public org.apache.xmlbeans.XmlString xgetWorkQueue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(WORKQUEUE$4, 0);
                return target;
            }
        }
        
        /**
         * True if has "workQueue" element
         */
        public boolean isSetWorkQueue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when at least one workQueue child exists, whatever its text.
                return get_store().count_elements(WORKQUEUE$4) != 0;
            }
        }
        
        /**
         * Sets the "workQueue" element
         */
        public void setWorkQueue(String workQueue)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // The append happens only when the lookup finds nothing, which keeps at most the
                // one workQueue that this setter manages.
                target = (SimpleValue)get_store().find_element_user(WORKQUEUE$4, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(WORKQUEUE$4);
                }
                target.setStringValue(workQueue);
            }
        }
        
        /**
         * Sets (as xml) the "workQueue" element
         */
        public void xsetWorkQueue(XmlString workQueue)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(WORKQUEUE$4, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(WORKQUEUE$4);
                }
                target.set(workQueue);
            }
        }
        
        /**
         * Unsets the "workQueue" element
         */
        public void unsetWorkQueue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first workQueue child, after which the getters return null if it was
                // the only one.
                get_store().remove_element(WORKQUEUE$4, 0);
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
                // Collects every status child in document order. The result array is sized from
                // that list, so a query with no statuses yields an empty array, not null.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(STATUS$6, targetList);
                TStatus.Enum[] result = new TStatus.Enum[targetList.size()];
                int len = targetList.size();
                for (int i = 0; i < len; i++)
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
                    // A null lookup means there is no status at position i; this is reported as an
                    // exception rather than returned as null. Example: with two statuses, i = 2
                    // throws.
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
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(STATUS$6, targetList);
                TStatus[] result = new TStatus[targetList.size()];
                // toArray fills the pre-sized array directly with the stored nodes, so unlike
                // getStatusArray no per-element conversion is done.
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
                // The count matches the length of the arrays returned by getStatusArray and
                // xgetStatusArray.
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
                // The helper makes the stored status list match the argument. Example: with three
                // existing statuses and a two-element array, two statuses remain, holding the new
                // values.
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
                    // Unlike the single-value setters, the indexed setter never creates a missing
                    // element; it throws, so the list grows only through insert, add or the
                    // whole-array setters.
                    throw new IndexOutOfBoundsException();
                }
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
                // Same whole-list replacement as setStatusArray, taking TStatus nodes instead of
                // enum constants.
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
                    // Out-of-range positions throw here as well, and the value is assigned to the
                    // node already at position i.
                    throw new IndexOutOfBoundsException();
                }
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
                // The new element takes position i and those from i onward move up by one.
                // Example: inserting at 0 into [A, B] gives [new, A, B].
                SimpleValue target = (SimpleValue)get_store().insert_element_user(STATUS$6, i);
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
                // Appends after the last existing status and sets its enum in the same locked
                // block, so other code using this monitor never sees the new element empty.
                target = (SimpleValue)get_store().add_element_user(STATUS$6);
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
                // Returns the new node without a value; the caller sets it, and until then the
                // list holds an empty status at position i.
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
                // Like addStatus, but it returns the empty node for the caller to fill in.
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
                // Later statuses move down by one. Example: removing index 0 from [A, B] leaves B
                // at index 0.
                get_store().remove_element(STATUS$6, i);
            }
        }
        
        /**
         * Gets the "whereClause" element
         */
        public String getWhereClause()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // An absent whereClause reads as null, and an empty one reads as an empty string.
                target = (SimpleValue)get_store().find_element_user(WHERECLAUSE$8, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "whereClause" element
         */
        public org.apache.xmlbeans.XmlString xgetWhereClause()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(WHERECLAUSE$8, 0);
                return target;
            }
        }
        
        /**
         * True if has "whereClause" element
         */
        public boolean isSetWhereClause()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence is judged by count, not by text, so an empty whereClause still counts
                // as set.
                return get_store().count_elements(WHERECLAUSE$8) != 0;
            }
        }
        
        /**
         * Sets the "whereClause" element
         */
        public void setWhereClause(String whereClause)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Find-or-create, as for the other single string children: only a null lookup
                // leads to an append.
                target = (SimpleValue)get_store().find_element_user(WHERECLAUSE$8, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(WHERECLAUSE$8);
                }
                target.setStringValue(whereClause);
            }
        }
        
        /**
         * Sets (as xml) the "whereClause" element
         */
        public void xsetWhereClause(XmlString whereClause)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(WHERECLAUSE$8, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(WHERECLAUSE$8);
                }
                target.set(whereClause);
            }
        }
        
        /**
         * Unsets the "whereClause" element
         */
        public void unsetWhereClause()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first whereClause, after which isSetWhereClause is false if it was
                // the only one.
                get_store().remove_element(WHERECLAUSE$8, 0);
            }
        }
        
        /**
         * Gets the "createdOnClause" element
         */
        public String getCreatedOnClause()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // An absent createdOnClause reads as null.
                target = (SimpleValue)get_store().find_element_user(CREATEDONCLAUSE$10, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "createdOnClause" element
         */
        public org.apache.xmlbeans.XmlString xgetCreatedOnClause()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(CREATEDONCLAUSE$10, 0);
                return target;
            }
        }
        
        /**
         * True if has "createdOnClause" element
         */
        public boolean isSetCreatedOnClause()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when at least one createdOnClause exists.
                return get_store().count_elements(CREATEDONCLAUSE$10) != 0;
            }
        }
        
        /**
         * Sets the "createdOnClause" element
         */
        public void setCreatedOnClause(String createdOnClause)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Reuses the existing createdOnClause if there is one, so repeated calls overwrite
                // its text.
                target = (SimpleValue)get_store().find_element_user(CREATEDONCLAUSE$10, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(CREATEDONCLAUSE$10);
                }
                target.setStringValue(createdOnClause);
            }
        }
        
        /**
         * Sets (as xml) the "createdOnClause" element
         */
        public void xsetCreatedOnClause(XmlString createdOnClause)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_element_user(CREATEDONCLAUSE$10, 0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_element_user(CREATEDONCLAUSE$10);
                }
                target.set(createdOnClause);
            }
        }
        
        /**
         * Unsets the "createdOnClause" element
         */
        public void unsetCreatedOnClause()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first createdOnClause.
                get_store().remove_element(CREATEDONCLAUSE$10, 0);
            }
        }
        
        /**
         * Gets the "maxTasks" element
         */
        public int getMaxTasks()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(MAXTASKS$12, 0);
                if (target == null)
                {
                    // An absent maxTasks reads as 0, the same as an explicit 0; isSetMaxTasks is
                    // the way to tell the two apart.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "maxTasks" element
         */
        public XmlInt xgetMaxTasks()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInt target = null;
                target = (XmlInt)get_store().find_element_user(MAXTASKS$12, 0);
                return target;
            }
        }
        
        /**
         * True if has "maxTasks" element
         */
        public boolean isSetMaxTasks()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The only way to tell an absent maxTasks from a stored 0, since getMaxTasks
                // returns 0 in both cases.
                return get_store().count_elements(MAXTASKS$12) != 0;
            }
        }
        
        /**
         * Sets the "maxTasks" element
         */
        public void setMaxTasks(int maxTasks)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(MAXTASKS$12, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(MAXTASKS$12);
                }
                // Writes the int as the element's value after creating the element if needed; even
                // 0 is written, so isSetMaxTasks becomes true.
                target.setIntValue(maxTasks);
            }
        }
        
        /**
         * Sets (as xml) the "maxTasks" element
         */
        public void xsetMaxTasks(XmlInt maxTasks)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlInt target = null;
                target = (XmlInt)get_store().find_element_user(MAXTASKS$12, 0);
                if (target == null)
                {
                    target = (XmlInt)get_store().add_element_user(MAXTASKS$12);
                }
                // Assigns the value of the given XmlInt to the stored node rather than attaching
                // the argument itself.
                target.set(maxTasks);
            }
        }
        
        /**
         * Unsets the "maxTasks" element
         */
        public void unsetMaxTasks()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, getMaxTasks returns 0 and xgetMaxTasks returns null if this was
                // the only maxTasks.
                get_store().remove_element(MAXTASKS$12, 0);
            }
        }
    }
}
