package com.ibm.bi.platform.moser.core.cm.objects;

import com.ibm.bi.platform.moser.core.cm.objects.base.UIClass;
import com.ibm.json.java.JSONObject;

/**
 * This is class for report on CM
 * 
 */
public class Report extends UIClass
{
    /** serialVersionUID */
    private static final long serialVersionUID = -8851722080600871795L;

    public Report()
    {
        super();
        // Set after super() so the type is fixed even before any other fields are filled.
        setType("report");
    }

    public Report(JSONObject jo)
    {
        // Copies every key from jo first, then the next line overwrites any incoming type with
        // "report".
        super(jo);
        // This makes a Report built from another object's JSON always claim type "report".
        setType("report");
    }

    /**
     * Indicates whether this is expected type.
     * 
     * @return whether this is expected type
     */
    @Override
    public boolean isExpectedType()
    {
        return "report".equals(getType());
    }

    /**
     * Gets the specification.
     * 
     * @return the specification.
     */
    public String getSpecification()
    {
        // Stored here as a String, unlike JupyterNotebook, which stores its specification as a
        // JSONObject under the same key.
        return (String) get("specification");
    }

    /**
     * Sets the specification.
     * 
     * @param aSpec the specification to set
     * @return the old spec.
     */
    public String setSpecification(String aSpec)
    {
        return (String) put("specification", aSpec);
    }
}
