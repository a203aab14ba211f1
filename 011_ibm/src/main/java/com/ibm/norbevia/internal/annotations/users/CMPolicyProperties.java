package com.ibm.norbevia.internal.annotations.users;

import org.dom4j.Element;

/**
 * Interface for pulling policy XML from the Content Manager.
 * 
 * 
 */
public interface CMPolicyProperties extends CMProperties
{
    /**
     * Gets the policies for the current object.
     * 
     * @return The policy XML.
     */
    public Element getPolicies();

}
