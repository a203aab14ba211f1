// Stands in for the BI server's SOAP client type generated with Axis 1.4 from its WSDL (not available here).
package com.norbevia.developer.schemas.bibus._2;

public class BaseClass implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private TokenProp defaultName;
    private StringProp searchPath;

    public BaseClass() {
    }

    public TokenProp getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(TokenProp defaultName) {
        this.defaultName = defaultName;
    }

    public StringProp getSearchPath() {
        return searchPath;
    }

    public void setSearchPath(StringProp searchPath) {
        this.searchPath = searchPath;
    }
}
