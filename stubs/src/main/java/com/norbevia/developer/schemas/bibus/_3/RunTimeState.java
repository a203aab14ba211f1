// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class RunTimeState implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String searchPath;
    private String state;
    private String storeID;

    public RunTimeState() {
    }

    public String getSearchPath() {
        return searchPath;
    }

    public void setSearchPath(String searchPath) {
        this.searchPath = searchPath;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }
}
