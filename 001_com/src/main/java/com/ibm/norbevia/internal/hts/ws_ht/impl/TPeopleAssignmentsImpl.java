/*
 * Holds six repeated role lists for people assignments: potentialOwners, excludedOwners,
 * taskInitiator, taskStakeholders, businessAdministrators and recipients. Each list is made of
 * TGenericHumanRole elements kept in the XMLBeans store. Every list gets the same eight
 * operations: read all, read by index, count, replace all, replace one, insert at an index, append
 * and remove. Only the QName passed to the store separates the lists, so the size and indexes of
 * one list never include another list's elements. Reads and structural edits lock monitor() and
 * call check_orphaned() first, while the two setters per list delegate to helpers inherited
 * through TExtensibleElementsImpl.
 */
package com.ibm.norbevia.internal.hts.ws_ht.impl;

/**
 * XMLBeans implementation of TPeopleAssignments (namespace http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public class TPeopleAssignmentsImpl extends com.ibm.norbevia.internal.hts.ws_ht.impl.TExtensibleElementsImpl implements com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments
{
    private static final long serialVersionUID = 1L;
    public TPeopleAssignmentsImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }

    /**
     * Key for the potentialOwners list. The six QName constants differ only in local name, so
     * mixing two of them up in a method would make that method read or change the wrong list.
     */
    private static final javax.xml.namespace.QName POTENTIALOWNERS$0 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "potentialOwners");
    /**
     * Key for excludedOwners; all eight excludedOwners methods pass this constant and no other.
     */
    private static final javax.xml.namespace.QName EXCLUDEDOWNERS$2 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "excludedOwners");
    /**
     * Key for taskInitiator. Although the name is singular, the store holds any number of these
     * elements and the accessors index them like the other lists.
     */
    private static final javax.xml.namespace.QName TASKINITIATOR$4 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "taskInitiator");
    /**
     * Key for taskStakeholders, used by the eight methods from getTaskStakeholdersArray() to
     * removeTaskStakeholders().
     */
    private static final javax.xml.namespace.QName TASKSTAKEHOLDERS$6 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "taskStakeholders");
    /**
     * Key for businessAdministrators, shared by its eight accessors in the same way.
     */
    private static final javax.xml.namespace.QName BUSINESSADMINISTRATORS$8 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "businessAdministrators");
    /**
     * Key for recipients, the last of the six lists.
     */
    private static final javax.xml.namespace.QName RECIPIENTS$10 = 
        new javax.xml.namespace.QName("http://www.example.org/WS-HT", "recipients");
    
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[] getPotentialOwnersArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
        	// Each call builds a fresh list and array, so two calls return different arrays that
        	// hold the same stored role objects; with no potentialOwners children the result has
        	// length 0.
        	java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(POTENTIALOWNERS$0, targetList);
            final com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[] result = new com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[targetList.size()];
            // The sizes match exactly, so toArray copies into result rather than allocating
            // another array.
            targetList.toArray(result);
            return result;
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole getPotentialOwnersArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target=null;
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().find_element_user(POTENTIALOWNERS$0, i);
            // With 4 potentialOwners, indexes 0 to 3 return an element, while index 4 gets null
            // from the store and so raises IndexOutOfBoundsException.
            if (target==null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    @Override
    public int sizeOfPotentialOwnersArray()
    {
        synchronized (monitor())
        {
            // The orphan check runs inside the lock and before any store access, as in every
            // locked method here.
            check_orphaned();
            return get_store().count_elements(POTENTIALOWNERS$0);
        }
    }
    
    @Override
    public void setPotentialOwnersArray(com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[] potentialOwnersArray)
    {
        check_orphaned();
        // Replaces every potentialOwners element with the contents of the array; the other five
        // lists keep their elements.
        arraySetterHelper(potentialOwnersArray, POTENTIALOWNERS$0);
    }
    
    @Override
    public void setPotentialOwnersArray(int i,com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole potentialOwners)
    {
        // This method has no synchronized block and no check_orphaned() call; any such handling is
        // left to the inherited helper.
        generatedSetterHelperImpl(potentialOwners, POTENTIALOWNERS$0, i, (short)2);
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole insertNewPotentialOwners(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target=null;
            // Inserts a new, empty role element before the one now at index i, shifting that
            // element and later ones up by one; inserting at 0 into [x, y] gives [new, x, y].
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().insert_element_user(POTENTIALOWNERS$0, i);
            return target;
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole addNewPotentialOwners()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target=null;
            // Adds after the last potentialOwners element and returns the new element so the
            // caller can fill it in place.
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().add_element_user(POTENTIALOWNERS$0);
            return target;
        }
    }
    
    @Override
    public void removePotentialOwners(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After this, later potentialOwners elements move down one index, so any saved index
            // past i now points one element further along.
            get_store().remove_element(POTENTIALOWNERS$0, i);
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[] getExcludedOwnersArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
        	java.util.List targetList = new java.util.ArrayList();
            // Snapshot of the excludedOwners children; adding or removing elements later does not
            // change an array that was already returned.
            get_store().find_all_element_users(EXCLUDEDOWNERS$2, targetList);
            final com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[] result = new com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole getExcludedOwnersArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target=null;
            // The lookup counts only excludedOwners, even when potentialOwners elements come
            // before them in the document.
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().find_element_user(EXCLUDEDOWNERS$2, i);
            if (target==null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    @Override
    public int sizeOfExcludedOwnersArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Count of excludedOwners children; valid indexes for getExcludedOwnersArray(int) run
            // from 0 to this value minus one.
            return get_store().count_elements(EXCLUDEDOWNERS$2);
        }
    }
    
    @Override
    public void setExcludedOwnersArray(com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[] excludedOwnersArray)
    {
        check_orphaned();
        // An empty array clears the excludedOwners list and leaves the other five lists unchanged.
        arraySetterHelper(excludedOwnersArray, EXCLUDEDOWNERS$2);
    }
    
    @Override
    public void setExcludedOwnersArray(int i,com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole excludedOwners)
    {
        generatedSetterHelperImpl(excludedOwners, EXCLUDEDOWNERS$2, i, (short)2);
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole insertNewExcludedOwners(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target=null;
            // Index i is a position within excludedOwners only; for example, with [p, q], i = 1
            // gives [p, new, q].
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().insert_element_user(EXCLUDEDOWNERS$2, i);
            return target;
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole addNewExcludedOwners()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target=null;
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().add_element_user(EXCLUDEDOWNERS$2);
            return target;
        }
    }
    
    @Override
    public void removeExcludedOwners(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the i-th excludedOwners element; elements of the other lists keep their
            // indexes.
            get_store().remove_element(EXCLUDEDOWNERS$2, i);
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[] getTaskInitiatorArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
        	java.util.List targetList = new java.util.ArrayList();
            // Collects every taskInitiator child into a typed array; an empty list gives length 0,
            // not null.
            get_store().find_all_element_users(TASKINITIATOR$4, targetList);
            final com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[] result = new com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole getTaskInitiatorArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target=null;
            // Because null is turned into an exception, callers never get null here; a missing
            // index such as 1 on a one-element list throws.
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().find_element_user(TASKINITIATOR$4, i);
            if (target==null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    @Override
    public int sizeOfTaskInitiatorArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts taskInitiator elements only; 0 means none is present.
            return get_store().count_elements(TASKINITIATOR$4);
        }
    }
    
    @Override
    public void setTaskInitiatorArray(com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[] taskInitiatorArray)
    {
        check_orphaned();
        // Replaces the whole taskInitiator list, so passing a one-element array leaves exactly one
        // taskInitiator.
        arraySetterHelper(taskInitiatorArray, TASKINITIATOR$4);
    }
    
    @Override
    public void setTaskInitiatorArray(int i,com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole taskInitiator)
    {
        generatedSetterHelperImpl(taskInitiator, TASKINITIATOR$4, i, (short)2);
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole insertNewTaskInitiator(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target=null;
            // Returns the newly inserted element itself, which is already part of the document
            // when this returns.
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().insert_element_user(TASKINITIATOR$4, i);
            return target;
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole addNewTaskInitiator()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target=null;
            // The new taskInitiator goes after any existing ones, so its index equals the count
            // taken just before the call.
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().add_element_user(TASKINITIATOR$4);
            return target;
        }
    }
    
    @Override
    public void removeTaskInitiator(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Takes the same lock as the reads, so a concurrent getTaskInitiatorArray() sees the
            // list either before or after this removal.
            get_store().remove_element(TASKINITIATOR$4, i);
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[] getTaskStakeholdersArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
        	java.util.List targetList = new java.util.ArrayList();
            // Uses the same snapshot approach as the other lists, keyed on TASKSTAKEHOLDERS$6.
            get_store().find_all_element_users(TASKSTAKEHOLDERS$6, targetList);
            final com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[] result = new com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole getTaskStakeholdersArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target=null;
            // Index i counts taskStakeholders only; for example, with 3 of them, i = 2 returns the
            // last one and i = 3 throws below.
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().find_element_user(TASKSTAKEHOLDERS$6, i);
            if (target==null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    @Override
    public int sizeOfTaskStakeholdersArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(TASKSTAKEHOLDERS$6);
        }
    }
    
    @Override
    public void setTaskStakeholdersArray(com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[] taskStakeholdersArray)
    {
        check_orphaned();
        arraySetterHelper(taskStakeholdersArray, TASKSTAKEHOLDERS$6);
    }
    
    @Override
    public void setTaskStakeholdersArray(int i,com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole taskStakeholders)
    {
        // Writes at position i of taskStakeholders without taking the lock in this method.
        generatedSetterHelperImpl(taskStakeholders, TASKSTAKEHOLDERS$6, i, (short)2);
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole insertNewTaskStakeholders(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target=null;
            // Inserting at 0 puts the new stakeholder first and shifts every existing one up by
            // one index.
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().insert_element_user(TASKSTAKEHOLDERS$6, i);
            return target;
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole addNewTaskStakeholders()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target=null;
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().add_element_user(TASKSTAKEHOLDERS$6);
            return target;
        }
    }
    
    @Override
    public void removeTaskStakeholders(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes by index; after index 0 is removed from three stakeholders,
            // sizeOfTaskStakeholdersArray() returns 2.
            get_store().remove_element(TASKSTAKEHOLDERS$6, i);
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[] getBusinessAdministratorsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
        	java.util.List targetList = new java.util.ArrayList();
            // The array is sized from the list after the store fills it, so its length always
            // equals the number of businessAdministrators found.
            get_store().find_all_element_users(BUSINESSADMINISTRATORS$8, targetList);
            final com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[] result = new com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole getBusinessAdministratorsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target=null;
            // Bounds are enforced here rather than by the store: a null lookup becomes
            // IndexOutOfBoundsException.
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().find_element_user(BUSINESSADMINISTRATORS$8, i);
            if (target==null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    @Override
    public int sizeOfBusinessAdministratorsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Runs under the same monitor as inserts and removals, so the count agrees with any
            // concurrent edit made under that lock.
            return get_store().count_elements(BUSINESSADMINISTRATORS$8);
        }
    }
    
    @Override
    public void setBusinessAdministratorsArray(com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[] businessAdministratorsArray)
    {
        check_orphaned();
        // Replaces businessAdministrators with the given elements; potentialOwners and the other
        // lists are not touched.
        arraySetterHelper(businessAdministratorsArray, BUSINESSADMINISTRATORS$8);
    }
    
    @Override
    public void setBusinessAdministratorsArray(int i,com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole businessAdministrators)
    {
        generatedSetterHelperImpl(businessAdministrators, BUSINESSADMINISTRATORS$8, i, (short)2);
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole insertNewBusinessAdministrators(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target=null;
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().insert_element_user(BUSINESSADMINISTRATORS$8, i);
            return target;
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole addNewBusinessAdministrators()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target=null;
            // Adds a new businessAdministrators element; for example, with 2 present, the returned
            // one is at index 2.
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().add_element_user(BUSINESSADMINISTRATORS$8);
            return target;
        }
    }
    
    @Override
    public void removeBusinessAdministrators(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(BUSINESSADMINISTRATORS$8, i);
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[] getRecipientsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
        	java.util.List targetList = new java.util.ArrayList();
            // Recipients are read the same way as the other five lists, keyed on RECIPIENTS$10.
            get_store().find_all_element_users(RECIPIENTS$10, targetList);
            final com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[] result = new com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole getRecipientsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target=null;
            // An index past the last recipient gets null from the store and so raises an
            // exception; this method never returns null.
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().find_element_user(RECIPIENTS$10, i);
            if (target==null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    @Override
    public int sizeOfRecipientsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(RECIPIENTS$10);
        }
    }
    
    @Override
    public void setRecipientsArray(com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole[] recipientsArray)
    {
        check_orphaned();
        // check_orphaned() runs first, so a detached object fails before the helper sees the
        // array.
        arraySetterHelper(recipientsArray, RECIPIENTS$10);
    }
    
    @Override
    public void setRecipientsArray(int i,com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole recipients)
    {
        generatedSetterHelperImpl(recipients, RECIPIENTS$10, i, (short)2);
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole insertNewRecipients(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target=null;
            // With [r0, r1, r2], i = 2 returns a new element at index 2 and moves r2 to index 3.
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().insert_element_user(RECIPIENTS$10, i);
            return target;
        }
    }
    
    @Override
    public com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole addNewRecipients()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole target=null;
            target= (com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole)get_store().add_element_user(RECIPIENTS$10);
            return target;
        }
    }
    
    @Override
    public void removeRecipients(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the i-th recipient and later recipients shift down, so removing index 0
            // twice drops the first two of them.
            get_store().remove_element(RECIPIENTS$10, i);
        }
    }
}
