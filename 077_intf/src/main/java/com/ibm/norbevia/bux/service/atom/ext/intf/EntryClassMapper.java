package com.ibm.norbevia.bux.service.atom.ext.intf;

/**
 * An instance of the class {@code EntryClassMapper} is capable of identifying the appropriate entry class for a
 * given object class and user interface type 
 */
public interface EntryClassMapper {

    /**
     * @param objectClass the class of the object for which the entry class is requested
     * @param userInterface the type of interaction to be performed with the object
     * @return the most appropriate entry class for the given objectClass and userInterface.
     */
    public String getEntryClassFor(String objectClass, String userInterface);
}
