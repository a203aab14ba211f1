/*
 * Maps a WS-HT task element onto an XMLBeans object, so every accessor reads or changes the
 * underlying XML store instead of fields of its own. Calls that touch the store directly first
 * lock monitor() and run check_orphaned(), so a detached object fails rather than reads or writes.
 * Each child element has an accessor group keyed by a QName constant: get returns the first match
 * or null, set fills index 0, and addNew appends an empty child. Six of the nine elements also
 * have isSet and unset, and the unqualified name attribute has plain-string and typed NCName
 * accessors.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

import com.ibm.norbevia.internal.hts.ws_ht.TDeadlines;
import com.ibm.norbevia.internal.hts.ws_ht.TDelegation;
import com.ibm.norbevia.internal.hts.ws_ht.TExpression;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;
import com.ibm.norbevia.internal.hts.ws_ht.TPresentationElements;
import com.ibm.norbevia.internal.hts.ws_ht.TPriority;
import com.ibm.norbevia.internal.hts.ws_ht.TQuery;
import com.ibm.norbevia.internal.hts.ws_ht.TRenderings;
import com.ibm.norbevia.internal.hts.ws_ht.TTask;
import com.ibm.norbevia.internal.hts.ws_ht.TTaskInterface;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML TTask(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TTaskImpl extends TExtensibleElementsImpl implements TTask
{
	private static final long serialVersionUID = 1L;
	/**
	 * Instances are created by the XMLBeans type system with the schema type they represent; the
	 * constructor only hands it to the superclass.
	 */
	public TTaskImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Child element names, all in the WS-HT namespace; each accessor group below passes one of
     * these to the store, so a wrong local name makes that group address a different element.
     */
    private static final QName INTERFACE = new QName("http://www.example.org/WS-HT", "interface");
    private static final QName PRIORITY = new QName("http://www.example.org/WS-HT", "priority");
    private static final QName PEOPLEASSIGNMENTS = new QName("http://www.example.org/WS-HT", "peopleAssignments");
    private static final QName DELEGATION = new QName("http://www.example.org/WS-HT", "delegation");
    private static final QName PRESENTATIONELEMENTS = new QName("http://www.example.org/WS-HT", "presentationElements");
    private static final QName OUTCOME = new QName("http://www.example.org/WS-HT", "outcome");
    private static final QName SEARCHBY = new QName("http://www.example.org/WS-HT", "searchBy");
    private static final QName RENDERINGS = new QName("http://www.example.org/WS-HT", "renderings");
    private static final QName DEADLINES = new QName("http://www.example.org/WS-HT", "deadlines");
    /**
     * The name attribute uses an empty namespace URI, so it matches only an unqualified name
     * attribute, while the child elements above are qualified with the WS-HT namespace.
     */
    private static final QName NAME = new QName("", "name");

    
    /**
     * Gets the "interface" element
     */
    public TTaskInterface getInterface()
    {
        // Holding the monitor keeps this read from interleaving with other accessors on the same
        // store, and check_orphaned() inside it stops a detached task from being read.
        synchronized (monitor())
        {
            check_orphaned();
            TTaskInterface target = null;
            // Index 0 takes the first interface child; the cast relies on the store building that
            // child as the schema's declared interface type.
            target = (TTaskInterface)get_store().find_element_user(INTERFACE, 0);
            // A missing element gives null, not an exception as in indexed array getters; since
            // interface has no isSet method here, this null is the caller's presence test.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "interface" element
     */
    public void setInterface(TTaskInterface xinterface)
    {
        // The singleton helper fills the interface element at index 0 from the argument, adding
        // one first if none exists, so repeated calls replace the value instead of adding
        // elements.
        generatedSetterHelperImpl(xinterface, INTERFACE, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "interface" element
     */
    public TTaskInterface addNewInterface()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TTaskInterface target = null;
            // add_element_user appends without checking for an existing interface element, so
            // calling this when one is already present leaves two; setInterface replaces instead.
            target = (TTaskInterface)get_store().add_element_user(INTERFACE);
            return target;
        }
    }
    
    /**
     * Gets the "priority" element
     */
    public TPriority getPriority()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPriority target = null;
            // Returns the first priority child, or null when the optional element is absent;
            // isSetPriority answers the same question without fetching the object.
            target = (TPriority)get_store().find_element_user(PRIORITY, 0);
            if (target == null)
            {
                return null;
            }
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
            // Presence is a count of priority children, so this is true for one occurrence or
            // more.
            return get_store().count_elements(PRIORITY) != 0;
        }
    }
    
    /**
     * Sets the "priority" element
     */
    public void setPriority(TPriority priority)
    {
        generatedSetterHelperImpl(priority, PRIORITY, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "priority" element
     */
    public TPriority addNewPriority()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPriority target = null;
            // Appends a new empty priority element; to replace an existing one use setPriority, or
            // call unsetPriority first.
            target = (TPriority)get_store().add_element_user(PRIORITY);
            return target;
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
            // Every accessor in this group addresses index 0, so unset removes just the first
            // priority child.
            get_store().remove_element(PRIORITY, 0);
        }
    }
    
    /**
     * Gets the "peopleAssignments" element
     */
    public TPeopleAssignments getPeopleAssignments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPeopleAssignments target = null;
            // Like interface and presentationElements, peopleAssignments has no isSet or unset in
            // this class, so a null from this lookup is the only presence test offered for it.
            target = (TPeopleAssignments)get_store().find_element_user(PEOPLEASSIGNMENTS, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "peopleAssignments" element
     */
    public void setPeopleAssignments(TPeopleAssignments peopleAssignments)
    {
        generatedSetterHelperImpl(peopleAssignments, PEOPLEASSIGNMENTS, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "peopleAssignments" element
     */
    public TPeopleAssignments addNewPeopleAssignments()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPeopleAssignments target = null;
            // Appends a fresh empty peopleAssignments child that the caller then fills through the
            // returned object.
            target = (TPeopleAssignments)get_store().add_element_user(PEOPLEASSIGNMENTS);
            return target;
        }
    }
    
    /**
     * Gets the "delegation" element
     */
    public TDelegation getDelegation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TDelegation target = null;
            // Returns null when the optional delegation element is absent.
            target = (TDelegation)get_store().find_element_user(DELEGATION, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "delegation" element
     */
    public boolean isSetDelegation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts delegation children; any non-zero count means the element is set.
            return get_store().count_elements(DELEGATION) != 0;
        }
    }
    
    /**
     * Sets the "delegation" element
     */
    public void setDelegation(TDelegation delegation)
    {
        // Replaces the first delegation in place, or creates it when absent, through the shared
        // singleton helper.
        generatedSetterHelperImpl(delegation, DELEGATION, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "delegation" element
     */
    public TDelegation addNewDelegation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TDelegation target = null;
            target = (TDelegation)get_store().add_element_user(DELEGATION);
            return target;
        }
    }
    
    /**
     * Unsets the "delegation" element
     */
    public void unsetDelegation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first delegation child; with a single delegation present, getDelegation
            // returns null afterwards.
            get_store().remove_element(DELEGATION, 0);
        }
    }
    
    /**
     * Gets the "presentationElements" element
     */
    public TPresentationElements getPresentationElements()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPresentationElements target = null;
            // Index 0 yields the first presentationElements child, and null reports that the task
            // carries none.
            target = (TPresentationElements)get_store().find_element_user(PRESENTATIONELEMENTS, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "presentationElements" element
     */
    public void setPresentationElements(TPresentationElements presentationElements)
    {
        generatedSetterHelperImpl(presentationElements, PRESENTATIONELEMENTS, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "presentationElements" element
     */
    public TPresentationElements addNewPresentationElements()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TPresentationElements target = null;
            target = (TPresentationElements)get_store().add_element_user(PRESENTATIONELEMENTS);
            return target;
        }
    }
    
    /**
     * Gets the "outcome" element
     */
    public TQuery getOutcome()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TQuery target = null;
            // The outcome element is typed TQuery, so the store returns a query object here; null
            // means the optional outcome is absent.
            target = (TQuery)get_store().find_element_user(OUTCOME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "outcome" element
     */
    public boolean isSetOutcome()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when at least one outcome child exists.
            return get_store().count_elements(OUTCOME) != 0;
        }
    }
    
    /**
     * Sets the "outcome" element
     */
    public void setOutcome(TQuery outcome)
    {
        generatedSetterHelperImpl(outcome, OUTCOME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "outcome" element
     */
    public TQuery addNewOutcome()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TQuery target = null;
            target = (TQuery)get_store().add_element_user(OUTCOME);
            return target;
        }
    }
    
    /**
     * Unsets the "outcome" element
     */
    public void unsetOutcome()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first outcome child from the store.
            get_store().remove_element(OUTCOME, 0);
        }
    }
    
    /**
     * Gets the "searchBy" element
     */
    public TExpression getSearchBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TExpression target = null;
            // The searchBy element is typed TExpression; the lookup returns null when it is
            // absent.
            target = (TExpression)get_store().find_element_user(SEARCHBY, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "searchBy" element
     */
    public boolean isSetSearchBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(SEARCHBY) != 0;
        }
    }
    
    /**
     * Sets the "searchBy" element
     */
    public void setSearchBy(TExpression searchBy)
    {
        // Fills searchBy at index 0 from the argument, creating the element first if the task
        // lacks one.
        generatedSetterHelperImpl(searchBy, SEARCHBY, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "searchBy" element
     */
    public TExpression addNewSearchBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TExpression target = null;
            target = (TExpression)get_store().add_element_user(SEARCHBY);
            return target;
        }
    }
    
    /**
     * Unsets the "searchBy" element
     */
    public void unsetSearchBy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first searchBy child.
            get_store().remove_element(SEARCHBY, 0);
        }
    }
    
    /**
     * Gets the "renderings" element
     */
    public TRenderings getRenderings()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TRenderings target = null;
            // Returns the renderings container, or null; its individual rendering children are
            // then listed, inserted and removed through the rendering array methods of
            // TRenderingsImpl on that container.
            target = (TRenderings)get_store().find_element_user(RENDERINGS, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "renderings" element
     */
    public boolean isSetRenderings()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(RENDERINGS) != 0;
        }
    }
    
    /**
     * Sets the "renderings" element
     */
    public void setRenderings(TRenderings renderings)
    {
        generatedSetterHelperImpl(renderings, RENDERINGS, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "renderings" element
     */
    public TRenderings addNewRenderings()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TRenderings target = null;
            // The appended container starts with no rendering children; callers populate it
            // through addNewRendering or setRenderingArray on the returned object.
            target = (TRenderings)get_store().add_element_user(RENDERINGS);
            return target;
        }
    }
    
    /**
     * Unsets the "renderings" element
     */
    public void unsetRenderings()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first renderings container together with every rendering element nested
            // inside it.
            get_store().remove_element(RENDERINGS, 0);
        }
    }
    
    /**
     * Gets the "deadlines" element
     */
    public TDeadlines getDeadlines()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TDeadlines target = null;
            // Returns null when the optional deadlines element is absent.
            target = (TDeadlines)get_store().find_element_user(DEADLINES, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "deadlines" element
     */
    public boolean isSetDeadlines()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // A non-zero count of deadlines children means deadlines are set.
            return get_store().count_elements(DEADLINES) != 0;
        }
    }
    
    /**
     * Sets the "deadlines" element
     */
    public void setDeadlines(TDeadlines deadlines)
    {
        // Replaces or creates the deadlines element at index 0 through the singleton helper.
        generatedSetterHelperImpl(deadlines, DEADLINES, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "deadlines" element
     */
    public TDeadlines addNewDeadlines()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TDeadlines target = null;
            target = (TDeadlines)get_store().add_element_user(DEADLINES);
            return target;
        }
    }
    
    /**
     * Unsets the "deadlines" element
     */
    public void unsetDeadlines()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first deadlines child.
            get_store().remove_element(DEADLINES, 0);
        }
    }
    
    /**
     * Gets the "name" attribute
     */
    public String getName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // find_attribute_user returns null when the task has no name attribute, so getName
            // yields null then; otherwise the attribute's text comes back as a string.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "name" attribute
     */
    public org.apache.xmlbeans.XmlNCName xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNCName target = null;
            // Returns the typed NCName attribute object, or null when the attribute is absent, so
            // no separate null branch is needed.
            target = (org.apache.xmlbeans.XmlNCName)get_store().find_attribute_user(NAME);
            return target;
        }
    }
    
    /**
     * Sets the "name" attribute
     */
    public void setName(String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Looking up before adding means an existing name is overwritten in place and the task
            // never carries two name attributes.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(NAME);
            }
            // For example, setName with "approve" on a task without a name creates the attribute
            // and stores approve as its text.
            target.setStringValue(name);
        }
    }
    
    /**
     * Sets (as xml) the "name" attribute
     */
    public void xsetName(org.apache.xmlbeans.XmlNCName name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNCName target = null;
            target = (org.apache.xmlbeans.XmlNCName)get_store().find_attribute_user(NAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNCName)get_store().add_attribute_user(NAME);
            }
            // Unlike setName, the value arrives as a typed XmlNCName and is applied through set()
            // on the store's attribute object.
            target.set(name);
        }
    }
}
