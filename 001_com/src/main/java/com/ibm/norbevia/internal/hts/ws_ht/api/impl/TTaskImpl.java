/*
 * XML Type:  tTask
 * Namespace: http://www.example.org/WS-HT/api
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.TTask
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.impl;
/**
 * An XML tTask(@http://www.example.org/WS-HT/api).
 *
 * This is a complex type.
 */
public class TTaskImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.ibm.norbevia.internal.hts.ws_ht.api.TTask
{
    /**
     * Fixed serialization version for this Serializable value class; changing it makes instances
     * serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Binds the instance to the schema type it represents. The store builds each child object from
     * that type's declarations, which is why the casts in the accessors below, for example to
     * TUser or TOrganizationalEntity, hold for the children found by name.
     */
    public TTaskImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Child element names all use the task namespace. Every element accessor looks children up by
     * these exact QNames, so a child with the same local name in another namespace, or in no
     * namespace, is never seen by them.
     */
    private static final javax.xml.namespace.QName ADDITIONALDATA$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "AdditionalData");
    private static final javax.xml.namespace.QName PRESENTATIONDESCRIPTION$2 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "PresentationDescription");
    private static final javax.xml.namespace.QName NAME$4 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "name");
    private static final javax.xml.namespace.QName STATUS$6 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "status");
    private static final javax.xml.namespace.QName PRIORITY$8 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "priority");
    private static final javax.xml.namespace.QName TASKINITIATOR$10 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "taskInitiator");
    /**
     * The four organizational children (taskStakeholders, potentialOwners, businessAdministrators,
     * notificationRecipients) are complex values: their accessors hand out and accept
     * TOrganizationalEntity objects instead of converting to Java strings.
     */
    private static final javax.xml.namespace.QName TASKSTAKEHOLDERS$12 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "taskStakeholders");
    private static final javax.xml.namespace.QName POTENTIALOWNERS$14 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "potentialOwners");
    private static final javax.xml.namespace.QName BUSINESSADMINISTRATORS$16 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "businessAdministrators");
    private static final javax.xml.namespace.QName ACTUALOWNER$18 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "actualOwner");
    private static final javax.xml.namespace.QName NOTIFICATIONRECIPIENTS$20 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "notificationRecipients");
    private static final javax.xml.namespace.QName CREATEDON$22 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "createdOn");
    private static final javax.xml.namespace.QName CREATEDBY$24 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "createdBy");
    private static final javax.xml.namespace.QName ACTIVATIONTIME$26 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "activationTime");
    private static final javax.xml.namespace.QName EXPIRATIONTIME$28 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "expirationTime");
    /**
     * From here the flag elements are booleans whose plain getters answer false when the element
     * is absent, so presence must be tested separately through the matching isSet method where one
     * exists.
     */
    private static final javax.xml.namespace.QName ISSKIPABLE$30 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "isSkipable");
    private static final javax.xml.namespace.QName HASPOTENTIALOWNERS$32 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "hasPotentialOwners");
    private static final javax.xml.namespace.QName STARTBYEXISTS$34 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "startByExists");
    private static final javax.xml.namespace.QName COMPLETEBYEXISTS$36 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "completeByExists");
    private static final javax.xml.namespace.QName PRESENTATIONNAME$38 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "presentationName");
    private static final javax.xml.namespace.QName PRESENTATIONSUBJECT$40 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "presentationSubject");
    private static final javax.xml.namespace.QName RENDERINGMETHODEXISTS$42 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "renderingMethodExists");
    private static final javax.xml.namespace.QName HASOUTPUT$44 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "hasOutput");
    private static final javax.xml.namespace.QName HASFAULT$46 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "hasFault");
    private static final javax.xml.namespace.QName HASATTACHMENTS$48 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "hasAttachments");
    private static final javax.xml.namespace.QName HASCOMMENTS$50 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "hasComments");
    private static final javax.xml.namespace.QName ESCALATED$52 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "escalated");
    private static final javax.xml.namespace.QName PRIMARYSEARCHBY$54 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT/api", "primarySearchBy");
    /**
     * The three attribute names carry an empty namespace URI, so they match only unqualified
     * attributes on the task element; they are read and written through the attribute lookups, not
     * the element lookups used for the names above.
     */
    private static final javax.xml.namespace.QName ID$56 = 
        new javax.xml.namespace.QName("", "id");
    private static final javax.xml.namespace.QName TASKTYPE$58 = 
        new javax.xml.namespace.QName("", "taskType");
    private static final javax.xml.namespace.QName TASKOPERATION$60 = 
        new javax.xml.namespace.QName("", "taskOperation");
    
    
    /**
     * Gets the "AdditionalData" element
     */
    public java.lang.String getAdditionalData()
    {
        // Each accessor runs under the lock returned by monitor(), shared with the rest of the
        // document, so a read or a find-then-add sequence cannot interleave with another thread
        // changing the same XML tree.
        synchronized (monitor())
        {
            // Throws if this object has been detached from its document, so no accessor reads or
            // writes through a store that is no longer part of a live tree.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 selects the first AdditionalData child; if the XML holds several, only the
            // first one is visible through this getter.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ADDITIONALDATA$0, 0);
            // No matching child gives null, so callers can tell a missing element (null) from one
            // that is present, even when its text is empty.
            if (target == null)
            {
                return null;
            }
            // The SimpleValue view turns the element's content into a Java String; the element
            // itself stays unchanged.
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "AdditionalData" element
     */
    public org.apache.xmlbeans.XmlString xgetAdditionalData()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Hands back the live XmlString bound to the element rather than a detached value:
            // calling set on it rewrites this document. The result is null when the element is
            // absent, and nothing is created here.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(ADDITIONALDATA$0, 0);
            return target;
        }
    }
    
    /**
     * True if has "AdditionalData" element
     */
    public boolean isSetAdditionalData()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence is derived from a count, so the result is true for one or more
            // AdditionalData children and false only when there are none.
            return get_store().count_elements(ADDITIONALDATA$0) != 0;
        }
    }
    
    /**
     * Sets the "AdditionalData" element
     */
    public void setAdditionalData(java.lang.String additionalData)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find first, add only on a miss: repeated calls overwrite the same element instead of
            // adding duplicates. Example: setAdditionalData("a") then setAdditionalData("b")
            // leaves exactly one element, holding b.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ADDITIONALDATA$0, 0);
            if (target == null)
            {
                // Runs only when no AdditionalData child exists yet; the new element is the one
                // the value is written into on the next line.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ADDITIONALDATA$0);
            }
            // The write stays inside the same synchronized block as the lookup, so no other thread
            // can insert its own AdditionalData between the null check and this assignment.
            target.setStringValue(additionalData);
        }
    }
    
    /**
     * Sets (as xml) the "AdditionalData" element
     */
    public void xsetAdditionalData(org.apache.xmlbeans.XmlString additionalData)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Same find-or-add rule as the string setter, but the value arrives as an XmlString
            // and is applied with XmlObject.set rather than through a string conversion.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(ADDITIONALDATA$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(ADDITIONALDATA$0);
            }
            // Assigns the argument's XML value to the element that was found or just created
            // above.
            target.set(additionalData);
        }
    }
    
    /**
     * Unsets the "AdditionalData" element
     */
    public void unsetAdditionalData()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first AdditionalData child only; any further children with the same name
            // stay in the document.
            get_store().remove_element(ADDITIONALDATA$0, 0);
        }
    }
    
    /**
     * Gets the "PresentationDescription" element
     */
    public java.lang.String getPresentationDescription()
    {
        // The same lock-then-orphan-check prologue guards this property, as it does every other
        // accessor in the class.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Looks up the first PresentationDescription child; later duplicates are ignored by
            // every accessor here except the count in isSetPresentationDescription.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRESENTATIONDESCRIPTION$2, 0);
            if (target == null)
            {
                // Absence is reported as null, not as an empty string.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "PresentationDescription" element
     */
    public org.apache.xmlbeans.XmlString xgetPresentationDescription()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the stored XmlString itself, so edits made through it change this task's XML
            // directly; null if the element does not exist.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PRESENTATIONDESCRIPTION$2, 0);
            return target;
        }
    }
    
    /**
     * True if has "PresentationDescription" element
     */
    public boolean isSetPresentationDescription()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True as soon as at least one PresentationDescription child exists, whatever its
            // text.
            return get_store().count_elements(PRESENTATIONDESCRIPTION$2) != 0;
        }
    }
    
    /**
     * Sets the "PresentationDescription" element
     */
    public void setPresentationDescription(java.lang.String presentationDescription)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the existing first element when present, so the element count never grows
            // past what was already there plus at most one.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRESENTATIONDESCRIPTION$2, 0);
            if (target == null)
            {
                // Creates the element only on the first set; afterwards this branch is skipped and
                // the existing element is overwritten.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PRESENTATIONDESCRIPTION$2);
            }
            target.setStringValue(presentationDescription);
        }
    }
    
    /**
     * Sets (as xml) the "PresentationDescription" element
     */
    public void xsetPresentationDescription(org.apache.xmlbeans.XmlString presentationDescription)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Typed setter: the XmlString argument's value replaces the content of the first
            // PresentationDescription child, creating that child if needed.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PRESENTATIONDESCRIPTION$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(PRESENTATIONDESCRIPTION$2);
            }
            // XmlObject.set applies the argument's value to the target held in this store.
            target.set(presentationDescription);
        }
    }
    
    /**
     * Unsets the "PresentationDescription" element
     */
    public void unsetPresentationDescription()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Deletes only the first PresentationDescription child; others with the same name
            // remain.
            get_store().remove_element(PRESENTATIONDESCRIPTION$2, 0);
        }
    }
    
    /**
     * Gets the "name" element
     */
    public javax.xml.namespace.QName getName()
    {
        // The name element holds a QName value, read and written through the QName accessors of
        // SimpleValue instead of string ones.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // First name child only; with no such child the getter returns null.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NAME$4, 0);
            if (target == null)
            {
                return null;
            }
            // Resolves the element's prefixed text against the namespace bindings in scope.
            // Example: text p:x with prefix p bound to some URI yields a QName with that URI and
            // local part x.
            return target.getQNameValue();
        }
    }
    
    /**
     * Gets (as xml) the "name" element
     */
    public org.apache.xmlbeans.XmlQName xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlQName target = null;
            // Returns the live XmlQName for the element, or null when it is missing, without
            // adding one.
            target = (org.apache.xmlbeans.XmlQName)get_store().find_element_user(NAME$4, 0);
            return target;
        }
    }
    
    /**
     * Sets the "name" element
     */
    public void setName(javax.xml.namespace.QName name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // This class offers get, xget, set and xset for name but no isSet or unset, so through
            // this type the element can be created and changed but not removed.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NAME$4, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NAME$4);
            }
            // Stores the given QName as the element's value in the element found or created above.
            target.setQNameValue(name);
        }
    }
    
    /**
     * Sets (as xml) the "name" element
     */
    public void xsetName(org.apache.xmlbeans.XmlQName name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlQName target = null;
            // Typed variant: finds or creates the first name child, then applies the XmlQName
            // argument to it.
            target = (org.apache.xmlbeans.XmlQName)get_store().find_element_user(NAME$4, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlQName)get_store().add_element_user(NAME$4);
            }
            // XmlObject.set transfers the argument's QName value into this document's element.
            target.set(name);
        }
    }
    
    /**
     * Gets the "status" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum getStatus()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The status element is read at index 0; when it is missing the getter returns null
            // rather than a default state.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATUS$6, 0);
            if (target == null)
            {
                return null;
            }
            // getEnumValue maps the element's text to an enumeration constant; the cast to
            // TStatus.Enum matches the element's type, which xgetStatus shows to be TStatus.
            return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "status" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.TStatus xgetStatus()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.TStatus target = null;
            // The typed view is the TStatus element object itself, live in this document; null
            // when no status child exists.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus)get_store().find_element_user(STATUS$6, 0);
            return target;
        }
    }
    
    /**
     * Sets the "status" element
     */
    public void setStatus(com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.Enum status)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // As with name and createdOn, status has no isSet or unset here, so a caller can only
            // change it once written.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STATUS$6, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STATUS$6);
            }
            // Writes the enumeration constant's value into the status element found or created
            // above.
            target.setEnumValue(status);
        }
    }
    
    /**
     * Sets (as xml) the "status" element
     */
    public void xsetStatus(com.ibm.norbevia.internal.hts.ws_ht.api.TStatus status)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.TStatus target = null;
            // Find-or-add on the TStatus-typed view, so at most one new status child is created
            // per call and only when none exists.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus)get_store().find_element_user(STATUS$6, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus)get_store().add_element_user(STATUS$6);
            }
            // XmlObject.set applies the TStatus argument's value to the element in this store.
            target.set(status);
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
            // priority is read as the first matching child; a missing element reads as null rather
            // than zero.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRIORITY$8, 0);
            if (target == null)
            {
                return null;
            }
            // The value is returned as a BigInteger, so there is no narrowing: text such as 12
            // gives BigInteger 12, and numbers beyond the long range still come back exactly.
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
            // The typed view is XmlNonNegativeInteger, which shows the element's XML type is a
            // non-negative integer.
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_element_user(PRIORITY$8, 0);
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
            // Lets callers tell an absent priority from one set to any value, including 0.
            return get_store().count_elements(PRIORITY$8) != 0;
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
            // Reuses the first priority child when present; only a document without one gains a
            // new element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRIORITY$8, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PRIORITY$8);
            }
            // Writes the BigInteger into the priority element found or created above.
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
            // Typed setter on XmlNonNegativeInteger: finds or creates the first priority child
            // before assigning.
            target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().find_element_user(PRIORITY$8, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNonNegativeInteger)get_store().add_element_user(PRIORITY$8);
            }
            // Applies the argument's value to that element through XmlObject.set.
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
            // Removes the first priority child; after this isSetPriority is false unless further
            // priority children exist.
            get_store().remove_element(PRIORITY$8, 0);
        }
    }
    
    /**
     * Gets the "taskInitiator" element
     */
    public java.lang.String getTaskInitiator()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // taskInitiator is read through the plain SimpleValue view even though its typed view
            // is TUser, so both views reach the same element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TASKINITIATOR$10, 0);
            if (target == null)
            {
                return null;
            }
            // Returns the element's text as a String; null from the branch above means the element
            // is absent.
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "taskInitiator" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TUser xgetTaskInitiator()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TUser target = null;
            // The element is exposed as a TUser object bound into this document; null when absent,
            // and no element is created.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TUser)get_store().find_element_user(TASKINITIATOR$10, 0);
            return target;
        }
    }
    
    /**
     * True if has "taskInitiator" element
     */
    public boolean isSetTaskInitiator()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts taskInitiator children and reports true when there is at least one.
            return get_store().count_elements(TASKINITIATOR$10) != 0;
        }
    }
    
    /**
     * Sets the "taskInitiator" element
     */
    public void setTaskInitiator(java.lang.String taskInitiator)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-add: the first existing taskInitiator child is overwritten, otherwise one is
            // added.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TASKINITIATOR$10, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TASKINITIATOR$10);
            }
            // The String is written as the element's text through the SimpleValue view.
            target.setStringValue(taskInitiator);
        }
    }
    
    /**
     * Sets (as xml) the "taskInitiator" element
     */
    public void xsetTaskInitiator(com.ibm.norbevia.internal.hts.ws_ht.TUser taskInitiator)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TUser target = null;
            // Typed setter: locates or creates the TUser-typed element before the value is
            // applied.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TUser)get_store().find_element_user(TASKINITIATOR$10, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.TUser)get_store().add_element_user(TASKINITIATOR$10);
            }
            // Gives the element the argument's value through XmlObject.set.
            target.set(taskInitiator);
        }
    }
    
    /**
     * Unsets the "taskInitiator" element
     */
    public void unsetTaskInitiator()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first taskInitiator child is removed.
            get_store().remove_element(TASKINITIATOR$10, 0);
        }
    }
    
    /**
     * Gets the "taskStakeholders" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity getTaskStakeholders()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity target = null;
            // Unlike the simple properties, the element object itself is returned, so changes made
            // through it, such as adding members, show up in this task's XML.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity)get_store().find_element_user(TASKSTAKEHOLDERS$12, 0);
            if (target == null)
            {
                return null;
            }
            // A non-null result is the live TOrganizationalEntity child at index 0.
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
            // True when at least one taskStakeholders child exists.
            return get_store().count_elements(TASKSTAKEHOLDERS$12) != 0;
        }
    }
    
    /**
     * Sets the "taskStakeholders" element
     */
    public void setTaskStakeholders(com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity taskStakeholders)
    {
        // Delegates to the base class helper with the singleton kind, which targets the first
        // taskStakeholders element, adding it when absent, and fills it from the argument. This
        // method takes no lock and makes no orphan check itself.
        generatedSetterHelperImpl(taskStakeholders, TASKSTAKEHOLDERS$12, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "taskStakeholders" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity addNewTaskStakeholders()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity target = null;
            // Adds a new empty element on every call, even when one already exists; get, set and
            // unset here address only the first, so a second call leaves a child they do not
            // reach.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity)get_store().add_element_user(TASKSTAKEHOLDERS$12);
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
            // Removes the first taskStakeholders child, along with whatever content it held.
            get_store().remove_element(TASKSTAKEHOLDERS$12, 0);
        }
    }
    
    /**
     * Gets the "potentialOwners" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity getPotentialOwners()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity target = null;
            // Returns the first potentialOwners child as a live TOrganizationalEntity, or null
            // when there is none.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity)get_store().find_element_user(POTENTIALOWNERS$14, 0);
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
            // Presence check by count: zero children means false.
            return get_store().count_elements(POTENTIALOWNERS$14) != 0;
        }
    }
    
    /**
     * Sets the "potentialOwners" element
     */
    public void setPotentialOwners(com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity potentialOwners)
    {
        // Singleton helper call, like setTaskStakeholders: the first potentialOwners element is
        // filled from the argument, and created first if it is missing.
        generatedSetterHelperImpl(potentialOwners, POTENTIALOWNERS$14, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "potentialOwners" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity addNewPotentialOwners()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity target = null;
            // Unconditional add: callers that want to reuse an existing element should fetch it
            // with getPotentialOwners instead of calling this again.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity)get_store().add_element_user(POTENTIALOWNERS$14);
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
            // Deletes the first potentialOwners child only.
            get_store().remove_element(POTENTIALOWNERS$14, 0);
        }
    }
    
    /**
     * Gets the "businessAdministrators" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity getBusinessAdministrators()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity target = null;
            // Reads the first businessAdministrators child; the object returned is part of this
            // document, not a detached value.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity)get_store().find_element_user(BUSINESSADMINISTRATORS$16, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "businessAdministrators" element
     */
    public boolean isSetBusinessAdministrators()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Reports whether any businessAdministrators child is present.
            return get_store().count_elements(BUSINESSADMINISTRATORS$16) != 0;
        }
    }
    
    /**
     * Sets the "businessAdministrators" element
     */
    public void setBusinessAdministrators(com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity businessAdministrators)
    {
        // Uses the base class singleton setter helper with index 0, so a present element is reused
        // rather than duplicated.
        generatedSetterHelperImpl(businessAdministrators, BUSINESSADMINISTRATORS$16, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "businessAdministrators" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity addNewBusinessAdministrators()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity target = null;
            // Each call appends another businessAdministrators element and returns it empty, for
            // the caller to populate.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity)get_store().add_element_user(BUSINESSADMINISTRATORS$16);
            return target;
        }
    }
    
    /**
     * Unsets the "businessAdministrators" element
     */
    public void unsetBusinessAdministrators()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first businessAdministrators child is removed.
            get_store().remove_element(BUSINESSADMINISTRATORS$16, 0);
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
            // actualOwner is read at index 0 via the SimpleValue view; null marks absence.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTUALOWNER$18, 0);
            if (target == null)
            {
                return null;
            }
            // Text of the element as a String, the same content that xgetActualOwner exposes as a
            // TUser.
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
            // Live TUser object for the first actualOwner child, or null.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TUser)get_store().find_element_user(ACTUALOWNER$18, 0);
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
            // True when one or more actualOwner children exist.
            return get_store().count_elements(ACTUALOWNER$18) != 0;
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
            // Overwrites the first actualOwner child if one exists; the add on the next branch
            // happens only when none does.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTUALOWNER$18, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ACTUALOWNER$18);
            }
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
            target = (com.ibm.norbevia.internal.hts.ws_ht.TUser)get_store().find_element_user(ACTUALOWNER$18, 0);
            if (target == null)
            {
                // Creates the TUser-typed element only on a miss, keeping at most one element
                // added per call.
                target = (com.ibm.norbevia.internal.hts.ws_ht.TUser)get_store().add_element_user(ACTUALOWNER$18);
            }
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
            // Removes the first actualOwner child; getActualOwner then returns null unless another
            // actualOwner child remains.
            get_store().remove_element(ACTUALOWNER$18, 0);
        }
    }
    
    /**
     * Gets the "notificationRecipients" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity getNotificationRecipients()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity target = null;
            // First notificationRecipients child as a live TOrganizationalEntity, or null when
            // missing.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity)get_store().find_element_user(NOTIFICATIONRECIPIENTS$20, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "notificationRecipients" element
     */
    public boolean isSetNotificationRecipients()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count-based presence test for notificationRecipients.
            return get_store().count_elements(NOTIFICATIONRECIPIENTS$20) != 0;
        }
    }
    
    /**
     * Sets the "notificationRecipients" element
     */
    public void setNotificationRecipients(com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity notificationRecipients)
    {
        // Singleton helper with index 0: reuses or creates the first notificationRecipients
        // element and fills it from the argument.
        generatedSetterHelperImpl(notificationRecipients, NOTIFICATIONRECIPIENTS$20, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "notificationRecipients" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity addNewNotificationRecipients()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity target = null;
            // Appends a fresh element regardless of existing ones and returns it for the caller to
            // fill in.
            target = (com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity)get_store().add_element_user(NOTIFICATIONRECIPIENTS$20);
            return target;
        }
    }
    
    /**
     * Unsets the "notificationRecipients" element
     */
    public void unsetNotificationRecipients()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first notificationRecipients child.
            get_store().remove_element(NOTIFICATIONRECIPIENTS$20, 0);
        }
    }
    
    /**
     * Gets the "createdOn" element
     */
    public java.util.Calendar getCreatedOn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // createdOn is a dateTime element; a missing element reads as null.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CREATEDON$22, 0);
            if (target == null)
            {
                return null;
            }
            // Builds a Calendar from the element's dateTime text.
            return target.getCalendarValue();
        }
    }
    
    /**
     * Gets (as xml) the "createdOn" element
     */
    public org.apache.xmlbeans.XmlDateTime xgetCreatedOn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            // Live XmlDateTime view of the element, or null when it is missing.
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(CREATEDON$22, 0);
            return target;
        }
    }
    
    /**
     * Sets the "createdOn" element
     */
    public void setCreatedOn(java.util.Calendar createdOn)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // createdOn has get, xget, set and xset here but no isSet or unset, so this type can
            // write and change it but not remove it.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CREATEDON$22, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CREATEDON$22);
            }
            // Stores the Calendar as the element's dateTime value.
            target.setCalendarValue(createdOn);
        }
    }
    
    /**
     * Sets (as xml) the "createdOn" element
     */
    public void xsetCreatedOn(org.apache.xmlbeans.XmlDateTime createdOn)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            // Typed setter: finds or creates the first createdOn child as an XmlDateTime.
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(CREATEDON$22, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlDateTime)get_store().add_element_user(CREATEDON$22);
            }
            // XmlObject.set gives the element the argument's dateTime value.
            target.set(createdOn);
        }
    }
    
    /**
     * Gets the "createdBy" element
     */
    public java.lang.String getCreatedBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // createdBy is a plain string element; absence reads as null.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CREATEDBY$24, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "createdBy" element
     */
    public org.apache.xmlbeans.XmlString xgetCreatedBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the XmlString bound to the first createdBy child, or null without creating
            // one.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(CREATEDBY$24, 0);
            return target;
        }
    }
    
    /**
     * True if has "createdBy" element
     */
    public boolean isSetCreatedBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Distinguishes a missing createdBy from one that is present, even with empty text.
            return get_store().count_elements(CREATEDBY$24) != 0;
        }
    }
    
    /**
     * Sets the "createdBy" element
     */
    public void setCreatedBy(java.lang.String createdBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the first createdBy child when there is one, so repeated sets keep a single
            // element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CREATEDBY$24, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CREATEDBY$24);
            }
            target.setStringValue(createdBy);
        }
    }
    
    /**
     * Sets (as xml) the "createdBy" element
     */
    public void xsetCreatedBy(org.apache.xmlbeans.XmlString createdBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Same find-or-add pattern for the XmlString-typed setter.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(CREATEDBY$24, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(CREATEDBY$24);
            }
            target.set(createdBy);
        }
    }
    
    /**
     * Unsets the "createdBy" element
     */
    public void unsetCreatedBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first createdBy child only.
            get_store().remove_element(CREATEDBY$24, 0);
        }
    }
    
    /**
     * Gets the "activationTime" element
     */
    public java.util.Calendar getActivationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // activationTime follows the same optional dateTime pattern as expirationTime, with
            // isSet and unset available.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTIVATIONTIME$26, 0);
            if (target == null)
            {
                return null;
            }
            // Converts the dateTime text of the first activationTime child into a Calendar.
            return target.getCalendarValue();
        }
    }
    
    /**
     * Gets (as xml) the "activationTime" element
     */
    public org.apache.xmlbeans.XmlDateTime xgetActivationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            // Live XmlDateTime for activationTime, or null.
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(ACTIVATIONTIME$26, 0);
            return target;
        }
    }
    
    /**
     * True if has "activationTime" element
     */
    public boolean isSetActivationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when any activationTime child exists.
            return get_store().count_elements(ACTIVATIONTIME$26) != 0;
        }
    }
    
    /**
     * Sets the "activationTime" element
     */
    public void setActivationTime(java.util.Calendar activationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-add on the first activationTime child.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTIVATIONTIME$26, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ACTIVATIONTIME$26);
            }
            // Writes the Calendar as a dateTime value into that element.
            target.setCalendarValue(activationTime);
        }
    }
    
    /**
     * Sets (as xml) the "activationTime" element
     */
    public void xsetActivationTime(org.apache.xmlbeans.XmlDateTime activationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            // Typed find-or-add before XmlObject.set applies the argument.
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(ACTIVATIONTIME$26, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlDateTime)get_store().add_element_user(ACTIVATIONTIME$26);
            }
            target.set(activationTime);
        }
    }
    
    /**
     * Unsets the "activationTime" element
     */
    public void unsetActivationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Deletes the first activationTime child; getActivationTime then returns null if it
            // was the only one.
            get_store().remove_element(ACTIVATIONTIME$26, 0);
        }
    }
    
    /**
     * Gets the "expirationTime" element
     */
    public java.util.Calendar getExpirationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reads the first expirationTime child; null when absent.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EXPIRATIONTIME$28, 0);
            if (target == null)
            {
                return null;
            }
            // Calendar built from the element's dateTime text.
            return target.getCalendarValue();
        }
    }
    
    /**
     * Gets (as xml) the "expirationTime" element
     */
    public org.apache.xmlbeans.XmlDateTime xgetExpirationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            // Live XmlDateTime for expirationTime, or null with nothing created.
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(EXPIRATIONTIME$28, 0);
            return target;
        }
    }
    
    /**
     * True if has "expirationTime" element
     */
    public boolean isSetExpirationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence of expirationTime by count.
            return get_store().count_elements(EXPIRATIONTIME$28) != 0;
        }
    }
    
    /**
     * Sets the "expirationTime" element
     */
    public void setExpirationTime(java.util.Calendar expirationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Overwrites the existing first expirationTime child or adds one when none exists.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EXPIRATIONTIME$28, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(EXPIRATIONTIME$28);
            }
            // Stores the Calendar as the element's dateTime value.
            target.setCalendarValue(expirationTime);
        }
    }
    
    /**
     * Sets (as xml) the "expirationTime" element
     */
    public void xsetExpirationTime(org.apache.xmlbeans.XmlDateTime expirationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlDateTime target = null;
            // Typed variant of the same find-or-add.
            target = (org.apache.xmlbeans.XmlDateTime)get_store().find_element_user(EXPIRATIONTIME$28, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlDateTime)get_store().add_element_user(EXPIRATIONTIME$28);
            }
            target.set(expirationTime);
        }
    }
    
    /**
     * Unsets the "expirationTime" element
     */
    public void unsetExpirationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first expirationTime child is removed.
            get_store().remove_element(EXPIRATIONTIME$28, 0);
        }
    }
    
    /**
     * Gets the "isSkipable" element
     */
    public boolean getIsSkipable()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // First isSkipable child, read through the SimpleValue view.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ISSKIPABLE$30, 0);
            if (target == null)
            {
                // A missing element reads as false, so false alone cannot tell "absent" from
                // "explicitly false"; isSetIsSkipable separates the two. Example: no child gives
                // false, while true text gives true.
                return false;
            }
            // Converts the element's boolean text into a Java boolean.
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "isSkipable" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetIsSkipable()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // The XmlBoolean view is null when the element is absent, unlike getIsSkipable, which
            // falls back to false.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(ISSKIPABLE$30, 0);
            return target;
        }
    }
    
    /**
     * True if has "isSkipable" element
     */
    public boolean isSetIsSkipable()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The only way in this class to learn whether isSkipable is actually present, apart
            // from checking xgetIsSkipable for null.
            return get_store().count_elements(ISSKIPABLE$30) != 0;
        }
    }
    
    /**
     * Sets the "isSkipable" element
     */
    public void setIsSkipable(boolean isSkipable)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-add, so setting false writes an explicit false element rather than removing
            // it; use unsetIsSkipable to remove it.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ISSKIPABLE$30, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ISSKIPABLE$30);
            }
            // Writes the boolean as the element's value.
            target.setBooleanValue(isSkipable);
        }
    }
    
    /**
     * Sets (as xml) the "isSkipable" element
     */
    public void xsetIsSkipable(org.apache.xmlbeans.XmlBoolean isSkipable)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed setter: finds or creates the first isSkipable child, then applies the
            // XmlBoolean argument.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(ISSKIPABLE$30, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(ISSKIPABLE$30);
            }
            target.set(isSkipable);
        }
    }
    
    /**
     * Unsets the "isSkipable" element
     */
    public void unsetIsSkipable()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal getIsSkipable returns false again, the same as an explicit false
            // value.
            get_store().remove_element(ISSKIPABLE$30, 0);
        }
    }
    
    /**
     * Gets the "hasPotentialOwners" element
     */
    public boolean getHasPotentialOwners()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // First hasPotentialOwners child; the flag is stored as its own element, separate from
            // the potentialOwners element above.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HASPOTENTIALOWNERS$32, 0);
            if (target == null)
            {
                // Absent means false; check isSetHasPotentialOwners to tell that apart from a
                // stored false.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "hasPotentialOwners" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetHasPotentialOwners()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // XmlBoolean view of the flag, null when the element is missing.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(HASPOTENTIALOWNERS$32, 0);
            return target;
        }
    }
    
    /**
     * True if has "hasPotentialOwners" element
     */
    public boolean isSetHasPotentialOwners()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when at least one hasPotentialOwners child exists.
            return get_store().count_elements(HASPOTENTIALOWNERS$32) != 0;
        }
    }
    
    /**
     * Sets the "hasPotentialOwners" element
     */
    public void setHasPotentialOwners(boolean hasPotentialOwners)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the first existing flag element; a new one is added only when none exists.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HASPOTENTIALOWNERS$32, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HASPOTENTIALOWNERS$32);
            }
            target.setBooleanValue(hasPotentialOwners);
        }
    }
    
    /**
     * Sets (as xml) the "hasPotentialOwners" element
     */
    public void xsetHasPotentialOwners(org.apache.xmlbeans.XmlBoolean hasPotentialOwners)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed find-or-add before the XmlBoolean value is applied.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(HASPOTENTIALOWNERS$32, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(HASPOTENTIALOWNERS$32);
            }
            target.set(hasPotentialOwners);
        }
    }
    
    /**
     * Unsets the "hasPotentialOwners" element
     */
    public void unsetHasPotentialOwners()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first hasPotentialOwners child, so the getter falls back to false.
            get_store().remove_element(HASPOTENTIALOWNERS$32, 0);
        }
    }
    
    /**
     * Gets the "startByExists" element
     */
    public boolean getStartByExists()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // First startByExists child; this flag is stored independently of any other element
            // here.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTBYEXISTS$34, 0);
            if (target == null)
            {
                // Missing element yields false, indistinguishable here from a stored false.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "startByExists" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetStartByExists()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Null when absent, otherwise the live XmlBoolean element.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(STARTBYEXISTS$34, 0);
            return target;
        }
    }
    
    /**
     * True if has "startByExists" element
     */
    public boolean isSetStartByExists()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test for startByExists by count.
            return get_store().count_elements(STARTBYEXISTS$34) != 0;
        }
    }
    
    /**
     * Sets the "startByExists" element
     */
    public void setStartByExists(boolean startByExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-add keeps a single startByExists element across repeated sets.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTBYEXISTS$34, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STARTBYEXISTS$34);
            }
            target.setBooleanValue(startByExists);
        }
    }
    
    /**
     * Sets (as xml) the "startByExists" element
     */
    public void xsetStartByExists(org.apache.xmlbeans.XmlBoolean startByExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed find-or-add for the XmlBoolean setter.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(STARTBYEXISTS$34, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(STARTBYEXISTS$34);
            }
            target.set(startByExists);
        }
    }
    
    /**
     * Unsets the "startByExists" element
     */
    public void unsetStartByExists()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing the element makes getStartByExists answer false.
            get_store().remove_element(STARTBYEXISTS$34, 0);
        }
    }
    
    /**
     * Gets the "completeByExists" element
     */
    public boolean getCompleteByExists()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // First completeByExists child, read at index 0.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMPLETEBYEXISTS$36, 0);
            if (target == null)
            {
                // Default of false when the element is absent.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "completeByExists" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetCompleteByExists()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Live XmlBoolean for completeByExists, or null.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(COMPLETEBYEXISTS$36, 0);
            return target;
        }
    }
    
    /**
     * True if has "completeByExists" element
     */
    public boolean isSetCompleteByExists()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when any completeByExists child exists.
            return get_store().count_elements(COMPLETEBYEXISTS$36) != 0;
        }
    }
    
    /**
     * Sets the "completeByExists" element
     */
    public void setCompleteByExists(boolean completeByExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Overwrites the existing element's value or adds the element when it is missing.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMPLETEBYEXISTS$36, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(COMPLETEBYEXISTS$36);
            }
            target.setBooleanValue(completeByExists);
        }
    }
    
    /**
     * Sets (as xml) the "completeByExists" element
     */
    public void xsetCompleteByExists(org.apache.xmlbeans.XmlBoolean completeByExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed find-or-add, then XmlObject.set applies the argument.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(COMPLETEBYEXISTS$36, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(COMPLETEBYEXISTS$36);
            }
            target.set(completeByExists);
        }
    }
    
    /**
     * Unsets the "completeByExists" element
     */
    public void unsetCompleteByExists()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first completeByExists child.
            get_store().remove_element(COMPLETEBYEXISTS$36, 0);
        }
    }
    
    /**
     * Gets the "presentationName" element
     */
    public java.lang.String getPresentationName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // presentationName is read as text through SimpleValue although its typed view is
            // TPresentationName.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRESENTATIONNAME$38, 0);
            if (target == null)
            {
                return null;
            }
            // Returns the element's text; null from the branch above means there is no
            // presentationName child.
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "presentationName" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName xgetPresentationName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName target = null;
            // Live TPresentationName object for the first child, or null.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName)get_store().find_element_user(PRESENTATIONNAME$38, 0);
            return target;
        }
    }
    
    /**
     * True if has "presentationName" element
     */
    public boolean isSetPresentationName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count-based presence test.
            return get_store().count_elements(PRESENTATIONNAME$38) != 0;
        }
    }
    
    /**
     * Sets the "presentationName" element
     */
    public void setPresentationName(java.lang.String presentationName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-add on the first presentationName child, so repeated sets overwrite it.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRESENTATIONNAME$38, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PRESENTATIONNAME$38);
            }
            target.setStringValue(presentationName);
        }
    }
    
    /**
     * Sets (as xml) the "presentationName" element
     */
    public void xsetPresentationName(com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName presentationName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName target = null;
            // Typed setter using the TPresentationName view for both the lookup and the add.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName)get_store().find_element_user(PRESENTATIONNAME$38, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName)get_store().add_element_user(PRESENTATIONNAME$38);
            }
            target.set(presentationName);
        }
    }
    
    /**
     * Unsets the "presentationName" element
     */
    public void unsetPresentationName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Deletes the first presentationName child.
            get_store().remove_element(PRESENTATIONNAME$38, 0);
        }
    }
    
    /**
     * Gets the "presentationSubject" element
     */
    public java.lang.String getPresentationSubject()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // presentationSubject mirrors presentationName: String through SimpleValue, typed view
            // TPresentationSubject.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRESENTATIONSUBJECT$40, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "presentationSubject" element
     */
    public com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject xgetPresentationSubject()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject target = null;
            // Live TPresentationSubject for the first child, or null without creating one.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject)get_store().find_element_user(PRESENTATIONSUBJECT$40, 0);
            return target;
        }
    }
    
    /**
     * True if has "presentationSubject" element
     */
    public boolean isSetPresentationSubject()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True once at least one presentationSubject child exists.
            return get_store().count_elements(PRESENTATIONSUBJECT$40) != 0;
        }
    }
    
    /**
     * Sets the "presentationSubject" element
     */
    public void setPresentationSubject(java.lang.String presentationSubject)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the first existing presentationSubject child, adding one only when none
            // exists.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRESENTATIONSUBJECT$40, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PRESENTATIONSUBJECT$40);
            }
            target.setStringValue(presentationSubject);
        }
    }
    
    /**
     * Sets (as xml) the "presentationSubject" element
     */
    public void xsetPresentationSubject(com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject presentationSubject)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject target = null;
            // Typed find-or-add for the TPresentationSubject setter.
            target = (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject)get_store().find_element_user(PRESENTATIONSUBJECT$40, 0);
            if (target == null)
            {
                target = (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject)get_store().add_element_user(PRESENTATIONSUBJECT$40);
            }
            target.set(presentationSubject);
        }
    }
    
    /**
     * Unsets the "presentationSubject" element
     */
    public void unsetPresentationSubject()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first presentationSubject child.
            get_store().remove_element(PRESENTATIONSUBJECT$40, 0);
        }
    }
    
    /**
     * Gets the "renderingMethodExists" element
     */
    public boolean getRenderingMethodExists()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // renderingMethodExists has get, xget, set and xset here but no isSet or unset, so
            // presence can only be checked by testing xgetRenderingMethodExists for null.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RENDERINGMETHODEXISTS$42, 0);
            if (target == null)
            {
                // False when the element is absent, with no isSet method to tell that apart from a
                // stored false.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "renderingMethodExists" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetRenderingMethodExists()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Null when the element is missing, which is the only presence signal this class
            // offers for this flag.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(RENDERINGMETHODEXISTS$42, 0);
            return target;
        }
    }
    
    /**
     * Sets the "renderingMethodExists" element
     */
    public void setRenderingMethodExists(boolean renderingMethodExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-add: the first call creates the element, and later calls only change its
            // value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RENDERINGMETHODEXISTS$42, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(RENDERINGMETHODEXISTS$42);
            }
            target.setBooleanValue(renderingMethodExists);
        }
    }
    
    /**
     * Sets (as xml) the "renderingMethodExists" element
     */
    public void xsetRenderingMethodExists(org.apache.xmlbeans.XmlBoolean renderingMethodExists)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed find-or-add before the XmlBoolean argument is applied.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(RENDERINGMETHODEXISTS$42, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(RENDERINGMETHODEXISTS$42);
            }
            target.set(renderingMethodExists);
        }
    }
    
    /**
     * Gets the "hasOutput" element
     */
    public boolean getHasOutput()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // First hasOutput child, read through SimpleValue.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HASOUTPUT$44, 0);
            if (target == null)
            {
                // Defaults to false when there is no hasOutput child.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "hasOutput" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetHasOutput()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Live XmlBoolean for hasOutput, or null.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(HASOUTPUT$44, 0);
            return target;
        }
    }
    
    /**
     * True if has "hasOutput" element
     */
    public boolean isSetHasOutput()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Tells an absent hasOutput from one stored as false.
            return get_store().count_elements(HASOUTPUT$44) != 0;
        }
    }
    
    /**
     * Sets the "hasOutput" element
     */
    public void setHasOutput(boolean hasOutput)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the existing flag element or adds one when it is missing.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HASOUTPUT$44, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HASOUTPUT$44);
            }
            target.setBooleanValue(hasOutput);
        }
    }
    
    /**
     * Sets (as xml) the "hasOutput" element
     */
    public void xsetHasOutput(org.apache.xmlbeans.XmlBoolean hasOutput)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed find-or-add for hasOutput.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(HASOUTPUT$44, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(HASOUTPUT$44);
            }
            target.set(hasOutput);
        }
    }
    
    /**
     * Unsets the "hasOutput" element
     */
    public void unsetHasOutput()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first hasOutput child, so the getter returns false afterwards unless
            // another remains.
            get_store().remove_element(HASOUTPUT$44, 0);
        }
    }
    
    /**
     * Gets the "hasFault" element
     */
    public boolean getHasFault()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // First hasFault child at index 0.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HASFAULT$46, 0);
            if (target == null)
            {
                // A missing hasFault reads as false.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "hasFault" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetHasFault()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // XmlBoolean view, null when absent.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(HASFAULT$46, 0);
            return target;
        }
    }
    
    /**
     * True if has "hasFault" element
     */
    public boolean isSetHasFault()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when any hasFault child exists.
            return get_store().count_elements(HASFAULT$46) != 0;
        }
    }
    
    /**
     * Sets the "hasFault" element
     */
    public void setHasFault(boolean hasFault)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-add on hasFault; a stored false is written explicitly rather than removing
            // the element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HASFAULT$46, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HASFAULT$46);
            }
            target.setBooleanValue(hasFault);
        }
    }
    
    /**
     * Sets (as xml) the "hasFault" element
     */
    public void xsetHasFault(org.apache.xmlbeans.XmlBoolean hasFault)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed find-or-add before applying the XmlBoolean.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(HASFAULT$46, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(HASFAULT$46);
            }
            target.set(hasFault);
        }
    }
    
    /**
     * Unsets the "hasFault" element
     */
    public void unsetHasFault()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first hasFault child.
            get_store().remove_element(HASFAULT$46, 0);
        }
    }
    
    /**
     * Gets the "hasAttachments" element
     */
    public boolean getHasAttachments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // First hasAttachments child.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HASATTACHMENTS$48, 0);
            if (target == null)
            {
                // Falls back to false when the element is absent.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "hasAttachments" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetHasAttachments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Live XmlBoolean for hasAttachments, or null.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(HASATTACHMENTS$48, 0);
            return target;
        }
    }
    
    /**
     * True if has "hasAttachments" element
     */
    public boolean isSetHasAttachments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test by count for hasAttachments.
            return get_store().count_elements(HASATTACHMENTS$48) != 0;
        }
    }
    
    /**
     * Sets the "hasAttachments" element
     */
    public void setHasAttachments(boolean hasAttachments)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Overwrites the first hasAttachments child or adds it when missing.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HASATTACHMENTS$48, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HASATTACHMENTS$48);
            }
            target.setBooleanValue(hasAttachments);
        }
    }
    
    /**
     * Sets (as xml) the "hasAttachments" element
     */
    public void xsetHasAttachments(org.apache.xmlbeans.XmlBoolean hasAttachments)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed find-or-add for hasAttachments.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(HASATTACHMENTS$48, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(HASATTACHMENTS$48);
            }
            target.set(hasAttachments);
        }
    }
    
    /**
     * Unsets the "hasAttachments" element
     */
    public void unsetHasAttachments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Deletes the first hasAttachments child.
            get_store().remove_element(HASATTACHMENTS$48, 0);
        }
    }
    
    /**
     * Gets the "hasComments" element
     */
    public boolean getHasComments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // First hasComments child.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HASCOMMENTS$50, 0);
            if (target == null)
            {
                // Absent element reads as false.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "hasComments" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetHasComments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // XmlBoolean view for hasComments, null if missing.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(HASCOMMENTS$50, 0);
            return target;
        }
    }
    
    /**
     * True if has "hasComments" element
     */
    public boolean isSetHasComments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when at least one hasComments child exists.
            return get_store().count_elements(HASCOMMENTS$50) != 0;
        }
    }
    
    /**
     * Sets the "hasComments" element
     */
    public void setHasComments(boolean hasComments)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the existing element; one is added only on a miss.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HASCOMMENTS$50, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HASCOMMENTS$50);
            }
            target.setBooleanValue(hasComments);
        }
    }
    
    /**
     * Sets (as xml) the "hasComments" element
     */
    public void xsetHasComments(org.apache.xmlbeans.XmlBoolean hasComments)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed find-or-add before XmlObject.set.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(HASCOMMENTS$50, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(HASCOMMENTS$50);
            }
            target.set(hasComments);
        }
    }
    
    /**
     * Unsets the "hasComments" element
     */
    public void unsetHasComments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first hasComments child only.
            get_store().remove_element(HASCOMMENTS$50, 0);
        }
    }
    
    /**
     * Gets the "escalated" element
     */
    public boolean getEscalated()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // First escalated child, read as a boolean.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ESCALATED$52, 0);
            if (target == null)
            {
                // A missing escalated element reads as false; isSetEscalated tells whether it was
                // written at all.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "escalated" element
     */
    public org.apache.xmlbeans.XmlBoolean xgetEscalated()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Live XmlBoolean for escalated, or null.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(ESCALATED$52, 0);
            return target;
        }
    }
    
    /**
     * True if has "escalated" element
     */
    public boolean isSetEscalated()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count-based presence of escalated.
            return get_store().count_elements(ESCALATED$52) != 0;
        }
    }
    
    /**
     * Sets the "escalated" element
     */
    public void setEscalated(boolean escalated)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-add keeps a single escalated element across repeated sets.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ESCALATED$52, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ESCALATED$52);
            }
            target.setBooleanValue(escalated);
        }
    }
    
    /**
     * Sets (as xml) the "escalated" element
     */
    public void xsetEscalated(org.apache.xmlbeans.XmlBoolean escalated)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed find-or-add for escalated.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_element_user(ESCALATED$52, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_element_user(ESCALATED$52);
            }
            target.set(escalated);
        }
    }
    
    /**
     * Unsets the "escalated" element
     */
    public void unsetEscalated()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal getEscalated returns false.
            get_store().remove_element(ESCALATED$52, 0);
        }
    }
    
    /**
     * Gets the "primarySearchBy" element
     */
    public java.lang.String getPrimarySearchBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // primarySearchBy is a plain string element; absence yields null.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRIMARYSEARCHBY$54, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "primarySearchBy" element
     */
    public org.apache.xmlbeans.XmlString xgetPrimarySearchBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Live XmlString for the first primarySearchBy child, or null.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PRIMARYSEARCHBY$54, 0);
            return target;
        }
    }
    
    /**
     * True if has "primarySearchBy" element
     */
    public boolean isSetPrimarySearchBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when one or more primarySearchBy children exist.
            return get_store().count_elements(PRIMARYSEARCHBY$54) != 0;
        }
    }
    
    /**
     * Sets the "primarySearchBy" element
     */
    public void setPrimarySearchBy(java.lang.String primarySearchBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the first primarySearchBy child when present, so repeated sets overwrite
            // instead of adding.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRIMARYSEARCHBY$54, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PRIMARYSEARCHBY$54);
            }
            target.setStringValue(primarySearchBy);
        }
    }
    
    /**
     * Sets (as xml) the "primarySearchBy" element
     */
    public void xsetPrimarySearchBy(org.apache.xmlbeans.XmlString primarySearchBy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Typed find-or-add with the XmlString view.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PRIMARYSEARCHBY$54, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(PRIMARYSEARCHBY$54);
            }
            target.set(primarySearchBy);
        }
    }
    
    /**
     * Unsets the "primarySearchBy" element
     */
    public void unsetPrimarySearchBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first primarySearchBy child.
            get_store().remove_element(PRIMARYSEARCHBY$54, 0);
        }
    }
    
    /**
     * Gets the "id" attribute
     */
    public java.lang.String getId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // find_attribute_user takes no index because an XML element can carry at most one
            // attribute with a given name.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$56);
            if (target == null)
            {
                // A missing id attribute yields null.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "id" attribute
     */
    public org.apache.xmlbeans.XmlString xgetId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Live XmlString for the id attribute, or null when it is not set.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ID$56);
            return target;
        }
    }
    
    /**
     * Sets the "id" attribute
     */
    public void setId(java.lang.String id)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The attribute is reused when present, so setting id again changes its value instead
            // of adding a second attribute.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$56);
            if (target == null)
            {
                // Adds the id attribute only when the element does not yet carry one.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ID$56);
            }
            target.setStringValue(id);
        }
    }
    
    /**
     * Sets (as xml) the "id" attribute
     */
    public void xsetId(org.apache.xmlbeans.XmlString id)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Typed find-or-add for the id attribute.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ID$56);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(ID$56);
            }
            // Applies the XmlString argument's value to the attribute.
            target.set(id);
        }
    }
    
    /**
     * Gets the "taskType" attribute
     */
    public java.lang.String getTaskType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // taskType is an unqualified attribute read the same way as id; null when absent.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TASKTYPE$58);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "taskType" attribute
     */
    public org.apache.xmlbeans.XmlString xgetTaskType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Live XmlString for taskType, or null; nothing is created.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(TASKTYPE$58);
            return target;
        }
    }
    
    /**
     * Sets the "taskType" attribute
     */
    public void setTaskType(java.lang.String taskType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-add on the taskType attribute; like id, it has no isSet or unset in this
            // class.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TASKTYPE$58);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(TASKTYPE$58);
            }
            target.setStringValue(taskType);
        }
    }
    
    /**
     * Sets (as xml) the "taskType" attribute
     */
    public void xsetTaskType(org.apache.xmlbeans.XmlString taskType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Typed find-or-add for the taskType attribute.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(TASKTYPE$58);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(TASKTYPE$58);
            }
            target.set(taskType);
        }
    }
    
    /**
     * Gets the "taskOperation" attribute
     */
    public java.lang.String getTaskOperation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // taskOperation follows the same attribute pattern; a missing attribute gives null.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TASKOPERATION$60);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "taskOperation" attribute
     */
    public org.apache.xmlbeans.XmlString xgetTaskOperation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Live XmlString for taskOperation, or null.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(TASKOPERATION$60);
            return target;
        }
    }
    
    /**
     * Sets the "taskOperation" attribute
     */
    public void setTaskOperation(java.lang.String taskOperation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the existing attribute or adds it, then writes the String value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TASKOPERATION$60);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(TASKOPERATION$60);
            }
            target.setStringValue(taskOperation);
        }
    }
    
    /**
     * Sets (as xml) the "taskOperation" attribute
     */
    public void xsetTaskOperation(org.apache.xmlbeans.XmlString taskOperation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Typed find-or-add for taskOperation.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(TASKOPERATION$60);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(TASKOPERATION$60);
            }
            // XmlObject.set gives the attribute the argument's value.
            target.set(taskOperation);
        }
    }
}
