package com.ibm.norbevia.pmpsvc.bean;

/**
 * Used to represent the information about a referenced application.
 */
public class ApplicationReference {

    /**
     * The ID has no setter, so it is fixed at construction, while the name and location can
     * change.
     */
    private String _strId;
    private String _strName;
    private String _strLocation;

    /**
     * Initialises an instance of <code>ApplicationReference</code> with the given ID, name and tree location.
     * 
     * @param strId
     *            The ID of the application reference.
     * @param strName
     *            The name of the application reference.
     * @param strLocation
     *            The tree location information of the application reference.
     */
    public ApplicationReference(String strId, String strName, String strLocation) {
        _strId = strId;
        _strName = strName;
        _strLocation = strLocation;
    }

    /**
     * @return Get's the <code>ApplicationReference</code>'s ID.
     */
    public String getId() {
        return this._strId;
    }

    /**
     * @return Get's the <code>ApplicationReference</code>'s name.
     */
    public String getName() {
        return this._strName;
    }

    /**
     * @param strName
     *            Sets the <code>ApplicationReference</code>'s name.
     */
    public void setName(String strName) {
        this._strName = strName;
    }

    /**
     * @return Get's the <code>ApplicationReference</code>'s tree location information.
     */
    public String getLocation() {
        return this._strLocation;
    }

    /**
     * @param strLocation
     *            Sets the <code>ApplicationReference</code>'s tree location information.
     */
    public void setLocation(String strLocation) {
        this._strLocation = strLocation;
    }
}
