package com.ibm.bi.platform.moser.core.cm.objects.base;

import com.ibm.bi.platform.moser.core.utils.MoserUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * The basic data structure for communication with Content Manager.
 * 
 */
public abstract class BaseClass extends JSONObject
{
    /** serialVersionUID */
    private static final long serialVersionUID = 1889544424795508973L;
    
    /**
     * Default constructor.
     */
    public BaseClass()
    {
        // Nothing to do
    }
    
    /**
     * This constructor construct a base class from CM object's JSON.
     * @param jo the CM object's JSON
     */
    public BaseClass(JSONObject jo)
    {
        // Shallow copy: nested arrays and objects are shared with jo, so changing them here
        // changes jo too.
        putAll(jo);
    }

    /**
     * Indicates whether this is expected type.
     * @return whether this is expected type.
     */
    public abstract boolean isExpectedType();
    
    /**
     * Gets the creation time.
     * 
     * @return the creation time.
     */
    public String getCreationTime()
    {
        // All getters cast the raw map value; a value of another type throws ClassCastException
        // rather than being converted.
        return (String) get("creationTime");
    }

    /**
     * Sets the creation time
     * 
     * @param aCreationTime the creation time to set
     * @return the old creation time.
     */
    public String setCreationTime(String aCreationTime)
    {
        return (String) put("creationTime", aCreationTime);
    }

    /**
     * Gets the default name.
     * 
     * @return the default name.
     */
    public String getDefaultName()
    {
        return (String) get("defaultName");
    }

    /**
     * Sets the default name.
     * 
     * @param name the default name to set
     * @return the old name
     */
    public String setDefaultName(String name)
    {
        // The name is passed through MoserUtil.checkNameForCM before storing, so getDefaultName
        // may not return the exact string that was given.
        return (String) put("defaultName", MoserUtil.checkNameForCM(name));
    }

    /**
     * Gets the type.
     * 
     * @return the type.
     */
    public String getType()
    {
        return (String) get("type");
    }

    /**
     * Sets the type.
     * 
     * @param aType the type to set
     * @return the old type.
     */
    protected String setType(String aType)
    {
        // Protected so that only subclasses fix the type, which isExpectedType then checks.
        return (String) put("type", aType);
    }

    /**
     * Gets the disabled.
     * 
     * @return the disabled.
     */
    public Boolean getDisabled()
    {
        return (Boolean) get("disabled");
    }

    /**
     * Sets the disabled.
     * 
     * @param aDisabled the disabled to set
     * @return the old disabled.
     */
    public Boolean setDisabled(Boolean aDisabled)
    {
        return (Boolean) put("disabled", aDisabled);
    }

    /**
     * Gets the modification time.
     * 
     * @return the modification time.
     */
    public String getModificationTime()
    {
        return (String) get("modificationTime");
    }

    /**
     * Sets the modification time.
     * 
     * @param aModificationTime the modification time to set
     * @return the old modification time.
     */
    public String setModificationTime(String aModificationTime)
    {
        return (String) put("modificationTime", aModificationTime);
    }

    /**
     * Gets the owner.
     * 
     * @return the owner.
     */
    public JSONArray getOwner()
    {
        return (JSONArray) get("owner");
    }

    /**
     * Sets the owner.
     * 
     * @param aOwner the owner to set
     * @return the old owner.
     */
    public JSONArray setOwner(JSONArray aOwner)
    {
        return (JSONArray) put("owner", aOwner);
    }

    /**
     * Gets the search path.
     * 
     * @return the search path.
     */
    public String getSearchPath()
    {
        return (String) get("searchPath");
    }

    /**
     * Sets the searchPath.
     * 
     * @param aSearchPath the searchPath to set
     * @return the old search path.
     */
    public String setSearchPath(String aSearchPath)
    {
        return (String) put("searchPath", aSearchPath);
    }

    /**
     * Gets the version.
     * 
     * @return the version.
     */
    public Long getVersion()
    {
        // Must hold a Long; an Integer stored under "version" makes this cast fail.
        return (Long) get("version");
    }

    /**
     * Sets the version
     * 
     * @param aVersion the version to set
     * @return the old version.
     */
    public Long setVersion(Long aVersion)
    {
        return (Long) put("version", aVersion);
    }
    
    public String getStoreId()
    {
        // The key is spelled "storeID" with a capital D.
        return (String) get("storeID");
    }

    /**
     * Returns the previous store id, or null if none was set.
     */
    public String setStoreId(String aStoreId)
    {
        return (String) put("storeID", aStoreId);
    }
}
