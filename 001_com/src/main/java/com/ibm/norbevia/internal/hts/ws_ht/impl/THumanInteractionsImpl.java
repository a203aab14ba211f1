/*
 * Binds a complex XML schema type to typed Java accessors over an Apache XMLBeans store. The type
 * holds optional extensions, logicalPeopleGroups, tasks and notifications elements, a list of
 * import elements, and targetNamespace, queryLanguage and expressionLanguage attributes. Most
 * accessors lock monitor(), call check_orphaned() so they fail once this object is cut off from
 * its document, and then read or edit children through get_store(), keyed by one of the QName
 * constants. Each single element sits at index 0 of its name, while imports run from index 0 to
 * sizeOfImportArray() minus one. Each attribute has a string form (get/set) and a typed XmlAnyURI
 * form (xget/xset), and both reach the same stored attribute.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TExtensions;
import com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions;
import com.ibm.norbevia.internal.hts.ws_ht.TImport;
import com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups;
import com.ibm.norbevia.internal.hts.ws_ht.TNotifications;
import com.ibm.norbevia.internal.hts.ws_ht.TTasks;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * Implementation of a complex XML schema type.
 */
public class THumanInteractionsImpl extends TExtensibleElementsImpl implements THumanInteractions {
	private static final long	serialVersionUID	= 1L;

	/**
	 * Hands the schema type to TExtensibleElementsImpl; beyond the static names below, the class
	 * keeps no fields of its own.
	 */
	public THumanInteractionsImpl(SchemaType sType) {
        super(sType);
    }
    /**
     * Child element names all share one namespace; every element accessor passes one of these to
     * the store, so a name that differs from the schema makes lookups find nothing.
     */
    private static final QName EXTENSIONS$0 = new QName("http://www.example.org/WS-HT", "extensions");
    private static final QName IMPORT$2 = new QName("http://www.example.org/WS-HT", "import");
    private static final QName LOGICALPEOPLEGROUPS$4 = new QName("http://www.example.org/WS-HT", "logicalPeopleGroups");
    private static final QName TASKS$6 = new QName("http://www.example.org/WS-HT", "tasks");
    private static final QName NOTIFICATIONS$8 =
        new QName("http://www.example.org/WS-HT", "notifications");
    /**
     * Attribute names use an empty namespace URI, so they are matched as unqualified attributes,
     * not in the element namespace.
     */
    private static final QName TARGETNAMESPACE$10 = new QName("", "targetNamespace");
    private static final QName QUERYLANGUAGE$12 = new QName("", "queryLanguage");
    private static final QName EXPRESSIONLANGUAGE$14 = new QName("", "expressionLanguage");


    /**
     * Gets the "extensions" element
     */
    @Override
    public TExtensions getExtensions() {
        // Reads index 0, the only slot this single element uses.
        synchronized (monitor()) {
            check_orphaned();
            TExtensions target = null;
            target = (TExtensions)get_store().find_element_user(EXTENSIONS$0, 0);
            // A document without an extensions child gives null here rather than an exception,
            // unlike getImportArray(int).
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "extensions" element
     */
    @Override
    public boolean isSetExtensions() {
        // Presence is tested by counting children of this name; any count above zero means set.
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(EXTENSIONS$0) != 0;
        }
    }

    /**
     * Sets the "extensions" element
     */
    @Override
    public void setExtensions(TExtensions extensions) {
    	// Kind 1 tells the base helper this is a single element at index 0: it reuses the existing
    	// extensions child or creates one, then sets it from the argument.
    	this.generatedSetterHelperImpl(extensions, 
                EXTENSIONS$0, 
                0, 
                (short) 1);
    }

    /**
     * Appends and returns a new empty "extensions" element
     */
    @Override
    public TExtensions addNewExtensions() {
        // Adds a fresh empty child and returns it for the caller to fill; it makes no check for an
        // existing one, so setExtensions is the call that reuses index 0.
        synchronized (monitor()) {
            check_orphaned();
            TExtensions target = null;
            target = (TExtensions)get_store().add_element_user(EXTENSIONS$0);
            return target;
        }
    }

    /**
     * Unsets the "extensions" element
     */
    @Override
    public void unsetExtensions() {
        // Index 0 is removed because that is where the single extensions child lives.
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(EXTENSIONS$0, 0);
        }
    }

