/*
 * Immutable value holding one object-class and user-interface pair and the entry class it maps to;
 * the activator builds it from a link's entryClassMapping element and registers it as an
 * EntryClassMapping service.
 */
package com.ibm.norbevia.bux.contributor.impl;

import com.ibm.norbevia.bux.service.atom.ext.intf.EntryClassMapping;

public class EntryClassMappingImpl implements EntryClassMapping
{
    private final String objectClass;
    private final String userInterface;
    private final String entryClass;
    
    public EntryClassMappingImpl(String objectClass, String userInterface, String entryClass)
    {
        this.objectClass = objectClass;
        this.userInterface = userInterface;
        this.entryClass = entryClass;
    }

    @Override
    public String getEntryClass()
    {
        return entryClass;
    }

    @Override
    public String getObjectClass()
    {
        return objectClass;
    }

    @Override
    public String getUserInterface()
    {
        return userInterface;
    }

    /**
     * Appends the mapping to the default identity text; for example objectClass "report",
     * userInterface "viewer" and entryClass "ReportEntry" add " (report,viewer) --> ReportEntry".
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(" (").append(objectClass).append(',').append(userInterface).append(") --> ").append(entryClass);
        return sb.toString();
    }

}
