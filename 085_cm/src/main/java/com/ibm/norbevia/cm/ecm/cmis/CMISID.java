package com.ibm.norbevia.cm.ecm.cmis;

/**
 * An object that represents a unique id 
 *          within the CMIS Context
 * 
 */
public interface CMISID 
{
    /**
     * Gets the CMISID value in String vs the CMISID object   
     * 
     * @return the value in String format
     */
    public String getValue();
}
