package com.ibm.bi.platform.moser.client.queryFlow;

/**
 * Enumeration, describes Moser operator types.
 */
public enum Operator
{
	UNION,
	EXCEPT, 
	INTERSECT, 
	JOIN,
	SQL,
	PLAIN,
	VIEW;

    /**
     * Returns the constant name unchanged, so VIEW gives "VIEW".
     */
    public String value()
    {
        return name();
    }
    
}
