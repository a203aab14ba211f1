package com.ibm.bi.platform.moser.core.cm.objects.base;

import com.ibm.json.java.JSONObject;

/**
 * The basic data structure for communication with Content Manager, with UI related properties.
 * <p>
 * 
 */
public abstract class UIClass extends BaseClass
{
    /** serialVersionUID. */
    private static final long serialVersionUID = -7321099618510576421L;

    /**
     * Default constructor.
     */
    public UIClass()
    {
        // Starts empty; subclasses set the type after this returns.
        super();
    }

    /**
     * This constructor construct a UIClass from CM object's JSON.
     * @param jo the CM object's JSON
     */
    public UIClass(JSONObject jo)
    {
        // Keeps every key of jo, UI-specific or not.
        super(jo);
    }

    /**
     * Gets the default description.
     * 
     * @return the default description.
     */
    public String getDefaultDescription()
    {
        return (String) get("defaultDescription");
    }

    /**
     * Sets the default description.
     * 
     * @param aDefaultDescription the default description to set
     * @return the old description.
     */
    public String setDefaultDescription(String aDefaultDescription)
    {
        return (String) put("defaultDescription", aDefaultDescription);
    }

    /**
     * Gets the default ScreenTip.
     * 
     * @return the default ScreenTip.
     */
    public String getDefaultScreenTip()
    {
        return (String) get("defaultScreenTip");
    }

    /**
     * Sets the default ScreenTip.
     * 
     * @param aScreenTip the ScreenTip to set
     * @return the old ScreenTip.
     */
    public String setDefaultScreenTip(String aScreenTip)
    {
        return (String) put("defaultScreenTip", aScreenTip);
    }

    /**
     * Gets the displaySequence
     * 
     * @return the displaySequence.
     */
    public Long getDisplaySequence()
    {
        // Cast to Long, so values parsed or stored as Integer make this fail.
        return (Long) get("displaySequence");
    }

    /**
     * Sets the displaySequence
     * 
     * @param aDisplaySequence the displaySequence to set
     * @return the old displaySequence.
     */
    public Long setDisplaySequence(Long aDisplaySequence)
    {
        return (Long) put("displaySequence", aDisplaySequence);
    }

    /**
     * Gets the Hidden
     * 
     * @return the Hidden.
     */
    public Boolean getHidden()
    {
        // Null means the key is absent, which differs from false.
        return (Boolean) get("hidden");
    }

    /**
     * Sets the Hidden
     * 
     * @param aHidden the Hidden to set
     * @return the old Hidden.
     */
    public Boolean setHidden(Boolean aHidden)
    {
        return (Boolean) put("hidden", aHidden);
    }
}
