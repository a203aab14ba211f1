/*
 * An XML document type.
 * Localname: getMyTasks
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd.impl;
/**
 * A document containing one getMyTasks(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public class GetMyTasksDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksDocument
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The runtime passes the schema type of the query document here, and it goes unchanged to the
     * base class.
     */
    public GetMyTasksDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the root query element; lookups match namespace and local name together.
     */
    private static final javax.xml.namespace.QName GETMYTASKS$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "getMyTasks");
    
    
    /**
     * Gets the "getMyTasks" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksDocument.GetMyTasks getGetMyTasks()
    {
        // The lock from monitor() is shared with the other synchronized accessors, so this lookup
        // cannot interleave with their writes.
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksDocument.GetMyTasks target = null;
            // Index 0 selects the first root element with this name.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksDocument.GetMyTasks)get_store().find_element_user(GETMYTASKS$0, 0);
            // Null means the document carries no query yet; addNewGetMyTasks creates one.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "getMyTasks" element
     */
    public void setGetMyTasks(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksDocument.GetMyTasks getMyTasks)
    {
        // With the singleton kind, the helper copies the argument's content into the existing root
        // element, or adds the element first when it is absent.
        generatedSetterHelperImpl(getMyTasks, GETMYTASKS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "getMyTasks" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksDocument.GetMyTasks addNewGetMyTasks()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksDocument.GetMyTasks target = null;
            // The empty query element is returned live, so filter setters called on it fill this
            // document directly.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksDocument.GetMyTasks)get_store().add_element_user(GETMYTASKS$0);
            return target;
        }
    }
    /**
     * An XML getMyTasks(@http://www.example.org/WS-HT/api/xsd).
     *
     * This is a complex type.
     */
    public static class GetMyTasksImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksDocument.GetMyTasks
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Receives the schema type of the query content and hands it to the base class.
         */
        public GetMyTasksImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Names of the query children; each group of accessors below finds elements only by its
         * own name, so setting one filter never disturbs another.
         */
        private static final javax.xml.namespace.QName TASKTYPE$0 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "taskType");
        private static final javax.xml.namespace.QName GENERICHUMANROLE$2 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "genericHumanRole");
        private static final javax.xml.namespace.QName WORKQUEUE$4 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "workQueue");
        /**
         * status is the one repeated child and is addressed by position; every other child is read
         * and written at index 0.
         */
        private static final javax.xml.namespace.QName STATUS$6 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "status");
        private static final javax.xml.namespace.QName WHERECLAUSE$8 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "whereClause");
        private static final javax.xml.namespace.QName CREATEDONCLAUSE$10 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "createdOnClause");
        /**
         * maxTasks is read and written as an int, while the other single children carry text.
         */
        private static final javax.xml.namespace.QName MAXTASKS$12 = 
            new javax.xml.namespace.QName("http://www.example.org/WS-HT/api/xsd", "maxTasks");
        
        
        /**
         * Gets the "taskType" element
         */
        public java.lang.String getTaskType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // taskType is read as a SimpleValue so its text can be returned directly.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TASKTYPE$0, 0);
                // taskType has no isSet method here, so a null return is the only sign that it is
                // absent.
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
                org.apache.xmlbeans.XmlString target = null;
                // Returns the live XmlString or null; edits made through it change the document.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TASKTYPE$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "taskType" element
         */
        public void setTaskType(java.lang.String taskType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Looks for an existing taskType first, so a repeated call overwrites it.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TASKTYPE$0, 0);
                // A child is appended only when none exists, so calls never add a second taskType:
                // setTaskType("a") followed by setTaskType("b") leaves one child holding "b".
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TASKTYPE$0);
                }
                target.setStringValue(taskType);
            }
        }
        
        /**
         * Sets (as xml) the "taskType" element
         */
        public void xsetTaskType(org.apache.xmlbeans.XmlString taskType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TASKTYPE$0, 0);
                // Same find-or-append rule as setTaskType, for the typed form.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(TASKTYPE$0);
                }
                // set copies the content of the given XmlString into the child; the argument
                // itself is not inserted into the tree.
                target.set(taskType);
            }
        }
        
        /**
         * Gets the "genericHumanRole" element
         */
        public java.lang.String getGenericHumanRole()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // genericHumanRole is optional, so not finding it at index 0 is normal input.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(GENERICHUMANROLE$2, 0);
                // Returns null when the role is absent; isSetGenericHumanRole answers the same
                // question without reading any text.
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
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(GENERICHUMANROLE$2, 0);
                // Returns the live XmlString for the role, or null when no role is present.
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
                // Presence is a count test: zero role children means unset, and any positive count
                // means set.
                return get_store().count_elements(GENERICHUMANROLE$2) != 0;
            }
        }
        
        /**
         * Sets the "genericHumanRole" element
         */
        public void setGenericHumanRole(java.lang.String genericHumanRole)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(GENERICHUMANROLE$2, 0);
                // Find-or-append, which is also how the role returns after unsetGenericHumanRole
                // has removed it.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(GENERICHUMANROLE$2);
                }
                target.setStringValue(genericHumanRole);
            }
        }
        
        /**
         * Sets (as xml) the "genericHumanRole" element
         */
        public void xsetGenericHumanRole(org.apache.xmlbeans.XmlString genericHumanRole)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(GENERICHUMANROLE$2, 0);
                // Same find-or-append rule for the typed form.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(GENERICHUMANROLE$2);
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
                // Removes the role child at index 0; when the document held just that one,
                // getGenericHumanRole returns null afterwards.
                get_store().remove_element(GENERICHUMANROLE$2, 0);
            }
        }
        
        /**
         * Gets the "workQueue" element
         */
        public java.lang.String getWorkQueue()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The first workQueue child is read as plain text.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(WORKQUEUE$4, 0);
                // Null means the query names no work queue.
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
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(WORKQUEUE$4, 0);
                // Returns the live XmlString, or null when workQueue is absent.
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
                // Same count test as for the role: no children gives false, one child gives true.
                return get_store().count_elements(WORKQUEUE$4) != 0;
            }
        }
        
        /**
         * Sets the "workQueue" element
         */
        public void setWorkQueue(java.lang.String workQueue)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(WORKQUEUE$4, 0);
                // The existing workQueue is reused, so only the first call on a query without one
                // appends a child.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(WORKQUEUE$4);
                }
                target.setStringValue(workQueue);
            }
        }
        
        /**
         * Sets (as xml) the "workQueue" element
         */
        public void xsetWorkQueue(org.apache.xmlbeans.XmlString workQueue)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(WORKQUEUE$4, 0);
                // Same find-or-append rule for the typed form.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(WORKQUEUE$4);
                }
                // Copies the given XmlString's content into the workQueue child.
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
                // Removes workQueue at index 0; a later setWorkQueue appends a fresh child.
                get_store().remove_element(WORKQUEUE$4, 0);
            }
        }
        
        /**
         * Gets array of all "status" elements
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum[] getStatusArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // All status children are gathered into a temporary list while the lock is held,
                // giving one consistent snapshot.
                get_store().find_all_element_users(STATUS$6, targetList);
                // The result is sized from the list, so a query with no status children yields an
                // empty array, never null.
                com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum[] result = new com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum[targetList.size()];
                // Each child is converted to its enumeration constant in document order; these are
                // values, so replacing entries in the returned array leaves the document
                // unchanged.
                for (int i = 0, len = targetList.size() ; i < len ; i++)
                    result[i] = (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum)((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getEnumValue();
                return result;
            }
        }
        
        /**
         * Gets ith "status" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum getStatusArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // find_element_user returns null for any index outside 0 to size minus one.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATUS$6, i);
                if (target == null)
                {
                    // For example, with two status children, getStatusArray(2) reaches this line
                    // and throws.
                    throw new IndexOutOfBoundsException();
                }
                // Returns the enumeration constant that the child at index i holds.
                return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) array of all "status" elements
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.TStatus[] xgetStatusArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // The typed form starts with the same collection step as getStatusArray.
                get_store().find_all_element_users(STATUS$6, targetList);
                com.ibm.norbevia.internal.hts.ws_ht.api.TStatus[] result = new com.ibm.norbevia.internal.hts.ws_ht.api.TStatus[targetList.size()];
                // toArray copies the live TStatus elements in document order, so edits made
                // through an entry write into the document.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets (as xml) ith "status" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.TStatus xgetStatusArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.TStatus target = null;
                // Looks up the status at index i as its typed object.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus)get_store().find_element_user(STATUS$6, i);
                if (target == null)
                {
                    // Same bounds rule as the value form: a missing index throws instead of
                    // returning null.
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
                // The count equals the length of getStatusArray at the same moment.
                return get_store().count_elements(STATUS$6);
            }
        }
        
        /**
         * Sets array of all "status" element
         */
        public void setStatusArray(com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum[] statusArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Replaces the whole status sequence while holding the lock: with three existing
                // children and a one-entry array, one status remains, holding that entry's value.
                arraySetterHelper(statusArray, STATUS$6);
            }
        }
        
        /**
         * Sets ith "status" element
         */
        public void setStatusArray(int i, com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum status)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Setting by index only overwrites a child that already exists.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATUS$6, i);
                if (target == null)
                {
                    // Unlike the single-valued setters, nothing is appended here: with two
                    // statuses, setStatusArray(2, v) throws, and addStatus is the way to grow the
                    // list.
                    throw new IndexOutOfBoundsException();
                }
                // setEnumValue writes the constant into the existing child.
                target.setEnumValue(status);
            }
        }
        
        /**
         * Sets (as xml) array of all "status" element
         */
        public void xsetStatusArray(com.ibm.norbevia.internal.hts.ws_ht.api.TStatus[]statusArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Typed form of the whole-sequence replacement; the result holds one status per
                // array entry, in array order.
                arraySetterHelper(statusArray, STATUS$6);
            }
        }
        
        /**
         * Sets (as xml) ith "status" element
         */
        public void xsetStatusArray(int i, com.ibm.norbevia.internal.hts.ws_ht.api.TStatus status)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.TStatus target = null;
                // Finds the typed status at index i for overwriting.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus)get_store().find_element_user(STATUS$6, i);
                if (target == null)
                {
                    // A missing index throws, so this method never changes the number of status
                    // children.
                    throw new IndexOutOfBoundsException();
                }
                // Copies the given TStatus's content into the child at index i.
                target.set(status);
            }
        }
        
        /**
         * Inserts the value as the ith "status" element
         */
        public void insertStatus(int i, com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum status)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // insert_element_user creates an empty child before the current element i: with
                // statuses s0, s1, insertStatus(1, x) gives s0, x, s1.
                org.apache.xmlbeans.SimpleValue target = 
                    (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(STATUS$6, i);
                // The value is written while the lock is still held, so no other synchronized
                // accessor sees the new child empty.
                target.setEnumValue(status);
            }
        }
        
        /**
         * Appends the value as the last "status" element
         */
        public void addStatus(com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum status)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The child is appended after the last status; on an empty list it becomes index
                // 0.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATUS$6);
                // The value is written at once, so the appended child is not left without a value.
                target.setEnumValue(status);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "status" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.TStatus insertNewStatus(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.TStatus target = null;
                // Follows the same insertion rule as insertStatus but leaves the child empty for
                // the caller to fill through the returned object.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus)get_store().insert_element_user(STATUS$6, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "status" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.TStatus addNewStatus()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.TStatus target = null;
                // Appends an empty status after the last one and returns it live for the caller to
                // set.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus)get_store().add_element_user(STATUS$6);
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
                // Removes status i and shifts later ones down: removing index 0 from s0, s1, s2
                // leaves s1 and s2 at indexes 0 and 1.
                get_store().remove_element(STATUS$6, i);
            }
        }
        
        /**
         * Gets the "whereClause" element
         */
        public java.lang.String getWhereClause()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The first whereClause child is read as text.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(WHERECLAUSE$8, 0);
                if (target == null)
                {
                    // Null means no where clause was given; when present, the text is returned
                    // exactly as stored, with no parsing in this method.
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
                org.apache.xmlbeans.XmlString target = null;
                // Returns the live XmlString for the clause, or null when it is absent.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(WHERECLAUSE$8, 0);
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
                // Count test: any whereClause child makes this true.
                return get_store().count_elements(WHERECLAUSE$8) != 0;
            }
        }
        
        /**
         * Sets the "whereClause" element
         */
        public void setWhereClause(java.lang.String whereClause)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(WHERECLAUSE$8, 0);
                // Find-or-append, so calling again replaces the clause text instead of adding a
                // second clause.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(WHERECLAUSE$8);
                }
                target.setStringValue(whereClause);
            }
        }
        
        /**
         * Sets (as xml) the "whereClause" element
         */
        public void xsetWhereClause(org.apache.xmlbeans.XmlString whereClause)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(WHERECLAUSE$8, 0);
                // Same find-or-append rule for the typed form.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(WHERECLAUSE$8);
                }
                // Copies the given XmlString's content into the clause child.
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
                // Removes the clause at index 0; afterwards getWhereClause returns null when that
                // was the only one.
                get_store().remove_element(WHERECLAUSE$8, 0);
            }
        }
        
        /**
         * Gets the "createdOnClause" element
         */
        public java.lang.String getCreatedOnClause()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The first createdOnClause child is read as text.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CREATEDONCLAUSE$10, 0);
                if (target == null)
                {
                    // Null means the clause is absent; when present, the stored text is returned
                    // unchanged, with no parsing in this method.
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
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(CREATEDONCLAUSE$10, 0);
                // Returns the live XmlString for the clause, or null when it is absent.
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
                // Count test: zero children means unset.
                return get_store().count_elements(CREATEDONCLAUSE$10) != 0;
            }
        }
        
        /**
         * Sets the "createdOnClause" element
         */
        public void setCreatedOnClause(java.lang.String createdOnClause)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CREATEDONCLAUSE$10, 0);
                // Find-or-append, so repeated calls overwrite the single clause.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CREATEDONCLAUSE$10);
                }
                target.setStringValue(createdOnClause);
            }
        }
        
        /**
         * Sets (as xml) the "createdOnClause" element
         */
        public void xsetCreatedOnClause(org.apache.xmlbeans.XmlString createdOnClause)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(CREATEDONCLAUSE$10, 0);
                // Same find-or-append rule for the typed form.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(CREATEDONCLAUSE$10);
                }
                // Copies the given XmlString's content into the clause child.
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
                // Removes the clause at index 0, leaving the other filters untouched.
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
                org.apache.xmlbeans.SimpleValue target = null;
                // The first maxTasks child is read as a SimpleValue so it can be converted to an
                // int.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MAXTASKS$12, 0);
                if (target == null)
                {
                    // An absent maxTasks reads as 0, the same as an explicit 0, so isSetMaxTasks
                    // is needed to tell the two apart.
                    return 0;
                }
                // getIntValue converts the element's stored value to a Java int.
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "maxTasks" element
         */
        public org.apache.xmlbeans.XmlInt xgetMaxTasks()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInt target = null;
                // Unlike getMaxTasks, this returns null when maxTasks is absent, so it can also
                // serve as a presence check.
                target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(MAXTASKS$12, 0);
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
                // Count test; it distinguishes a missing limit from a limit of 0, which
                // getMaxTasks cannot.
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
                org.apache.xmlbeans.SimpleValue target = null;
                // The existing maxTasks is reused, so repeated calls overwrite the number.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MAXTASKS$12, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(MAXTASKS$12);
                }
                // setIntValue stores the number as the element's value: setMaxTasks(25) leaves one
                // maxTasks child holding 25.
                target.setIntValue(maxTasks);
            }
        }
        
        /**
         * Sets (as xml) the "maxTasks" element
         */
        public void xsetMaxTasks(org.apache.xmlbeans.XmlInt maxTasks)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInt target = null;
                // Same find-or-append rule for the typed form.
                target = (org.apache.xmlbeans.XmlInt)get_store().find_element_user(MAXTASKS$12, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlInt)get_store().add_element_user(MAXTASKS$12);
                }
                // Copies the given XmlInt's value into the maxTasks child.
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
                // Removes maxTasks at index 0; when that was the only one, getMaxTasks reads 0
                // again and isSetMaxTasks returns false.
                get_store().remove_element(MAXTASKS$12, 0);
            }
        }
    }
}
