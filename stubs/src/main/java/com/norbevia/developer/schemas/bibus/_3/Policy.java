// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

/**
 * Identity equality here; Axis 1.4 beans compare fields.
 */
public class Policy implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private BaseClass securityObject;
    private Permission[] permissions;

    public Policy() {
    }

    public BaseClass getSecurityObject() {
        return securityObject;
    }

    public void setSecurityObject(BaseClass securityObject) {
        this.securityObject = securityObject;
    }

    public Permission[] getPermissions() {
        return permissions;
    }

    public void setPermissions(Permission[] permissions) {
        this.permissions = permissions;
    }
}
