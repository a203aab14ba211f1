/*
 * Holds a client's ID, name, URI and type strings, which are set once in the constructor and
 * afterwards only read back through the getters.
 */
package com.ibm.norbevia.pmpsvc.bean;

/**
 * Bean class for Client
 *
 */
public final class Client {

    /**
     * Stores the arguments exactly as given, nulls included; there is no validation.
     */
    public Client(String strId, String strName, String strURI, String strType) {
        _strID = strId;
        _strName = strName;
        _strURI = strURI;
        _strType = strType;
    }

    public String getID() {
        return _strID;
    }

    public String getName() {
        return _strName;
    }

    public String getURI() {
        return _strURI;
    }

    public String getType() {
        return _strType;
    }

    // private data members
    private String _strID;
    private String _strName;
    private String _strURI;
    private String _strType;

}
