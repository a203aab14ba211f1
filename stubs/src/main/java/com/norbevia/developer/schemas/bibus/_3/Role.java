// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._3;

public class Role extends BaseClass {
    private static final long serialVersionUID = 1L;
    private BaseClassArrayProp members;

    public Role() {
    }

    public BaseClassArrayProp getMembers() {
        return members;
    }

    public void setMembers(BaseClassArrayProp members) {
        this.members = members;
    }
}