    /**
     * Gets array of all "import" elements
     */
    @Override
    public TImport[] getImportArray() {
        // Collects every import child into a list in document order, then copies it into an array
        // of exactly that size; with no imports the result is an empty array, not null.
        synchronized (monitor()) {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(IMPORT$2, targetList);
            TImport[] result = new TImport[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "import" element
     */
    @Override
    public TImport getImportArray(int i) {
        // Index i counts only import children, so with two imports i of 0 or 1 finds one of them.
        synchronized (monitor()) {
            check_orphaned();
            TImport target = null;
            target = (TImport)get_store().find_element_user(IMPORT$2, i);
            // An index past the end, such as 2 with two imports, finds null and is turned into an
            // exception here.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "import" element
     */
    @Override
    public int sizeOfImportArray() {
        // Valid indexes for the get, set and remove calls that take an index run from 0 to this
        // count minus one.
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(IMPORT$2);
        }
    }

    /**
     * Sets array of all "import" element
     */
    @Override
    public void setImportArray(TImport[] ximportArray) {
        // Replaces the whole set of import children with the given array, in its order; the orphan
        // check runs first, so a detached object fails before anything changes.
        check_orphaned();
        arraySetterHelper(ximportArray, IMPORT$2);
    }

    /**
     * Sets ith "import" element
     */
    @Override
    public void setImportArray(int i, TImport ximport) {
    	// Kind 2 targets the existing import at index i and sets it from the argument; unlike the
    	// single-element setters it is not meant to create a missing element, so i should be below
    	// sizeOfImportArray().
    	this.generatedSetterHelperImpl(ximport, IMPORT$2, i, 
    			(short) 2);
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "import" element
     */
    @Override
    public TImport insertNewImport(int i) {
        // The new empty import takes index i and later imports move up by one; inserting at 0 into
        // two imports leaves the old ones at 1 and 2.
        synchronized (monitor()) {
            check_orphaned();
            TImport target = null;
            target = (TImport)get_store().insert_element_user(IMPORT$2, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "import" element
     */
    @Override
    public TImport addNewImport() {
        // The new empty import goes after the existing ones, so its index equals the count from
        // before the call.
        synchronized (monitor()) {
            check_orphaned();
            TImport target = null;
            target = (TImport)get_store().add_element_user(IMPORT$2);
            return target;
        }
    }

    /**
     * Removes the ith "import" element
     */
    @Override
    public void removeImport(int i) {
        // Only the ith import is removed; imports after it shift down by one index.
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(IMPORT$2, i);
        }
    }

    /**
     * Gets the "logicalPeopleGroups" element
     */
    @Override
    public TLogicalPeopleGroups getLogicalPeopleGroups() {
        // Same single-element pattern as extensions: index 0 of its name, null when the child is
        // absent.
        synchronized (monitor()) {
            check_orphaned();
            TLogicalPeopleGroups target = null;
            target = (TLogicalPeopleGroups)get_store().find_element_user(LOGICALPEOPLEGROUPS$4, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "logicalPeopleGroups" element
     */
    @Override
    public boolean isSetLogicalPeopleGroups() {
        // Counting, not fetching, decides presence, as for the other single elements.
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(LOGICALPEOPLEGROUPS$4) != 0;
        }
    }

    /**
     * Sets the "logicalPeopleGroups" element
     */
    @Override
    public void setLogicalPeopleGroups(TLogicalPeopleGroups logicalPeopleGroups) {
    	// Reuses or creates the child at index 0 and sets it from the argument.
    	this.generatedSetterHelperImpl(logicalPeopleGroups, 
                LOGICALPEOPLEGROUPS$4, 
                0, 
                (short) 1);
    }

    /**
     * Appends and returns a new empty "logicalPeopleGroups" element
     */
    @Override
    public TLogicalPeopleGroups addNewLogicalPeopleGroups() {
        // No check is made for an existing child before adding.
        synchronized (monitor()) {
            check_orphaned();
            TLogicalPeopleGroups target = null;
            target = (TLogicalPeopleGroups)get_store().add_element_user(LOGICALPEOPLEGROUPS$4);
            return target;
        }
    }

    /**
     * Unsets the "logicalPeopleGroups" element
     */
    @Override
    public void unsetLogicalPeopleGroups() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(LOGICALPEOPLEGROUPS$4, 0);
        }
    }

    /**
     * Gets the "tasks" element
     */
    @Override
    public TTasks getTasks() {
        // Returns null when the document has no tasks child.
        synchronized (monitor()) {
            check_orphaned();
            TTasks target = null;
            target = (TTasks)get_store().find_element_user(TASKS$6, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "tasks" element
     */
    @Override
    public boolean isSetTasks() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(TASKS$6) != 0;
        }
    }

    /**
     * Sets the "tasks" element
     */
    @Override
    public void setTasks(TTasks tasks) {
    	// Kind 1 means the child at index 0 is reused or created, then set from the argument.
    	this.generatedSetterHelperImpl(tasks, 
                TASKS$6, 
                0, 
                (short) 1);
    }

    /**
     * Appends and returns a new empty "tasks" element
     */
    @Override
    public TTasks addNewTasks() {
        // Adds unconditionally; use setTasks to work on the existing child at index 0.
        synchronized (monitor()) {
            check_orphaned();
            TTasks target = null;
            target = (TTasks)get_store().add_element_user(TASKS$6);
            return target;
        }
    }

    /**
     * Unsets the "tasks" element
     */
    @Override
    public void unsetTasks() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(TASKS$6, 0);
        }
    }

    /**
     * Gets the "notifications" element
     */
    @Override
    public TNotifications getNotifications() {
        // Returns null when the document has no notifications child.
        synchronized (monitor()) {
            check_orphaned();
            TNotifications target = null;
            target = (TNotifications)get_store().find_element_user(NOTIFICATIONS$8, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "notifications" element
     */
    @Override
    public boolean isSetNotifications() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(NOTIFICATIONS$8) != 0;
        }
    }

    /**
     * Sets the "notifications" element
     */
    @Override
    public void setNotifications(TNotifications notifications) {
    	// Reuses or creates the notifications child at index 0, then sets it from the argument.
    	this.generatedSetterHelperImpl(notifications, 
                NOTIFICATIONS$8, 
                0, 
                (short) 1);
    }

    /**
     * Appends and returns a new empty "notifications" element
     */
    @Override
    public TNotifications addNewNotifications() {
        // Adds without first looking for an existing notifications child.
        synchronized (monitor()) {
            check_orphaned();
            TNotifications target = null;
            target = (TNotifications)get_store().add_element_user(NOTIFICATIONS$8);
            return target;
        }
    }

    /**
     * Unsets the "notifications" element
     */
    @Override
    public void unsetNotifications() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(NOTIFICATIONS$8, 0);
        }
    }

    /**
     * Gets the "targetNamespace" attribute
     */
    @Override
    public java.lang.String getTargetNamespace() {
    	// Reads the attribute text through the generic SimpleValue view, or returns null when it
    	// is absent; this class has no isSet or unset method for targetNamespace, so null is the
    	// presence test here.
    	org.apache.xmlbeans.SimpleValue target = null;
        synchronized (monitor()) {
            check_orphaned();
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TARGETNAMESPACE$10);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "targetNamespace" attribute
     */
    @Override
    public org.apache.xmlbeans.XmlAnyURI xgetTargetNamespace() {
    	// Returns the stored attribute typed as XmlAnyURI, or null when absent, instead of copying
    	// out its text.
    	org.apache.xmlbeans.XmlAnyURI target = null;
        synchronized (monitor()) {
            check_orphaned();
            target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(TARGETNAMESPACE$10);
            return target;
        }
    }

    /**
     * Sets the "targetNamespace" attribute
     */
    @Override
    public void setTargetNamespace(java.lang.String targetNamespace)
    {
    	// Find-or-create: the attribute is added only when missing, so repeated calls rewrite one
    	// attribute; two calls with different strings leave the second value.
    	synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TARGETNAMESPACE$10);
            if (target == null) {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(TARGETNAMESPACE$10);
            }
            target.setStringValue(targetNamespace);
        }
    }

    /**
     * Sets (as xml) the "targetNamespace" attribute
     */
    @Override
    public void xsetTargetNamespace(org.apache.xmlbeans.XmlAnyURI targetNamespace)
    {
    	// Same find-or-create step, but set() takes the value from another XmlAnyURI object rather
    	// than from a string.
    	synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlAnyURI target = null;
            target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(TARGETNAMESPACE$10);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_attribute_user(TARGETNAMESPACE$10);
            }
            target.set(targetNamespace);
        }
    }

    /**
     * Gets the "queryLanguage" attribute
     */
    @Override
    public java.lang.String getQueryLanguage() {
    	// Absent attribute gives null; isSetQueryLanguage tells the two cases apart without
    	// reading the text.
    	org.apache.xmlbeans.SimpleValue target = null;
        synchronized (monitor()) {
            check_orphaned();
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(QUERYLANGUAGE$12);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "queryLanguage" attribute
     */
    @Override
    public org.apache.xmlbeans.XmlAnyURI xgetQueryLanguage() {
    	// Null when the attribute is absent.
    	org.apache.xmlbeans.XmlAnyURI target = null;
        synchronized (monitor()) {
            check_orphaned();
            target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(QUERYLANGUAGE$12);
            return target;
        }
    }

    /**
     * True if has "queryLanguage" attribute
     */
    @Override
    public boolean isSetQueryLanguage() {
        // Attributes are tested for presence by lookup, not by counting as elements are.
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(QUERYLANGUAGE$12) != null;
        }
    }

    /**
     * Sets the "queryLanguage" attribute
     */
    @Override
    public void setQueryLanguage(java.lang.String queryLanguage)
    {
    	// Adds the attribute only if it is missing, so the value is set on a single attribute
    	// whether or not it existed.
    	synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(QUERYLANGUAGE$12);
            if (target == null) {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(QUERYLANGUAGE$12);
            }
            target.setStringValue(queryLanguage);
        }
    }

    /**
     * Sets (as xml) the "queryLanguage" attribute
     */
    @Override
    public void xsetQueryLanguage(org.apache.xmlbeans.XmlAnyURI queryLanguage)
    {
    	// Same find-or-create step, with the value taken from an XmlAnyURI object.
    	synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlAnyURI target = null;
            target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(QUERYLANGUAGE$12);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_attribute_user(QUERYLANGUAGE$12);
            }
            target.set(queryLanguage);
        }
    }

