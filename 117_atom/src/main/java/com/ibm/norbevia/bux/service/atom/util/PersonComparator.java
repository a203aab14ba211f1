/*
 * Compares Atom persons by name using the default-locale Collator. A null person counts as a
 * person without a name, and nameless persons sort after named ones and equal to each other.
 */
package com.ibm.norbevia.bux.service.atom.util;

import com.ibm.norbevia.bux.schemas.atom.PersonType;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders Atom persons by name (collated); persons or names that are missing come last.
 */
public class PersonComparator implements Comparator<PersonType>
{
    /**
     * The comparator keeps no state, so one shared instance can serve every sort.
     */
    private static final PersonComparator INSTANCE = new PersonComparator();

    public static PersonComparator getInstance()
    {
        return INSTANCE;
    }

    public int compare(PersonType person1, PersonType person2)
    {
        String name1 = person1 == null ? null : person1.getName();
        String name2 = person2 == null ? null : person2.getName();
        if (name1 != null && name2 != null)
        {
            // Collator.getInstance is called on each comparison, so the ordering follows the
            // default locale at the time of the call.
            return Collator.getInstance().compare(name1, name2);
        }
        // With name1 null and name2 "Ann" the result is 1, which puts the nameless person second;
        // with name1 "Ann" and name2 null it is -1.
        return name1 == null ? (name2 == null ? 0 : 1) : -1;
    }
}
