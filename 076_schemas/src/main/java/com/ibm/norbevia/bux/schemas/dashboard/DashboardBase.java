package com.ibm.norbevia.bux.schemas.dashboard;

import com.ibm.norbevia.bux.schemas.XmlBase;

/**
 * 
 * Schemas
 *
 */
public abstract class DashboardBase extends XmlBase
{
    // default namespace
    protected final static String TARGET_NAMESPACE = "http://www.ibm.com/xmlns/prod/norbevia/bux/1/";
    
    // default prefix for namespace (default namespace == "")
    protected final static String PREFIX           = "";

    /**
     * Protected so only schema types in this hierarchy can be created.
     */
    protected DashboardBase()
    {
    }
}