    /**
     * Unsets the "queryLanguage" attribute
     */
    @Override
    public void unsetQueryLanguage() {
        // Afterwards getQueryLanguage returns null and isSetQueryLanguage false until a setter
        // runs again.
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(QUERYLANGUAGE$12);
        }
    }

    /**
     * Gets the "expressionLanguage" attribute
     */
    @Override
    public java.lang.String getExpressionLanguage() {
    	// Mirrors getQueryLanguage for the expressionLanguage attribute: text when present, null
    	// when absent.
    	org.apache.xmlbeans.SimpleValue target = null;
        synchronized (monitor()) {
            check_orphaned();
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(EXPRESSIONLANGUAGE$14);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "expressionLanguage" attribute
     */
    @Override
    public org.apache.xmlbeans.XmlAnyURI xgetExpressionLanguage() {
    	// Returns the typed attribute or null.
    	org.apache.xmlbeans.XmlAnyURI target = null;
        synchronized (monitor()) {
            check_orphaned();
            target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(EXPRESSIONLANGUAGE$14);
            return target;
        }
    }

    /**
     * True if has "expressionLanguage" attribute
     */
    @Override
    public boolean isSetExpressionLanguage() {
        // Present exactly when the store finds the attribute.
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(EXPRESSIONLANGUAGE$14) != null;
        }
    }

    /**
     * Sets the "expressionLanguage" attribute
     */
    @Override
    public void setExpressionLanguage(java.lang.String expressionLanguage)
    {
    	// Find-or-create, then store the string; repeated calls overwrite one attribute.
    	synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(EXPRESSIONLANGUAGE$14);
            if (target == null) {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(EXPRESSIONLANGUAGE$14);
            }
            target.setStringValue(expressionLanguage);
        }
    }

    /**
     * Sets (as xml) the "expressionLanguage" attribute
     */
    @Override
    public void xsetExpressionLanguage(org.apache.xmlbeans.XmlAnyURI expressionLanguage)
    {
    	// Same find-or-create step, taking the value from another XmlAnyURI object.
    	synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlAnyURI target = null;
            target = (org.apache.xmlbeans.XmlAnyURI)get_store().find_attribute_user(EXPRESSIONLANGUAGE$14);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlAnyURI)get_store().add_attribute_user(EXPRESSIONLANGUAGE$14);
            }
            target.set(expressionLanguage);
        }
    }

    /**
     * Unsets the "expressionLanguage" attribute
     */
    @Override
    public void unsetExpressionLanguage() {
        // After removal the string getter returns null and isSetExpressionLanguage returns false.
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(EXPRESSIONLANGUAGE$14);
        }
    }
}
