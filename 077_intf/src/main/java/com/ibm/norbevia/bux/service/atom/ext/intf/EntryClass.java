package com.ibm.norbevia.bux.service.atom.ext.intf;

/**
 * An {@code EntryClass} is a representation of an Atom entry class.
 */
public interface EntryClass {

    /**
     * @return The Atom family of the entry
     */
    public String getFamily();
    
    /**
     * @return The Atom class identifier
     */
    public String getClassname();
    
    /**
     * @return The entry class version
     */
    public int getVersion();
}
