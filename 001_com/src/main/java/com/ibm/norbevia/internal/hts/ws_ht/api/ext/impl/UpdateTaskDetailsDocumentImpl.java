/*
 * Binds the updateTaskDetails XML element to Java accessors over an XMLBeans store. The outer
 * document type holds one root element, and its nested type reads and writes eight child elements
 * of that root. Accessors that work on the store directly take the lock from monitor() and call
 * check_orphaned() first. They then address a child by its qualified name and, for single values,
 * by index 0. Getters return null when a child is absent, setters create the child first when it
 * is missing, and the addNew methods append a further child without looking for an existing one.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext.impl;

/**
 * An XML document.
 * The global element whose type is this type is:
 * updateTaskDetails(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext)
 * This is a complex type.
 */
public class UpdateTaskDetailsDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsDocument
{
    private static final long serialVersionUID = 1L;

    /**
     * Passes the schema type to XmlComplexContentImpl, which binds this object to that type and
     * uses it to resolve the types of its children.
     */
    public UpdateTaskDetailsDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }

    /**
     * The root element is matched by both namespace and local name, so an element called
     * updateTaskDetails in another namespace is not found by these accessors.
     */
    private static final javax.xml.namespace.QName UPDATETASKDETAILS$0 = 
        new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "updateTaskDetails");    
    
    
    /**
     * Gets the "updateTaskDetails" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsDocument.UpdateTaskDetails getUpdateTaskDetails()
    {
        // Locking on the store's monitor keeps the lookup from interleaving with another thread
        // changing the same document.
        synchronized (monitor())
        {
            // Throws if this object has been detached from its document, so a stale object never
            // reads a store it no longer belongs to.
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsDocument.UpdateTaskDetails target = null;
            // Index 0 selects the first root element with this name; the store yields null when
            // there is none.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsDocument.UpdateTaskDetails)get_store().find_element_user(UPDATETASKDETAILS$0, 0);
            // An absent element comes back as null, for example on a newly created empty document,
            // so callers must test the result before use.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "updateTaskDetails" element
     */
    public void setUpdateTaskDetails(com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsDocument.UpdateTaskDetails updateTaskDetails)
    {
        // With the singleton kind the helper writes into the element at index 0 and creates it
        // when absent, so repeated calls replace the content instead of adding more elements.
        generatedSetterHelperImpl(updateTaskDetails, UPDATETASKDETAILS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "updateTaskDetails" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsDocument.UpdateTaskDetails addNewUpdateTaskDetails()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsDocument.UpdateTaskDetails target = null;
            // Always appends, even when a root element already exists; after one set and one
            // addNew the store holds two, and getUpdateTaskDetails still returns the first.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsDocument.UpdateTaskDetails)get_store().add_element_user(UPDATETASKDETAILS$0);
            return target;
        }
    }
  
    
    /**
     * An XML updateTaskDetails(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
     *
     * This is a complex type.
     */
    public static class UpdateTaskDetailsImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsDocument.UpdateTaskDetails
    {
        private static final long serialVersionUID = 1L;

        /**
         * Passes the schema type to the base class, which binds this object to it; the child
         * element types below are resolved through that type.
         */
        public UpdateTaskDetailsImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }

        /**
         * Every child accessor below passes one of these names to the store, and all share the
         * root's namespace, so changing a string here changes which element each accessor reads
         * and writes.
         */
        private static final javax.xml.namespace.QName IDENTIFIER$0 = 
            new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "identifier");
        private static final javax.xml.namespace.QName TASKSTAKEHOLDERS$2 = 
            new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "taskStakeholders");
        private static final javax.xml.namespace.QName POTENTIALOWNERS$4 = 
            new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "potentialOwners");
        private static final javax.xml.namespace.QName ACTUALOWNER$6 = 
            new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "actualOwner");
        private static final javax.xml.namespace.QName STATUSOPERATION$8 = 
            new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "statusOperation");
        private static final javax.xml.namespace.QName PRIORITY$10 = 
            new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "priority");
        private static final javax.xml.namespace.QName PRESENTATION$12 = 
            new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "presentation");
        private static final javax.xml.namespace.QName DEADLINES$14 = 
            new javax.xml.namespace.QName("http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext", "deadlines");
        
        
        /**
         * Gets the "identifier" element
         */
        public java.lang.String getIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reads the first identifier child through the generic SimpleValue view, which
                // gives access to its text without the typed wrapper.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    // A missing identifier yields null rather than an empty string, so callers can
                    // tell "absent" from "present but blank".
                    return null;
                }
                // Returns the element's text as a plain string; xgetIdentifier returns the typed
                // anyURI object instead.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "identifier" element
         */
        public org.apache.xmlbeans.XmlAnyURI xgetIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnyURI target = null;
                // Returns the typed anyURI object itself, or null if absent; it is a live view of
                // the stored element, so changes made through it alter the document.
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "identifier" element
         */
        public void setIdentifier(java.lang.String identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-then-add keeps a single identifier: the first call creates the element and
                // later calls overwrite it, so setting "a" then "b" leaves one identifier holding
                // "b".
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IDENTIFIER$0);
                }
                target.setStringValue(identifier);
            }
        }
        
        /**
         * Sets (as xml) the "identifier" element
         */
        public void xsetIdentifier(org.apache.xmlbeans.XmlAnyURI identifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlAnyURI target = null;
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_element_user(IDENTIFIER$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_element_user(IDENTIFIER$0);
                }
                // XmlObject.set copies the value of the given object into the stored element; the
                // argument itself does not become part of the tree.
                target.set(identifier);
            }
        }
        
        /**
         * Gets the "taskStakeholders" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole getTaskStakeholders()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target = null;
                // Returns the live role object for the first taskStakeholders child, or null when
                // none exists.
                target = (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().find_element_user(TASKSTAKEHOLDERS$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "taskStakeholders" element
         */
        public boolean isSetTaskStakeholders()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts all taskStakeholders children, so a count of one or more gives true and
                // only zero gives false.
                return get_store().count_elements(TASKSTAKEHOLDERS$2) != 0;
            }
        }
        
        /**
         * Sets the "taskStakeholders" element
         */
        public void setTaskStakeholders(com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole taskStakeholders)
        {
            // Same single-element write as the other object setters: the child at index 0 is
            // created if missing and then given the new content.
            generatedSetterHelperImpl(taskStakeholders, TASKSTAKEHOLDERS$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "taskStakeholders" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole addNewTaskStakeholders()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target = null;
                // Appends without checking for an existing element; calling it while one is
                // already present leaves two, and getTaskStakeholders keeps returning the older
                // one.
                target = (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().add_element_user(TASKSTAKEHOLDERS$2);
                return target;
            }
        }
        
        /**
         * Unsets the "taskStakeholders" element
         */
        public void unsetTaskStakeholders()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes only the first taskStakeholders element; if a parsed document held two,
                // one remains and isSetTaskStakeholders still reports true.
                get_store().remove_element(TASKSTAKEHOLDERS$2, 0);
            }
        }
        
        /**
         * Gets the "potentialOwners" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole getPotentialOwners()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target = null;
                // Same lookup as for taskStakeholders but keyed by POTENTIALOWNERS$4; both
                // children have the role type TGenericHumanRole, so only the qualified name tells
                // them apart.
                target = (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().find_element_user(POTENTIALOWNERS$4, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "potentialOwners" element
         */
        public boolean isSetPotentialOwners()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True as soon as at least one potentialOwners child exists.
                return get_store().count_elements(POTENTIALOWNERS$4) != 0;
            }
        }
        
        /**
         * Sets the "potentialOwners" element
         */
        public void setPotentialOwners(com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole potentialOwners)
        {
            // Creates the potentialOwners child at index 0 when missing, otherwise overwrites its
            // content.
            generatedSetterHelperImpl(potentialOwners, POTENTIALOWNERS$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "potentialOwners" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole addNewPotentialOwners()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target = null;
                // Appends a new empty role element even if one exists; only the first is seen by
                // getPotentialOwners.
                target = (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().add_element_user(POTENTIALOWNERS$4);
                return target;
            }
        }
        
        /**
         * Unsets the "potentialOwners" element
         */
        public void unsetPotentialOwners()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first potentialOwners child only.
                get_store().remove_element(POTENTIALOWNERS$4, 0);
            }
        }
        
        /**
         * Gets the "actualOwner" element
         */
        public java.lang.String getActualOwner()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reads the actualOwner child through the generic value view, so its text can be
                // returned without the user type wrapper.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTUALOWNER$6, 0);
                if (target == null)
                {
                    return null;
                }
                // Returns the owner's text; xgetActualOwner returns the typed user object instead,
                // and both give null when the element is absent.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "actualOwner" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.TUser xgetActualOwner()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.TUser target = null;
                // Returns the live typed user element, or null if there is no actualOwner child.
                target = (com.ibm.norbevia.internal.hts.ws_ht.TUser)get_store().find_element_user(ACTUALOWNER$6, 0);
                return target;
            }
        }
        
        /**
         * True if has "actualOwner" element
         */
        public boolean isSetActualOwner()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Any number of actualOwner children above zero counts as set.
                return get_store().count_elements(ACTUALOWNER$6) != 0;
            }
        }
        
        /**
         * Sets the "actualOwner" element
         */
        public void setActualOwner(java.lang.String actualOwner)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Looks for an existing actualOwner first so that the setter overwrites it instead
                // of adding a second one.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTUALOWNER$6, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ACTUALOWNER$6);
                }
                // Stores the given string as the element's text.
                target.setStringValue(actualOwner);
            }
        }
        
        /**
         * Sets (as xml) the "actualOwner" element
         */
        public void xsetActualOwner(com.ibm.norbevia.internal.hts.ws_ht.TUser actualOwner)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.TUser target = null;
                target = (com.ibm.norbevia.internal.hts.ws_ht.TUser)get_store().find_element_user(ACTUALOWNER$6, 0);
                if (target == null)
                {
                    target = (com.ibm.norbevia.internal.hts.ws_ht.TUser)get_store().add_element_user(ACTUALOWNER$6);
                }
                // Copies the value of the given user object into the stored element; the argument
                // is not inserted into the tree.
                target.set(actualOwner);
            }
        }
        
        /**
         * Unsets the "actualOwner" element
         */
        public void unsetActualOwner()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first actualOwner child, after which getActualOwner returns null
                // unless another one follows it.
                get_store().remove_element(ACTUALOWNER$6, 0);
            }
        }
        
        /**
         * Gets the "statusOperation" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations.Enum getStatusOperation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATUSOPERATION$8, 0);
                if (target == null)
                {
                    return null;
                }
                // getEnumValue maps the element text to a StatusOperations constant; the cast
                // relies on the child's schema type being that enumeration.
                return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "statusOperation" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations xgetStatusOperation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations target = null;
                // Returns the typed enumeration element itself, or null when no statusOperation
                // child exists.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations)get_store().find_element_user(STATUSOPERATION$8, 0);
                return target;
            }
        }
        
        /**
         * True if has "statusOperation" element
         */
        public boolean isSetStatusOperation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when at least one statusOperation child is present.
                return get_store().count_elements(STATUSOPERATION$8) != 0;
            }
        }
        
        /**
         * Sets the "statusOperation" element
         */
        public void setStatusOperation(com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations.Enum statusOperation)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-then-add keeps one statusOperation child; setting two different constants
                // in turn leaves a single element holding the second.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATUSOPERATION$8, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATUSOPERATION$8);
                }
                // setEnumValue writes the chosen constant's text into the element.
                target.setEnumValue(statusOperation);
            }
        }
        
        /**
         * Sets (as xml) the "statusOperation" element
         */
        public void xsetStatusOperation(com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations statusOperation)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations target = null;
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations)get_store().find_element_user(STATUSOPERATION$8, 0);
                if (target == null)
                {
                    target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations)get_store().add_element_user(STATUSOPERATION$8);
                }
                // Copies the value of the given typed object into the stored statusOperation
                // element.
                target.set(statusOperation);
            }
        }
        
        /**
         * Unsets the "statusOperation" element
         */
        public void unsetStatusOperation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes only the first statusOperation child.
                get_store().remove_element(STATUSOPERATION$8, 0);
            }
        }
        
        /**
         * Gets the "priority" element
         */
        public java.math.BigInteger getPriority()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reads the priority child through the generic value view to get at its number.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRIORITY$10, 0);
                if (target == null)
                {
                    return null;
                }
                // The text is read as a BigInteger, so values of any size are returned without
                // overflow, for example a priority of 10000000000 that a long could not hold.
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "priority" element
         */
        public org.apache.xmlbeans.XmlNonNegativeInteger xgetPriority()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlNonNegativeInteger target = null;
                // Returns the typed non-negative integer element, or null if no priority child
                // exists.
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_element_user(PRIORITY$10, 0);
                return target;
            }
        }
        
        /**
         * True if has "priority" element
         */
        public boolean isSetPriority()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when at least one priority child exists.
                return get_store().count_elements(PRIORITY$10) != 0;
            }
        }
        
        /**
         * Sets the "priority" element
         */
        public void setPriority(java.math.BigInteger priority)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Finds or creates the single priority child before writing it, so repeated calls
                // never add elements.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRIORITY$10, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PRIORITY$10);
                }
                // Writes the number into the element through setBigIntegerValue.
                target.setBigIntegerValue(priority);
            }
        }
        
        /**
         * Sets (as xml) the "priority" element
         */
        public void xsetPriority(org.apache.xmlbeans.XmlNonNegativeInteger priority)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlNonNegativeInteger target = null;
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_element_user(PRIORITY$10, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().add_element_user(PRIORITY$10);
                }
                // Copies the value of the given typed integer into the stored priority element.
                target.set(priority);
            }
        }
        
        /**
         * Unsets the "priority" element
         */
        public void unsetPriority()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first priority child; getPriority then returns null if no other one
                // remains.
                get_store().remove_element(PRIORITY$10, 0);
            }
        }
        
        /**
         * Gets the "presentation" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements getPresentation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements target = null;
                // Returns the live presentation element, or null when it is absent.
                target = (com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements)get_store().find_element_user(PRESENTATION$12, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "presentation" element
         */
        public boolean isSetPresentation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when one or more presentation children exist.
                return get_store().count_elements(PRESENTATION$12) != 0;
            }
        }
        
        /**
         * Sets the "presentation" element
         */
        public void setPresentation(com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements presentation)
        {
            // Creates the presentation child at index 0 if needed and writes the new content into
            // it.
            generatedSetterHelperImpl(presentation, PRESENTATION$12, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "presentation" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements addNewPresentation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements target = null;
                // Appends a new empty presentation element without replacing an existing one.
                target = (com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements)get_store().add_element_user(PRESENTATION$12);
                return target;
            }
        }
        
        /**
         * Unsets the "presentation" element
         */
        public void unsetPresentation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first presentation child only.
                get_store().remove_element(PRESENTATION$12, 0);
            }
        }
        
        /**
         * Gets the "deadlines" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstanceList getDeadlines()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstanceList target = null;
                // Returns the first deadlines child as a live list object, or null when there is
                // none.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstanceList)get_store().find_element_user(DEADLINES$14, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "deadlines" element
         */
        public void setDeadlines(com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstanceList deadlines)
        {
            // Single-element write: the deadlines child at index 0 is created when absent and then
            // overwritten with the given list.
            generatedSetterHelperImpl(deadlines, DEADLINES$14, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "deadlines" element
         */
        public com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstanceList addNewDeadlines()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstanceList target = null;
                // Like the other addNew methods, appends a further deadlines list rather than
                // replacing one already present.
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstanceList)get_store().add_element_user(DEADLINES$14);
                return target;
            }
        }
    }
}
