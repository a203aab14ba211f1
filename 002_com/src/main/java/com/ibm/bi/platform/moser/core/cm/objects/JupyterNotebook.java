package com.ibm.bi.platform.moser.core.cm.objects;

import com.ibm.bi.platform.moser.core.cm.objects.base.UIClass;
import com.ibm.json.java.JSONObject;

/**
 * This is for Jupyter notebook on CM
 *
 */
public class JupyterNotebook extends UIClass
{
    private static final long serialVersionUID = -8611506658377533679L;
    
    /**
     * constructor.
     */
    public JupyterNotebook()
    {
        super();
        // Stamped after super(), so the type key is always "jupyterNotebook" on a freshly built
        // instance.
        setType("jupyterNotebook");
    }

    /**
     * Indicates whether this is expected type.
     * @return whether this is expected type
     */
    @Override
    public boolean isExpectedType()
    {
        return "jupyterNotebook".equals(getType());
    }
    /**
     * Gets the email address of the contact.
     * @return the email address of the contact
     */
    public String getContactEmail()
    {
        // The key is spelled "contactEMail" with a capital M; the getter and setter must keep that
        // exact spelling to match.
        return (String) get("contactEMail");
    }
    
    /**
     * Sets the email address of the contact.
     * @param aContactEmail the aContactEmail to set
     * @return the old contact email
     */
    public String setContactEmail(String aContactEmail)
    {
        return (String) put("contactEMail", aContactEmail);
    }
        
    /**
     * Gets the specification.
     * @return the specification
     */
    public JSONObject getSpecification()
    {
        // The cast throws ClassCastException if the stored value is not a JSONObject; a missing
        // key gives null.
        return (JSONObject) get("specification");
    }
    
    /**
     * Sets the specification.
     * @param spec the specification to set
     * @return the old spec.
     */
    public JSONObject setSpecification(JSONObject spec)
    {
        // Returns the previous value, or null when the key was unset.
        return (JSONObject) put("specification", spec);
    }
}
