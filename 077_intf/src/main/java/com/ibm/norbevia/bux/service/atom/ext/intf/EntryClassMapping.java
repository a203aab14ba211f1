package com.ibm.norbevia.bux.service.atom.ext.intf;

/**
 * The {@code EntryClassMapping} provides information on the Atom entry class to be associated with a given object class
 * and user interface class.
 */
public interface EntryClassMapping {

    /**
     * @return the object class
     */
    public abstract String getObjectClass();
    
    /**
     * @return the user interface class
     */
    public abstract String getUserInterface();
    
    /**
     * @return the Atom entry class
     */
    public abstract String getEntryClass();

}
