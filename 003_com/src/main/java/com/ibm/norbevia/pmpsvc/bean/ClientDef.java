/*
 * Mutable bean for a client definition: an ID, a URI, a type and an array of localized names, each
 * settable on its own. The no-argument constructor leaves every field null, so callers must set
 * the ones they read. The names array is stored and returned as given, without a copy.
 */
package com.ibm.norbevia.pmpsvc.bean;

import com.ibm.norbevia.fpmsvc.bean.LocaleText;

/**
 * Bean class for ClientDef
 * 
 * 
 */
public final class ClientDef {

    public ClientDef() {
        _strID = null;
        _strURI = null;
        _strType = null;
        _aNames = null;
    }

    public ClientDef(String strID, String strURI, String strType, LocaleText[] Names) {
        _strID = strID;
        _strURI = strURI;
        _strType = strType;
        _aNames = Names;
    }

    public void setID(String strId) {
        _strID = strId;
    }

    public String getID() {
        return _strID;
    }

    public void setURI(String strURI) {
        _strURI = strURI;
    }

    public String getURI() {
        return _strURI;
    }

    public void setType(String strType) {
        _strType = strType;
    }

    public String getType() {
        return _strType;
    }

    public void setNames(LocaleText[] aNames) {
        _aNames = aNames;
    }

    public LocaleText[] getNames() {
        return _aNames;
    }

    // private data members
    private String _strID;
    private String _strURI;
    private String _strType;
    private LocaleText[] _aNames;

}
