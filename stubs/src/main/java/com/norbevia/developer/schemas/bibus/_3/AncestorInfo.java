// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Unlike a bean generated by Axis WSDL2Java, this class defines no equals or hashCode, so
 * instances compare by identity only.
 */
public class AncestorInfo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private ClassEnum objectClass;
    private String searchPath;
    private Guid storeID;
    private String title;

    public AncestorInfo() {
    }

    public AncestorInfo(ClassEnum objectClass, String searchPath, String storeID, String title) {
        this.objectClass = objectClass;
        this.searchPath = searchPath;
        this.storeID = storeID == null ? null : new Guid(storeID);
        this.title = title;
    }

    public ClassEnum getObjectClass() {
        return objectClass;
    }

    public void setObjectClass(ClassEnum objectClass) {
        this.objectClass = objectClass;
    }

    public String getSearchPath() {
        return searchPath;
    }

    public void setSearchPath(String searchPath) {
        this.searchPath = searchPath;
    }

    public Guid getStoreID() {
        return storeID;
    }

    public void setStoreID(Guid storeID) {
        this.storeID = storeID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
